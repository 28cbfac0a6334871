/*
 * Drives the ship dialog for the player's own ship and for Vega's, through the host harness. It
 * taps view paths and then waits until the log, the views or the client's Game state reflect the
 * stub server. Each test starts its own player. joinVegasCorp accepts a corporation invite so that
 * Vega counts as a friend, which turns Attack into Assist. The resource transaction dialog serves
 * both transfers to another ship and jettisons from the player's own.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import mitetor.stubs.StubWorld;

/**
 * The ship dialog: J21 own ship, J22 another ship, J23 inventory tab, J24 equipment tab, J25 the
 * resource transfer / jettison dialog, with the refusals their code checks for.
 */
public class ShipJobsTest extends HostTest
{
	/** Taps a ship's row: its dialog opens. */
	private void openShip(final String row)
	{
		host.tap(row);
		// The dialog must be showing before the caller taps any of its buttons.
		assertTrue(host.shown("shipdialog"));
	}

	/** Accepts the other player's corporation invite: Vega's ship becomes a friend. */
	private void joinVegasCorp()
	{
		host.Server.command("corpinvite");
		assertTrue(host.waitFor(() -> host.shown("acceptdeclinedialog"), 5000));
		host.tap("acceptdeclinedialog/button_accept");
		// The wait ends when the player's ship carries the other corporation's ID.
		assertTrue(host.waitFor(() -> Game.getMyShip().CorpID == StubWorld.OTHER_CORP, 5000));
	}

	@Test
	public void ownShipJumpsToEarthAndCorpHqAndRepairs()
	{
		play("Hydra");
		flyEast();
		openShip("friendlist/@Hydra");
		host.tap("shipdialog/button_earthjump");
		assertTrue(host.seen("Jumping to Earth Jump..."));
		// After flying east, the Earth jump brings the player back to Sol.
		assertTrue(host.waitFor(() -> Game.MySector.isSol(), 5000));

		openShip("friendlist/@Hydra");
		host.tap("shipdialog/button_corpjump");
		assertTrue(host.seen("Jumping to Corporate Headquarters..."));
		// Jumping to the corporate headquarters costs 4 of the starting 200 BlackDollars.
		assertTrue(host.waitFor(() -> Game.BlackDollars == 196, 5000));

		host.Server.command("attack 100");
		openShip("friendlist/@Hydra");
		host.tap("shipdialog/button_repair");
		assertTrue(host.waitForText("Hydra's Shuttle REPAIRS Hydra's Shuttle for 100!", 5000));
	}

	@Test
	public void otherShipTransfersTradesInspectsMessagesFollowsAttacksAndAssists()
	{
		play("Indus");
		openShip("enemylist/@Vega");
		assertEquals("Vega", host.text("shipdialog/name"));
		host.tap("shipdialog/button_transfer");
		// Each metal_up tap adds one metal, so Vega receives exactly 1.
		host.tap("metal_up");
		host.tap("resourcetransactiondialog/button_accept");
		assertTrue(host.waitForText("Vega's Corvette | +1 Metals", 5000));

		openShip("enemylist/@Vega");
		host.tap("shipdialog/button_trade");
		assertTrue(host.shown("tradedialog"));
		assertTrue(host.seen("Modify the trade deal between Indus and Vega."));
		host.tap("tradedialog/button_cancel");
		openShip("enemylist/@Vega");
		host.tap("shipdialog/button_inspect");
		assertTrue(host.shown("webview"));
		// Inspect loads a page whose address carries the player name as a query parameter.
		assertTrue(shadowOf((WebView) host.view("webview")).getLastLoadedUrl().contains("playername=Vega"));
		host.tap("button_x_close");
		openShip("enemylist/@Vega");
		host.tap("shipdialog/button_message");
		// Message opens the chat with a "/Vega " prefix already typed for a private message.
		assertEquals("/Vega ", host.text("chatdialog/input"));
		host.back();

		openShip("enemylist/@Vega");
		host.tap("shipdialog/button_follow");
		assertTrue(host.seen("Started Following Vega's Corvette"));
		host.tap("shipdialog/button_attack");
		assertTrue(host.waitFor(() -> host.seen("Shuttle attacks Vega's") || host.seen("Shuttle MISSES Vega's")
				|| host.seen("Shuttle CRITICALS Vega's"), 5000));
		// A second Attack tap stops the attack and resets the target to Integer.MIN_VALUE.
		host.tap("shipdialog/button_attack");
		assertEquals(Integer.MIN_VALUE, Game.getAttackTargetID());

		// A friend's Attack button assists: it attacks what they attacked last.
		joinVegasCorp();
		// Vega attacks the drone for 20, which gives the assist a last target to take over.
		host.Server.command("attack 20 other");
		assertTrue(host.waitForText("Vega's Corvette attacks a weak Heteroclite Drone for 20 damage!", 5000));
		openShip("enemylist/@Vega");
		assertEquals("Assist!", host.text("shipdialog/button_attack"));
		host.tap("shipdialog/button_attack");
		assertTrue(host.seen("Changing target to assist!"));
		assertTrue(host.waitFor(() -> host.seen("Shuttle attacks a weak") || host.seen("Shuttle MISSES a weak")
				|| host.seen("Shuttle CRITICALS a weak"), 10000));
	}

