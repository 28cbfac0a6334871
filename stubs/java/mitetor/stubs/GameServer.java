package mitetor.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import mitetor.library.AttackEvent;
import mitetor.library.ChangeMoneyEvent;
import mitetor.library.ChangePvPFlagEvent;
import mitetor.library.CommandData;
import mitetor.library.Entity;
import mitetor.library.EquipmentItem;
import mitetor.library.EventAllianceInvite;
import mitetor.library.EventCorpInvite;
import mitetor.library.GainItemEvent;
import mitetor.library.GainXPEvent;
import mitetor.library.ItemRarity;
import mitetor.library.NPC;
import mitetor.library.Notice;
import mitetor.library.NpcClass;
import mitetor.library.NpcLevel;
import mitetor.library.RemoveEntity;
import mitetor.library.RequestTrade;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.UpdateEntityInventory;
import mitetor.library.UpdatePlayer;
import mitetor.library.WeaponItem;

/**
 * STAND-IN for the game's server, which can't be had here. It listens on 127.0.0.1, speaks the
 * library's protocol to any number of clients (one StubSession each) and keeps a small world
 * around Sol in memory (StubWorld). No AI and no timers: the world changes only when a client
 * asks, or when a console line (command) makes the server send what a player can't cause alone.
 * Every request received and every console line is printed, one line each.
 */
public final class GameServer
{
	private final ServerSocket _listener;
	private final StubWorld _world;
	private final CopyOnWriteArrayList<StubSession> _sessions = new CopyOnWriteArrayList<StubSession>();
	private final Thread _acceptor;
	private volatile boolean _stopped;

	private GameServer(final int port) throws IOException
	{
		_listener = new ServerSocket();
		_listener.setReuseAddress(true);
		_listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		_world = new StubWorld(this);
		_acceptor = new Thread(this::accept, "STUB_GAME_SERVER");
		_acceptor.setDaemon(true);
	}

	/** Listens on 127.0.0.1:port and returns at once; clients are served on their own threads. */
	public static GameServer start(final int port) throws IOException
	{
		final GameServer server = new GameServer(port);
		server._acceptor.start();
		print("listening on 127.0.0.1:" + port);
		return server;
	}

	/** Closes the listener and every connection. */
	public void stop()
	{
		_stopped = true;
		try
		{
			_listener.close();
		}
		catch(IOException e)
		{
			// Closing anyway
		}
		for(final StubSession session : _sessions)
			session.close();
		print("stopped");
	}

