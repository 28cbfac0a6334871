/*
 * The client's view of one map sector: fixed coordinates and class, plus exploration state, links
 * to the eight neighbours, players present and the corp or alliance based there. update applies a
 * server snapshot and also marks linked neighbours as encountered, with a return link. Static
 * helpers turn two sector positions into a direction index and test whether the sectors are
 * linked.
 */
package mitetor.client;

import android.util.SparseArray;

import mitetor.library.Command;
import mitetor.library.Direction;
import mitetor.library.SectorClass;
import mitetor.library.SectorStatus;
import mitetor.library.Settings;
import mitetor.library.UpdateSector;

public class ClientSector
{
	/**
	 * Visibility levels, in increasing order of knowledge.
	 */
	public static final byte UNEXPLORED = 0;
	public static final byte ENCOUNTERED = 1;
	public static final byte EXPLORED = 2;

	public final byte Universe;
	public final byte X;
	public final byte Y;
	public final byte Class;
	
	/**
	 * Indexed by the direction codes from getDirection, 0 to 7, clockwise from the top-left
	 * neighbour.
	 */
	public boolean[] Links = new boolean[8];
	public byte Status;
	public volatile boolean IsInCourse;
	public byte Visibility;
	
	/**
	 * Keyed by player ID, so adding a player twice leaves one entry.
	 */
	private final SparseArray<ClientPlayer> _players = new SparseArray<ClientPlayer>();
	
	public ClientCorp Corporation;
	public ClientAlliance Alliance;
	
	public byte ResourceNodeClass;
	public boolean HasStarPort;
	public int StatusTimeMS;
	
	public ClientSector(byte universe, byte x, byte y)
	{
		Universe = universe;
		X = x;
		Y = y;
		Class = SectorClass.getClass(Universe, X, Y);
	}
	
	public final SparseArray<ClientPlayer> getPlayers()
	{
		return _players;
	}
	
	public final boolean hasPlayers()
	{
		return _players.size() > 0;
	}
	
	/**
	 * Keeps each player in at most one sector's list. The player is removed from any other sector
	 * first, then Location and this list are set together.
	 */
	public final void addPlayer(ClientPlayer p)
	{
		if (p.Location != null && p.Location != this) p.Location.removePlayer(p);
		p.Location = this;
		_players.put(p.ID, p);
	}
	
	public final void removePlayer(ClientPlayer p)
	{
		// Location is cleared only if it points here, but the list entry is always deleted.
		if (p.Location == this) p.Location = null;
		_players.delete(p.ID);
	}
	
	public final void clear()
	{
		for (int i = 0; i < Links.length; i++) Links[i] = false;
		Status = SectorStatus.NORMAL;
		Visibility = ClientSector.UNEXPLORED;
		IsInCourse = false;
		
		if (_players.size() > 0) _players.clear();
		
		Corporation = null;
		Alliance = null;
		
		ResourceNodeClass = Byte.MIN_VALUE;
		HasStarPort = false;
		StatusTimeMS = 0;
	}
	
	public final void update(UpdateSector command)
	{
		Status = command.Status;
		Visibility = ClientSector.EXPLORED;
		this.ResourceNodeClass = command.NodeClass;
		this.HasStarPort = command.HasStarPort;
		// The whole array is replaced rather than filled in, so a reference taken earlier keeps
		// the old links.
		this.Links = Command.convertToBits(command.LinkConfig);
		this.StatusTimeMS = command.StatusTimeMS;
				
		// Links are made symmetric on the client. Each open direction sets the inverse link on the
		// neighbour and raises it from UNEXPLORED to ENCOUNTERED, even before that neighbour has
		// had its own update.
		for (byte i = 0; i < 8; i++)
		{
			if (Links[i])
			{
				ClientSector s = Game.getSectorInDirection(this, i);
				
				if (s != null)
				{
					if (s.Visibility == ClientSector.UNEXPLORED) s.Visibility = ClientSector.ENCOUNTERED;
					s.Links[Direction.inverse(i)] = true;
				}
			}
		}
	}
	
	public final boolean isConnected(ClientSector s)
	{
		return ClientSector.isConnected(this, s);
	}
	
	public final byte getDirection(ClientSector s)
	{
		return ClientSector.getDirection(this, s);
	}
	
	public final boolean isSol()
	{
		return Universe == 0 && X == Settings.SolX && Y == Settings.SolY;
	}
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder(15);
		toString(result);
		return result.toString();
	}
	
	public void toString(StringBuilder sb)
	{
		sb.append(Universe == 0 ? "Sector " : "Rift Sector ");
		// Coordinates are shown 1-based. For example, X=0, Y=4 gives "Sector 1 / 5", or "Rift
		// Sector 1 / 5" when Universe is not 0.
		sb.append(Integer.toString(X + 1));
		sb.append(" / ");
		sb.append(Integer.toString(Y + 1));
	}
	
	public static final boolean isConnected(ClientSector s1, ClientSector s2)
	{
		// same sector.
		if (s1.X == s2.X && s1.Y == s2.Y) return false;
		// too far away
		if (Math.abs(s1.X - s2.X) > 1 || Math.abs(s1.Y - s2.Y) > 1) return false;
		// Universe is not compared, and only s1's link in that direction is read. The early
		// returns above also keep getDirection's -128 from ever being used as an index.
		byte direction = ClientSector.getDirection(s1, s2);
		return s1.Links[direction];
	}

	/**
	 * Uses only the sign of the X and Y differences: 0 is (-1,-1), 1 is (0,-1), 2 is (+1,-1), 3 is
	 * (+1,0), 4 is (+1,+1), 5 is (0,+1), 6 is (-1,+1), 7 is (-1,0). For example, s1 at (3,3) and
	 * s2 at (4,2) gives 2. The same position gives -128.
	 */
	public static final byte getDirection(ClientSector s1, ClientSector s2)
	{
		if (s1.X == s2.X)
		{
			if (s1.Y == s2.Y) return -128;
			if (s1.Y > s2.Y) return 1;
			return 5;
		}
		else if (s1.X < s2.X)
		{
			if (s1.Y == s2.Y) return 3;
			if (s1.Y > s2.Y) return 2;
			return 4;
		}
		else
		{
			if (s1.Y == s2.Y) return 7;
			if (s1.Y > s2.Y) return 0;
			return 6;
		}
	}	
}
