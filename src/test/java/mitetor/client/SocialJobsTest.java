/*
 * Drives the client through the host object that HostTest provides. Each test taps views by path,
 * types into inputs and sends console commands to host.Server, then waits for text to appear in
 * host.Seen or in a view. The helpers say and server note how many lines host.Seen holds before
 * they act, and search only the lines added after that point. Tests that change the static
 * GameSettings fields put them back in finally blocks, so later tests do not inherit friends,
 * ignores or disabled filters.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import mitetor.stubs.StubAccount;

/**
 * J35 chat, J36 trade, J37 corp and alliance invites and J44 incoming server events, with the
 * mistakes their code checks for. The other player is the stand-in's Vega, in Sol.
 */
public class SocialJobsTest extends HostTest
{
	/** Runs the app until the host printed a line containing text, after the first from lines. */
	private boolean shownSince(final int from, final String text)
	{
		// subList(from, size) leaves out every line printed before the action. An earlier line
		// with the same text therefore cannot satisfy the wait. When from equals the size, the
		// sublist is empty and anyMatch stays false until a new line arrives.
		return host.waitFor(() -> host.Seen.subList(from, host.Seen.size()).stream().anyMatch(line -> line.contains(text)), 5000);
	}

	/** Sends a line from the chat dialog and waits for the line shown in answer. */
	private void say(final String message, final String shown)
	{
		// The snapshot is taken before typing, so only an answer printed after the send counts.
		final int from = host.Seen.size();
		host.type("chatdialog/input", message);
		host.tap("chatdialog/button_send");
		// The expected text doubles as the failure message, so a failed wait names the line that
		// never appeared.
		assertTrue(shown, shownSince(from, shown));
	}

	/** A console line of the game server stand-in, and the line the client shows for it. */
	private void server(final String line, final String shown)
	{
		// Snapshot first, for the same reason as in say: console commands often echo text already
		// seen, such as the same arrival line twice.
		final int from = host.Seen.size();
		host.Server.command(line);
		assertTrue(shown, shownSince(from, shown));
	}

	/**
	 * Taps one keypad button per character and then submits. For example, "120" taps num_1, num_2
	 * and num_0.
	 */
	private void numberEntry(final String digits)
	{
		for(final char digit : digits.toCharArray())
			host.tap("numberentrydialog/num_" + digit);
		host.tap("numberentrydialog/button_submit");
	}

	private void prompted(final String title)
	{
		// Waits for the accept/decline dialog to be shown, then checks its title. The title tells
		// which offer or invite is being confirmed.
		assertTrue(title, host.waitFor(() -> host.shown("acceptdeclinedialog"), 5000));
		assertEquals(title, host.text("acceptdeclinedialog/title"));
	}

	private StubAccount stubAccount()
	{
		// Reads the account of the first session the server's collection yields, to check credits,
		// inventory and corp on the server side.
		return host.Server.getSessions().iterator().next().Account;
	}

	@Test
	public void chatSendsOnEachChannelToPlayersAndFriendsAndFiltersIncomingLines()
	{
		play("Deneb");
		host.tap("tab_chat");
		try
		{
			say("hello server", "[SERVER] Deneb: hello server");
			host.tap("chat_universe");
			host.type("chatdialog/input", "hello universe");
			// The universe line is sent with the enter key instead of the send button. It comes
			// back tagged [RED], not [UNIVERSE].
			host.enter("chatdialog/input");
			assertTrue(host.waitForText("[RED] Deneb: hello universe", 5000));
			host.tap("chat_market");
			say("hello market", "[MARKET] Deneb: hello market");
			host.tap("chat_sector");
			say("hello sector", "[SECTOR] Deneb: hello sector");
			host.tap("chat_corp");
			say("hello corp", "[CORP] Deneb: hello corp");
			// The line comes back through the profanity filter with the web stand-in's words.
			say("what the darn thing", "[CORP] Deneb: [BLOCKED POTENTIAL PROFANITY: MENU -> FILTERS]");

			// The side list: a letter lists the online players whose name starts with it, a name
			// prompts a private message.
			host.tap("chat_server");
			// Tapping the letter V lists the online players starting with V. Tapping Vega's name
			// then fills the input with "/Vega ".
			host.tap("playerlist/@V");
			host.tap("playerlist/@Vega");
			assertEquals("/Vega ", host.text("chatdialog/input"));
			say("/Vega hi there", "Deneb->Vega: hi there");
			// The friend and ignore commands answer with the name in upper case, and the name is
			// stored in that form too, as the later checks on VEGA show.
			say(":friend Vega", "Friending VEGA...");
			// Vega is the only friend, so the /-F message to all friends shows as a line to Vega.
			say("/-F hi friends", "Deneb->Vega: hi friends");
			// Two taps of reply fill the input in turn with the last private target and then the
			// friends prefix.
			host.tap("chatdialog/button_reply");
			assertEquals("/Vega ", host.text("chatdialog/input"));
			host.tap("chatdialog/button_reply");
			assertEquals("/-F ", host.text("chatdialog/input"));
			say(":ignore Vega", "Ignoring VEGA...");

			// Waits until the queued save has run, so reloading reads what the friend and ignore
			// commands saved.
			assertTrue(host.waitFor(() -> !Game.QueueSave, 2000));
			// The sets are cleared before load so the following contains checks can only pass on
			// saved data, not on entries still in memory.
			GameSettings.Friend.clear();
			GameSettings.Ignore.clear();
			GameSettings.load(host.Activity);
			assertTrue(GameSettings.Friend.contains("VEGA"));
			assertTrue(GameSettings.Ignore.contains("VEGA"));
		}
		finally
		{
			// Runs even when an assertion fails, so VEGA does not stay friended or ignored for the
			// other tests.
			GameSettings.Friend.remove("VEGA");
			GameSettings.Ignore.remove("VEGA");
		}
	}

