/*
 * Drives the new-account and log-in dialogs through the Host by tapping and typing into named
 * views, then checks the main menu's status line, the saved accounts and the mode. Local checks
 * show their message at once and are read straight back. Answers from the server arrive later, so
 * the test waits for them with waitForText.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J3 new account and J4 log in, with the mistakes their code checks for. */
public class AccountTest extends HostTest
{
	/**
	 * Reads the status right after the tap, so it only sees messages the dialog sets before
	 * anything goes to the server.
	 */
	private String submitNewAccount(final String name, final String password1, final String password2)
	{
		host.type("newaccountname", name);
		host.type("newaccountpassword1", password1);
		host.type("newaccountpassword2", password2);
		host.tap("newaccountdialog/button_submit");
		return host.text("mainmenulayout/status");
	}

	@Test
	public void newAccountChecksItsFieldsThenIsCreatedAndSaved()
	{
		mainMenu();
		host.tap("button_newaccount");
		host.tap("button_hardcore");
		assertEquals("HARDCORE MODE ON", host.text("button_hardcore"));
		host.tap("button_hardcore");
		assertEquals("ACCOUNT NAME INVALID", submitNewAccount("", PASSWORD, PASSWORD));
		// "short" has 5 characters, below the 7 the message asks for.
		assertEquals("PASSWORD MUST BE 7 OR MORE LENGTH", submitNewAccount("Nova", "short", "short"));
		assertEquals("PASSWORD IS INVALID", submitNewAccount("Nova", "seventeen-letters", "seventeen-letters"));
		assertEquals("PASSWORDS MUST MATCH", submitNewAccount("Nova", PASSWORD, "starlight8"));
		// "supernova1" holds the name only in lower case, so this refusal passes only if the name
		// check ignores case.
		assertEquals("PASSWORD MUST NOT CONTAIN NAME", submitNewAccount("Nova", "supernova1", "supernova1"));
		// After every refusal the dialog stays open for another try.
		assertTrue(host.shown("newaccountdialog"));

		submitNewAccount("Nova", PASSWORD, PASSWORD);
		assertTrue(host.waitForText("Account Created! Please Log In!", 10000));
		assertFalse(host.shown("newaccountdialog"));
		assertNotNull(AccountManager.get("Nova"));

		// The name is taken now.
		createAccountFails("Nova");
		// With the server stopped the client keeps retrying, and a new account is then refused
		// locally with no wait for an answer.
		host.Server.stop();
		assertTrue(host.waitForText("Connect FAILED! Trying again...", 20000));
		host.tap("button_newaccount");
		assertEquals("No Network Connection", submitNewAccount("Orion", PASSWORD, PASSWORD));
	}

	private void createAccountFails(final String name)
	{
		host.tap("button_newaccount");
		submitNewAccount(name, PASSWORD, PASSWORD);
		assertTrue(host.waitForText("Name Unavailable", 10000));
	}

	@Test
	public void logInPicksAServerChecksAndEntersTheGame()
	{
		mainMenu();
		createAccount("Lyra", PASSWORD);
		host.tap("button_login");
		assertEquals("RED", host.text("button_server0"));
		// Server 2 cannot be chosen: the server list stays up and no log-in dialog opens.
		host.tap("button_server2");
		assertTrue(host.shown("serverdialog"));
		assertFalse(host.shown("logindialog"));
		host.tap("button_server0");
		assertEquals("RED - LOG IN", host.text("login_server"));
		// The saved account is listed and prefilled.
		assertEquals("Lyra", host.text("loginname"));
		assertTrue(host.shown("accountlist/@Lyra"));

		host.type("loginname", "");
		host.tap("logindialog/button_submit");
		assertEquals("ACCOUNT NAME INVALID", host.text("mainmenulayout/status"));
		host.type("loginname", "Lyra");
		host.type("loginpassword", "");
		host.tap("logindialog/button_submit");
		assertEquals("PASSWORD INVALID", host.text("mainmenulayout/status"));
		// A well-formed but wrong password passes the local checks and is refused by the server,
		// and the mode stays at the main menu.
		host.type("loginpassword", "wrongpass1");
		host.tap("logindialog/button_submit");
		assertTrue(host.waitForText("Login Invalid", 10000));
		assertEquals(Mode.MAIN_MENU, Mode.getMode());

		logIn("Lyra", PASSWORD);
		assertTrue(host.waitFor(() -> Mode.getMode() == Mode.GAME && host.shown("gamelayout"), 15000));
		assertFalse(host.shown("mainmenulayout"));
		assertEquals("Lyra", AccountManager.getLastAccount().Name);
		assertEquals(PASSWORD, AccountManager.getLastAccount().Password);
	}
}
