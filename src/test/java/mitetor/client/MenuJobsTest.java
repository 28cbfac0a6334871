/*
 * Checks the help and web pages, the settings and filter dialogs, the saving of options and lists
 * across a new activity, reconnecting after exits and drops, and the rules of the defensive exit.
 * Options, friend and ignore lists, waypoints and the watch list are statics. restoreSettings
 * therefore puts back the defaults after each test, and it is also called mid-test to wipe memory
 * before a reload shows the files hold the values. cycle asserts each label in turn, so its
 * arguments spell out the order a button steps through.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;

import mitetor.library.Settings;
import mitetor.library.ShipClass;
import mitetor.stubs.StubAccount;

/**
 * J5 help and web pages, J6 settings, J7 filters, J8 persistence, J9 reconnect; then the
 * defensive exit's refusals.
 */
public class MenuJobsTest extends HostTest
{
	private static final String HELP = "http://www.game-studio.example/TIB/TUTORIAL/tutorial_android.htm";
	/**
	 * Item id put on watch list slot 0 in the persistence test and taken off afterwards.
	 */
	private static final int WATCHED = 7;

	/** The options and lists are statics that outlive the test: back to their defaults. */
	@After
	public void restoreSettings()
	{
		// These are the starting values the cycle tests count from; music and sound at 3 read
		// HIGH, so their first tap shows MID.
		GameSettings.Visuals = GameSettings.Trades = GameSettings.Invites = true;
		GameSettings.General = GameSettings.ChatAlertSound = GameSettings.ShowUIScroll = true;
		GameSettings.ForceTwoColumn = GameSettings.PortraitView = GameSettings.TapToRepair = false;
		GameSettings.HideAlly = GameSettings.HideEnemy = false;
		GameSettings.EventLog_Movement = GameSettings.EventLog_Attack = GameSettings.EventLog_Loot = EventLogBehavior.ALL;
		ProfanityFilter.FilterLevel = 2;
		Sound.setMUSIC((byte) 3);
		Sound.setSOUND((byte) 3);
		// Background 5 steps through 6 to 9, then OFF, then 0.
		GameSurfaceView.BackgroundImg = 5;
		GameSettings.Friend.remove("VEGA");
		GameSettings.Ignore.remove("ORION");
		GameSettings.JumpPoints.removeIf(point -> !point.Name.equals("Earth"));
		GameSettings.removeWatchListItem((byte) 0, WATCHED);
	}

	/** Taps the button once per label, checking the label it shows after each tap. */
	private void cycle(final String button, final String... labels)
	{
		for(String label : labels)
		{
			host.tap(button);
			assertEquals(label, host.text(button));
		}
	}

	private StubAccount stubAccount()
	{
		// Each test logs in one player, so the first server session belongs to that player.
		return host.Server.getSessions().iterator().next().Account;
	}

	/** Connected again, as the main menu's status line says. */
	private boolean connected()
	{
		// True only when the network state and the status line both show the connection.
		return Game.Network.isConnected() && host.text("mainmenulayout/status").equals("Connected!");
	}

	private void closePage(final String url)
	{
		assertTrue(host.shown("webview"));
		// shadowOf gives Robolectric's record of the web view, and its last loaded URL shows which
		// page opened.
		assertEquals(url, shadowOf(host.Activity.Dialogs.Web).getLastLoadedUrl());
		host.tap("button_x_close");
		assertFalse(host.shown("webview"));
		assertFalse(host.shown("button_x_close"));
	}

