/*
 * Exercises the auction house, the BlackDollar items and BlackDollar purchases by tapping named
 * views, then checks credits, BlackDollars, bank size and shown text. Each test starts a new
 * player with 25,000 credits and 200 BlackDollars, the figures its arithmetic starts from. The
 * helpers build on each other: auctionHouse opens the tab, search sets the type and rarity filters
 * and selects the first row, select waits for a row before tapping it, and listed joins the item
 * view's name and value for comparison.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * J38-J41 the auction house (search and list modes, bid, buyout, watch list, sell from the bank,
 * remove), J42 BlackDollar items and boost toggles, J43 buying BlackDollars; then the mistakes
 * their code checks for. The stand-in's auction house holds listings by Vega.
 */
public class MarketJobsTest extends HostTest
{
	/**
	 * Watch lists live in GameSettings statics that outlive a test, so slot 0 is emptied after
	 * each one.
	 */
	@After
	public void clearWatchList()
	{
		GameSettings.getAhWatchList((byte) 0).clear();
	}

	/** A new player in game mode with the auction house open. */
	private void auctionHouse(final String name)
	{
		play(name);
		host.tap("tab_ah");
	}

	/** From the list: the search panel, then the list mode its button names. */
	private void listMode(final String button)
	{
		// The search panel's mode buttons switch the list between search results, own listings,
		// own bids and the watch list.
		host.tap("listdialog/button_search");
		host.tap(button);
	}

	/** Searches for the item type and rarity the filters name and selects the first listing found. */
	private void search(final String type, final String rarity)
	{
		host.tap("listdialog/button_search");
		host.tap(type);
		host.tap(rarity);
		host.tap("button_filter_search");
		selectFirst("listdialog");
	}

	private void selectFirst(final String dialog)
	{
		select(dialog, 0);
	}

	private void select(final String dialog, final int index)
	{
		// Rows arrive from the server after the search, so this waits up to 5 s for the row at
		// index before tapping it.
		assertTrue("listed", host.waitFor(() -> host.shown(dialog + "/itemlist/#" + index), 5000));
		host.tap(dialog + "/itemlist/#" + index);
	}

	/** Taps the button, then the digits of the number entry and OK. */
	private void enterNumber(final String button, final String digits)
	{
		host.tap(button);
		// Each digit is its own keypad button, so "5000" takes four taps before OK.
		for(char digit : digits.toCharArray())
			host.tap("numberentrydialog/num_" + digit);
		host.tap("numberentrydialog/button_submit");
	}

	private String listed()
	{
		return host.text("listdialog/itemview/name") + " " + host.text("listdialog/itemview/value");
	}

	@Test
	public void searchListsTheListingsOfTheTypeAndRarity()
	{
		auctionHouse("Ara");
		search("filter_weapon", "filter_uncommon");
		assertEquals("Mass Driver III Vega's Auction - 24 Hrs\n$81,200 Buyout\n$4,061 Start Bid", listed());
		assertEquals("Bid", host.text("listdialog/button_bid"));
		search("filter_armor", "filter_rare");
		assertTrue(listed().startsWith("Carbide Hull III Vega's Auction"));
		// The search finds exactly one rare armor listing, so no second row appears.
		assertFalse(host.shown("listdialog/itemlist/#1"));

		// Vega's listings are neither the player's items nor bids.
		listMode("button_filter_myitems");
		assertFalse(host.shown("listdialog/itemlist/#0"));
		listMode("button_filter_mybids");
		assertFalse(host.shown("listdialog/itemlist/#0"));
	}

	@Test
	public void bidIsConfirmedAndListedUnderMyBids()
	{
		auctionHouse("Bellatrix");
		search("filter_weapon", "filter_uncommon");
		host.tap("listdialog/button_bid");
		assertEquals("Really bid $4,061 Credits on [Mass Driver III]?", host.text("acceptdeclinedialog/title"));
		host.tap("acceptdeclinedialog/button_accept");
		// The start bid comes off the credits at once: 25,000 - 4,061 = 20,939.
		assertTrue(host.waitFor(() -> Game.Credits == 25000 - 4061, 5000));
		listMode("button_filter_mybids");
		selectFirst("listdialog");
		assertTrue(listed(), listed().endsWith("$4,467 Next Bid"));
		// The bid button is disabled on a listing opened from My Bids.
		assertFalse(host.view("listdialog/button_bid").isEnabled());
	}

	@Test
	public void buyoutForBlackDollarsOrCreditsAndTheWatchList()
	{
		auctionHouse("Capella");
		search("filter_armor", "filter_rare");
		host.tap("listdialog/watchlist");
		assertTrue(host.seen("[Carbide Hull III] added to watch list"));
		listMode("button_filter_watchlist");
		selectFirst("listdialog");
		assertTrue(listed().startsWith("Carbide Hull III"));
		host.tap("listdialog/watchlist");
		assertTrue(host.seen("[Carbide Hull III] removed from watch list"));
		assertTrue(GameSettings.getAhWatchList((byte) 0).isEmpty());

		listMode("button_filter_search");
		selectFirst("listdialog");
		host.tap("listdialog/button_buyout");
		// The buyout costs 132 BlackDollars, so 200 - 132 leaves the 68 awaited below, and the
		// item lands third in the bank.
		assertEquals("132 BlackDollars", host.text("buydialog/button_buy_blackdollars"));
		host.tap("buydialog/button_buy_blackdollars");
		assertTrue(host.waitFor(() -> Game.BlackDollars == 68 && Game.Bank.size() == 3 && !host.shown("listdialog/itemlist/#0"), 5000));
		assertEquals("Carbide Hull III", Game.Bank.get(2).getName());

		search("filter_computer", "filter_uncommon");
		host.tap("listdialog/button_buyout");
		host.tap("buydialog/button_buy_credits");
		// A credits buyout of 1,600 leaves 23,400 credits and adds the bank's fourth item.
		assertTrue(host.waitFor(() -> Game.Credits == 25000 - 1600 && Game.Bank.size() == 4, 5000));
	}

