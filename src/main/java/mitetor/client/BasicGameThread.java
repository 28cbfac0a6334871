/*
 * Base render loop on a SurfaceHolder. init stores the size and centre, calls the subclass onInit,
 * and only then sets _loaded. run repeatedly locks the canvas, calls onUpdate with the elapsed
 * seconds and then onDraw, and posts the canvas, until recycle clears _loaded. init, recycle and
 * each frame all synchronize on the surface holder, so a resize or recycle cannot interleave with
 * an update or draw. If run starts before init has completed, the loop exits at once.
 */
package mitetor.client;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public abstract class BasicGameThread extends Thread
{
	// member objects
	public static final String TAG = "MiteTor.BasicGameThread";
	/**
	 * Static, so the smoothed frame rate is shared by every thread instance and readable from
	 * anywhere.
	 */
	public static int FPS = 0;
	protected float WIDTH = 1.0f;
	protected float HEIGHT = 1.0f;
	protected float CENTER_X = 0.5f;
	protected float CENTER_Y = 0.5f;
	private boolean _loaded = false;
	private final SurfaceHolder _surfaceHolder;
	protected final Resources _resources;
	
	public BasicGameThread(final SurfaceHolder surfaceHolder, final Resources resources)
	{
		_surfaceHolder = surfaceHolder;
		_resources = resources;
	}
	
	// thread settings
	public final void recycle()
	{
		if (Game.DEBUG) Log.i(TAG, "CALLED recycle");
		
		try
		{
			synchronized (_surfaceHolder)
			{
				_loaded = false;
				onRecycle();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void init(final int width, final int height)
	{
		if (Game.DEBUG) Log.i(TAG, "CALLED init");
		
		// resolution
		try
		{
			synchronized (_surfaceHolder)
			{
				// The lock is reentrant, so the nested recycle is allowed, and onRecycle always
				// runs before onInit.
				recycle();
				WIDTH = width;
				HEIGHT = height;
				CENTER_X = WIDTH/2;
				CENTER_Y = HEIGHT/2;
				onInit();
				// _loaded is set only after onInit returns. If onInit throws, the flag stays false
				// and run stops after its current pass.
				_loaded = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if (Game.DEBUG) Log.i(TAG, String.valueOf(WIDTH) + " x " + HEIGHT);
	}
	
	// run
	public void run()
	{
		if (Game.DEBUG) Log.i(TAG, "STARTED");
		
		// local variables
		long time = System.currentTimeMillis();
		float fpsTime = 0;
		int fps = 0;
		
		// loop
		while (_loaded)
		{
			Canvas canvas = null;
			
			// draw the canvas (surface)
			try
			{
				canvas = _surfaceHolder.lockCanvas(null);
				// When no canvas is available, the loop waits a second and retries. The finally
				// block skips unlocking because canvas is null.
				if (canvas == null)
				{
					Log.i(TAG, "Canvas was null");
					Thread.sleep(1000);
					continue;
				}
				synchronized (_surfaceHolder)
				{
					// timing
					long now = System.currentTimeMillis();
					float elapsedTime = (float) (now - time) / 1000;
					time = now;
					
					// FPS
					fpsTime += elapsedTime;
					if (fpsTime >= 1.0f)
					{
						// The new count is averaged with the previous FPS; for example, FPS 40 and
						// 60 counted frames give 50. The frame that crosses the second resets the
						// counter and is not counted.
						FPS = (FPS + fps)/2;
						fpsTime -= 1.0f;
						fps = 0;
					}
					else fps++;
					
					// update/render
					onUpdate(elapsedTime);
					onDraw(canvas);
					
					// conserve CPU
					if (fps > 20) Thread.sleep(10);
				}
			}
			catch(Exception e)
			{
				// handle critical errors in the main thread
				e.printStackTrace();
				
				// pause before trying to continue
				try
				{
					// After an error the loop pauses one second, then re-runs init with the
					// current size, which recycles and re-initialises the subclass.
					Thread.sleep(1000);
				}
				catch(Exception e2)
				{
				}
				
				// try to self-heal
				init((int)WIDTH, (int)HEIGHT);
			}
			finally
			{
				// The canvas is posted even after an exception, so the surface is not left locked.
				if (canvas != null && _surfaceHolder != null)
					_surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
		if (Game.DEBUG) Log.i(TAG, "STOPPED");
	}
	
	// events
	protected abstract void onInit();
	protected abstract void onRecycle();
	protected abstract void onDraw(final Canvas canvas);
	protected abstract void onUpdate(final float dT);
}
