/*
 * Exercises the StarPort dialog that opens from the friend list: buying items for credits or
 * BlackDollars, selling items, repairing the hull and trading resources. Each action is checked
 * against Game.Credits, Game.BlackDollars and the ship from Game.getMyShip, as updated by the
 * server's replies. Expected balances are worked out from a start of 25000 credits and 200
 * BlackDollars plus the prices the dialog shows. Waits allow for the replies arriving after the
 * tap.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.IntSupplier;

import org.junit.Test;

import mitetor.library.EquipmentItem;
import mitetor.library.ResourceClass;
import mitetor.library.Ship;

/** J26 StarPort buy tab, J27 sell tab and hull repair, J28 resources tab, and the purchase checks. */
public class StarPortJobsTest extends HostTest
{
	/** A new player in Sol with the StarPort's dialog open on the tab given. */
	private void openPort(final String name, final String tab)
	{
		play(name);
		// The StarPort is opened from the friend list, then the tab view given is tapped.
		host.tap("friendlist/@StarPort");
		host.tap(tab);
		assertTrue(host.shown("starportdialog"));
	}

	private static int number(final String text)
	{
		// Drops every non-digit before parsing, so "$1,250" gives 1250. A minus sign is dropped
		// too, and text with no digits makes parseInt throw NumberFormatException.
		return Integer.parseInt(text.replaceAll("[^0-9]", ""));
	}

	private static Ship ship()
	{
		return Game.getMyShip();
	}

	private static boolean carries(final String itemName)
	{
		// A linear search by name. It is true when any inventory item has that name.
		for(EquipmentItem item : ship().Inventory)
			if(item.getName().equals(itemName))
				return true;
		return false;
	}

	@Test
	public void buyTabBuysTheChosenItemForCreditsOrBlackDollars()
	{
		openPort("Bree", "storebuybutton");
		host.tap("storebuylayout/itemlist/#1");
		final String first = host.text("storebuylayout/itemview/name");
		// Reads the listed price so the credit check below does not depend on which item sits at
		// row #1.
		final int price = number(host.text("storebuylayout/itemview/value"));
		host.tap("storebuylayout/button_buy");
		assertEquals(first, host.text("buydialog/title"));
		host.tap("buydialog/button_buy_credits");
		// Waits for both the item and the lowered balance, because the server's replies can arrive
		// separately.
		assertTrue(host.waitFor(() -> carries(first) && Game.Credits == 25000 - price, 5000));
		assertTrue(host.seen("Buying [" + first + "] for $"));
		assertFalse(host.shown("buydialog"));

		host.tap("storebuylayout/itemlist/#0");
		final String second = host.text("storebuylayout/itemview/name");
		// The BlackDollar price is derived from the listed credit value with getBlackDollarValue,
		// the same conversion the check expects the purchase to use.
		final int blackDollars = EquipmentItem.getBlackDollarValue(number(host.text("storebuylayout/itemview/value")));
		host.tap("storebuylayout/button_buy");
		host.tap("buydialog/button_buy_blackdollars");
		assertTrue(host.waitFor(() -> carries(second) && Game.BlackDollars == 200 - blackDollars, 5000));
		// Commas are removed before comparing, so "$24,500" becomes "$24500".
		assertEquals("$" + (25000 - price), host.text("status_credits").replace(",", ""));
	}