	@Test
	public void sellFromTheBankWithBidAndBuyoutThenRemove()
	{
		auctionHouse("Deneb");
		host.tap("listdialog/button_sell");
		selectFirst("selldialog");
		assertTrue(host.text("selldialog/itemview/value").contains("$411 Posting Fee"));
		enterNumber("button_setbid", "5000");
		enterNumber("button_setbuyout", "9000");
		// A double tap posts the item once.
		host.view("selldialog/button_submit").performClick();
		host.view("selldialog/button_submit").performClick();
		assertTrue(host.waitFor(() -> Game.Credits == 25000 - 411 && Game.Bank.size() == 1, 5000));
		host.run(500);
		assertFalse(host.seen("Item not found in your bank!"));
		host.tap("selldialog/button_close");

		listMode("button_filter_myitems");
		selectFirst("listdialog");
		assertEquals("Composite Hull II Deneb's Auction - 24 Hrs\n$9,000 Buyout\n$5,000 Start Bid", listed());
		assertEquals("Remove", host.text("listdialog/button_bid"));
		host.tap("listdialog/button_bid");
		// Removing the listing returns the item, so the bank holds two items again.
		assertTrue(host.waitFor(() -> Game.Bank.size() == 2 && !host.shown("listdialog/itemlist/#0"), 5000));
	}

	@Test
	public void blackDollarItemsAndBoostToggles()
	{
		play("Electra");
		host.tap("tab_blackdollars");
		host.tap("purchaseitemlayout/#1/buy_button");
		assertTrue(host.waitFor(() -> host.text("purchaseitemlayout/#1/buy_button").equals("HyperDrive (300)"), 5000));
		// HyperDrive costs 8 BlackDollars here: 200 - 8 = 192.
		assertEquals(200 - 8, Game.BlackDollars);
		assertEquals("ON", host.text("purchaseitemlayout/#1/toggle"));
		host.tap("purchaseitemlayout/#1/toggle");
		assertTrue(host.waitFor(() -> host.text("purchaseitemlayout/#1/toggle").equals("OFF"), 5000));
		assertTrue(host.seen("HyperDrive OFF"));
	}

	@Test
	public void buyingBlackDollarsIsAnsweredUnpaid()
	{
		play("Fomalhaut");
		host.tap("tab_blackdollars");
		host.tap("buy_blackdollars_100");
		host.run(500);
		// The purchase is logged under PurchaseActivity as failed. BlackDollars stay at 200 and no
		// order ID is kept.
		final String answer = ShadowLog.getLogsForTag("PurchaseActivity").get(0).msg;
		assertTrue(answer, answer.contains("Item Purchase: spacebucks_100") && answer.endsWith("FAILED!!"));
		assertEquals(200, Game.BlackDollars);
		assertTrue(GameSettings.OrderIDs.isEmpty());
	}

	@Test
	public void refusalsOfBidsBuyoutsSalesAndPurchases()
	{
		auctionHouse("Gienah");
		// Credits drop to 24,000, one short of the 24,001 the engine bid needs, so no confirm
		// dialog opens.
		host.Server.command("money -1000 0");
		search("filter_engine", "filter_uncommon");
		host.tap("listdialog/button_bid");
		assertTrue(host.seen("Bid requires $24,001 Credits"));
		assertFalse(host.shown("acceptdeclinedialog"));
		search("filter_storage", "filter_uncommon");
		host.tap("listdialog/button_bid");
		assertTrue(host.seen("Bid is higher than the Buyout"));
		search("filter_armor", "filter_rare");
		host.tap("listdialog/button_buyout");
		host.tap("buydialog/button_buy_credits");
		// With 24,000 credits the rare armor buyout is refused.
		assertTrue(host.seen("Buyout Failed - Not enough Credits!"));
		host.tap("buydialog/button_cancel");

		host.tap("listdialog/button_sell");
		// The second bank item is marked as not auctionable, and its submit posts nothing.
		select("selldialog", 1);
		assertEquals("! Cannot Auction !", host.text("selldialog/itemview/value"));
		host.tap("selldialog/button_submit");
		assertFalse(host.seen("Creating Auction"));

		host.tap("tab_blackdollars");
		host.tap("purchaseitemlayout/#13/buy_button");
		// Item 13 asks 500 BlackDollars against the 200 held.
		assertTrue(host.seen("Requires 500 BlackDollars! Use the +X buttons to add more!"));
	}
}
