/*
 * Holds the client's current screen mode and the activity ident that owns it, with every accessor
 * behind one class-wide lock. An activity may change the mode only while it owns it or while no
 * owner is registered. Integer.MIN_VALUE marks "no owner", so setMode claims ownership and
 * unregisterActivity releases it.
 */
package mitetor.client;

public final class Mode
{
	public static final int SPLASH = 0;
	public static final int MAIN_MENU = 1;
	public static final int GAME = 2;
	public static final int CLOSE = 3;
	
	
	private static volatile int _lastMode = SPLASH;
	private static volatile int _lastActivityIdent = Integer.MIN_VALUE;
	
	
	
	public static synchronized int getMode()
	{
		return _lastMode;
	}
	
	public static synchronized int getLastActivityIdent()
	{
		return _lastActivityIdent;
	}
	
	
	public static synchronized void unregisterActivity(final int activityIdent)
	{
		if(Mode.canProcessEvents(activityIdent))
		{
			_lastActivityIdent = Integer.MIN_VALUE;
		}
	}
	
	public static synchronized boolean setMode(final int mode, final int activityIdent)
	{
		final boolean canProcess = Mode.canProcessEvents(activityIdent);
		if(canProcess)
		{
			_lastMode = mode;
			_lastActivityIdent = activityIdent;
		}
		
		return canProcess;
	}
	
	
	
	public static synchronized boolean canProcessEvents(final int activityIdent)
	{
		// For example, after setMode(GAME, 7), ident 7 passes and ident 9 fails until 7
		// unregisters.
		return _lastActivityIdent == activityIdent || _lastActivityIdent == (Integer.MIN_VALUE);
	}
}