	@Test
	public void inventoryTabJettisonsMovesToBankAndTakesFromBank()
	{
		play("Lepus");
		openShip("friendlist/@Lepus");
		host.tap("inventorybutton");
		host.tap("shipdialog/itemlist/#0");
		host.tap("button_jettison_item");
		// Row #0 is Storage I, and the prompt names it before it is dropped.
		assertEquals("Really drop [Storage I]?", host.text("acceptdeclinedialog/title"));
		host.tap("acceptdeclinedialog/button_accept");
		assertTrue(host.waitForText("[Storage I] dropped!", 5000));
		// The jettisoned item becomes a loot row in the friend list.
		assertTrue(host.shown("friendlist/@Storage I"));

		// The bank size is kept so the deposit can be checked as one more and the withdrawal as
		// the same size again.
		final int banked = Game.Bank.size();
		host.tap("shipdialog/itemlist/#0");
		host.tap("button_to_bank");
		assertTrue(host.waitFor(() -> Game.Bank.size() == banked + 1, 5000));
		host.tap("button_from_bank");
		assertEquals("Lepus's Bank", host.text("selectitemdialog/title"));
		host.tap("selectitemdialog/itemlist/#0");
		host.tap("selectitemdialog/button_select");
		assertTrue(host.waitFor(() -> Game.Bank.size() == banked, 5000));
		assertEquals("Composite Hull II", Game.getMyShip().Inventory.get(1).getName());
	}

	@Test
	public void equipmentTabShowsStatsUnequipsAndEquips()
	{
		play("Lynx");
		openShip("friendlist/@Lynx");
		host.tap("equipmentbutton");
		assertEquals("2 of 3 EquipPoints Used", host.text("stat_ep"));
		assertTrue(host.text("stat_attack").startsWith("36 to 72 Damage / 5"));
		assertEquals("AutoCannon I", host.text("info_weapon"));
		host.tap("image_weapon");
		assertTrue(host.shown("popupequipmentdialog"));
		host.tap("button_unequip");
		assertTrue(host.seen("UnEquipping [AutoCannon I]..."));
		// An empty weapon slot shows its slot name instead of an item.
		assertTrue(host.waitFor(() -> host.text("info_weapon").equals("WEAPON"), 5000));

		host.tap("image_weapon");
		assertEquals("Equip a Weapon Item", host.text("selectitemdialog/title"));
		// Select takes the picker's current item, so the AutoCannon just unequipped is equipped
		// again.
		host.tap("selectitemdialog/button_select");
		assertTrue(host.waitFor(() -> host.text("info_weapon").equals("AutoCannon I"), 5000));
	}

	@Test
	public void resourceDialogCountsClampsClearsAndJettisons()
	{
		play("Mensa");
		openShip("friendlist/@Mensa");
		host.tap("shipdialog/button_jettison_resources");
		host.tap("metal_up");
		// Going by the clamped results below, dup adds 10 and tup adds 100; the ship has only 2
		// gas and 3 organics.
		host.tap("gas_dup");
		host.tap("organic_tup");
		assertEquals("1", host.text("metal_transfer"));
		assertEquals("4", host.text("metal_ship"));
		// +10 and +100 are cut down to what the ship holds.
		assertEquals("2", host.text("gas_transfer"));
		assertEquals("0", host.text("gas_ship"));
		assertEquals("3", host.text("organic_transfer"));
		host.tap("resourcetransactiondialog/button_clear");
		// Clear empties the transfer fields and puts the counts back on the ship.
		assertEquals("", host.text("metal_transfer"));
		assertEquals("3", host.text("organic_ship"));

		host.tap("metal_up");
		host.tap("resourcetransactiondialog/button_accept");
		assertTrue(host.seen("Transferring Resources..."));
		assertFalse(host.shown("resourcetransactiondialog"));
		assertTrue(host.waitForText("Mensa's Shuttle | -1 Metals", 5000));
		// Jettisoned metal shows up in the friend list as a one-metal loot row.
		assertTrue(host.waitFor(() -> host.shown("friendlist/@Metal (1)"), 5000));
	}

	@Test
	public void shipDialogRefusesWhatCannotBeDone()
	{
		play("Norma");
		openShip("friendlist/@Norma");
		host.tap("shipdialog/button_earthjump");
		assertTrue(host.seen("You are already at Earth!"));
		host.tap("equipmentbutton");
		host.tap("image_special");
		assertTrue(host.seen("No usable Special items found!"));
		assertFalse(host.shown("selectitemdialog"));

		host.tap("actionsbutton");
		host.tap("shipdialog/button_jettison_resources");
		// Accept with nothing entered keeps the dialog open and sends no transfer.
		host.tap("resourcetransactiondialog/button_accept");
		assertTrue(host.shown("resourcetransactiondialog"));
		assertFalse(host.seen("Transferring Resources..."));
		host.tap("resourcetransactiondialog/button_cancel");

		joinVegasCorp();
		openShip("enemylist/@Vega");
		host.tap("shipdialog/button_attack");
		// Vega, now a friend, has attacked nothing yet, so the assist finds no target and the
		// attack target stays unset.
		assertTrue(host.seen("Could not find their last target!"));
		assertEquals(Integer.MIN_VALUE, Game.getAttackTargetID());
	}
}
