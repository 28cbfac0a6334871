package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mitetor.stubs.Host;

/**
 * Runs each test on the Host: both stand-ins in-process and GameActivity as the app joins itself.
 * Set -Dhost.echo=true to see the status and event-log lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest
{
	protected static final String PASSWORD = "starlight7";
	protected Host host;

	@Before
	public void startHost() throws Exception
	{
		host = Host.start(Boolean.getBoolean("host.echo"));
	}

	@After
	public void closeHost()
	{
		host.close();
	}

	/** Waits for the connection, then taps the splash on to the main menu. */
	protected void mainMenu()
	{
		assertTrue("connected", host.waitForText("Connected!", 20000));
		host.touch(400, 240);
		assertEquals(Mode.MAIN_MENU, Mode.getMode());
	}

	/** From the main menu: a new account through its dialog. */
	protected void createAccount(final String name, final String password)
	{
		host.tap("button_newaccount");
		host.type("newaccountname", name);
		host.type("newaccountpassword1", password);
		host.type("newaccountpassword2", password);
		host.tap("newaccountdialog/button_submit");
		assertTrue("account created", host.waitForText("Account Created!", 10000));
	}

	/** From the main menu: server RED, then log in with the given name and password. */
	protected void logIn(final String name, final String password)
	{
		host.tap("button_login");
		host.tap("button_server0");
		host.type("loginname", name);
		host.type("loginpassword", password);
		host.tap("logindialog/button_submit");
	}

	/** A new player in game mode, in Sol, with the HUD up. */
	protected void play(final String name)
	{
		mainMenu();
		createAccount(name, PASSWORD);
		logIn(name, PASSWORD);
		assertTrue("in game", host.waitFor(() -> Mode.getMode() == Mode.GAME && Game.MySector != null && host.shown("gamelayout"), 15000));
		host.run(500);
	}

	/** In game mode in Sol: a course to the sector east of it, then GO, until the ship arrives. */
	protected void flyEast()
	{
		host.touch(500, 240);
		host.tap("jump_time");
		assertTrue("arrived east", host.waitForText("Arrived in Sector 41 / 40", 15000));
	}
}
