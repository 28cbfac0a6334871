/*
 * The client-side record of a player: name, online state, corp and current sector. Each of the
 * three update commands changes its own part of the record. Location changes go through
 * ClientSector.addPlayer/removePlayer, which keep the sector's player list and Location in step.
 * Players sort by name, ignoring case.
 */
package mitetor.client;

import mitetor.library.UpdatePlayer;
import mitetor.library.UpdatePlayerLocation;
import mitetor.library.UpdatePlayerStatus;

public class ClientPlayer implements Comparable<ClientPlayer>
{
	public final int ID;
	public String Name = "Unknown?";
	public boolean Hardcore;
	public boolean Online;
	public byte CorpRank;
	public ClientCorp Corp;
	public ClientSector Location;
		
	public ClientPlayer(int id)
	{
		ID = id;
	}
	
	public final void set(UpdatePlayer command)
	{
		this.Name = command.Name;
		this.Hardcore = command.Hardcore;
	}
	
	public final void set(UpdatePlayerStatus command)
	{
		this.Online = command.Online;
		this.CorpRank = command.CorpRank;
		this.Corp = Game.State.getCorp(command.CorpID);
		
		// A player who goes offline is taken out of their sector's list, and removePlayer also
		// sets Location to null.
		if (!Online && Location != null) Location.removePlayer(this);
	}
	
	public final void set(UpdatePlayerLocation command)
	{
		ClientSector location = Game.getSector(command.Universe, command.X, command.Y);
		
		// Coordinates that resolve to no sector drop the player from the old sector instead of
		// moving them.
		if (location != null)
		{
			location.addPlayer(this);
		}
		else if (Location != null)
		{
			Location.removePlayer(this);
		}
	}

	/**
	 * SELF for self, NEUTRAL when either side has no corp, ALLY for same corp or shared alliance,
	 * ENEMY otherwise. player must not be null unless it is this.
	 */
	public final byte getRelationship(ClientPlayer player)
	{
		if (player == this) return RelationshipType.SELF;
		// The null checks come before the alliance comparison, so player.Corp.Alliance is read
		// only when both corps exist.
		if (Corp == null || player.Corp == null) return RelationshipType.NEUTRAL;
		if (player.Corp == Corp || (player.Corp.Alliance != null && player.Corp.Alliance == this.Corp.Alliance)) return RelationshipType.ALLY;
		return RelationshipType.ENEMY;
	}

	@Override
	public int compareTo(ClientPlayer another)
	{
		// Name is "Unknown?" until an UpdatePlayer arrives, so players with no name yet sort
		// together.
		return this.Name.compareToIgnoreCase(another.Name);
	}	
}
