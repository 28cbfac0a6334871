/*
 * Encodes every command through CommandData and decodes it with Command.instantiate. Server
 * answers use their static fill helpers and client requests their constructors. The add overloads
 * keep two parallel lists, the expected class and the encoded data. The main loop decodes each
 * entry, checks its class and type byte, and re-encodes it to compare bytes. It also checks that
 * the decoded types match exactly the set of public static byte fields in Command. Further tests
 * decrypt a login with the same key and check convertToBits and convertToByte both ways.
 */
package mitetor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Every command the client and server exchange, encoded through CommandData and decoded through
 * Command.instantiate, and Command's bit helpers.
 */
public class CommandRoundTripTest
{
	/**
	 * Sixteen ASCII bytes, used as the handshake's bytes and as the key that RequestLogin encrypts
	 * with and decrypt is given.
	 */
	private static final byte[] IV = "0123456789abcdef".getBytes();

	/**
	 * Index i of _classes is the class expected from the entry at index i of _data. The add
	 * overloads append to both lists together to keep them aligned.
	 */
	private final List<Class<? extends Command>> _classes = new ArrayList<Class<? extends Command>>();
	private final List<CommandData> _data = new ArrayList<CommandData>();

	private void add(final Class<? extends Command> type, final CommandData data)
	{
		_classes.add(type);
		_data.add(data);
	}

	/**
	 * The client's requests go out with the client's own buffer size.
	 */
	private void add(final Command command)
	{
		// Requests are encoded into a 1024-byte buffer. Only the first Length bytes are used.
		add(command.getClass(), new CommandData(1024, command));
	}

	/**
	 * Skips the length prefix and checks it, and that the whole body is read.
	 */
	private static Command decode(final CommandData data)
	{
		// ByteBuffer reads big-endian by default. The first two bytes must hold the body length,
		// so a Length of 10 carries the prefix 8.
		assertEquals(data.Length - 2, ByteBuffer.wrap(data.Data).getShort());
		// The view starts at offset 2 and ends at Length, so the decoder cannot read past the
		// command.
		final ByteBuffer buffer = ByteBuffer.wrap(data.Data, 2, data.Length - 2);
		final Command command = Command.instantiate(buffer);
		// A position equal to Length means the decoder consumed every body byte, neither fewer nor
		// more.
		assertEquals(command.getClass().getSimpleName(), data.Length, buffer.position());
		return command;
	}

	private static Set<Byte> typeCodes() throws IllegalAccessException
	{
		final Set<Byte> codes = new HashSet<Byte>();
		// Every public static byte field of Command counts as a type code, so each such constant
		// must be produced by one of the entries below.
		for (final Field field : Command.class.getFields())
			if (field.getType() == byte.class && Modifier.isStatic(field.getModifiers()))
				codes.add(field.getByte(null));
		return codes;
	}

