package mitetor.stubs;

import java.util.ArrayList;
import java.util.HashMap;

import mitetor.library.AHItem;
import mitetor.library.AHManager;
import mitetor.library.ArmorItem;
import mitetor.library.CargoItem;
import mitetor.library.CargoMoney;
import mitetor.library.CargoResource;
import mitetor.library.CombatEntity;
import mitetor.library.Command;
import mitetor.library.CommandData;
import mitetor.library.ComputerItem;
import mitetor.library.Direction;
import mitetor.library.EngineItem;
import mitetor.library.Entity;
import mitetor.library.EquipmentItem;
import mitetor.library.GainXPEvent;
import mitetor.library.Garrison;
import mitetor.library.HarvesterItem;
import mitetor.library.ItemRarity;
import mitetor.library.NPC;
import mitetor.library.NpcClass;
import mitetor.library.NpcLevel;
import mitetor.library.Planet;
import mitetor.library.PlanetClass;
import mitetor.library.RemoveEntity;
import mitetor.library.ResourceClass;
import mitetor.library.RequestResponse;
import mitetor.library.ResourceNode;
import mitetor.library.Sector;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.SpecialItem;
import mitetor.library.StarPort;
import mitetor.library.StorageItem;
import mitetor.library.UpdateCorpStatus;
import mitetor.library.UpdateCurrentSector;
import mitetor.library.UpdateEntity;
import mitetor.library.UpdatePlayerLocation;
import mitetor.library.UpdatePlayerStatus;
import mitetor.library.UpdateSector;
import mitetor.library.WeaponItem;

/**
 * STAND-IN for the game world of the game's server, which can't be had here: a small map around
 * Sol, the accounts, the corporations and the auction house, all in memory. Built anew for each
 * stand-in started.
 *
 * Sol (39,39) holds Earth, a StarPort, a resource node, an NPC, loot of each kind, the other
 * player's ship and the players' corporation's garrison. Its four neighbours (north, east, south,
 * west) are linked to it, north to east and west to south; east holds a planet of the players'
 * corporation. The Rift (universe 1) repeats the links of that area and is empty.
 */
public final class StubWorld
{
	/** The corporation every new account joins, and the other player's corporation. */
	public static final short HOME_CORP = 1, OTHER_CORP = 2;
	public static final short ALLIANCE = 1;
	public static final String OTHER_NAME = "Vega";

	public final StubSector[][][] Sectors = new StubSector[2][Settings.MapSize][Settings.MapSize];
	public final HashMap<String, StubAccount> Accounts = new HashMap<String, StubAccount>();
	public final HashMap<Short, StubCorp> Corps = new HashMap<Short, StubCorp>();
	public final AHManager AuctionHouse = new AHManager();
	/** The other player: online, but with no connection; it agrees to every trade. */
	public final StubAccount Other;

	private final GameServer _server;
	private int _nextEntityID = 1;
	private int _nextPlayerID = 1;

