package mitetor.stubs;

import mitetor.library.Garrison;
import mitetor.library.Technology;

/**
 * STAND-IN for a corporation on the game's server, which can't be had here: its name, alliance,
 * technology and garrison, kept in memory only.
 */
public final class StubCorp
{
	public final short ID;
	public final String Name;
	public short AllianceID = -32768;
	public final Technology Tech = new Technology();
	public Garrison Garrison;
	public boolean GarrisonLock;

	public StubCorp(final short id, final String name)
	{
		ID = id;
		Name = name;
	}
}