	@Test
	public void everyCommandComesBackEqual() throws Exception
	{
		// One item of each equipment class, reused as ship slots, inventories and request
		// payloads.
		final EquipmentItem[] items = {new WeaponItem(WeaponItem.LEVIATHAN, 5, (byte) 3, 80), new ArmorItem((byte) 1, 4, (byte) 2, 70),
			new StorageItem(6, (byte) 2, 60), new HarvesterItem((byte) 2, (byte) 3, 90), new EngineItem((byte) 1, (byte) 2, 40),
			new ComputerItem((byte) 3, (byte) 4, (byte) 2, 55), new SpecialItem((byte) 2, (byte) 5, (byte) 3, 65)};
		final ArrayList<EquipmentItem> itemList = new ArrayList<EquipmentItem>(Arrays.asList(items));
		final Sector sector = new DirectionTest.GridSector(1, 12, 34);
		final Technology tech = new Technology();
		tech.Scanners = true;
		tech.Nanorobotics = true;

		// Every ship field that gets encoded is set to a distinct value, so a field read back into
		// the wrong slot breaks the byte comparison.
		final Ship ship = new Ship(41);
		ship.Class = 3;
		ship.Hull = 900;
		ship.PlayerID = 12;
		ship.CorpID = 77;
		ship.AllianceID = 3;
		ship.Organics = 1;
		ship.Gas = 2;
		ship.Metals = 3;
		ship.Radioactives = 4;
		ship.DarkMatter = 5;
		ship.PvPFlag = true;
		ship.XP = 54321;
		ship.Weapon = (WeaponItem) items[0];
		ship.Armor = (ArmorItem) items[1];
		ship.Storage = (StorageItem) items[2];
		ship.Harvester = (HarvesterItem) items[3];
		ship.Engine = (EngineItem) items[4];
		ship.Computer = (ComputerItem) items[5];
		ship.Special = (SpecialItem) items[6];
		ship.Inventory.addAll(itemList);
		ship.AttackCooldownMS = 300;
		ship.MoveCooldownMS = 400;
		ship.HarvestCooldownMS = 500;
		ship.RepairCooldownMS = 600;
		final Planet planet = new Planet(51);
		planet.Class = 2;
		planet.Progress = 0.5f;
		planet.Location = sector;
		final Garrison garrison = new Garrison(52);
		garrison.Level = 3;
		garrison.Progress = 0.25f;
		garrison.Location = sector;
		garrison.Inventory.add(items[1]);
		final StarPort port = new StarPort(53);
		port.Inventory.addAll(itemList);
		final JumpGate gate = new JumpGate((short) 54);
		gate.TargetX = 9;
		gate.TargetY = 8;
		gate.Cost = 7;
		gate.Life = 6000;
		final CapturePoint point = new CapturePoint((short) 55);
		point.AllianceID = 4;
		// One entity of each kind, so UpdateCurrentSector encodes every entity type in one list.
		final ArrayList<Entity> entities = new ArrayList<Entity>(Arrays.<Entity>asList(ship, planet, garrison, port, gate, point,
			new ResourceNode(56, (byte) 2), new NPC(57, (byte) 1, NpcLevel.ELITE), new Fighter(58), new DefensePlatform(59), new Mines(60),
			new Intradictor(61), new RepairDrone(62), new CargoMoney(63, 100, 2), new CargoItem(64, items[6]),
			new CargoResource(65, (byte) 3, (short) 40)));

		// The server's answers and events, through their fill helpers.
		add(Handshake.class, Handshake.fill(IV, (byte) 82));
		add(RequestResponse.class, RequestResponse.fill("Done", "tag", Command.REQUEST_TRADE));
		add(UpdateCorporation.class, UpdateCorporation.fill("Star Corp", (short) 77));
		add(UpdatePlayer.class, UpdatePlayer.fill("Pilot", 12, true));
		add(UpdateCurrentSector.class, UpdateCurrentSector.fill(sector, entities));
		add(UpdateCorpStatus.class, UpdateCorpStatus.fill((short) 77, (short) 3, garrison, true, tech));
		add(UpdateAllianceStatus.class, UpdateAllianceStatus.fill((short) 3, (short) 12, planet));
		add(UpdateSector.class, UpdateSector.fill((byte) 1, (byte) 12, (byte) 34, (byte) 0x5A, SectorStatus.ENGAGED, new ResourceNode(56, (byte) 2), true, 45000));
		add(UpdateShipResources.class, UpdateShipResources.fill(ship));
		add(UpdateEntityInventory.class, UpdateEntityInventory.fill(41, itemList));
		add(UpdatePlayerShips.class, UpdatePlayerShips.fill(new byte[] {1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8, 0, 9, 0, 10}));
		add(UpdatePlayerBank.class, UpdatePlayerBank.fill(itemList));
		add(UpdatePlayerStatus.class, UpdatePlayerStatus.fill(ship, true, (byte) 2));
		add(UpdatePlayerLocation.class, UpdatePlayerLocation.fill(12, sector));
		// Sent a second time with a null sector. Because back keeps the last command per class,
		// this is the UpdatePlayerLocation stored there.
		add(UpdatePlayerLocation.class, UpdatePlayerLocation.fill(12, null));
		add(UpdatePlayerCredits.class, UpdatePlayerCredits.fill(1000, 20, 1.5f, 7));
		add(UpdatePlayerBuyables.class, UpdatePlayerBuyables.fill((short) 1, (short) 2, (short) 3, (short) 4, (short) 5, (byte) 30, (byte) 40, true, false, true, false));
		add(UpdatePlayerCooldowns.class, UpdatePlayerCooldowns.fill(ship));
		add(UpdatePlayerLoad.class, UpdatePlayerLoad.fill(ship));
		add(UpdatePlayerStats.class, UpdatePlayerStats.fill(12, (short) 1, (short) 2, (short) 3, (short) 4, (short) 1500, 250));
		add(ChatMessage.class, ChatMessage.fill(ChatMessage.UNIVERSE, "hello", "Pilot", "Rift"));
		add(GainItemEvent.class, GainItemEvent.fill(ship, items[3]));
		add(ChangePvPFlagEvent.class, ChangePvPFlagEvent.fill(ship));
		add(ChangeMoneyEvent.class, ChangeMoneyEvent.fill(ship, 1000, 20));
		add(GainXPEvent.class, GainXPEvent.fill(41, 250));
		add(AttackEvent.class, AttackEvent.fill(41, 57, 123, AttackEvent.CRITICAL));
		add(HarvestEvent.class, HarvestEvent.fill(41, 56));
		add(UpdateEntity.class, UpdateEntity.fill(ship));
		add(RemoveEntity.class, RemoveEntity.fill(41, RemoveEntity.MOVED, (byte) 3));
		add(EventAllianceInvite.class, EventAllianceInvite.fill((short) 3));
		add(EventCorpInvite.class, EventCorpInvite.fill((short) 77));
		final AHItem listing = new AHItem(70, items[0], 12, 100, 500, (short) 30);
		listing.LastBidderID = 13;
		// AHItem has no fill helper here. refresh gives its encoded form.
		add(AHItem.class, listing.refresh());
		add(AHItemRemove.class, AHItemRemove.fill(70));

		// The client's requests, through their public constructors.
		add(new Alive());
		add(new Disconnect(true));
		add(new Notice(NoticeType.AccountCreateSuccess));
		add(new RequestLogin("Pilot", "secret12", "device", "info", true, false, IV, (byte) 1));
		add(new RequestPlayer(12));
		add(new RequestPlayerStats(12));
		add(new RequestCorpRoster((short) 77, (byte) 2));
		final RequestResourceJettison jettison = new RequestResourceJettison();
		jettison.Organics = 1;
		jettison.Gas = 2;
		jettison.Metals = 3;
		jettison.Radioactives = 4;
		jettison.DarkMatter = 5;
		add(jettison);
		add(new RequestResourceBuy((byte) 2, 5));
		add(new RequestResourceSell((byte) 3, 6));
		final RequestResourceTransfer transfer = new RequestResourceTransfer(42);
		transfer.Metals = 4;
		transfer.DarkMatter = 1;
		add(transfer);
		add(new RequestItemJettison(items[0]));
		final RequestItemEquip equip = new RequestItemEquip();
		equip.Item = items[1];
		add(equip);
		add(new RequestItemUnequip(items[2]));
		add(new RequestItemMoveToBank(items[3]));
		final RequestItemRemoveFromBank fromBank = new RequestItemRemoveFromBank();
		fromBank.Item = items[4];
		add(fromBank);
		add(new RequestItemMoveToGarrison(items[5]));
		add(new RequestItemRemoveFromGarrison(items[6]));
		add(new RequestItemBuy(items[0], 53, true));
		final RequestItemSell sell = new RequestItemSell(53);
		sell.Item = items[1];
		add(sell);
		add(new RequestItemEngineer(items[2], RequestItemEngineer.RANK_UP));
		add(new RequestMove((byte) 4));
		add(new RequestHarvest(56));
		add(new RequestLoot(63));
		add(new RequestAttack(57));
		add(new RequestRepairTarget(62));
		add(new RequestRepairBlackDollar());
		add(new RequestRepairStarPort());
		add(new RequestEarthJump(true));
		add(new RequestBuyShip((byte) 5, true));
		add(new RequestSwapShip((byte) 6));
		add(new RequestBDItemPurchase((byte) 3));
		final RequestTrade trade = new RequestTrade(12, 13);
		trade.PlayerA_Credit = 100;
		trade.PlayerA_BlackDollar = 2;
		trade.PlayerA_Item = items[0];
		trade.PlayerB_Credit = 50;
		trade.PlayerB_Item = items[5];
		trade.Final = true;
		add(trade);
		add(new RequestCancelTrade());
		add(new RequestCorpAcceptInvite());
		add(new RequestCorpRejectInvite());
		add(new RequestAllianceAcceptInvite());
		add(new RequestAllianceRejectInvite());
		add(new RequestSetTechnology(tech));
		add(new RequestDevelopBlackDollars(51, 30));
		add(new RequestDevelopResources(51, (byte) 2));
		add(new AHItemRequestPage(EquipmentItem.WEAPON, (byte) 3));
		add(new AHItemRequestBuyout(70, true));
		add(new AHItemRequestBid(70));
		add(new AHItemRequestSell(items[4], 100, 500));
		add(new AHItemRequestRemove(70));
		add(new AHItemRequestItem(70));

		final Set<Byte> covered = new HashSet<Byte>();
		final Map<Class<?>, Command> back = new HashMap<Class<?>, Command>();
		for (int i = 0; i < _data.size(); i++)
		{
			final CommandData data = _data.get(i);
			final Command command = decode(data);
			final String name = _classes.get(i).getSimpleName();
			assertSame(name, _classes.get(i), command.getClass());
			// Byte 2, right after the length prefix, is the type code and must equal the decoded
			// command's Type.
			assertEquals(name, data.Data[2], command.Type);
			// Re-encoded in exactly the size it needs, it gives the same bytes.
			final CommandData again = new CommandData(data.Length - 2, command);
			// Both sides are cut to their Length, so bytes beyond the used part of the 1024-byte
			// buffers are not compared.
			assertArrayEquals(name, Arrays.copyOf(data.Data, data.Length), Arrays.copyOf(again.Data, again.Length));
			covered.add(command.Type);
			back.put(command.getClass(), command);
		}
		// The covered codes must equal the static byte fields, so a new type code without an entry
		// above fails here.
		assertEquals(typeCodes(), covered);

		final UpdateCurrentSector current = (UpdateCurrentSector) back.get(UpdateCurrentSector.class);
		assertEquals(entities.size(), current.Entities.size());
		// The ship's inventory comes back equal after the round trip inside the sector list.
		assertEquals(ship.Inventory, ((Ship) current.Entities.get(0)).Inventory);
		final UpdateSector update = (UpdateSector) back.get(UpdateSector.class);
		assertTrue(update.HasStarPort);
		assertEquals(1, update.Universe);
		assertEquals(45000, update.StatusTimeMS);
		final RequestTrade tradeBack = (RequestTrade) back.get(RequestTrade.class);
		assertTrue(tradeBack.Final);
		// RequestTrade is compared with its own equals as well as by bytes.
		assertTrue(trade.equals(tradeBack));
		assertEquals(items[0], ((AHItem) back.get(AHItem.class)).Item);
		assertEquals("Rift", ((ChatMessage) back.get(ChatMessage.class)).Rec);
	}

