package mitetor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mitetor.client.Game;
import mitetor.client.GameActivity;
import mitetor.client.GameSurfaceView;
import mitetor.client.R;

/**
 * STAND-IN for the phone that hosts the app: Robolectric is its Android host here. Host does the
 * part a phone does and no more. It starts the web files and game server stand-ins in-process,
 * builds GameActivity, drives the main looper and advances Robolectric's clock with the wall clock
 * (System.currentTimeMillis follows that clock in the sandbox), starts the services the app asks
 * for, gives GameSurfaceView its surface
 * (a holder whose canvas draws into a bitmap, paced like a display), passes a player's taps, text
 * and keys on, prints the status line and each new event-log line, and takes screenshots of the
 * window with the map under it. Start runs it from a steps file; the tests run it directly.
 */
public final class Host
{
	public static final int GAME_PORT = 32040;
	private static final Clock WALL = Clock.systemUTC();

	public final WebStub Web;
	public final GameServer Server;
	public ActivityController<GameActivity> Controller;
	public GameActivity Activity;
	public GameSurfaceView Map;
	/** Everything the host printed: status lines and event-log lines. */
	public final List<String> Seen = new ArrayList<String>();

	private BitmapHolder _surface;
	private final boolean _echo;
	private long _wall;
	private String _lastStatus;
	private final List<TextView> _lineViews = new ArrayList<TextView>();
	private final List<CharSequence> _lineTexts = new ArrayList<CharSequence>();
	private View _pressed;
	private long _pressedAt;

