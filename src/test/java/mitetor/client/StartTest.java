/*
 * Checks launch and connection. At start every dialog is hidden and the app sits on the splash in
 * Mode.SPLASH. mainMenu moves to the menu, where the buttons, version, connection status and
 * message of the day are checked. A second test stops the server to see the retry message. It then
 * puts its own socket on Host.GAME_PORT that sends a handshake with a different byte, and checks
 * that the client halts for good with the wrong-version status.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import mitetor.library.CommandData;
import mitetor.library.Handshake;
import mitetor.stubs.Host;

/** J1 launch and connection, J2 the main menu: the app as it starts from its resources. */
public class StartTest extends HostTest
{
	@Test
	public void startsOnSplashConnectsAndTapShowsMainMenu() throws Exception
	{
		final DialogManager dialogs = host.Activity.Dialogs;
		// Lists every dialog the DialogManager holds, so any of them shown at launch fails with
		// its class name.
		final GameDialog[] all = {dialogs.Settings, dialogs.Filter, dialogs.Starport, dialogs.Garrison, dialogs.Planet, dialogs.Ship,
				dialogs.Purchase, dialogs.Chat, dialogs.AuctionHouse, dialogs.ResourceTransaction, dialogs.Jump, dialogs.Trade,
				dialogs.BlankNumberEntry, dialogs.BlankTextEntry, dialogs.BlankAcceptDecline, dialogs.BlankSelectItem, dialogs.BlankBuy};
		for(GameDialog dialog : all)
			assertFalse(dialog.getClass().getSimpleName(), dialog.isVisible());
		assertNotNull(host.Activity.EntityList);

		// The splash: no menu, no HUD.
		assertEquals(Mode.SPLASH, Mode.getMode());
		assertFalse(host.shown("mainmenulayout"));
		assertFalse(host.shown("gamelayout"));

		mainMenu();
		for(String button : new String[] {"button_login", "button_newaccount", "button_tutorial", "button_forums", "button_exit"})
			assertTrue(button, host.shown(button) && host.text(button).length() > 0);
		assertEquals("Client v1.0", host.text("version"));
		assertEquals("Connected!", host.text("mainmenulayout/status"));
		assertTrue(host.text("motd").contains("message of the day"));
		assertFalse(host.shown("gamelayout"));
		assertTrue(host.screenshot("mainmenu").length() > 0);
	}

	@Test
	public void failedConnectRetriesAndWrongVersionHalts() throws Exception
	{
		host.Server.stop();
		// With the server stopped, the client reports the failure and tries again. The wait allows
		// up to 20 seconds.
		assertTrue(host.waitForText("Connect FAILED! Trying again...", 20000));

		// A server that answers with another version.
		try(ServerSocket old = new ServerSocket(Host.GAME_PORT, 1, InetAddress.getLoopbackAddress()))
		{
			final Thread server = new Thread(() -> {
				// Accepts one connection, writes only the first Length bytes of the handshake
				// buffer and flushes. It then sleeps so the connection stays open while the client
				// reads. Exceptions end the thread quietly.
				try(Socket s = old.accept(); OutputStream out = s.getOutputStream())
				{
					final CommandData handshake = Handshake.fill(new byte[16], (byte) 81);
					out.write(handshake.Data, 0, handshake.Length);
					out.flush();
					Thread.sleep(5000);
				}
				catch(IOException | InterruptedException e)
				{
				}
			});
			server.start();
			host.touch(400, 240);
			// PermHalt marks that the client stopped trying to connect.
			assertTrue(host.waitFor(() -> Game.Network.PermHalt, 10000));
			// A short run lets the status view show the message set by the halt.
			host.run(300);
			assertEquals("WRONG VERSION - CLIENT UPDATE REQUIRED", host.text("mainmenulayout/status"));
		}
		finally
		{
			// Clears the halt on the shared Game.Network, so the next test starts without it set.
			Game.Network.PermHalt = false;
		}
	}
}