	public StubWorld(final GameServer server)
	{
		_server = server;

		for(byte u = 0; u < 2; u++)
			for(byte x = 0; x < Settings.MapSize; x++)
				for(byte y = 0; y < Settings.MapSize; y++)
					Sectors[u][x][y] = new StubSector(server, u, x, y);

		final StubCorp home = new StubCorp(HOME_CORP, "Home Fleet");
		final StubCorp other = new StubCorp(OTHER_CORP, "Vega Syndicate");
		Corps.put(home.ID, home);
		Corps.put(other.ID, other);
		home.Tech.Scanners = true;

		final StubSector sol = getSol();
		final StubSector north = Sectors[0][Settings.SolX][Settings.SolY - 1];
		final StubSector east = Sectors[0][Settings.SolX + 1][Settings.SolY];
		final StubSector south = Sectors[0][Settings.SolX][Settings.SolY + 1];
		final StubSector west = Sectors[0][Settings.SolX - 1][Settings.SolY];
		for(byte u = 0; u < 2; u++)
		{
			link(u, sol, (byte) 1);
			link(u, sol, (byte) 3);
			link(u, sol, (byte) 5);
			link(u, sol, (byte) 7);
			link(u, north, (byte) 4);
			link(u, west, (byte) 4);
		}

		// Sol
		final Planet earth = new Planet(Settings.EarthEntityID);
		earth.Class = PlanetClass.Terrestrial;
		earth.reset();
		sol.add(earth);

		final StarPort port = new StarPort(nextEntityID());
		port.Inventory.add(new WeaponItem(WeaponItem.AUTOCANNON, 2, ItemRarity.COMMON, 100));
		port.Inventory.add(new WeaponItem(WeaponItem.MASSDRIVER, 2, ItemRarity.UNCOMMON, 90));
		port.Inventory.add(new ArmorItem(ArmorItem.TITANIUM, 2, ItemRarity.COMMON, 100));
		port.Inventory.add(new StorageItem(2, ItemRarity.COMMON, 100));
		port.Inventory.add(new HarvesterItem(HarvesterItem.LIGHT_CORE_DRILL, ItemRarity.COMMON, 100));
		port.Inventory.add(new EngineItem(EngineItem.GRAVITY, ItemRarity.COMMON, 100));
		port.Inventory.add(new ComputerItem(ComputerItem.SAGE_MK_1, ShipClass.Shuttle, ItemRarity.COMMON, 100));
		port.Inventory.add(new SpecialItem(SpecialItem.SCOUT, ShipClass.Shuttle, ItemRarity.UNCOMMON, 100));
		sol.add(port);
		port.refreshInventory();

		sol.add(new ResourceNode(nextEntityID(), ResourceNode.MEDIUM_METAL));
		sol.add(newNpc(NpcClass.Drone, NpcLevel.WEAK));
		sol.add(new CargoMoney(nextEntityID(), 500, 1));
		sol.add(new CargoItem(nextEntityID(), new ArmorItem(ArmorItem.COMPOSITE, 2, ItemRarity.UNCOMMON, 80)));
		sol.add(new CargoResource(nextEntityID(), ResourceClass.GAS, (short) 3));

		final Garrison garrison = new Garrison(nextEntityID());
		garrison.Level = 3;
		garrison.Progress = 25.0f;
		garrison.CorpID = home.ID;
		garrison.Tech = home.Tech;
		garrison.Inventory.add(new StorageItem(3, ItemRarity.COMMON, 100));
		garrison.reset();
		sol.add(garrison);
		home.Garrison = garrison;

		// The other player, with a ship in Sol
		Other = new StubAccount(_nextPlayerID++, OTHER_NAME, null, false);
		Other.Credits = 5000;
		Other.BlackDollars = 5;
		Other.CorpID = other.ID;
		Other.CorpRank = 5;
		Other.Ships[ShipClass.Corvette] = 0;
		Other.Ship = newShip(Other);
		Other.Ship.Class = ShipClass.Corvette;
		Other.Ship.PvPFlag = true;
		Other.Ship.Inventory.add(new HarvesterItem(HarvesterItem.HEAVY_EXCAVATOR, ItemRarity.UNCOMMON, 90));
		Other.Ship.Metals = 4;
		Other.Online = true;
		Other.Home = sol;
		Accounts.put(Other.Name.toLowerCase(), Other);
		sol.add(Other.Ship);

		// The neighbours
		final Planet colony = new Planet(nextEntityID());
		colony.Class = PlanetClass.Ice;
		colony.Progress = 10.0f;
		colony.CorpID = home.ID;
		colony.reset();
		east.add(colony);
		east.add(new ResourceNode(nextEntityID(), ResourceNode.LARGE_ICE));
		west.add(newNpc(NpcClass.Raider, NpcLevel.WEAK));
		west.add(new CargoResource(nextEntityID(), ResourceClass.ORGANIC, (short) 4));
		north.add(new ResourceNode(nextEntityID(), ResourceNode.SMALL_RADIOACTIVE));
		south.add(newNpc(NpcClass.Drone, NpcLevel.NORMAL));
		south.add(new CargoMoney(nextEntityID(), 250, 0));

		// Auction listings of the other player, priced as the client's sell dialog prices them
		addListing(new WeaponItem(WeaponItem.MASSDRIVER, 3, ItemRarity.UNCOMMON, 100));
		addListing(new ArmorItem(ArmorItem.CARBIDE, 3, ItemRarity.RARE, 90));
		addListing(new EngineItem(EngineItem.FISSION, ItemRarity.UNCOMMON, 80));
		addListing(new ComputerItem(ComputerItem.SAGE_MK_1, ShipClass.Corvette, ItemRarity.UNCOMMON, 100));
		// and one whose buyout the seller set down to the start bid, as the sell dialog allows
		final StorageItem storage = new StorageItem(3, ItemRarity.UNCOMMON, 100);
		AuctionHouse.addItem(new AHItem(AuctionHouse.getNextID(), storage, Other.ID, storage.getStarPortSellValue() + 1, storage.getStarPortSellValue() + 1, (short) 1440));
	}

