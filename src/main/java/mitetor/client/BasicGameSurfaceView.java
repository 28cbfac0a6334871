package mitetor.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that owns a BasicGameThread: the thread is made when the surface is created,
 * sized and started when the surface's size is known, and recycled and stopped when the surface
 * is destroyed.
 */
public abstract class BasicGameSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private BasicGameThread _thread;

	public BasicGameSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	protected abstract BasicGameThread createGameThread(SurfaceHolder surfaceHolder);

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		_thread = createGameThread(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if(_thread == null)
			return;

		_thread.init(width, height);
		if(_thread.getState() == Thread.State.NEW)
			_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(_thread == null)
			return;

		_thread.recycle();
		try
		{
			_thread.join(2000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		_thread = null;
	}
}
