/*
 * Serves one client connection on its own thread, in the library's protocol, against the shared
 * in-memory StubWorld and its StubAccount records. The constructor sends a Handshake carrying a
 * random 16-byte IV; RequestLogin is later decrypted with that IV. run() polls the reader,
 * sleeping 10 ms when no command is ready, and handles each command while holding the GameServer's
 * monitor. A RuntimeException there becomes a RequestFailed notice, and every session is flushed
 * after each command. Alive and Disconnect are answered without a login; other requests need an
 * Account, and their handlers answer the sender or the players in a sector. When the loop ends,
 * the session logs out, leaves the server's list and closes.
 */
package mitetor.stubs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;

import mitetor.library.AHItem;
import mitetor.library.AHItemRemove;
import mitetor.library.AHItemRequestBid;
import mitetor.library.AHItemRequestBuyout;
import mitetor.library.AHItemRequestItem;
import mitetor.library.AHItemRequestPage;
import mitetor.library.AHItemRequestRemove;
import mitetor.library.AHItemRequestSell;
import mitetor.library.Alive;
import mitetor.library.ArmorItem;
import mitetor.library.AttackEvent;
import mitetor.library.CargoItem;
import mitetor.library.CargoMoney;
import mitetor.library.CargoResource;
import mitetor.library.ChangeMoneyEvent;
import mitetor.library.ChatMessage;
import mitetor.library.CombatEntity;
import mitetor.library.Command;
import mitetor.library.CommandData;
import mitetor.library.CommandReader;
import mitetor.library.CommandWriter;
import mitetor.library.ComputerItem;
import mitetor.library.Disconnect;
import mitetor.library.EngineItem;
import mitetor.library.Entity;
import mitetor.library.EquipmentItem;
import mitetor.library.Fighter;
import mitetor.library.GainItemEvent;
import mitetor.library.Garrison;
import mitetor.library.Handshake;
import mitetor.library.HarvestEvent;
import mitetor.library.HarvesterItem;
import mitetor.library.Mines;
import mitetor.library.Notice;
import mitetor.library.NoticeType;
import mitetor.library.Planet;
import mitetor.library.PlanetClass;
import mitetor.library.PlayerCombatEntity;
import mitetor.library.PurchaseItemType;
import mitetor.library.RNG;
import mitetor.library.RemoveEntity;
import mitetor.library.RepairDrone;
import mitetor.library.RequestAttack;
import mitetor.library.RequestBDItemPurchase;
import mitetor.library.RequestBuyShip;
import mitetor.library.RequestCorpRoster;
import mitetor.library.RequestDevelopBlackDollars;
import mitetor.library.RequestDevelopResources;
import mitetor.library.RequestEarthJump;
import mitetor.library.RequestHarvest;
import mitetor.library.RequestItemBuy;
import mitetor.library.RequestItemCommand;
import mitetor.library.RequestItemEngineer;
import mitetor.library.RequestItemSell;
import mitetor.library.RequestLogin;
import mitetor.library.RequestLoot;
import mitetor.library.RequestMove;
import mitetor.library.RequestPlayer;
import mitetor.library.RequestPlayerStats;
import mitetor.library.RequestRepairTarget;
import mitetor.library.RequestResourceBuy;
import mitetor.library.RequestResourceCommand;
import mitetor.library.RequestResourceJettison;
import mitetor.library.RequestResourceSell;
import mitetor.library.RequestResourceTransfer;
import mitetor.library.RequestResponse;
import mitetor.library.RequestSetTechnology;
import mitetor.library.RequestSwapShip;
import mitetor.library.RequestTrade;
import mitetor.library.ResourceClass;
import mitetor.library.ResourceNode;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.SpecialItem;
import mitetor.library.StarPort;
import mitetor.library.StorageItem;
import mitetor.library.Technology;
import mitetor.library.UpdateAllianceStatus;
import mitetor.library.UpdateCorporation;
import mitetor.library.UpdateEntity;
import mitetor.library.UpdateEntityInventory;
import mitetor.library.UpdatePlayer;
import mitetor.library.UpdatePlayerBank;
import mitetor.library.UpdatePlayerBuyables;
import mitetor.library.UpdatePlayerCredits;
import mitetor.library.UpdatePlayerLoad;
import mitetor.library.UpdatePlayerLocation;
import mitetor.library.UpdatePlayerShips;
import mitetor.library.UpdatePlayerStats;
import mitetor.library.UpdateShipResources;
import mitetor.library.WeaponItem;

/**
 * STAND-IN for one client connection of the game's server, which can't be had here. It sends the
 * Handshake, then answers each request of the client with what the server would send back, using
 * the library's own commands, costs and helpers. Requests are handled one at a time under the
 * server's lock, since the library's fill helpers share one command object each.
 */
public final class StubSession extends Thread
{
	private static final CommandData ALIVE = new CommandData(4, new Alive());
	/** Hull repaired per Metal by RequestRepairTarget, before the ship's repair bonus. */
	private static final int REPAIR_PER_METAL = 100;

	/** The logged-in player, or null. */
	public StubAccount Account;
	/** The last trade this player was offered or agreed to by the other side, or null. */
	public RequestTrade Trade;

	private final GameServer _server;
	private final StubWorld _world;
	private final CommandReader _reader;
	private final CommandWriter _writer;
	private final byte[] _iv = new byte[16];

	public StubSession(final GameServer server, final StubWorld world, final Socket socket) throws IOException
	{
		super("STUB_SESSION_" + socket.getRemoteSocketAddress());
		_server = server;
		_world = world;
		// The reader checks for an idle peer only when a read returns or times out.
		socket.setSoTimeout(1000);
		socket.setTcpNoDelay(true);
		_reader = new CommandReader(socket);
		_writer = new CommandWriter(socket);
		setDaemon(true);

		RNG.R.nextBytes(_iv);
		send(Handshake.fill(_iv, Settings.Version));
		flush();
	}

	public void send(final CommandData data)
	{
		_writer.send(data);
	}

	public void flush()
	{
		_writer.flush();
	}

	public void close()
	{
		_reader.close();
		_writer.close();
	}

	/** True when this session's player has a ship in the sector. */
	public boolean isIn(final StubSector sector)
	{
		return Account != null && Account.Ship.Location == sector;
	}

	@Override
	public void run()
	{
		try
		{
			while(_reader.isConnected() && _writer.isConnected())
			{
				final Command command = _reader.getNextCommand();
				if(command == null)
				{
					Thread.sleep(10);
					continue;
				}
				synchronized(_server)
				{
					try
					{
						handle(command);
					}
					catch(RuntimeException e)
					{
						GameServer.print("ERROR handling " + command.getClass().getSimpleName() + ": " + e);
						send(new CommandData(4, new Notice(NoticeType.RequestFailed)));
					}
					_server.flushAll();
				}
			}
		}
		catch(InterruptedException e)
		{
			// Stopping
		}
		synchronized(_server)
		{
			logout();
			_server.remove(this);
			_server.flushAll();
		}
		close();
	}

	// ------------------------------------------------------------------------
	// Dispatch
	// ------------------------------------------------------------------------