	public int nextEntityID()
	{
		return _nextEntityID++;
	}

	public StubSector getSol()
	{
		return Sectors[0][Settings.SolX][Settings.SolY];
	}

	/** The sector a direction leads to from a sector, found with the library's own helper. */
	public StubSector getNeighbour(final Sector sector, final byte direction)
	{
		return (StubSector) Sector.getSectorInDirection(Sectors[sector.Universe], sector, direction);
	}

	private void link(final byte universe, final StubSector sector, final byte direction)
	{
		final StubSector a = Sectors[universe][sector.X][sector.Y];
		a.Links[direction] = true;
		getNeighbour(a, direction).Links[Direction.inverse(direction)] = true;
	}

	public NPC newNpc(final byte npcClass, final byte npcLevel)
	{
		final NPC npc = new NPC(nextEntityID(), npcClass, npcLevel);
		npc.reset();
		return npc;
	}

	/** A new Shuttle for the account: the library's starting equipment, a few items and resources. */
	public Ship newShip(final StubAccount account)
	{
		final Ship ship = new Ship(nextEntityID());
		ship.PlayerID = account.ID;
		ship.CorpID = account.CorpID;
		ship.AllianceID = Corps.get(account.CorpID).AllianceID;
		ship.Tech = Corps.get(account.CorpID).Tech;
		ship.Inventory.add(new HarvesterItem(HarvesterItem.LIGHT_CORE_DRILL, ItemRarity.COMMON, 80));
		ship.Inventory.add(new EngineItem(EngineItem.SKIP, ItemRarity.UNCOMMON, 60));
		ship.Organics = 3;
		ship.Gas = 2;
		ship.Metals = 5;
		ship.Radioactives = 1;
		ship.DarkMatter = 1;
		ship.reset();
		return ship;
	}

	public StubAccount createAccount(final String name, final String password, final boolean hardcore)
	{
		final StubAccount account = new StubAccount(_nextPlayerID++, name, password, hardcore);
		account.Credits = 25000;
		account.BlackDollars = 200;
		account.CorpID = HOME_CORP;
		account.CorpRank = 5;
		account.Ships[ShipClass.Shuttle] = 0;
		account.Bank.add(new ArmorItem(ArmorItem.COMPOSITE, 2, ItemRarity.UNCOMMON, 70));
		account.Bank.add(new HarvesterItem(HarvesterItem.LIGHT_CORE_DRILL, ItemRarity.COMMON, 100));
		account.Ship = newShip(account);
		account.Home = getSol();
		Accounts.put(name.toLowerCase(), account);
		return account;
	}

	public StubAccount findAccount(final String name)
	{
		return Accounts.get(name.toLowerCase());
	}

	public StubAccount findAccount(final int playerID)
	{
		for(final StubAccount account : Accounts.values())
		{
			if(account.ID == playerID)
				return account;
		}
		return null;
	}

	private void addListing(final EquipmentItem item)
	{
		AuctionHouse.addItem(new AHItem(AuctionHouse.getNextID(), item, Other.ID, item.getStarPortSellValue() + 1, item.getMaxCreditValue() * 2, (short) 1440));
	}

	/** Every player on line with a connection. */
	public ArrayList<StubAccount> getConnected()
	{
		final ArrayList<StubAccount> accounts = new ArrayList<StubAccount>();
		for(final StubSession session : _server.getSessions())
		{
			if(session.Account != null)
				accounts.add(session.Account);
		}
		return accounts;
	}