	private Host(final boolean echo) throws IOException, ReflectiveOperationException
	{
		_echo = echo;
		Web = WebStub.start(new File("stubs/web"), 0);
		Server = GameServer.start(GAME_PORT);
		// A phone plays the raw sound files; Robolectric's MediaPlayer plays only what it is told of.
		for(java.lang.reflect.Field raw : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://mitetor.client/" + raw.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
	}

	/** Starts GameActivity, as the launcher does, and gives its map a surface. */
	public void launch()
	{
		Controller = Robolectric.buildActivity(GameActivity.class).setup();
		Activity = Controller.get();
		_wall = WALL.millis();
		idle();

		Map = find(Activity.getWindow().getDecorView(), GameSurfaceView.class);
		_surface = new BitmapHolder(Map.getWidth(), Map.getHeight());
		Map.surfaceCreated(_surface);
		Map.surfaceChanged(_surface, PixelFormat.RGBA_8888, Map.getWidth(), Map.getHeight());
	}

	/** Starts both stand-ins and the app; echo prints the status line and event-log lines as they come. */
	public static Host start(final boolean echo) throws IOException, ReflectiveOperationException
	{
		return new Host(echo);
	}

	/** Destroys GameActivity, as a phone does when the app is closed; its files stay for launch(). */
	public void destroy()
	{
		Map.surfaceDestroyed(_surface);
		Controller.pause().stop().destroy();
		idle();
	}

	public void close()
	{
		destroy();
		Server.stop();
		Web.stop();
	}

	// *** Time

	/** Runs the app for ms of wall-clock time, advancing Robolectric's clock with it. */
	public void run(final long ms)
	{
		final long end = WALL.millis() + ms;
		do
		{
			try
			{
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			idle();
		}
		while(WALL.millis() < end);
	}

	/** Runs the app until the condition holds; false if it did not within timeoutMs. */
	public boolean waitFor(final BooleanSupplier condition, final long timeoutMs)
	{
		final long end = WALL.millis() + timeoutMs;
		while(!condition.getAsBoolean())
		{
			if(WALL.millis() > end)
				return false;
			run(20);
		}
		return true;
	}

	/** Runs the app until the host has printed a line containing text. */
	public boolean waitForText(final String text, final long timeoutMs)
	{
		return waitFor(() -> seen(text), timeoutMs);
	}

	public boolean seen(final String text)
	{
		for(String line : Seen)
			if(line.contains(text))
				return true;
		return false;
	}

	/** Advances the clock to the wall clock, running what is due on the main looper. */
	private void idle()
	{
		final long now = WALL.millis();
		final long ms = Math.max(0, now - _wall);
		_wall = now;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		startServices();
		echo();
	}

	/** Creates and starts each service the app asked for, as a phone does; Robolectric only records the intents. */
	@SuppressWarnings("unchecked")
	private void startServices()
	{
		for(Intent intent; (intent = shadowOf(Activity.getApplication()).getNextStartedService()) != null; )
		{
			try
			{
				Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
			}
			catch(ClassNotFoundException e)
			{
				throw new IllegalStateException("No service " + intent.getComponent(), e);
			}
		}
	}

	/** Runs the app for exactly ms of its own clock, however long a busy machine takes. */
	private void advance(final long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		_wall = WALL.millis();
	}

	private void echo()
	{
		final String status = Game.Network.Status;
		if(status != null && !status.equals(_lastStatus))
		{
			_lastStatus = status;
			print("[status] " + status);
		}

		final ViewGroup log = (ViewGroup) Activity.findViewById(R.id.eventloglist);
		if(log == null)
			return;
		for(int i = 0; i < log.getChildCount(); i++)
		{
			final TextView line = (TextView) log.getChildAt(i);
			final CharSequence text = line.getText();
			if(text == null || text.length() == 0)
				continue;
			final int known = _lineViews.indexOf(line);
			if(known >= 0 && text.toString().equals(_lineTexts.get(known).toString()))
				continue;
			if(known >= 0)
				_lineTexts.set(known, text);
			else
			{
				_lineViews.add(line);
				_lineTexts.add(text);
			}
			print("[log] " + text);
		}
	}

	private void print(final String line)
	{
		Seen.add(line);
		if(_echo)
			System.out.println(line);
	}

	// *** Views

	/**
	 * Finds a view by a path of ids from the window down, e.g. "logindialog/button_submit". A
	 * segment "@text" is the first shown TextView within whose text contains text, and "#n" the
	 * n-th child of the view so far.
	 */
	public View view(final String path)
	{
		View v = Activity.getWindow().getDecorView();
		for(String segment : path.split("/"))
		{
			if(segment.startsWith("@"))
				v = findText(v, segment.substring(1));
			else if(segment.startsWith("#"))
				v = ((ViewGroup) v).getChildAt(Integer.parseInt(segment.substring(1)));
			else
				v = v.findViewById(id(segment));
			if(v == null)
				throw new IllegalArgumentException("No view " + segment + " in " + path);
		}
		return v;
	}

	public static int id(final String name)
	{
		try
		{
			return R.id.class.getField(name).getInt(null);
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("No id " + name);
		}
	}

	public String text(final String path)
	{
		return ((TextView) view(path)).getText().toString();
	}

	public boolean shown(final String path)
	{
		try
		{
			return view(path).isShown();
		}
		catch(IllegalArgumentException e)
		{
			return false;
		}
	}

	private static TextView findText(final View v, final String text)
	{
		if(v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
			return (TextView) v;
		if(v instanceof ViewGroup)
		{
			final ViewGroup g = (ViewGroup) v;
			for(int i = 0; i < g.getChildCount(); i++)
			{
				final TextView found = findText(g.getChildAt(i), text);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	private static <T> T find(final View v, final Class<T> type)
	{
		if(type.isInstance(v))
			return type.cast(v);
		if(v instanceof ViewGroup)
		{
			final ViewGroup g = (ViewGroup) v;
			for(int i = 0; i < g.getChildCount(); i++)
			{
				final T found = find(g.getChildAt(i), type);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	// *** Input

	/** A short touch: 50 ms on the app's clock however long a busy machine takes, so never a long press. */
	public void tap(final String path)
	{
		press(path);
		advance(50);
		release();
	}

	public void longPress(final String path)
	{
		hold(path, 1000);
	}

	/**
	 * Touches a shown view for ms. The touch goes to the nearest view, from the one named up, that
	 * takes clicks, or to the named one.
	 */
	public void hold(final String path, final long ms)
	{
		press(path);
		run(ms);
		release();
	}

	/** Puts a finger down on a shown view, as hold does, and keeps it there until release(). */
	public void press(final String path)
	{
		View v = view(path);
		if(!v.isShown())
			throw new IllegalStateException(path + " is not shown");
		for(View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if(p.isClickable() || p.isLongClickable())
			{
				v = p;
				break;
			}
		// The clock catches up with the wall first, so time spent before (a screenshot) does not
		// count as time held.
		idle();
		_pressed = v;
		_pressedAt = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(_pressedAt, _pressedAt, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	/** Lifts the finger that press put down. */
	public void release()
	{
		final View v = _pressed;
		_pressed = null;
		v.dispatchTouchEvent(MotionEvent.obtain(_pressedAt, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		idle();
		settle();
	}

	public void type(final String path, final String text)
	{
		((EditText) view(path)).setText(text);
		idle();
	}

	/** Runs the app long enough for one pass of GameActivity's 200 ms update to show a change. */
	private void settle()
	{
		run(250);
	}

	/** The editor action of a text field, as the keyboard's send key gives it. */
	public void enter(final String path)
	{
		((TextView) view(path)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
	}

	/** Touches the window at screen point x,y; what no view above takes reaches the map. */
	public void touch(final float x, final float y)
	{
		drag(x, y, x, y);
	}

	public void drag(final float x1, final float y1, final float x2, final float y2)
	{
		final View window = Activity.getWindow().getDecorView();
		idle();
		final long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if(x1 != x2 || y1 != y2)
			for(int i = 1; i <= 10; i++)
			{
				advance(60);
				window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
						x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
			}
		else
			advance(50);
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
		settle();
	}

	public void back()
	{
		key(KeyEvent.KEYCODE_BACK);
	}

	public void menu()
	{
		key(KeyEvent.KEYCODE_MENU);
	}

	/** A key goes to the window, as a phone delivers it: the activity first, then the window's panels (menu). */
	private void key(final int code)
	{
		final View window = Activity.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		settle();
	}

	// *** Screen

	/** Writes the window, with the map under it, to target/name.png. */
	public File screenshot(final String name) throws IOException
	{
		final View content = Activity.findViewById(android.R.id.content);
		final Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(shot);
		_surface.copyTo(canvas);
		// A SurfaceView shows through a hole in the window: what its parents paint under it is
		// cleared, and it draws nothing itself.
		final ViewGroup parent = (ViewGroup) Map.getParent();
		final Drawable background = parent.getBackground();
		parent.setBackground(null);
		Map.setVisibility(View.INVISIBLE);
		content.draw(canvas);
		Map.setVisibility(View.VISIBLE);
		parent.setBackground(background);
		final File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try(OutputStream out = new FileOutputStream(file))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print("[shot] " + file);
		return file;
	}

	/**
	 * The map's surface: each frame draws into a back bitmap and is posted to the front one that
	 * screenshots show. lockCanvas waits for the next frame slot, as a display's does.
	 */
	private static final class BitmapHolder implements SurfaceHolder
	{
		private static final long FRAME_MS = 50;
		private final Bitmap _back, _front;
		private final Rect _frame;
		private long _nextFrame;

		BitmapHolder(final int width, final int height)
		{
			_back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			_front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			_frame = new Rect(0, 0, width, height);
		}

		synchronized void copyTo(final Canvas canvas)
		{
			canvas.drawBitmap(_front, 0, 0, null);
		}

		@Override
		public Canvas lockCanvas()
		{
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(final Rect dirty)
		{
			final long wait = _nextFrame - WALL.millis();
			if(wait > 0)
			{
				try
				{
					Thread.sleep(wait);
				}
				catch(InterruptedException e)
				{
					return null;
				}
			}
			_nextFrame = WALL.millis() + FRAME_MS;
			return new Canvas(_back);
		}

		@Override
		public void unlockCanvasAndPost(final Canvas canvas)
		{
			synchronized(this)
			{
				new Canvas(_front).drawBitmap(_back, 0, 0, null);
			}
		}

		@Override
		public Rect getSurfaceFrame()
		{
			return _frame;
		}

		@Override
		public Surface getSurface()
		{
			return null;
		}

		@Override
		public boolean isCreating()
		{
			return false;
		}

		@Override
		public void addCallback(final Callback callback)
		{
		}

		@Override
		public void removeCallback(final Callback callback)
		{
		}

		@Override
		public void setType(final int type)
		{
		}

		@Override
		public void setFixedSize(final int width, final int height)
		{
		}

		@Override
		public void setSizeFromLayout()
		{
		}

		@Override
		public void setFormat(final int format)
		{
		}

		@Override
		public void setKeepScreenOn(final boolean screenOn)
		{
		}
	}
}