	@Test
	public void logInDecryptsWithTheSharedKey() throws Exception
	{
		final RequestLogin login = (RequestLogin) decode(new CommandData(1024, new RequestLogin("Pilot", "secret12", "device", "info", true, false, IV, (byte) 1)));
		// Decrypting with the same IV it was encrypted with restores the name, password,
		// new-account flag and server ID.
		login.decrypt(IV);
		assertEquals("Pilot", login.Name);
		assertEquals("secret12", login.Password);
		assertTrue(login.CreateNewAccount);
		assertEquals(1, login.ServerID);
	}

	@Test
	public void bitsConvertBothWays()
	{
		// Covers all 256 byte values, from -128 to 127.
		for (int b = Byte.MIN_VALUE; b <= Byte.MAX_VALUE; b++)
			assertEquals((byte) b, Command.convertToByte(Command.convertToBits((byte) b)));
		// Bits come most significant first, so 0x80 sets only the first element and 5 sets the
		// sixth and eighth.
		assertArrayEquals(new boolean[] {true, false, false, false, false, false, false, false}, Command.convertToBits((byte) 0x80));
		assertArrayEquals(new boolean[] {false, false, false, false, false, true, false, true}, Command.convertToBits((byte) 5));
		// Only the last eight of a longer array count.
		assertEquals(5, Command.convertToByte(new boolean[] {true, true, true, false, false, false, false, false, true, false, true}));
	}
}
