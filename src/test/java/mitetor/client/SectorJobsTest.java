/*
 * Drives the sector's friend and enemy lists and the actions their rows start: tapping or
 * long-pressing an entity, then waiting for the log, the lists and the client's ship to reflect
 * the stub server. Server commands such as attack, remove and item script the other side. One test
 * also sends an attack event straight through every stub session. Each test starts its own player,
 * so amounts such as 5 metals, 2 gas and 25000 credits come from that start.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import mitetor.library.AttackEvent;
import mitetor.stubs.StubSession;

/**
 * J16 the sector's entity lists, J17 attack / follow, J18 harvest, J19 loot, J20 repair a friendly
 * target, with the refusals their code checks for.
 */
public class SectorJobsTest extends HostTest
{
	private int titleColor(final String path)
	{
		// Reads the colour a list row's text is drawn in, which the colour checks below compare
		// against the Utility constants.
		return ((TextView) host.view(path)).getCurrentTextColor();
	}

	@Test
	public void listsShowEveryEntityOfTheSectorInItsRelationshipColour()
	{
		play("Ursa");
		// Fighters, repair drones and mines come to the sector as BlackDollar purchases.
		host.tap("tab_blackdollars");
		host.tap("purchasedialog/@Fighter");
		host.tap("purchasedialog/@Repair Drone");
		host.tap("purchasedialog/@Mines");
		host.back();
		// The Mines row is awaited before the list checks, since the purchases show up only after
		// the dialog is closed.
		assertTrue(host.waitFor(() -> host.shown("enemylist/@Mines"), 5000));

		for(String row : new String[] {"Ursa", "StarPort", "Metallic Asteroid", "$500", "Composite Hull II", "Gas (3)"})
			assertTrue(row, host.shown("friendlist/@" + row));
		for(String row : new String[] {"Earth", "Garrison III", "Weak Drone", "Vega", "Fighter", "Repair Drone", "Mines"})
			assertTrue(row, host.shown("enemylist/@" + row));
		// Row #0 of the friend list is the player's own ship, whose full hull reads 1,710.
		assertEquals("1,710", host.text("friendlist/#0/hull"));
		assertEquals(Utility.LTGREEN, titleColor("friendlist/@Ursa"));
		assertEquals(Utility.LTGREEN, titleColor("enemylist/@Fighter"));
		assertEquals(Utility.LTBLUE, titleColor("enemylist/@Garrison"));
		assertEquals(Utility.LTRED, titleColor("enemylist/@Vega"));
		assertEquals(Utility.LTORANGE, titleColor("enemylist/@Weak Drone"));
	}

	@Test
	public void attackDestroysTheNpcAndLongPressAttacksAndFollowsAShip()
	{
		play("Cetus");
		// Vega hits the drone for 179 first, so the player's own attacks can finish it within the
		// 20 second wait.
		host.Server.command("attack 179 other");
		host.tap("enemylist/@Weak Drone");
		assertTrue(host.waitForText("a weak Heteroclite Drone was destroyed!", 20000));
		assertTrue(host.seen("Cetus's Shuttle | +10 XP"));
		assertFalse(host.shown("enemylist/@Weak Drone"));
		// The destroyed drone leaves a $25 drop in the friend list.
		assertTrue(host.shown("friendlist/@$25"));

		// A long press on a ship both follows it and attacks it, so any of the three attack
		// outcomes may be logged.
		host.longPress("enemylist/@Vega");
		assertTrue(host.seen("Started Following Vega's Corvette"));
		assertTrue(host.waitFor(() -> host.seen("Shuttle attacks Vega's") || host.seen("Shuttle MISSES Vega's")
				|| host.seen("Shuttle CRITICALS Vega's"), 10000));
		// Vega is removed as a jump, and the followed ship leads the player to sector 40 / 39.
		host.Server.command("remove jumped");
		assertTrue(host.waitForText("Arrived in Sector 40 / 39", 10000));

		// A hit by an entity the client does not hold is still logged.
		for(StubSession session : host.Server.getSessions())
			session.send(AttackEvent.fill(Integer.MAX_VALUE, Game.MyShipID, 7, AttackEvent.HIT));
		host.Server.flushAll();
		assertTrue(host.waitForText("attacks Cetus's Shuttle for 7 damage!", 5000));
	}