	@Test
	public void sellTabSellsConfirmingRareItemsAndTheHullIsRepaired()
	{
		openPort("Corin", "storesellbutton");
		// The first listed sell item is sold straight away, with no prompt.
		final String common = host.text("storeselllayout/itemview/name");
		final int value = number(host.text("storeselllayout/itemview/value"));
		host.tap("storeselllayout/button_sell");
		assertTrue(host.waitFor(() -> !carries(common) && Game.Credits == 25000 + value, 5000));

		host.tap("storeselllayout/itemlist/#1");
		final String uncommon = host.text("storeselllayout/itemview/name");
		final int more = number(host.text("storeselllayout/itemview/value"));
		host.tap("storeselllayout/button_sell");
		// Row #1 is Uncommon, so selling it first asks for confirmation, and the item is still
		// carried until that is accepted.
		assertEquals("Really sell this Uncommon item?", host.text("acceptdeclinedialog/title"));
		assertTrue(carries(uncommon));
		host.tap("acceptdeclinedialog/button_accept");
		assertTrue(host.waitFor(() -> !carries(uncommon) && Game.Credits == 25000 + value + more, 5000));

		// An NPC hits the ship; the port repairs it for a credit a point.
		host.Server.command("attack 200");
		// The 200-point attack is confirmed on the ship first, so the repair cost below is exactly
		// 200.
		assertTrue(host.waitFor(() -> ship().Hull == ship().getMaxHull() - 200, 5000));
		host.tap("storeselllayout/button_repair_hull");
		// Repair costs one credit per hull point, so the balance drops by 200 as the hull returns
		// to its maximum.
		assertTrue(host.waitFor(() -> ship().Hull == ship().getMaxHull() && Game.Credits == 25000 + value + more - 200, 5000));
		assertTrue(host.seen("Repairing from StarPort with Credits..."));
	}

	/** Taps a resource button and waits for the ship's count and the credits the stand-in answers with. */
	private void trade(final String view, final IntSupplier count, final int expected, final int credits)
	{
		host.tap(view);
		// The view name is the failure message, so a failed step names the button that was tapped.
		assertTrue(view, host.waitFor(() -> count.getAsInt() == expected && Game.Credits == credits, 5000));
	}

	@Test
	public void resourcesTabBuysAndSellsOneHalfOrAll()
	{
		openPort("Dara", "resourcebutton");
		// The expected counts show capacity applies to each resource on its own. The ship starts
		// with 3 organics, 2 gas and 5 metals. If room were 100, the steps would buy 1 organic, 49
		// gas and 95 metals, then sell 50 metals, 1 dark matter and 4 organics.
		final int room = ship().getResourceCapacity();
		// credits follows each step's cost or gain, so every trade is checked against the running
		// balance.
		int credits = 25000 - ResourceClass.getBuyCost(ResourceClass.ORGANIC, 1);
		trade("buy_organics_1", () -> ship().Organics, 4, credits);
		credits -= ResourceClass.getBuyCost(ResourceClass.GAS, (room - 2) / 2);
		trade("price_buy_gas_half", () -> ship().Gas, 2 + (room - 2) / 2, credits);
		credits -= ResourceClass.getBuyCost(ResourceClass.METAL, room - 5);
		trade("buy_metals_all", () -> ship().Metals, room, credits);
		assertEquals("" + room, host.text("status_metals"));

		credits += ResourceClass.getSellValue(ResourceClass.METAL, room / 2);
		trade("sell_metals_half", () -> ship().Metals, room - room / 2, credits);
		credits += ResourceClass.getSellValue(ResourceClass.DARKMATTER, 1);
		trade("sell_darkmatter_1", () -> ship().DarkMatter, 0, credits);
		credits += ResourceClass.getSellValue(ResourceClass.ORGANIC, 4);
		trade("price_sell_organics_all", () -> ship().Organics, 0, credits);
		// With no organics left, the sell-all button shows empty text.
		assertEquals("", host.text("sell_organics_all"));
	}

	@Test
	public void purchasesNeedTheMoney()
	{
		openPort("Esk", "storebuybutton");
		// Takes 24000 credits and 190 BlackDollars, leaving 1000 and 10, too little for the item
		// tried below.
		host.Server.command("money -24000 -190");
		assertTrue(host.waitFor(() -> Game.Credits == 1000 && Game.BlackDollars == 10, 5000));
		final int items = ship().Inventory.size();

		host.tap("storebuylayout/button_buy");
		host.tap("buydialog/button_buy_credits");
		// Failing with credits keeps the buy dialog open so the BlackDollar option can still be
		// tried.
		assertTrue(host.seen("Purchase Failed - Not enough Credits!"));
		assertTrue(host.shown("buydialog"));
		host.tap("buydialog/button_buy_blackdollars");
		assertTrue(host.seen("Purchase Failed - Not enough BlackDollars!"));
		assertTrue(host.shown("purchasedialog"));
		// Runs the app another 500 ms so a late purchase would show up before the inventory and
		// credits are checked.
		host.run(500);
		assertEquals(items, ship().Inventory.size());
		assertEquals(1000, Game.Credits);
	}
}