	@Test
	public void tradeSendsAnOfferThatVegaMakesFinalThenCompletesOrIsCancelled()
	{
		play("Altair");
		host.tap("enemylist/@Vega");
		host.tap("shipdialog/button_trade");
		// Player A's side gets 120 credits, then 5 BlackDollars, then the first item of the
		// selection list.
		host.tap("tradedialog/credit_playera");
		numberEntry("120");
		host.tap("tradedialog/blackdollars_playera");
		numberEntry("5");
		host.tap("tradedialog/additem_playera");
		host.tap("selectitemdialog/itemlist/#0");
		host.tap("selectitemdialog/button_select");
		// The item name is recorded so the test can later check that it left the server-side
		// inventory.
		final String item = host.text("tradedialog/item_playera/name");
		host.tap("tradedialog/button_accept");
		assertTrue(host.waitForText("Sending initial trade offer...", 5000));

		// Vega answers with the final offer; confirmed, the trade completes.
		assertTrue(host.waitFor(() -> host.shown("tradedialog"), 5000));
		// Vega's final offer must still carry the same item on Altair's side.
		assertEquals(item, host.text("tradedialog/item_playera/name"));
		host.tap("tradedialog/button_accept");
		prompted("Really complete this ONE-SIDED trade?!");
		host.tap("acceptdeclinedialog/button_accept");
		assertTrue(host.waitForText("Trade Complete!", 5000));
		// 24880 is 25000 minus the 120 credits offered, and the status bar shows the same figure.
		// 195 is 200 minus the 5 BlackDollars.
		assertEquals(24880, stubAccount().Credits);
		assertEquals("$24,880", host.text("status_credits"));
		assertEquals("195", host.text("status_blackdollars"));
		assertFalse(stubAccount().Ship.Inventory.stream().anyMatch(i -> i.getName().equals(item)));

		// Vega's own offer, cancelled: RequestCancelTrade.
		host.Server.command("trade");
		assertTrue(host.waitFor(() -> host.shown("tradedialog/@$500"), 5000));
		host.tap("tradedialog/button_cancel");
		assertTrue(host.waitForText("Trade Failed - Canceled", 5000));
	}

	@Test
	public void corpAndAllianceInvitesAreAcceptedOrDeclinedThroughThePrompt()
	{
		play("Mira");
		host.Server.command("corpinvite");
		// Declining goes back to the server, which answers with the declined line.
		prompted("Vega Syndicate invited you to join!");
		host.tap("acceptdeclinedialog/button_decline");
		assertTrue(host.waitForText("Corporation invite declined.", 5000));

		host.Server.command("allianceinvite");
		prompted("Vega Syndicate invited you to an Alliance!");
		host.tap("acceptdeclinedialog/button_accept");
		// Vega's ship is an ally now.
		assertTrue(host.waitFor(() -> ((TextView) host.view("enemylist/@Vega")).getCurrentTextColor() == RelationshipType.getColor(RelationshipType.ALLY), 5000));
		host.tap("tab_chat");
		host.tap("chat_alliance");
		// Alliance chat goes through only once the player is in an alliance. In
		// chatHintsFundsAndAutoRejectsWhenTradesAndInvitesAreOff the same channel answers "You are
		// not in an Alliance!".
		say("hello allies", "[ALLIANCE] Mira: hello allies");

		host.Server.command("corpinvite");
		prompted("Vega Syndicate invited you to join!");
		host.tap("acceptdeclinedialog/button_accept");
		// Joining shows the corp name in angle brackets as the first friend-list row, and the
		// server account's CorpID becomes 2.
		assertTrue(host.waitFor(() -> host.shown("friendlist/#0/@<Vega Syndicate>"), 5000));
		assertEquals(2, stubAccount().CorpID);
	}

