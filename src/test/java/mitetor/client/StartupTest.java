package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mitetor.stubs.WebStub;

/**
 * J1/J2: GameActivity starts from its resources (every manager and dialog finds its views), shows
 * the splash, and a tap on the star map surface brings the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest
{
	private WebStub _web;

	@Before
	public void startWeb() throws Exception
	{
		_web = WebStub.start(new File("stubs/web"), 0);
		// Robolectric's MediaPlayer.create only prepares sources it has been told about.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://mitetor.client/" + R.raw.sanctorum), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopWeb()
	{
		_web.stop();
	}

	@Test
	public void startsOnSplashAndTapShowsMainMenu() throws Exception
	{
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible();
		GameActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		DialogManager dialogs = activity.Dialogs;
		assertNotNull(activity.Images);
		assertNotNull(activity.UI);
		assertNotNull(activity.EventLog);
		assertNotNull(activity.EntityList);
		GameDialog[] all = {dialogs.Settings, dialogs.Filter, dialogs.Starport, dialogs.Garrison, dialogs.Planet, dialogs.Ship,
				dialogs.Purchase, dialogs.Chat, dialogs.AuctionHouse, dialogs.ResourceTransaction, dialogs.Jump, dialogs.Trade,
				dialogs.BlankNumberEntry, dialogs.BlankTextEntry, dialogs.BlankAcceptDecline, dialogs.BlankSelectItem, dialogs.BlankBuy,
				dialogs.MainMenu};
		for(GameDialog dialog : all)
		{
			assertNotNull(dialog.getClass().getSimpleName(), dialog.Layout);
			if(dialog != dialogs.MainMenu)
				assertEquals(dialog.getClass().getSimpleName(), View.GONE, dialog.Layout.getVisibility());
		}

		// Splash: neither the main menu nor the HUD is shown.
		assertEquals(Mode.SPLASH, Mode.getMode());
		assertEquals(View.GONE, dialogs.MainMenu.Layout.getVisibility());
		assertEquals(View.GONE, dialogs.GameLayout.getVisibility());

		View surface = activity.findViewById(R.id.gamelayout);
		surface = ((android.view.ViewGroup) surface.getParent()).getChildAt(0);
		assertTrue(surface instanceof GameSurfaceView);
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 240, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400, 240, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(Mode.MAIN_MENU, Mode.getMode());
		View menu = dialogs.MainMenu.Layout;
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, dialogs.GameLayout.getVisibility());
		int[] buttons = {R.id.button_login, R.id.button_newaccount, R.id.button_tutorial, R.id.button_forums, R.id.button_exit};
		for(int id : buttons)
		{
			TextView button = (TextView) menu.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(button.getText().length() > 0);
		}
		assertEquals("Client v1.0", ((TextView) menu.findViewById(R.id.version)).getText().toString());

		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		new File("target").mkdirs();
		try(FileOutputStream out = new FileOutputStream("target/startup-mainmenu.png"))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		controller.pause().stop().destroy();
	}
}