	@Test
	public void harvestGathersFromTheResourceNode()
	{
		play("Draco");
		host.tap("friendlist/@Metallic Asteroid");
		assertTrue(host.waitForText("Draco's Shuttle harvests Metallic Asteroid...", 5000));
		assertTrue(host.waitForText("Draco's Shuttle | +1 Metals", 5000));
		// The 5 starting metals plus the one harvested.
		assertEquals(6, Game.getMyShip().Metals);
	}

	@Test
	public void lootTakesMoneyItemAndResources()
	{
		play("Eridan");
		host.tap("friendlist/@$500");
		host.tap("friendlist/@Composite Hull II");
		host.tap("friendlist/@Gas (3)");
		assertTrue(host.waitForText("Eridan's Shuttle | +3 Gas", 5000));
		// The $500 drop also gives 1 BlackDollar, and Credits go from 25000 to 25,500.
		assertTrue(host.seen("Eridan's Shuttle | +$500 Credits | +1 BlackDollars"));
		assertTrue(host.seen("Eridan's Shuttle | +[Composite Hull II]"));
		assertEquals("$25,500", host.text("status_credits"));
		assertFalse(host.shown("friendlist/@Composite Hull II"));
		// 2 starting gas plus the 3 looted.
		assertEquals(5, Game.getMyShip().Gas);
	}

	@Test
	public void repairMendsAFriendlyHullWithMetal()
	{
		play("Fornax");
		// Without a target argument, the other side hits the player's own ship for 100.
		host.Server.command("attack 100");
		assertTrue(host.waitForText("attacks Fornax's Shuttle for 100 damage!", 5000));
		host.longPress("friendlist/@Fornax");
		assertTrue(host.seen("Repairing Fornax's Shuttle using Metal..."));
		assertTrue(host.waitForText("Fornax's Shuttle REPAIRS Fornax's Shuttle for 100!", 5000));
		assertTrue(host.waitFor(() -> host.text("friendlist/#0/hull").equals("1,710"), 5000));
		// Mending 100 hull uses one metal, leaving 4 of the 5.
		assertEquals(4, Game.getMyShip().Metals);
	}

	@Test
	public void harvestLootAndRepairRefuseWhatTheShipCannotDo()
	{
		play("Grus");
		host.tap("friendlist/@Metallic Asteroid");
		// The second tap comes before the harvester's cooldown ends.
		host.tap("friendlist/@Metallic Asteroid");
		assertTrue(host.seen("Harvester is on cooldown!"));

		// Gas filled up and metals sold at the StarPort
		host.tap("friendlist/@StarPort");
		host.tap("resourcebutton");
		host.tap("buy_gas_all");
		host.tap("sell_metals_all");
		// Gas at 10 means full storage, and no metals means no repair, which the two refusals
		// below rely on.
		assertTrue(host.waitFor(() -> Game.getMyShip().Gas == 10 && Game.getMyShip().Metals == 0, 5000));
		host.back();
		host.tap("friendlist/@Gas (3)");
		assertTrue(host.seen("Loot Failed - Gas Storage Full"));
		host.longPress("friendlist/@Grus");
		assertTrue(host.seen("Repair requires at least 1 Metal!"));

		// Seven items take the inventory from 3 to 10, which the loot refuses as full; the drop
		// stays listed.
		for(int i = 0; i < 7; i++)
			host.Server.command("item");
		assertTrue(host.waitFor(() -> Game.getMyShip().Inventory.size() == 10, 5000));
		host.tap("friendlist/@Composite Hull II");
		assertTrue(host.seen("Loot Failed - Inventory is full"));
		assertTrue(host.shown("friendlist/@Composite Hull II"));
	}
}