	private void assertBrowser(final String url)
	{
		final Intent intent = shadowOf(host.Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
		// Opening the browser also finishes the activity.
		assertTrue(host.Activity.isFinishing());
	}

	@Test
	public void helpAndLeaderboardShowTheirPagesAndBrowserLinksLeaveTheGame()
	{
		mainMenu();
		host.tap("mainmenulayout/button_tutorial");
		assertTrue(host.shown("webview"));
		assertEquals(HELP, shadowOf(host.Activity.Dialogs.Web).getLastLoadedUrl());
		// The main menu shows no close button: back closes the page there.
		host.back();
		assertFalse(host.shown("webview"));

		play("Ceres");
		host.tap("tab_help");
		closePage(HELP);
		host.tap("tab_leaderboard");
		closePage("http://www.game-studio.example/Community/TIB/Leaderboards/player.aspx?playername=Ceres&server=0");
		host.menu();
		host.tap("settingsdialog/button_tutorial");
		assertFalse(host.shown("settingsdialog"));
		closePage(HELP);
		host.tap("tab_chat");
		// The :help chat command opens the same help page.
		host.type("input", ":help");
		host.enter("input");
		closePage(HELP);

		host.menu();
		host.tap("settingsdialog/button_forums");
		assertBrowser("http://www.studio.example//forums/");
		host.tap("settingsdialog/button_facebook");
		assertBrowser("https://www.facebook.com/ExampleStudio");
	}

	@Test
	public void settingsCycleAndAreSavedThenExitToMenuAndExitGame()
	{
		play("Dione");
		host.menu();
		cycle("button_visuals", "Visuals: OFF");
		cycle("button_music", "Music: MID", "Music: LOW", "Music: OFF", "Music: HIGH", "Music: MID");
		cycle("button_sound", "Sound: MID", "Sound: LOW", "Sound: OFF", "Sound: HIGH", "Sound: MID");
		cycle("button_background", "Background 6", "Background 7", "Background 8", "Background 9", "Background: OFF", "Background 0");
		cycle("button_trades", "See Trades: OFF");
		cycle("button_invites", "See Invites: OFF");
		// Saved: the options file gives them back.
		restoreSettings();
		// restoreSettings has just reset every field to its default, so the values checked here
		// (music MID = 2, background 0) can only come from the saved file.
		GameSettings.load(host.Activity);
		assertFalse(GameSettings.Visuals || GameSettings.Trades || GameSettings.Invites);
		assertEquals(2, Sound.getMUSIC());
		assertEquals(2, Sound.getSOUND());
		assertEquals(0, GameSurfaceView.BackgroundImg);

		final StubAccount account = stubAccount();
		host.tap("button_exit_menu");
		assertTrue(host.shown("mainmenulayout"));
		// Leaving for the menu takes the account offline on the server, then the client connects
		// again.
		assertTrue(host.waitFor(() -> !account.Online && connected(), 15000));

		logIn("Dione", PASSWORD);
		assertTrue(host.waitFor(() -> account.Online && Mode.getMode() == Mode.GAME, 15000));
		host.menu();
		host.tap("button_exit_game");
		assertTrue(host.Activity.isFinishing());
		assertTrue(host.waitFor(() -> !account.Online, 5000));
		// A plain exit takes the ship out of the universe, unlike the defensive exit below.
		assertNull(account.Ship.Location);
	}

	@Test
	public void filtersToggleTheirOptions()
	{
		play("Elara");
		host.menu();
		host.tap("button_chatfilter");
		final String[] channels = { "General", "Corporation", "Alliance", "Sector", "Market Events", "Market Chat", "Private" };
		// Each chat channel from 0 to 6 toggles OFF, then back ON.
		for(int i = 0; i < channels.length; i++)
			cycle("filterdialog/button_" + i, channels[i] + ": OFF", channels[i] + ": ON");
		// The filter level starts at 2 (HI), steps to LO and OFF, then wraps to HI.
		cycle("filterdialog/button_7", "Profanity Filter: LO", "Profanity Filter: OFF", "Profanity Filter: HI");
		cycle("filterdialog/button_8", "Chat Sounds: OFF");
		host.back();

		host.menu();
		host.tap("button_entityfilter");
		cycle("filterdialog/button_0", "Two Columns: ON");
		cycle("filterdialog/button_2", "Hide Allies: ON");
		cycle("filterdialog/button_3", "Hide Enemies: ON");
		cycle("filterdialog/button_4", "Show UI On Scroll: OFF");
		cycle("filterdialog/button_5", "Tap to Repair: ON");
		cycle("filterdialog/button_6", "Log Moves: MINE", "Log Moves: ALLY", "Log Moves: ENEMY", "Log Moves: NONE");
		cycle("filterdialog/button_7", "Log Attacks: MINE");
		cycle("filterdialog/button_8", "Log Loot: MINE");
		// Button 9 resets the entity filters: columns, hiding and logs return to their defaults,
		// while Tap to Repair stays ON.
		host.tap("filterdialog/button_9");
		assertEquals("Two Columns: OFF", host.text("filterdialog/button_0"));
		assertEquals("Hide Allies: OFF", host.text("filterdialog/button_2"));
		assertEquals("Hide Enemies: OFF", host.text("filterdialog/button_3"));
		assertEquals("Tap to Repair: ON", host.text("filterdialog/button_5"));
		assertEquals("Log Moves: ALL", host.text("filterdialog/button_6"));
		assertEquals("Log Loot: ALL", host.text("filterdialog/button_8"));
		// The portrait view takes a new start of the activity.
		host.tap("filterdialog/button_1");
		// Switching to portrait takes effect at once and finishes the activity.
		assertTrue(GameSettings.PortraitView);
		assertTrue(host.Activity.isFinishing());
	}

	@Test
	public void optionsAccountsListsAndWaypointsSurviveARestart()
	{
		mainMenu();
		createAccount("Io", PASSWORD);
		GameSettings.Trades = false;
		ProfanityFilter.FilterLevel = 1;
		GameSettings.EventLog_Loot = EventLogBehavior.NONE;
		GameSettings.Friend.add("VEGA");
		GameSettings.Ignore.add("ORION");
		GameSettings.JumpPoints.add(new JumpPoint("Outpost", (byte) 41, (byte) 39));
		GameSettings.addWatchListItem((byte) 0, WATCHED);
		// Destroying the activity leaves the statics in memory, so they are cleared next and the
		// password is spoiled. launch must then restore every checked value from the files.
		host.destroy();

		// What the new activity holds must come from its files.
		restoreSettings();
		AccountManager.get("Io").Password = "forgotten";
		host.launch();
		assertFalse(GameSettings.Trades);
		assertEquals(1, ProfanityFilter.FilterLevel);
		assertEquals(EventLogBehavior.NONE, GameSettings.EventLog_Loot);
		// The saved password replaces the one spoiled in memory.
		assertEquals(PASSWORD, AccountManager.get("Io").Password);
		assertTrue(GameSettings.Friend.contains("VEGA"));
		assertTrue(GameSettings.Ignore.contains("ORION"));
		assertEquals("Outpost (42 / 40)", GameSettings.JumpPoints.lastElement().toString());
		assertTrue(GameSettings.hasWatchListItem((byte) 0, WATCHED));
	}

	@Test
	public void aDroppedConnectionReturnsToTheMainMenuAndConnectsAgain()
	{
		play("Kore");
		// The server's drop command cuts the connection, and the client falls back to the main
		// menu and reconnects.
		host.Server.command("drop");
		assertTrue(host.waitFor(() -> Mode.getMode() == Mode.MAIN_MENU && host.shown("mainmenulayout"), 10000));
		assertTrue(host.waitFor(this::connected, 15000));
	}

	@Test
	public void defensiveExitNeedsAFriendlyGarrisonAndMoreThanAShuttle()
	{
		play("Mimas");
		final StubAccount account = stubAccount();
		host.menu();
		// The starting ship is a shuttle, which the defensive exit refuses.
		host.tap("button_exit_defend");
		assertTrue(host.seen("Shuttles may not Defensive Exit"));
		host.back();

		// A Corvette from Earth's factory
		host.tap("@Earth");
		host.tap("factorybutton");
		host.tap("shiptablayout/@Corvette");
		host.tap("planetdialog/button_buy");
		host.tap("button_buy_credits");
		host.tap("button_use");
		// Buying the Corvette with credits and using it makes it the player's own ship.
		assertTrue(host.waitFor(() -> Game.getMyShip().Class == ShipClass.Corvette, 5000));
		host.back();

		// x 500 is the same tap flyEast uses for the sector east of Sol, and there the exit is
		// refused as not a friendly garrison.
		moveTo(500, Settings.SolX + 1);
		host.menu();
		host.tap("button_exit_defend");
		assertTrue(host.seen("Defensive Exit only at friendly Garrisons"));
		assertFalse(host.Activity.isFinishing());
		host.back();

		// From there x 300 is one tile west, back to Sol, where the exit is allowed.
		moveTo(300, Settings.SolX);
		host.menu();
		host.tap("button_exit_defend");
		assertTrue(host.Activity.isFinishing());
		assertTrue(host.waitFor(() -> !account.Online, 5000));
		// The ship stays, defending Sol.
		assertTrue(account.Ship.DefensiveLogout);
		assertEquals(Settings.SolX, account.Ship.Location.X);
	}

	/** Taps the linked sector at screen x (the map centred on the ship's sector), then GO. */
	private void moveTo(final float x, final int sectorX)
	{
		// Runs 2 s of game time before the tap, then waits up to 15 s for the own sector's X to
		// reach sectorX.
		host.run(2000);
		host.touch(x, 240);
		host.tap("jump_time");
		assertTrue(host.waitFor(() -> Game.MySector.X == sectorX, 15000));
	}
}