	public void broadcast(final CommandData data)
	{
		for(final StubSession session : _server.getSessions())
		{
			if(session.Account != null)
				session.send(data);
		}
	}

	public CommandData corpStatus(final StubCorp corp)
	{
		return UpdateCorpStatus.fill(corp.ID, corp.AllianceID, corp.Garrison, corp.GarrisonLock, corp.Tech);
	}

	public CommandData playerStatus(final StubAccount account)
	{
		return UpdatePlayerStatus.fill(account.Ship, account.Online, account.CorpRank);
	}

	public static CommandData sectorUpdate(final Sector sector)
	{
		return UpdateSector.fill(sector.Universe, sector.X, sector.Y, Command.convertToByte(sector.Links), sector.Status,
				(ResourceNode) sector.getFirstEntityOfType(Entity.RESOURCE_NODE), sector.hasEntityOfType(Entity.STARPORT), 0);
	}

	/** UpdateSector for the sector and the neighbours it links to, then the sector with its entities. */
	public void sendSectorView(final StubSession session, final StubSector sector)
	{
		session.send(sectorUpdate(sector));
		for(byte direction = 0; direction < 8; direction++)
		{
			if(sector.Links[direction])
				session.send(sectorUpdate(getNeighbour(sector, direction)));
		}
		session.send(UpdateCurrentSector.fill(sector, new ArrayList<Entity>(sector.getEntities())));
	}

	/**
	 * Takes the account's ship out of its sector (RemoveEntity with the event to those left there)
	 * and into another (UpdateEntity to those there); its player is shown the new sector.
	 */
	public void moveShip(final StubAccount account, final StubSector to, final byte removeEvent, final byte direction)
	{
		final Ship ship = account.Ship;
		ship.removeFromSector(removeEvent, direction);
		to.sendToPlayers(UpdateEntity.fill(ship));
		to.add(ship);
		account.Home = to;

		if(account.Session != null)
		{
			sendSectorView(account.Session, to);
			broadcast(UpdatePlayerLocation.fill(account.ID, to));
		}
	}

	/**
	 * A target whose hull reached 0: RemoveEntity DESTROYED to its sector. An NPC gives the killer
	 * XP and leaves a credit container; a ship leaves its resources and its player starts again
	 * at Earth with a repaired hull.
	 */
	public void destroy(final CombatEntity target, final StubAccount killer)
	{
		final StubSector sector = (StubSector) target.Location;
		target.removeFromSector(RemoveEntity.DESTROYED);

		if(killer != null)
		{
			killer.Kills++;
			killer.CombatPoints++;
		}

		if(target instanceof NPC)
		{
			final NPC npc = (NPC) target;
			if(killer != null)
			{
				final int xp = npc.getEntityEPValue() * 10 * (npc.Level + 1);
				killer.Ship.XP += xp;
				sector.sendToPlayers(GainXPEvent.fill(killer.Ship.ID, xp));
			}
			drop(sector, new CargoMoney(nextEntityID(), npc.getEntityEPValue() * 25, 0));
		}
		else if(target instanceof Ship)
		{
			final Ship ship = (Ship) target;
			for(byte resourceClass = 0; resourceClass < 5; resourceClass++)
			{
				final int count = ship.getResourceCount(resourceClass);
				if(count > 0)
					drop(sector, new CargoResource(nextEntityID(), resourceClass, (short) count));
			}
			ship.Organics = 0;
			ship.Gas = 0;
			ship.Metals = 0;
			ship.Radioactives = 0;
			ship.DarkMatter = 0;
			ship.reset();

			final StubAccount owner = findAccount(ship.PlayerID);
			if(owner != null)
			{
				owner.Deaths++;
				owner.Home = getSol();
				if(owner.Session != null)
				{
					owner.Session.send(RequestResponse.fill("Your ship was destroyed! Returning to Earth...", Command.REMOVE_ENTITY));
					moveShip(owner, getSol(), RemoveEntity.SILENT, (byte) -128);
				}
			}
		}
	}

	/** Puts loot into a sector: UpdateEntity to those there. */
	public void drop(final StubSector sector, final Entity loot)
	{
		sector.sendToPlayers(UpdateEntity.fill(loot));
		sector.add(loot);
	}
}