	/** Starts on the port the client connects to and feeds each line of stdin to command(). */
	public static void main(final String[] args) throws Exception
	{
		final GameServer server = start(Settings.ServerPort);
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null)
		{
			if(line.trim().length() > 0)
				server.command(line);
		}
		server._acceptor.join();
	}

	public static void print(final String line)
	{
		System.out.println("[server] " + line);
	}

	private void accept()
	{
		while(!_stopped)
		{
			try
			{
				final Socket socket = _listener.accept();
				print("connection from " + socket.getRemoteSocketAddress());
				synchronized(this)
				{
					final StubSession session = new StubSession(this, _world, socket);
					_sessions.add(session);
					session.start();
				}
			}
			catch(IOException e)
			{
				if(!_stopped)
					print("accept failed: " + e);
			}
		}
	}

	public Iterable<StubSession> getSessions()
	{
		return _sessions;
	}

	public void remove(final StubSession session)
	{
		_sessions.remove(session);
	}

	public void flushAll()
	{
		for(final StubSession session : _sessions)
			session.flush();
	}

	// ------------------------------------------------------------------------
	// Console
	// ------------------------------------------------------------------------

	/**
	 * One console line, sent to every logged-in player (or done to the other player's ship):
	 * corpinvite, allianceinvite, trade, notice N, xp N, money CREDITS BLACKDOLLARS, item,
	 * pvp on|off, arrive [ship], remove jumped|destroyed|logout, attack DAMAGE [other], drop.
	 */
	public synchronized void command(final String line)
	{
		print("console: " + line);
		final String[] words = line.trim().toLowerCase().split("\\s+");
		try
		{
			switch(words[0])
			{
				case "corpinvite": _world.broadcast(EventCorpInvite.fill(StubWorld.OTHER_CORP)); break;
				case "allianceinvite": _world.broadcast(EventAllianceInvite.fill(StubWorld.OTHER_CORP)); break;
				case "trade": trade(); break;
				case "notice": _world.broadcast(new CommandData(4, new Notice(Byte.parseByte(words[1])))); break;
				case "xp": xp(Integer.parseInt(words[1])); break;
				case "money": money(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
				case "item": item(); break;
				case "pvp": pvp(words[1]); break;
				case "arrive": arrive(words.length > 1 && words[1].equals("ship")); break;
				case "remove": remove(words[1]); break;
				case "attack":
					if(words.length > 2 && words[2].equals("other"))
						otherAttack(Integer.parseInt(words[1]));
					else
						attack(Integer.parseInt(words[1]));
					break;
				case "drop":
					for(final StubSession session : _sessions)
						session.close();
					break;
				default: print("ERROR unknown console command: " + line); break;
			}
		}
		catch(RuntimeException e)
		{
			print("ERROR in console command '" + line + "': " + e);
		}
		flushAll();
	}

	private ArrayList<StubAccount> players()
	{
		final ArrayList<StubAccount> players = _world.getConnected();
		if(players.isEmpty())
			print("ERROR no player is logged in");
		return players;
	}

	/** The other player offers 500 credits to each player in its sector. */
	private void trade()
	{
		final Ship other = _world.Other.Ship;
		int offers = 0;
		for(final StubAccount account : players())
		{
			if(other.Location != null && account.Ship.Location == other.Location)
			{
				final RequestTrade offer = new RequestTrade(_world.Other.ID, account.ID);
				offer.PlayerA_Credit = 500;
				account.Session.offerTrade(offer);
				offers++;
			}
		}
		if(offers == 0)
			print("ERROR no player is in " + StubWorld.OTHER_NAME + "'s sector");
	}

	private void xp(final int xp)
	{
		for(final StubAccount account : players())
		{
			account.Ship.XP += xp;
			account.Ship.Location.sendToPlayers(GainXPEvent.fill(account.Ship.ID, xp));
		}
	}

	private void money(final int credits, final int blackDollars)
	{
		for(final StubAccount account : players())
		{
			account.Credits += credits;
			account.BlackDollars += blackDollars;
			account.Ship.Location.sendToPlayers(ChangeMoneyEvent.fill(account.Ship, credits, blackDollars));
			account.Session.sendCredits(account);
		}
	}

	private void item()
	{
		for(final StubAccount account : players())
		{
			final Ship ship = account.Ship;
			if(ship.Inventory.size() >= account.InventoryCap)
			{
				print("ERROR " + account.Name + "'s inventory is full");
				continue;
			}
			final EquipmentItem item = new WeaponItem(WeaponItem.LEVIATHAN, 3, ItemRarity.RARE, 100);
			ship.Inventory.add(item);
			ship.Location.sendToPlayers(GainItemEvent.fill(ship, item));
			ship.Location.sendToPlayers(UpdateEntityInventory.fill(ship.ID, ship.Inventory));
		}
	}

	private void pvp(final String state)
	{
		if(!state.equals("on") && !state.equals("off"))
			throw new IllegalArgumentException("pvp on|off");
		for(final StubAccount account : players())
		{
			account.Ship.PvPFlag = state.equals("on");
			account.Ship.Location.sendToPlayers(ChangePvPFlagEvent.fill(account.Ship));
		}
	}

	/**
	 * An NPC arrives in every sector with a player; "arrive ship" brings the other player's ship
	 * into the first player's sector (Sol when nobody is logged in), back on line if it was not.
	 */
	private void arrive(final boolean otherShip)
	{
		final ArrayList<StubAccount> players = players();
		if(otherShip)
		{
			final StubAccount other = _world.Other;
			final StubSector to = players.isEmpty() ? _world.getSol() : (StubSector) players.get(0).Ship.Location;
			if(other.Ship.Location == to)
			{
				print("ERROR " + other.Name + "'s ship is already there");
				return;
			}
			other.Ship.removeFromSector(RemoveEntity.SILENT);
			if(!other.Online)
			{
				other.Online = true;
				_world.broadcast(UpdatePlayer.fill(other.Name, other.ID, other.Hardcore));
				_world.broadcast(_world.playerStatus(other));
			}
			other.Home = to;
			_world.drop(to, other.Ship);
			return;
		}
		final ArrayList<StubSector> sectors = new ArrayList<StubSector>();
		for(final StubAccount account : players)
		{
			final StubSector sector = (StubSector) account.Ship.Location;
			if(!sectors.contains(sector))
			{
				sectors.add(sector);
				_world.drop(sector, _world.newNpc(NpcClass.Raider, NpcLevel.WEAK));
			}
		}
	}

	/** The other player's ship leaves its sector: jumped (to a linked sector), destroyed or logged out. */
	private void remove(final String event)
	{
		final StubAccount other = _world.Other;
		final StubSector sector = (StubSector) other.Ship.Location;
		if(sector == null)
		{
			print("ERROR " + other.Name + "'s ship is in no sector");
			return;
		}
		switch(event)
		{
			case "jumped":
				for(byte direction = 0; direction < 8; direction++)
				{
					if(sector.Links[direction])
					{
						_world.moveShip(other, _world.getNeighbour(sector, direction), RemoveEntity.MOVED, direction);
						return;
					}
				}
				print("ERROR " + other.Name + "'s sector has no links");
				break;
			case "destroyed":
				_world.destroy(other.Ship, null);
				break;
			case "logout":
				other.Home = sector;
				other.Ship.removeFromSector(RemoveEntity.LOGOUT);
				other.Online = false;
				_world.broadcast(_world.playerStatus(other));
				break;
			default:
				throw new IllegalArgumentException("remove jumped|destroyed|logout");
		}
	}

	/** An NPC in each player's sector hits their ship for the damage given. */
	private void attack(final int damage)
	{
		for(final StubAccount account : players())
		{
			final Ship ship = account.Ship;
			final StubSector sector = (StubSector) ship.Location;
			final Entity npc = sector.getFirstEntityOfType(Entity.NPC);
			if(npc == null)
			{
				print("ERROR no NPC in " + account.Name + "'s sector");
				continue;
			}
			ship.Hull -= damage;
			sector.sendToPlayers(AttackEvent.fill(npc.ID, ship.ID, damage, AttackEvent.HIT));
			if(ship.Hull <= 0)
				_world.destroy(ship, null);
		}
	}

	/** "attack DAMAGE other": the other player's ship hits the first NPC in its sector. */
	private void otherAttack(final int damage)
	{
		final Ship other = _world.Other.Ship;
		final StubSector sector = (StubSector) other.Location;
		final NPC npc = sector == null ? null : (NPC) sector.getFirstEntityOfType(Entity.NPC);
		if(npc == null)
		{
			print("ERROR no NPC in " + StubWorld.OTHER_NAME + "'s sector");
			return;
		}
		npc.Hull -= damage;
		sector.sendToPlayers(AttackEvent.fill(other.ID, npc.ID, damage, AttackEvent.HIT));
		if(npc.Hull <= 0)
			_world.destroy(npc, _world.Other);
	}
}