	private void handle(final Command c)
	{
		if(c.Type == Command.REQUEST_LOGIN)
		{
			login((RequestLogin) c);
			return;
		}

		GameServer.print(describe(c));

		switch(c.Type)
		{
			case Command.ALIVE: send(ALIVE); return;
			case Command.DISCONNECT: disconnect((Disconnect) c); return;
		}

		if(Account == null)
		{
			respond("Not logged in", c.Type);
			return;
		}

		switch(c.Type)
		{
			case Command.REQUEST_MOVE: move((RequestMove) c); break;
			case Command.REQUEST_EARTH_JUMP: earthJump((RequestEarthJump) c); break;
			case Command.REQUEST_ATTACK: attack((RequestAttack) c); break;
			case Command.REQUEST_HARVEST: harvest((RequestHarvest) c); break;
			case Command.REQUEST_LOOT: loot((RequestLoot) c); break;
			case Command.REQUEST_REPAIR_TARGET: repairTarget((RequestRepairTarget) c); break;
			case Command.REQUEST_REPAIR_BLACKDOLLAR: repairBlackDollar(); break;
			case Command.REQUEST_REPAIR_STARPORT: repairStarPort(); break;
			case Command.REQUEST_RESOURCE_BUY: resourceBuy((RequestResourceBuy) c); break;
			case Command.REQUEST_RESOURCE_SELL: resourceSell((RequestResourceSell) c); break;
			case Command.REQUEST_RESOURCE_JETTISON: resourceJettison((RequestResourceJettison) c); break;
			case Command.REQUEST_RESOURCE_TRANSFER: resourceTransfer((RequestResourceTransfer) c); break;
			case Command.REQUEST_ITEM_JETTISON: itemJettison((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_EQUIP: itemEquip((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_UNEQUIP: itemUnequip((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_MOVE_TO_BANK: itemToBank((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_REMOVE_FROM_BANK: itemFromBank((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_MOVE_TO_GARRISON: itemToGarrison((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_REMOVE_FROM_GARRISON: itemFromGarrison((RequestItemCommand) c); break;
			case Command.REQUEST_ITEM_BUY: itemBuy((RequestItemBuy) c); break;
			case Command.REQUEST_ITEM_SELL: itemSell((RequestItemSell) c); break;
			case Command.REQUEST_ITEM_ENGINEER: itemEngineer((RequestItemEngineer) c); break;
			case Command.REQUEST_BUY_SHIP: buyShip((RequestBuyShip) c); break;
			case Command.REQUEST_SWAP_SHIP: swapShip((RequestSwapShip) c); break;
			case Command.REQUEST_BD_ITEM_PURCHASE: purchase((RequestBDItemPurchase) c); break;
			case Command.REQUEST_SET_TECHNOLOGY: setTechnology((RequestSetTechnology) c); break;
			case Command.REQUEST_DEVELOP_RESOURCES: developResources((RequestDevelopResources) c); break;
			case Command.REQUEST_DEVELOP_BLACKDOLLARS: developBlackDollars((RequestDevelopBlackDollars) c); break;
			case Command.REQUEST_TRADE: trade((RequestTrade) c); break;
			case Command.REQUEST_CANCEL_TRADE: cancelTrade(); break;
			case Command.REQUEST_CORP_ACCEPT_INVITE: corpAccept(); break;
			case Command.REQUEST_CORP_REJECT_INVITE: respond("Corporation invite declined.", c.Type); break;
			case Command.REQUEST_ALLIANCE_ACCEPT_INVITE: allianceAccept(); break;
			case Command.REQUEST_ALLIANCE_REJECT_INVITE: respond("Alliance invite declined.", c.Type); break;
			case Command.REQUEST_PLAYER: player(((RequestPlayer) c).ID); break;
			case Command.REQUEST_PLAYER_STATS: playerStats((RequestPlayerStats) c); break;
			case Command.REQUEST_CORP_ROSTER: corpRoster((RequestCorpRoster) c); break;
			case Command.CHAT_MESSAGE: chat((ChatMessage) c); break;
			case Command.AH_ITEM_REQUEST_PAGE: ahPage((AHItemRequestPage) c); break;
			case Command.AH_ITEM_REQUEST_ITEM: ahItem((AHItemRequestItem) c); break;
			case Command.AH_ITEM_REQUEST_BID: ahBid((AHItemRequestBid) c); break;
			case Command.AH_ITEM_REQUEST_BUYOUT: ahBuyout((AHItemRequestBuyout) c); break;
			case Command.AH_ITEM_REQUEST_SELL: ahSell((AHItemRequestSell) c); break;
			case Command.AH_ITEM_REQUEST_REMOVE: ahRemove((AHItemRequestRemove) c); break;
			default: respond("The server does not take " + c.getClass().getSimpleName(), c.Type); break;
		}
	}

	/** One readable line: the command's name and its public fields, e.g. "RequestMove Direction=3". */
	private static String describe(final Command c)
	{
		final StringBuilder sb = new StringBuilder(c.getClass().getSimpleName());
		for(Class<?> type = c.getClass(); type != Command.class; type = type.getSuperclass())
		{
			for(final Field field : type.getDeclaredFields())
			{
				if(Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers()))
					continue;
				try
				{
					final Object value = field.get(c);
					sb.append(' ').append(field.getName()).append('=');
					if(value instanceof EquipmentItem)
						sb.append('[').append(((EquipmentItem) value).getName()).append(']');
					else if(value instanceof Technology)
						sb.append(((Technology) value).getPointsUsed()).append(" points");
					else
						sb.append(value);
				}
				catch(IllegalAccessException e)
				{
					// Public fields only
				}
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------

	private void respond(final String message, final byte commandType)
	{
		send(RequestResponse.fill(message, commandType));
	}

	/**
	 * Takes a price in credits, or in BlackDollars; with too little, refuses with
	 * "WHAT Failed - Not enough Credits!" (or BlackDollars) and takes nothing.
	 */
	private boolean pay(final String what, final boolean inBlackDollars, final int credits, final int blackDollars, final byte commandType)
	{
		if(inBlackDollars ? Account.BlackDollars < blackDollars : Account.Credits < credits)
		{
			respond(what + (inBlackDollars ? " Failed - Not enough BlackDollars!" : " Failed - Not enough Credits!"), commandType);
			return false;
		}
		if(inBlackDollars)
			Account.BlackDollars -= blackDollars;
		else
			Account.Credits -= credits;
		return true;
	}

	private Ship ship()
	{
		return Account.Ship;
	}

	private StubSector sector()
	{
		return (StubSector) Account.Ship.Location;
	}

	private void sendCredits()
	{
		send(UpdatePlayerCredits.fill(Account.Credits, Account.BlackDollars, Account.RewardPoints, Account.CombatPoints));
	}

	private static CommandData buyables(final StubAccount a)
	{
		return UpdatePlayerBuyables.fill(a.HyperDrive, a.SuperCharge, a.Tactics, a.MindSurge, a.Accelerate, a.BankCap, a.InventoryCap,
				a.SuspendHyperDrive, a.SuspendSuperCharge, a.SuspendTactics, a.SuspendMindSurge);
	}

	/** The ship's inventory to everyone in its sector. */
	private static void sendInventory(final Ship ship)
	{
		ship.Location.sendToPlayers(UpdateEntityInventory.fill(ship.ID, ship.Inventory));
	}

	/** The ship's resources to everyone in its sector. */
	private static void sendResources(final Ship ship)
	{
		ship.Location.sendToPlayers(UpdateShipResources.fill(ship));
	}

	private static int getResource(final Ship ship, final byte resourceClass)
	{
		return ship.getResourceCount(resourceClass);
	}

	private static void setResource(final Ship ship, final byte resourceClass, final int count)
	{
		switch(resourceClass)
		{
			case ResourceClass.ORGANIC: ship.Organics = (byte) count; break;
			case ResourceClass.GAS: ship.Gas = (byte) count; break;
			case ResourceClass.METAL: ship.Metals = (byte) count; break;
			case ResourceClass.RADIOACTIVE: ship.Radioactives = (byte) count; break;
			case ResourceClass.DARKMATTER: ship.DarkMatter = (byte) count; break;
		}
	}

	private static int getAmount(final RequestResourceCommand c, final byte resourceClass)
	{
		switch(resourceClass)
		{
			case ResourceClass.ORGANIC: return c.Organics;
			case ResourceClass.GAS: return c.Gas;
			case ResourceClass.METAL: return c.Metals;
			case ResourceClass.RADIOACTIVE: return c.Radioactives;
			default: return c.DarkMatter;
		}
	}

	/** The resource a node of that class yields: rock, metal, radioactive, ice, dark matter. */
	private static byte getNodeResource(final byte nodeClass)
	{
		switch(nodeClass / 4)
		{
			case 0: return ResourceClass.ORGANIC;
			case 1: return ResourceClass.METAL;
			case 2: return ResourceClass.RADIOACTIVE;
			case 3: return ResourceClass.GAS;
			default: return ResourceClass.DARKMATTER;
		}
	}

	private boolean isInventoryFull(final Ship ship)
	{
		return ship.Inventory.size() >= Account.InventoryCap;
	}

	/** Cuts the hull down to a maximum that may have dropped, then shows the ship to its sector. */
	private static void refreshShip(final Ship ship)
	{
		if(ship.Hull > ship.getMaxHull())
			ship.Hull = (short) ship.getMaxHull();
		ship.refreshToClients(false);
	}

	// ------------------------------------------------------------------------
	// Log-in, log-out
	// ------------------------------------------------------------------------

	private void login(final RequestLogin c)
	{
		try
		{
			c.decrypt(_iv);
		}
		catch(Exception e)
		{
			GameServer.print("RequestLogin (cannot be decrypted: " + e + ")");
			send(new CommandData(4, new Notice(NoticeType.LoginInvalid)));
			return;
		}
		GameServer.print("RequestLogin Name=" + c.Name + " Create=" + c.CreateNewAccount + " Hardcore=" + c.HardcoreMode + " Server=" + c.ServerID);
		_serverID = c.ServerID;

		if(c.CreateNewAccount)
		{
			if(!Settings.isNameValid(c.Name) || !Settings.isPasswordValid(c.Password))
				send(new CommandData(4, new Notice(NoticeType.RequestFailed)));
			else if(_world.findAccount(c.Name) != null)
				send(new CommandData(4, new Notice(NoticeType.NameUnavailable)));
			else
			{
				_world.createAccount(c.Name, c.Password, c.HardcoreMode);
				send(new CommandData(4, new Notice(NoticeType.AccountCreateSuccess)));
			}
			return;
		}

		final StubAccount account = _world.findAccount(c.Name);
		if(account == null || account.Password == null || !account.Password.equals(c.Password))
		{
			send(new CommandData(4, new Notice(NoticeType.LoginInvalid)));
			return;
		}
		if(Account != null)
			logout();
		if(account.Session != null)
		{
			// The same account logged in elsewhere: that connection is dropped.
			final StubSession old = account.Session;
			old.logout();
			old.close();
		}
		enter(account);
	}

	private void enter(final StubAccount account)
	{
		Account = account;
		account.Session = this;
		account.Online = true;

		final Ship ship = account.Ship;
		final boolean defending = ship.Location != null;
		ship.Offline = false;
		ship.DefensiveLogout = false;

		send(UpdatePlayer.fill(account.Name, account.ID, account.Hardcore));
		send(UpdatePlayerLoad.fill(ship));
		sendCredits();
		send(buyables(account));
		send(UpdatePlayerShips.fill(account.Ships));
		send(UpdatePlayerBank.fill(account.Bank));

		final StubCorp corp = _world.Corps.get(account.CorpID);
		send(UpdateCorporation.fill(corp.Name, corp.ID));
		send(_world.corpStatus(corp));
		send(_world.playerStatus(account));
		for(final StubCorp other : _world.Corps.values())
		{
			if(other != corp)
			{
				send(UpdateCorporation.fill(other.Name, other.ID));
				send(_world.corpStatus(other));
			}
		}
		if(corp.AllianceID != -32768)
			send(UpdateAllianceStatus.fill(corp.AllianceID, StubWorld.OTHER_CORP, null));

		// Other players on line, and this one to them
		for(final StubAccount other : _world.Accounts.values())
		{
			if(other != account && other.Online)
			{
				send(UpdatePlayer.fill(other.Name, other.ID, other.Hardcore));
				send(_world.playerStatus(other));
				send(UpdatePlayerLocation.fill(other.ID, other.Home));
				if(other.Session != null)
				{
					other.Session.send(UpdatePlayer.fill(account.Name, account.ID, account.Hardcore));
					other.Session.send(_world.playerStatus(account));
				}
			}
		}

		final StubSector sector = defending ? (StubSector) ship.Location : account.Home;
		if(defending)
		{
			// The ship left defending the sector comes back on line; this player gets it with the sector.
			for(final StubSession session : _server.getSessions())
			{
				if(session != this && session.isIn(sector))
					session.send(UpdateEntity.fill(ship));
			}
		}
		else
		{
			sector.sendToPlayers(UpdateEntity.fill(ship));
			sector.add(ship);
		}
		_world.sendSectorView(this, sector);
		_world.broadcast(UpdatePlayerLocation.fill(account.ID, sector));

		// The player's own auctions and bids
		for(final AHItem item : _world.AuctionHouse.getPlayerItems(account.ID))
			send(item.refresh());
		for(final AHItem item : _world.AuctionHouse.getPlayerBids(account.ID))
			send(item.refresh());
	}

	/** The player leaves: the ship goes (or stays, defending), and the others see them go off line. */
	private void logout()
	{
		final StubAccount account = Account;
		if(account == null)
			return;
		if(Trade != null)
			cancelTrade();
		Account = null;
		account.Session = null;
		account.Online = false;

		final Ship ship = account.Ship;
		if(ship.DefensiveLogout)
			ship.refreshToClients(true);
		else if(ship.Location != null)
		{
			account.Home = (StubSector) ship.Location;
			ship.removeFromSector(RemoveEntity.LOGOUT);
		}
		_world.broadcast(_world.playerStatus(account));
	}

	private void disconnect(final Disconnect c)
	{
		if(Account != null && c.DefendSector)
		{
			ship().DefensiveLogout = true;
			ship().Offline = true;
		}
		synchronized(_server)
		{
			logout();
		}
		close();
	}

	// ------------------------------------------------------------------------
	// Moving
	// ------------------------------------------------------------------------

	private void move(final RequestMove c)
	{
		final StubSector sector = sector();
		if(c.Direction < 0 || c.Direction > 7 || !sector.Links[c.Direction])
		{
			respond("There is no jump lane that way!", c.Type);
			return;
		}
		_world.moveShip(Account, _world.getNeighbour(sector, c.Direction), RemoveEntity.MOVED, c.Direction);
	}

	private void earthJump(final RequestEarthJump c)
	{
		if(Account.BlackDollars < Settings.EarthJumpBDCost)
		{
			respond((c.CorpHQ ? "Corp HQ Jump" : "Earth Jump") + " requires " + Settings.EarthJumpBDCost + " BlackDollars!", c.Type);
			return;
		}
		final StubSector to;
		if(c.CorpHQ)
		{
			final Garrison garrison = _world.Corps.get(Account.CorpID).Garrison;
			if(garrison == null || garrison.Location == null)
			{
				respond("Your corporation has no garrison!", c.Type);
				return;
			}
			to = (StubSector) garrison.Location;
		}
		else
			to = _world.getSol();

		Account.BlackDollars -= Settings.EarthJumpBDCost;
		_world.moveShip(Account, to, c.CorpHQ ? RemoveEntity.CORP_JUMP : RemoveEntity.EARTH_JUMP, (byte) -128);
		sendCredits();
	}

	// ------------------------------------------------------------------------
	// Combat, harvest, loot, repair
	// ------------------------------------------------------------------------

	private void attack(final RequestAttack c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.TargetID);
		if(!(entity instanceof CombatEntity) || ((CombatEntity) entity).Hull <= 0)
		{
			respond("Target not found!", c.Type);
			return;
		}
		final CombatEntity target = (CombatEntity) entity;
		if(target.ID == Settings.EarthEntityID)
			respond("Earth cannot be attacked!", c.Type);
		else if(target == ship || ship.isFriend(target))
			respond("Cannot attack friendly targets!", c.Type);
		else
		{
			final int damage;
			final byte event;
			if(RNG.R.nextFloat() * 100.0f < target.getEvasionPercentBonus() - ship.getToHitPercentBonus())
			{
				damage = 0;
				event = AttackEvent.MISS;
			}
			else if(RNG.R.nextFloat() * 100.0f < ship.getCriticalPercentBonus())
			{
				damage = ship.getMinimumDamage() * 2;
				event = AttackEvent.CRITICAL;
			}
			else
			{
				damage = ship.getMinimumDamage();
				event = AttackEvent.HIT;
			}
			target.Hull -= damage;
			sector().sendToPlayers(AttackEvent.fill(ship.ID, target.ID, damage, event));
			if(target.Hull <= 0)
				_world.destroy(target, Account);
		}
	}

	private void harvest(final RequestHarvest c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.TargetID);
		if(!(entity instanceof ResourceNode))
		{
			respond("Resource node not found!", c.Type);
			return;
		}
		final byte resourceClass = getNodeResource(((ResourceNode) entity).Class);
		final int count = Math.min(ship.getHarvestCapacity(), ship.getResourceCapacity() - getResource(ship, resourceClass));
		if(count <= 0)
		{
			respond("Harvest Failed - " + ResourceClass.getName(resourceClass) + " Storage Full", c.Type);
			return;
		}
		setResource(ship, resourceClass, getResource(ship, resourceClass) + count);
		sector().sendToPlayers(HarvestEvent.fill(ship.ID, entity.ID));
		sendResources(ship);
	}

	private void loot(final RequestLoot c)
	{
		final Ship ship = ship();
		final StubSector sector = sector();
		final Entity entity = sector.getEntity(c.TargetID);
		if(entity instanceof CargoMoney)
		{
			final CargoMoney money = (CargoMoney) entity;
			Account.Credits += money.Credits;
			Account.BlackDollars += money.BlackDollars;
			entity.removeFromSector(RemoveEntity.SILENT);
			sector.sendToPlayers(ChangeMoneyEvent.fill(ship, money.Credits, money.BlackDollars));
			sendCredits();
		}
		else if(entity instanceof CargoItem)
		{
			if(isInventoryFull(ship))
			{
				respond("Loot Failed - Inventory is full", c.Type);
				return;
			}
			final EquipmentItem item = ((CargoItem) entity).Item;
			ship.Inventory.add(item);
			entity.removeFromSector(RemoveEntity.SILENT);
			sector.sendToPlayers(GainItemEvent.fill(ship, item));
			sendInventory(ship);
		}
		else if(entity instanceof CargoResource)
		{
			final CargoResource cargo = (CargoResource) entity;
			final int count = Math.min(cargo.Count, ship.getResourceCapacity() - getResource(ship, cargo.Class));
			if(count <= 0)
			{
				respond("Loot Failed - " + ResourceClass.getName(cargo.Class) + " Storage Full", c.Type);
				return;
			}
			setResource(ship, cargo.Class, getResource(ship, cargo.Class) + count);
			cargo.Count -= count;
			if(cargo.Count <= 0)
				entity.removeFromSector(RemoveEntity.SILENT);
			else
				entity.refreshToClients(false);
			sendResources(ship);
		}
		else
			respond("Nothing to loot there!", c.Type);
	}

	private void repairTarget(final RequestRepairTarget c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.TargetID);
		if(!(entity instanceof PlayerCombatEntity) || !ship.isFriend((PlayerCombatEntity) entity))
		{
			respond("You can't repair that!", c.Type);
			return;
		}
		final PlayerCombatEntity target = (PlayerCombatEntity) entity;
		if(ship.Metals <= 0)
			respond("Repair requires at least 1 Metal!", c.Type);
		else if(target.Hull >= target.getMaxHull())
			respond("Target is already fully repaired!", c.Type);
		else
		{
			target.repair(ship.ID, Math.round(REPAIR_PER_METAL * (1.0f + ship.getOutgoingRepairMod())));
			ship.Metals--;
			sendResources(ship);
		}
	}

	private void repairBlackDollar()
	{
		final Ship ship = ship();
		if(Account.BlackDollars < Settings.RepairBDCost)
			respond("BlackDollar Repair requires " + Settings.RepairBDCost + " BlackDollars", Command.REQUEST_REPAIR_BLACKDOLLAR);
		else if(ship.Hull >= ship.getMaxHull())
			respond("Hull is already fully repaired!", Command.REQUEST_REPAIR_BLACKDOLLAR);
		else
		{
			Account.BlackDollars -= Settings.RepairBDCost;
			ship.repair(ship.ID, ship.getMaxHull() - ship.Hull);
			sendCredits();
		}
	}

	/** One credit per hull point: the library names no StarPort repair price. */
	private void repairStarPort()
	{
		final Ship ship = ship();
		final int missing = ship.getMaxHull() - ship.Hull;
		if(!sector().hasEntityOfType(Entity.STARPORT))
			respond("There is no StarPort here!", Command.REQUEST_REPAIR_STARPORT);
		else if(missing <= 0)
			respond("Hull is already fully repaired!", Command.REQUEST_REPAIR_STARPORT);
		else if(Account.Credits < missing)
			respond("Repair Failed - Requires $" + missing + " Credits!", Command.REQUEST_REPAIR_STARPORT);
		else
		{
			Account.Credits -= missing;
			ship.repair(ship.ID, missing);
			sendCredits();
		}
	}

	// ------------------------------------------------------------------------
	// Resources
	// ------------------------------------------------------------------------

	private void resourceBuy(final RequestResourceBuy c)
	{
		final Ship ship = ship();
		final int count = Math.min(c.Count, ship.getResourceCapacity() - getResource(ship, c.Class));
		if(!sector().hasEntityOfType(Entity.STARPORT))
			respond("There is no StarPort here!", c.Type);
		else if(c.Class < 0 || c.Class > 4 || c.Count <= 0)
			respond("Purchase Failed - Nothing to buy", c.Type);
		else if(count <= 0)
			respond("Purchase Failed - " + ResourceClass.getName(c.Class) + " Storage Full", c.Type);
		else if(Account.Credits < ResourceClass.getBuyCost(c.Class, count))
			respond("Purchase Failed - Not enough Credits!", c.Type);
		else
		{
			Account.Credits -= ResourceClass.getBuyCost(c.Class, count);
			setResource(ship, c.Class, getResource(ship, c.Class) + count);
			sendResources(ship);
			sendCredits();
		}
	}

	private void resourceSell(final RequestResourceSell c)
	{
		final Ship ship = ship();
		final int count = Math.min(c.Count, getResource(ship, c.Class));
		if(!sector().hasEntityOfType(Entity.STARPORT))
			respond("There is no StarPort here!", c.Type);
		else if(count <= 0)
			respond("Sale Failed - No " + ResourceClass.getName(c.Class) + " to sell", c.Type);
		else
		{
			Account.Credits += ResourceClass.getSellValue(c.Class, count);
			setResource(ship, c.Class, getResource(ship, c.Class) - count);
			sendResources(ship);
			sendCredits();
		}
	}

	/** Each resource thrown out becomes a CargoResource in the sector. */
	private void resourceJettison(final RequestResourceJettison c)
	{
		final Ship ship = ship();
		if(c.isEmpty() || !c.isValid(ship))
		{
			respond("Jettison Failed - Invalid amounts", c.Type);
			return;
		}
		for(byte resourceClass = 0; resourceClass < 5; resourceClass++)
		{
			final int amount = getAmount(c, resourceClass);
			if(amount > 0)
			{
				setResource(ship, resourceClass, getResource(ship, resourceClass) - amount);
				_world.drop(sector(), new CargoResource(_world.nextEntityID(), resourceClass, (short) amount));
			}
		}
		sendResources(ship);
	}

	private void resourceTransfer(final RequestResourceTransfer c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.ShipID);
		if(!(entity instanceof Ship) || entity == ship)
		{
			respond("Transfer Failed - Ship not found", c.Type);
			return;
		}
		final Ship target = (Ship) entity;
		c.clampSource(ship);
		c.clampReception(target);
		if(c.isEmpty())
		{
			respond("Transfer Failed - Nothing to transfer", c.Type);
			return;
		}
		for(byte resourceClass = 0; resourceClass < 5; resourceClass++)
		{
			final int amount = Math.max(0, getAmount(c, resourceClass));
			setResource(ship, resourceClass, getResource(ship, resourceClass) - amount);
			setResource(target, resourceClass, getResource(target, resourceClass) + amount);
		}
		sendResources(ship);
		sendResources(target);
	}

	// ------------------------------------------------------------------------
	// Items
	// ------------------------------------------------------------------------

	private void itemJettison(final RequestItemCommand c)
	{
		final Ship ship = ship();
		if(c.Item == null || !ship.Inventory.remove(c.Item))
		{
			respond("Item not found!", c.Type);
			return;
		}
		_world.drop(sector(), new CargoItem(_world.nextEntityID(), c.Item));
		sendInventory(ship);
	}

	private void itemEquip(final RequestItemCommand c)
	{
		final Ship ship = ship();
		final EquipmentItem item = c.Item;
		if(item == null || !ship.Inventory.contains(item))
		{
			respond("Item not found!", c.Type);
			return;
		}
		if(ship.getLevel() < item.getRequiredLevel())
		{
			respond("Requires Level " + item.getRequiredLevel() + "!", c.Type);
			return;
		}
		if((item instanceof ComputerItem && !((ComputerItem) item).worksInShip(ship.Class))
				|| (item instanceof SpecialItem && !((SpecialItem) item).worksInShip(ship.Class)))
		{
			respond("Item does not work in a " + ShipClass.getName(ship.Class) + "!", c.Type);
			return;
		}

		ship.Inventory.remove(item);
		final EquipmentItem old = setSlot(ship, item);
		if(ship.getAvailableEP() < 0)
		{
			setSlot(ship, old);
			ship.Inventory.add(item);
			respond("Not enough EquipPoints!", c.Type);
			return;
		}
		if(old != null)
			ship.Inventory.add(old);
		refreshShip(ship);
	}

	private void itemUnequip(final RequestItemCommand c)
	{
		final Ship ship = ship();
		final EquipmentItem item = c.Item;
		if(item == null || !item.equals(getSlot(ship, item.Type)))
			respond("Item not found!", c.Type);
		else if(isInventoryFull(ship))
			respond("UnEquip Failed - Inventory is full", c.Type);
		else
		{
			ship.Inventory.add(getSlot(ship, item.Type));
			clearSlot(ship, item.Type);
			refreshShip(ship);
		}
	}

	private static EquipmentItem getSlot(final Ship ship, final byte type)
	{
		switch(type)
		{
			case EquipmentItem.WEAPON: return ship.Weapon;
			case EquipmentItem.ARMOR: return ship.Armor;
			case EquipmentItem.STORAGE: return ship.Storage;
			case EquipmentItem.HARVESTER: return ship.Harvester;
			case EquipmentItem.ENGINE: return ship.Engine;
			case EquipmentItem.COMPUTER: return ship.Computer;
			case EquipmentItem.SPECIAL: return ship.Special;
			default: return null;
		}
	}

	private static void clearSlot(final Ship ship, final byte type)
	{
		switch(type)
		{
			case EquipmentItem.WEAPON: ship.Weapon = null; break;
			case EquipmentItem.ARMOR: ship.Armor = null; break;
			case EquipmentItem.STORAGE: ship.Storage = null; break;
			case EquipmentItem.HARVESTER: ship.Harvester = null; break;
			case EquipmentItem.ENGINE: ship.Engine = null; break;
			case EquipmentItem.COMPUTER: ship.Computer = null; break;
			case EquipmentItem.SPECIAL: ship.Special = null; break;
		}
	}

	/** Puts the item in its slot and returns what was there (null puts nothing back). */
	private static EquipmentItem setSlot(final Ship ship, final EquipmentItem item)
	{
		if(item == null)
			return null;
		final EquipmentItem old = getSlot(ship, item.Type);
		switch(item.Type)
		{
			case EquipmentItem.WEAPON: ship.Weapon = (WeaponItem) item; break;
			case EquipmentItem.ARMOR: ship.Armor = (ArmorItem) item; break;
			case EquipmentItem.STORAGE: ship.Storage = (StorageItem) item; break;
			case EquipmentItem.HARVESTER: ship.Harvester = (HarvesterItem) item; break;
			case EquipmentItem.ENGINE: ship.Engine = (EngineItem) item; break;
			case EquipmentItem.COMPUTER: ship.Computer = (ComputerItem) item; break;
			case EquipmentItem.SPECIAL: ship.Special = (SpecialItem) item; break;
		}
		return old;
	}

	private void itemToBank(final RequestItemCommand c)
	{
		final Ship ship = ship();
		if(c.Item == null || !ship.Inventory.contains(c.Item))
			respond("Item not found!", c.Type);
		else if(Account.Bank.size() >= Account.BankCap)
			respond("Bank is full!", c.Type);
		else
		{
			ship.Inventory.remove(c.Item);
			Account.Bank.add(c.Item);
			send(UpdatePlayerBank.fill(Account.Bank));
			sendInventory(ship);
		}
	}

	private void itemFromBank(final RequestItemCommand c)
	{
		final Ship ship = ship();
		if(c.Item == null || !Account.Bank.contains(c.Item))
			respond("Item not found!", c.Type);
		else if(isInventoryFull(ship))
			respond("Inventory is full!", c.Type);
		else
		{
			Account.Bank.remove(c.Item);
			ship.Inventory.add(c.Item);
			send(UpdatePlayerBank.fill(Account.Bank));
			sendInventory(ship);
		}
	}

	private Garrison friendlyGarrison()
	{
		final Garrison garrison = sector().getGarrison();
		return (garrison != null && ship().isFriend(garrison)) ? garrison : null;
	}

	private void itemToGarrison(final RequestItemCommand c)
	{
		final Ship ship = ship();
		final Garrison garrison = friendlyGarrison();
		if(garrison == null)
			respond("There is no friendly Garrison here!", c.Type);
		else if(c.Item == null || !ship.Inventory.remove(c.Item))
			respond("Item not found!", c.Type);
		else
		{
			garrison.Inventory.add(c.Item);
			garrison.refreshInventory();
			sendInventory(ship);
		}
	}

	private void itemFromGarrison(final RequestItemCommand c)
	{
		final Ship ship = ship();
		final Garrison garrison = friendlyGarrison();
		if(garrison == null)
			respond("There is no friendly Garrison here!", c.Type);
		else if(c.Item == null || !garrison.Inventory.contains(c.Item))
			respond("Item not found!", c.Type);
		else if(isInventoryFull(ship))
			respond("Inventory is full!", c.Type);
		else
		{
			garrison.Inventory.remove(c.Item);
			ship.Inventory.add(c.Item);
			garrison.refreshInventory();
			sendInventory(ship);
		}
	}

	private void itemBuy(final RequestItemBuy c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.TargetID);
		if(!(entity instanceof StarPort))
		{
			respond("There is no StarPort here!", c.Type);
			return;
		}
		final StarPort port = (StarPort) entity;
		final int index = port.Inventory.indexOf(c.Item);
		if(c.Item == null || index < 0)
		{
			respond("Purchase Failed - Item sold out", c.Type);
			return;
		}
		final EquipmentItem item = port.Inventory.get(index);
		final int credits = item.getActualCreditValue();
		final int blackDollars = EquipmentItem.getBlackDollarValue(credits);
		if(isInventoryFull(ship))
			respond("Purchase Failed - Inventory is full", c.Type);
		else if(pay("Purchase", c.BlackDollars, credits, blackDollars, c.Type))
		{
			port.Inventory.remove(index);
			ship.Inventory.add(item);
			port.refreshInventory();
			sendInventory(ship);
			sendCredits();
		}
	}

	private void itemSell(final RequestItemSell c)
	{
		final Ship ship = ship();
		final Entity entity = sector().getEntity(c.TargetID);
		if(!(entity instanceof StarPort))
			respond("There is no StarPort here!", c.Type);
		else if(c.Item == null || !ship.Inventory.remove(c.Item))
			respond("Sale Failed - Item not found", c.Type);
		else
		{
			final StarPort port = (StarPort) entity;
			Account.Credits += c.Item.getStarPortSellValue();
			port.Inventory.add(c.Item);
			port.refreshInventory();
			sendInventory(ship);
			sendCredits();
		}
	}

	/** Modes as RequestItemEngineer names them; the BlackDollar costs are the item's own. */
	private void itemEngineer(final RequestItemEngineer c)
	{
		final Ship ship = ship();
		final int index = ship.Inventory.indexOf(c.Item);
		if(!sector().hasPlanet())
		{
			respond("Engineering requires a planet!", c.Type);
			return;
		}
		if(c.Item == null || index < 0)
		{
			respond("Item not found!", c.Type);
			return;
		}
		final EquipmentItem item = ship.Inventory.get(index);

		final int cost;
		switch(c.Mode)
		{
			case RequestItemEngineer.DECONSTRUCT: cost = 0; break;
			case RequestItemEngineer.REPAIR: cost = item.getUpgradeRepairBDCost(); break;
			case RequestItemEngineer.RANK_UP:
			case RequestItemEngineer.RANK_DOWN: cost = item.getUpgradeRankBDCost(); break;
			case RequestItemEngineer.CLASS_UP:
			case RequestItemEngineer.CLASS_DOWN: cost = item.getUpgradeShipClassBDCost(); break;
			case RequestItemEngineer.RARITY: cost = item.getUpgradeRarityBDCost(); break;
			default: cost = Integer.MAX_VALUE; break;
		}
		if(cost == Integer.MAX_VALUE)
		{
			respond("That item cannot be engineered that way!", c.Type);
			return;
		}
		if(Account.BlackDollars < cost)
		{
			respond("Requires " + cost + " BlackDollars!", c.Type);
			return;
		}

		final String refusal = engineer(ship, item, c.Mode);
		if(refusal != null)
		{
			respond(refusal, c.Type);
			return;
		}
		Account.BlackDollars -= cost;
		sendInventory(ship);
		sendCredits();
	}

	/** Changes the item as the mode says; returns why it can't, or null. */
	private String engineer(final Ship ship, final EquipmentItem item, final byte mode)
	{
		switch(mode)
		{
			case RequestItemEngineer.DECONSTRUCT:
				if(item.Rarity <= 1)
					return "Only uncommon or better items can be deconstructed!";
				ship.Inventory.remove(item);
				Account.RewardPoints += item.getDeconstructRewardPointValue();
				return null;

			case RequestItemEngineer.REPAIR:
				if(item.Durability >= 100)
					return "Item is already repaired!";
				if(item.Durability <= 1)
					return "Item is too damaged to repair!";
				item.Durability = (byte) Math.min(100, item.Durability + 10);
				return null;

			case RequestItemEngineer.RANK_UP:
			case RequestItemEngineer.RANK_DOWN:
			{
				final int step = (mode == RequestItemEngineer.RANK_UP) ? 1 : -1;
				if(step > 0 && getBaseEP(item) >= 30)
					return "Item is already at highest rank!";
				if(step < 0 && item.getEPCost() <= 1)
					return "Item cannot be ranked down to Zero Equip Points!";
				setBaseEP(item, getBaseEP(item) + step);
				return null;
			}

			case RequestItemEngineer.CLASS_UP:
			case RequestItemEngineer.CLASS_DOWN:
			{
				final int step = (mode == RequestItemEngineer.CLASS_UP) ? 1 : -1;
				final int required = (item instanceof ComputerItem) ? ((ComputerItem) item).RequiredShipClass : ((SpecialItem) item).RequiredShipClass;
				if(required + step > 14 || required + step < 0)
					return step > 0 ? "Item is already at highest rank!" : "Item is already at lowest rank!";
				if(item instanceof ComputerItem)
					((ComputerItem) item).RequiredShipClass += step;
				else
					((SpecialItem) item).RequiredShipClass += step;
				return null;
			}

			default:
				if(item.Rarity >= 7)
					return "Item cannot be augmented!";
				item.Rarity++;
				return null;
		}
	}

	private static int getBaseEP(final EquipmentItem item)
	{
		switch(item.Type)
		{
			case EquipmentItem.WEAPON: return ((WeaponItem) item).BaseEP;
			case EquipmentItem.ARMOR: return ((ArmorItem) item).BaseEP;
			default: return ((StorageItem) item).BaseEP;
		}
	}

	private static void setBaseEP(final EquipmentItem item, final int baseEP)
	{
		switch(item.Type)
		{
			case EquipmentItem.WEAPON: ((WeaponItem) item).BaseEP = (byte) baseEP; break;
			case EquipmentItem.ARMOR: ((ArmorItem) item).BaseEP = (byte) baseEP; break;
			default: ((StorageItem) item).BaseEP = (byte) baseEP; break;
		}
	}

	// ------------------------------------------------------------------------
	// Ships, BlackDollar purchases
	// ------------------------------------------------------------------------

	private void buyShip(final RequestBuyShip c)
	{
		final Ship ship = ship();
		final Planet planet = sector().getPlanet();
		final byte shipClass = c.ShipClass;
		if(shipClass < 0 || shipClass > ShipClass.MAX)
		{
			respond("Unknown ship class!", c.Type);
			return;
		}
		final int credits = ShipClass.getCreditCost(shipClass);
		final int blackDollars = ShipClass.getBlackDollarCost(shipClass);
		if(planet == null)
			respond("Ships are bought at a planet!", c.Type);
		else if(Account.Ships[shipClass] >= 0)
			respond("You already own a " + ShipClass.getName(shipClass) + "!", c.Type);
		else if(planet.isEarth() ? shipClass > 5 : planet.Class < ShipClass.getRequiredPlanetClass(shipClass))
			respond("Not Unlocked Here", c.Type);
		else if(!planet.isEarth() && !planet.isFriend(ship))
			respond("Non-Friendly Planet", c.Type);
		else if(pay("Purchase", c.BlackDollars, credits, blackDollars, c.Type))
		{
			Account.Ships[shipClass] = 0;
			send(UpdatePlayerShips.fill(Account.Ships));
			sendCredits();
		}
	}

	private void swapShip(final RequestSwapShip c)
	{
		final Ship ship = ship();
		if(c.ShipClass < 0 || c.ShipClass > ShipClass.MAX || Account.Ships[c.ShipClass] < 0)
			respond("You don't own that ship!", c.Type);
		else if(Account.Ships[c.ShipClass] > 0)
			respond("Death Lockout: " + Account.Ships[c.ShipClass] + " Minutes", c.Type);
		else if(!sector().hasPlanet())
			respond("Ships are changed at a planet!", c.Type);
		else
		{
			ship.Class = c.ShipClass;
			refreshShip(ship);
		}
	}

	/** Counts and effects as PurchaseItemType.getInfo describes them. */
	private void purchase(final RequestBDItemPurchase c)
	{
		final byte type = c.PurchaseItem;
		final int cost = PurchaseItemType.getCost(type);
		if(type < 0 || type > PurchaseItemType.MAX)
		{
			respond("ERR BAD PURCHASE TYPE", c.Type);
			return;
		}
		if(Account.BlackDollars < cost)
		{
			respond("Requires " + cost + " BlackDollars!", c.Type);
			return;
		}

		final Ship ship = ship();
		final StubSector sector = sector();
		switch(type)
		{
			case PurchaseItemType.JumpTheRift:
			{
				final StubSector to = _world.Sectors[1 - sector.Universe][sector.X][sector.Y];
				Account.BlackDollars -= cost;
				_world.moveShip(Account, to, RemoveEntity.RIFT_JUMP, (byte) -128);
				break;
			}
			case PurchaseItemType.HyperDrive: Account.HyperDrive += 300; break;
			case PurchaseItemType.SuperCharge: Account.SuperCharge += 5; break;
			case PurchaseItemType.Tactics: Account.Tactics += 10; break;
			case PurchaseItemType.MindSurge: Account.MindSurge += 20; break;
			case PurchaseItemType.Accelerate: Account.Accelerate += 20; break;
			case PurchaseItemType.CreditExchange: Account.Credits += 1000; break;
			case PurchaseItemType.RaiseBankCap: Account.BankCap += 2; break;
			case PurchaseItemType.RaiseInventoryCap: Account.InventoryCap += 2; break;
			case PurchaseItemType.ClearDeathLockouts:
				for(int i = 0; i < Account.Ships.length; i++)
				{
					if(Account.Ships[i] > 0)
						Account.Ships[i] = 0;
				}
				break;
			case PurchaseItemType.Fighter:
			case PurchaseItemType.RepairDrone:
			case PurchaseItemType.Mines:
			{
				final PlayerCombatEntity unit = (type == PurchaseItemType.Fighter) ? new Fighter(_world.nextEntityID())
						: (type == PurchaseItemType.RepairDrone) ? new RepairDrone(_world.nextEntityID()) : new Mines(_world.nextEntityID());
				unit.PlayerID = Account.ID;
				unit.CorpID = ship.CorpID;
				unit.AllianceID = ship.AllianceID;
				unit.Tech = ship.Tech;
				unit.reset();
				_world.drop(sector, unit);
				break;
			}
			case PurchaseItemType.WyrdInvader: Account.Ships[ShipClass.WyrdInvader] = 0; break;
			case PurchaseItemType.WyrdAssassin: Account.Ships[ShipClass.WyrdAssassin] = 0; break;
			case PurchaseItemType.WyrdReaper: Account.Ships[ShipClass.WyrdReaper] = 0; break;
			default:
				// The alliance boosts
				final short alliance = _world.Corps.get(Account.CorpID).AllianceID;
				if(alliance == -32768)
				{
					respond("You are not in an Alliance!", c.Type);
					return;
				}
				for(final StubAccount member : _world.Accounts.values())
				{
					if(_world.Corps.get(member.CorpID).AllianceID != alliance)
						continue;
					switch(type)
					{
						case PurchaseItemType.AllianceHyperDrive: member.HyperDrive += 300; break;
						case PurchaseItemType.AllianceSuperCharge: member.SuperCharge += 5; break;
						case PurchaseItemType.AllianceTactics: member.Tactics += 10; break;
						case PurchaseItemType.AllianceMindSurge: member.MindSurge += 20; break;
						default: member.Accelerate += 20; break;
					}
					if(member.Session != null)
						member.Session.send(buyables(member));
				}
				break;
		}
		if(type != PurchaseItemType.JumpTheRift)
			Account.BlackDollars -= cost;
		sendCredits();
		send(buyables(Account));
		send(UpdatePlayerShips.fill(Account.Ships));
	}

	// ------------------------------------------------------------------------
	// Corporation: technology, development, invites
	// ------------------------------------------------------------------------

	private void setTechnology(final RequestSetTechnology c)
	{
		final StubCorp corp = _world.Corps.get(Account.CorpID);
		final Garrison garrison = corp.Garrison;
		if(Account.CorpRank < 5)
			respond("Only corporation officers may research technology!", c.Type);
		else if(garrison == null || garrison.Location != sector())
			respond("Research requires your corporation's Garrison!", c.Type);
		else if(c.Tech.getPointsUsed() > garrison.Level)
			respond("Not enough technology points!", c.Type);
		else
		{
			corp.Tech.set(c.Tech);
			_world.broadcast(_world.corpStatus(corp));
		}
	}

	/** The target in the sector to develop: a friendly garrison, or a friendly planet that is not Earth. */
	private PlayerCombatEntity developTarget(final int targetID, final byte type)
	{
		final Entity entity = sector().getEntity(targetID);
		if(entity instanceof Planet && ((Planet) entity).isEarth())
			respond("Earth cannot be terraformed!", type);
		else if((entity instanceof Planet || entity instanceof Garrison) && ship().isFriend((PlayerCombatEntity) entity))
			return (PlayerCombatEntity) entity;
		else
			respond("Nothing friendly to develop there!", type);
		return null;
	}

	/**
	 * Research units times the progress value of the planet's class (or the garrison's level);
	 * each full 100 % raises the class (or level) by one.
	 */
	private void develop(final PlayerCombatEntity target, final int researchUnits)
	{
		if(target instanceof Planet)
		{
			final Planet planet = (Planet) target;
			planet.Progress += researchUnits * PlanetClass.getResearchUnitProgressValue(planet.Class);
			while(planet.Progress >= 100.0f && planet.Class < PlanetClass.Gaia_V)
			{
				planet.Progress -= 100.0f;
				planet.Class++;
			}
		}
		else
		{
			final Garrison garrison = (Garrison) target;
			final byte level = garrison.Level;
			garrison.Progress += researchUnits * PlanetClass.getResearchUnitProgressValue(garrison.Level);
			while(garrison.Progress >= 100.0f && garrison.Level < 30)
			{
				garrison.Progress -= 100.0f;
				garrison.Level++;
			}
			if(garrison.Level != level)
			{
				for(final StubCorp corp : _world.Corps.values())
				{
					if(corp.Garrison == garrison)
						_world.broadcast(_world.corpStatus(corp));
				}
			}
		}
		target.refreshToClients(false);
	}

	private void developResources(final RequestDevelopResources c)
	{
		final Ship ship = ship();
		final PlayerCombatEntity target = developTarget(c.TargetID, c.Type);
		if(target == null)
			return;
		final int count = getResource(ship, c.ResourceClass);
		if(count <= 0)
		{
			respond("You have no " + ResourceClass.getName(c.ResourceClass) + "!", c.Type);
			return;
		}
		setResource(ship, c.ResourceClass, 0);
		develop(target, ResourceClass.getResearchUnitValue(c.ResourceClass, count));
		sendResources(ship);
	}

	private void developBlackDollars(final RequestDevelopBlackDollars c)
	{
		final PlayerCombatEntity target = developTarget(c.TargetID, c.Type);
		if(target == null)
			return;
		if(c.BlackDollars <= 0 || Account.BlackDollars < c.BlackDollars)
		{
			respond("Not enough BlackDollars!", c.Type);
			return;
		}
		Account.BlackDollars -= c.BlackDollars;
		develop(target, c.BlackDollars * Settings.BlackDollarRUValue);
		sendCredits();
	}

	/** Joins the other player's corporation, which is the one that sends invites. */
	private void corpAccept()
	{
		final StubCorp corp = _world.Corps.get(StubWorld.OTHER_CORP);
		Account.CorpID = corp.ID;
		Account.CorpRank = 1;
		ship().CorpID = corp.ID;
		ship().AllianceID = corp.AllianceID;
		ship().Tech = corp.Tech;
		send(UpdateCorporation.fill(corp.Name, corp.ID));
		send(_world.corpStatus(corp));
		_world.broadcast(_world.playerStatus(Account));
		refreshShip(ship());
	}

	/** The player's corporation and the inviting one form an alliance. */
	private void allianceAccept()
	{
		final StubCorp mine = _world.Corps.get(Account.CorpID);
		if(mine.ID == StubWorld.OTHER_CORP)
		{
			respond("Your corporation sent that invite!", Command.REQUEST_ALLIANCE_ACCEPT_INVITE);
			return;
		}
		mine.AllianceID = StubWorld.ALLIANCE;
		_world.Corps.get(StubWorld.OTHER_CORP).AllianceID = StubWorld.ALLIANCE;
		_world.broadcast(UpdateAllianceStatus.fill(StubWorld.ALLIANCE, StubWorld.OTHER_CORP, null));
		for(final StubCorp corp : _world.Corps.values())
			_world.broadcast(_world.corpStatus(corp));
		for(final StubSector[][] universe : _world.Sectors)
			for(final StubSector[] column : universe)
				for(final StubSector sector : column)
					for(final Entity entity : sector.getEntities())
					{
						if(entity instanceof PlayerCombatEntity && _world.Corps.containsKey(((PlayerCombatEntity) entity).CorpID))
						{
							((PlayerCombatEntity) entity).AllianceID = _world.Corps.get(((PlayerCombatEntity) entity).CorpID).AllianceID;
							entity.refreshToClients(true);
						}
					}
	}

	// ------------------------------------------------------------------------
	// Players
	// ------------------------------------------------------------------------

	private void player(final int id)
	{
		final StubAccount account = _world.findAccount(id);
		if(account == null)
		{
			send(new CommandData(4, new Notice(NoticeType.PlayerNotFound)));
			return;
		}
		send(UpdatePlayer.fill(account.Name, account.ID, account.Hardcore));
		send(_world.playerStatus(account));
	}

	private void playerStats(final RequestPlayerStats c)
	{
		final StubAccount account = _world.findAccount(c.ID);
		if(account == null)
			send(new CommandData(4, new Notice(NoticeType.PlayerNotFound)));
		else
			send(UpdatePlayerStats.fill(account.ID, account.Kills, account.Deaths, (short) 0, (short) 0, (short) (1000 + 10 * (account.Kills - account.Deaths)), 0));
	}

	private void corpRoster(final RequestCorpRoster c)
	{
		for(final StubAccount account : _world.Accounts.values())
		{
			if(account.CorpID == c.ID)
				player(account.ID);
		}
	}

	// ------------------------------------------------------------------------
	// Trade
	// ------------------------------------------------------------------------

	/**
	 * A first offer goes to the other side. The other player agrees at once and answers with it
	 * as the final deal; a connected player is shown it, and an offer that repeats what the other
	 * side sent makes it the final deal for both. A final from every connected side completes it.
	 */
	private void trade(final RequestTrade c)
	{
		final StubAccount other = _world.findAccount(c.PlayerAID == Account.ID ? c.PlayerBID : c.PlayerAID);
		if((c.PlayerAID != Account.ID && c.PlayerBID != Account.ID) || other == null || other == Account || !other.Online
				|| other.Ship.Location != ship().Location)
		{
			cancelTrade();
			return;
		}
		final StubSession otherSession = other.Session;

		if(!c.Final)
		{
			final boolean agreed = otherSession == null || (otherSession.Trade != null && otherSession.Trade.equals(c));
			final RequestTrade deal = copy(c, agreed);
			Trade = deal;
			_tradeConfirmed = false;
			if(otherSession != null)
			{
				otherSession.Trade = deal;
				otherSession._tradeConfirmed = false;
				otherSession.send(new CommandData(64, deal));
			}
			if(agreed)
				send(new CommandData(64, deal));
			return;
		}

		if(Trade == null || !Trade.Final || !Trade.equals(c))
		{
			cancelTrade();
			return;
		}
		_tradeConfirmed = true;
		if(otherSession == null || otherSession._tradeConfirmed)
			completeTrade(Trade);
	}

	/** True once this player sent the final deal back. */
	private boolean _tradeConfirmed;

	private static RequestTrade copy(final RequestTrade c, final boolean isFinal)
	{
		final RequestTrade trade = new RequestTrade(c.PlayerAID, c.PlayerBID);
		trade.PlayerA_Credit = c.PlayerA_Credit;
		trade.PlayerA_BlackDollar = c.PlayerA_BlackDollar;
		trade.PlayerA_Item = c.PlayerA_Item;
		trade.PlayerB_Credit = c.PlayerB_Credit;
		trade.PlayerB_BlackDollar = c.PlayerB_BlackDollar;
		trade.PlayerB_Item = c.PlayerB_Item;
		trade.Final = isFinal;
		return trade;
	}

	/** Checked with RequestTrade.isValid, then money and items change hands. */
	private void completeTrade(final RequestTrade deal)
	{
		final StubAccount a = _world.findAccount(deal.PlayerAID);
		final StubAccount b = _world.findAccount(deal.PlayerBID);
		if(!deal.isValid(a.Credits, a.BlackDollars, a.Ship, a.InventoryCap, b.Credits, b.BlackDollars, b.Ship, b.InventoryCap))
		{
			cancelTrade();
			return;
		}
		a.Credits += deal.PlayerB_Credit - deal.PlayerA_Credit;
		b.Credits += deal.PlayerA_Credit - deal.PlayerB_Credit;
		a.BlackDollars += deal.PlayerB_BlackDollar - deal.PlayerA_BlackDollar;
		b.BlackDollars += deal.PlayerA_BlackDollar - deal.PlayerB_BlackDollar;
		if(deal.PlayerA_Item != null)
		{
			a.Ship.Inventory.remove(deal.PlayerA_Item);
			b.Ship.Inventory.add(deal.PlayerA_Item);
		}
		if(deal.PlayerB_Item != null)
		{
			b.Ship.Inventory.remove(deal.PlayerB_Item);
			a.Ship.Inventory.add(deal.PlayerB_Item);
		}
		for(final StubAccount account : new StubAccount[] { a, b })
		{
			sendInventory(account.Ship);
			final StubSession session = account.Session;
			if(session != null)
			{
				session.Trade = null;
				session._tradeConfirmed = false;
				session.send(UpdatePlayerCredits.fill(account.Credits, account.BlackDollars, account.RewardPoints, account.CombatPoints));
				session.send(RequestResponse.fill("Trade Complete!", Command.REQUEST_TRADE));
			}
		}
	}

	/** Ends this player's trade: Notice TradeFailCancel to them and to the other side. */
	private void cancelTrade()
	{
		if(Trade != null)
		{
			final StubAccount other = _world.findAccount(Trade.PlayerAID == Account.ID ? Trade.PlayerBID : Trade.PlayerAID);
			if(other != null && other.Session != null && other.Session.Trade == Trade)
			{
				other.Session.Trade = null;
				other.Session.send(new CommandData(4, new Notice(NoticeType.TradeFailCancel)));
			}
		}
		Trade = null;
		_tradeConfirmed = false;
		send(new CommandData(4, new Notice(NoticeType.TradeFailCancel)));
	}

	// ------------------------------------------------------------------------
	// Chat
	// ------------------------------------------------------------------------

	/** The names the client's server list gives servers 0 to 3, shown on the universe channel. */
	private static final String[] SERVER_NAMES = { "RED", "BLUE", "GREEN", "GREY" };
	private byte _serverID;

	/** Relayed with the sender's name to those on the sender's channel; ":" starts a command. */
	private void chat(final ChatMessage c)
	{
		final String message = c.Message;
		final String name = Account.Name;
		if(message.startsWith(":"))
		{
			chatCommand(message.toLowerCase().split(" ")[0], c.Type);
			return;
		}
		switch(c.Channel)
		{
			case ChatMessage.SERVER:
			case ChatMessage.MARKET:
				_world.broadcast(ChatMessage.fill(c.Channel, message, name));
				break;
			case ChatMessage.UNIVERSE:
				_world.broadcast(ChatMessage.fill(c.Channel, message, name,
						(_serverID >= 0 && _serverID < SERVER_NAMES.length) ? SERVER_NAMES[_serverID] : "Server " + _serverID));
				break;
			case ChatMessage.SECTOR:
				sector().sendToPlayers(ChatMessage.fill(c.Channel, message, name));
				break;
			case ChatMessage.CORP:
			case ChatMessage.ALLIANCE:
			{
				final StubCorp corp = _world.Corps.get(Account.CorpID);
				if(c.Channel == ChatMessage.ALLIANCE && corp.AllianceID == -32768)
				{
					respond("You are not in an Alliance!", c.Type);
					return;
				}
				final CommandData data = ChatMessage.fill(c.Channel, message, name);
				for(final StubAccount account : _world.getConnected())
				{
					final StubCorp theirs = _world.Corps.get(account.CorpID);
					if(theirs == corp || (c.Channel == ChatMessage.ALLIANCE && theirs.AllianceID == corp.AllianceID))
						account.Session.send(data);
				}
				break;
			}
			case ChatMessage.PRIVATE:
			{
				final StubAccount target = _world.findAccount(c.Rec);
				if(target == null || !target.Online)
				{
					send(new CommandData(4, new Notice(NoticeType.PlayerNotFound)));
					return;
				}
				final CommandData data = ChatMessage.fill(ChatMessage.PRIVATE, message, name, target.Name);
				send(data);
				if(target.Session != null && target.Session != this)
					target.Session.send(data);
				break;
			}
			default:
				respond("Messages can't be sent on that channel!", c.Type);
				break;
		}
	}

	/** The boost toggles the purchase dialog sends; anything else is unknown. */
	private void chatCommand(final String word, final byte type)
	{
		switch(word)
		{
			case ":hyperdrive": Account.SuspendHyperDrive = !Account.SuspendHyperDrive; break;
			case ":supercharge": Account.SuspendSuperCharge = !Account.SuspendSuperCharge; break;
			case ":tactic": Account.SuspendTactics = !Account.SuspendTactics; break;
			case ":mindsurge": Account.SuspendMindSurge = !Account.SuspendMindSurge; break;
			default:
				respond("Unknown command " + word, type);
				return;
		}
		send(buyables(Account));
	}

	// ------------------------------------------------------------------------
	// Auction house
	// ------------------------------------------------------------------------

	/** The listings of that item type and rarity, each as an AHItem. */
	private void ahPage(final AHItemRequestPage c)
	{
		for(final AHItem item : _world.AuctionHouse.getList(c.ItemType, c.Rarity))
			send(item.refresh());
	}

	private void ahItem(final AHItemRequestItem c)
	{
		final AHItem item = _world.AuctionHouse.getItem(c.ID);
		send(item == null ? AHItemRemove.fill(c.ID) : item.refresh());
	}

	/** The next bid is the start bid, or the last bid plus a tenth, as the client works it out. */
	private void ahBid(final AHItemRequestBid c)
	{
		final AHItem item = _world.AuctionHouse.getItem(c.ID);
		if(item == null)
		{
			send(AHItemRemove.fill(c.ID));
			return;
		}
		final int nextBid = (item.LastBidderID == Integer.MIN_VALUE) ? item.Bid : item.Bid + (item.Bid / 10);
		if(item.OwnerID == Account.ID)
			respond("You can't bid on your own auction!", c.Type);
		else if(item.LastBidderID == Account.ID)
			respond("You are already the high bidder!", c.Type);
		else if(item.Buyout > 0 && nextBid >= item.Buyout)
			respond("Bid is higher than the Buyout", c.Type);
		else if(Account.Credits < nextBid)
			respond("Bid requires $" + nextBid + " Credits", c.Type);
		else
		{
			refundBidder(item);
			Account.Credits -= nextBid;
			item.Bid = nextBid;
			item.LastBidderID = Account.ID;
			final CommandData data = item.refresh();
			send(data);
			final StubAccount owner = _world.findAccount(item.OwnerID);
			if(owner != null && owner.Session != null)
				owner.Session.send(data);
			sendCredits();
		}
	}

	/** Gives the last bidder their credits back; they see the listing and their credits. */
	private void refundBidder(final AHItem item)
	{
		final StubAccount bidder = _world.findAccount(item.LastBidderID);
		if(bidder == null)
			return;
		bidder.Credits += item.Bid;
		if(bidder.Session != null)
		{
			bidder.Session.send(UpdatePlayerCredits.fill(bidder.Credits, bidder.BlackDollars, bidder.RewardPoints, bidder.CombatPoints));
			bidder.Session.send(RequestResponse.fill("You were outbid on " + item.Item.getName() + "!", Command.AH_ITEM_REQUEST_BID));
		}
	}

	/** The item goes to the buyer's bank, the buyout to the owner, and the listing away for all. */
	private void ahBuyout(final AHItemRequestBuyout c)
	{
		final AHItem item = _world.AuctionHouse.getItem(c.ID);
		if(item == null)
		{
			send(AHItemRemove.fill(c.ID));
			return;
		}
		final int blackDollars = EquipmentItem.getBlackDollarValue(item.Buyout);
		if(item.OwnerID == Account.ID)
			respond("You can't buy out your own auction!", c.Type);
		else if(item.Buyout <= 0)
			respond("That auction has no buyout!", c.Type);
		else if(Account.Bank.size() >= Account.BankCap)
			respond("Buyout Failed - Bank is full", c.Type);
		else if(pay("Buyout", c.BlackDollars, item.Buyout, blackDollars, c.Type))
		{
			refundBidder(item);
			final StubAccount owner = _world.findAccount(item.OwnerID);
			if(owner != null)
			{
				owner.Credits += item.Buyout;
				if(owner.Session != null)
					owner.Session.send(UpdatePlayerCredits.fill(owner.Credits, owner.BlackDollars, owner.RewardPoints, owner.CombatPoints));
			}
			_world.AuctionHouse.removeItem(item.ID);
			Account.Bank.add(item.Item);
			_world.broadcast(AHItemRemove.fill(item.ID));
			send(UpdatePlayerBank.fill(Account.Bank));
			sendCredits();
		}
	}

	/** From the bank, for the posting fee the client shows; bids start above the StarPort value. */
	private void ahSell(final AHItemRequestSell c)
	{
		final EquipmentItem item = c.Item;
		if(item == null || !Account.Bank.contains(item))
		{
			respond("Item not found in your bank!", c.Type);
			return;
		}
		final int fee = Math.min(item.getActualCreditValue() * 3 / 100, 15000);
		if(item.Rarity <= 1)
			respond("Common items cannot be auctioned!", c.Type);
		else if(Account.Credits < fee)
			respond("Auction Failed - Posting Fee requires $" + fee + " Credits", c.Type);
		else
		{
			final int bid = Math.max(c.Bid, item.getStarPortSellValue() + 1);
			final int buyout = c.Buyout > 0 ? Math.max(c.Buyout, bid) : 0;
			Account.Credits -= fee;
			Account.Bank.remove(item);
			final AHItem listing = new AHItem(_world.AuctionHouse.getNextID(), item, Account.ID, bid, buyout, (short) 1440);
			_world.AuctionHouse.addItem(listing);
			send(UpdatePlayerBank.fill(Account.Bank));
			sendCredits();
			send(listing.refresh());
		}
	}

	/** Only the owner's own; the item goes back to their bank and any bid back to its bidder. */
	private void ahRemove(final AHItemRequestRemove c)
	{
		final AHItem item = _world.AuctionHouse.getItem(c.ID);
		if(item == null)
			send(AHItemRemove.fill(c.ID));
		else if(item.OwnerID != Account.ID)
			respond("That is not your auction!", c.Type);
		else if(Account.Bank.size() >= Account.BankCap)
			respond("Bank is full!", c.Type);
		else
		{
			refundBidder(item);
			_world.AuctionHouse.removeItem(item.ID);
			Account.Bank.add(item.Item);
			_world.broadcast(AHItemRemove.fill(item.ID));
			send(UpdatePlayerBank.fill(Account.Bank));
		}
	}

	// ------------------------------------------------------------------------
	// For the console
	// ------------------------------------------------------------------------

	/** The other player offers this player a trade, as if they had sent it. */
	public void offerTrade(final RequestTrade offer)
	{
		Trade = offer;
		_tradeConfirmed = false;
		send(new CommandData(64, offer));
	}

	public void sendCredits(final StubAccount account)
	{
		send(UpdatePlayerCredits.fill(account.Credits, account.BlackDollars, account.RewardPoints, account.CombatPoints));
	}
}