	@Test
	public void serverEventsAreShown()
	{
		play("Rigel");
		server("notice 6", "Exploration Bonus!");
		server("xp 250", "Rigel's Shuttle | +250 XP");
		server("money 1000 20", "Rigel's Shuttle | +$1,000 Credits | +20 BlackDollars");
		// 26000 is the 25000 the player starts with in these tests plus the 1000 just granted.
		assertTrue(host.waitFor(() -> host.text("status_credits").equals("$26,000"), 2000));
		server("item", "Rigel's Shuttle | +[Leviathan III]");
		server("pvp on", "You are now PvP flagged!");
		server("pvp off", "You are no longer PvP flagged!");
		server("arrive", "a weak Pirate Raider arrived!");
		// The arrival adds the NPC to the enemy list under the name Weak Raider.
		assertTrue(host.shown("enemylist/@Weak Raider"));
		server("remove jumped", "Vega's Corvette jumped north.");
		assertFalse(host.shown("enemylist/@Vega"));
		// Vega arrives again before each removal, so every removal reason (jumped, destroyed,
		// logout) has a ship to act on.
		server("arrive ship", "Vega's Corvette arrived!");
		server("remove destroyed", "Vega's Corvette was destroyed!");
		server("arrive ship", "Vega's Corvette arrived!");
		server("remove logout", "Vega's Corvette logged out");
		// The hull is read before the attack, so the check expects exactly 50 less whatever the
		// starting hull was.
		final int hull = Integer.parseInt(host.text("status_hull"));
		server("attack 50", "attacks Rigel's Shuttle for 50 damage!");
		assertTrue(host.waitFor(() -> host.text("status_hull").equals(Integer.toString(hull - 50)), 2000));
		// A request's response.
		host.tap("tab_chat");
		// An unknown chat command is answered with the server's reply to the request.
		say(":warp", "Unknown command :warp");
	}

	@Test
	public void chatHintsFundsAndAutoRejectsWhenTradesAndInvitesAreOff()
	{
		play("Sirius");
		try
		{
			host.tap("tab_chat");
			// Sending with an empty input must print nothing, so the line count stays the same.
			final int lines = host.Seen.size();
			host.tap("chatdialog/button_send");
			assertEquals(lines, host.Seen.size());
			// A private-message prefix without text, or /-F alone, prints the usage hint instead
			// of sending.
			say("/Vega", "Private messages use /[NAME] [MESSAGE]");
			say("/-F", "Message all online friends with /-F [MESSAGE]");
			say(":friend averylongpilot", "AVERYLONGPILOT is not a valid name!");
			say(":ignore", "Request Failed!");
			host.tap("chat_alliance");
			say("hello alliance", "You are not in an Alliance!");
			// Turning General off makes the server channel refuse to send and show where to turn
			// it back on.
			GameSettings.General = false;
			host.tap("chat_server");
			say("hello server", "Settings -> Chat Filters -> General is OFF");
			host.back();

			// BlackDollars offered, then spent before the offer is sent.
			host.tap("enemylist/@Vega");
			host.tap("shipdialog/button_trade");
			host.tap("tradedialog/blackdollars_playera");
			numberEntry("5");
			// The server takes away 200 BlackDollars after 5 were entered in the offer, so
			// accepting fails with Insufficient Funds.
			server("money 0 -200", "-200 BlackDollars");
			host.tap("tradedialog/button_accept");
			assertTrue(host.waitForText("Insufficient Funds!", 5000));
			host.tap("tradedialog/button_cancel");

			host.back();
			// These taps switch Trades and Invites off. The finally block switches them back on.
			host.tap("settingsdialog/button_trades");
			host.tap("settingsdialog/button_invites");
			host.back();
			final int from = host.Seen.size();
			server("trade", "Trade Offer Auto-Rejected");
			// An auto-rejected trade also ends with the cancel line, which is searched from the
			// snapshot taken before the command.
			assertTrue(shownSince(from, "Trade Failed - Canceled"));
			server("corpinvite", "Corporation Invite Auto-Rejected");
			assertTrue(host.waitForText("Corporation invite declined.", 5000));
			server("allianceinvite", "Alliance Invite Auto-Rejected");
			assertTrue(host.waitForText("Alliance invite declined.", 5000));
			// With both settings off, no prompt and no trade dialog may open.
			assertFalse(host.shown("acceptdeclinedialog"));
			assertFalse(host.shown("tradedialog"));
		}
		finally
		{
			// Restores all three flags whatever the outcome.
			GameSettings.General = GameSettings.Trades = GameSettings.Invites = true;
		}
	}
}
