/*
 * A command carrying an ID, a leader ID and a planet's universe, position and class, serialized as
 * two shorts and four bytes, 8 bytes in all. fill loads one shared instance from a Planet and
 * wraps it in a CommandData. The buffer constructor reads the fields back in the same order write
 * emits them.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateAllianceStatus extends Command
{
	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------
	public short ID;
	public short LeaderID;
	public byte PlanetUniverse;
	public byte PlanetX;
	public byte PlanetY;
	public byte PlanetClass;
	
	// -------------------------------------------------------------------------
	// Construction
	// -------------------------------------------------------------------------
	protected UpdateAllianceStatus()
	{
		super(Command.UPDATE_ALLIANCE_STATUS);
	}
	
	protected UpdateAllianceStatus(ByteBuffer bb)
	{
		super(Command.UPDATE_ALLIANCE_STATUS);
		ID = bb.getShort();
		LeaderID = bb.getShort();
		PlanetUniverse = bb.get();
		PlanetX = bb.get();
		PlanetY = bb.get();
		PlanetClass = bb.get();
	}
	
	// -------------------------------------------------------------------------
	// Overrides
	// -------------------------------------------------------------------------
	@Override public final void write(ByteBuffer bb)
	{
		bb.putShort(ID);
		bb.putShort(LeaderID);
		bb.put(PlanetUniverse);
		bb.put(PlanetX);
		bb.put(PlanetY);
		bb.put(PlanetClass);
	}
	
	// -------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------
	private final static UpdateAllianceStatus _command = new UpdateAllianceStatus();
	/**
	 * Every call reuses the one static _command instance, so its fields hold whatever the latest
	 * fill wrote.
	 */
	public static final CommandData fill(short id, short leaderId, Planet planet)
	{
		_command.ID = id;
		_command.LeaderID = leaderId;
		if (planet == null)
		{
			// Byte.MIN_VALUE in every planet field marks that no planet was given.
			_command.PlanetUniverse = Byte.MIN_VALUE;
			_command.PlanetX = Byte.MIN_VALUE;
			_command.PlanetY = Byte.MIN_VALUE;
			_command.PlanetClass = Byte.MIN_VALUE;
		}
		else
		{
			if (planet.Location == null)
			{
				// A planet without a Location still reports its class; only the position fields
				// are set to Byte.MIN_VALUE.
				_command.PlanetUniverse = Byte.MIN_VALUE;
				_command.PlanetX = Byte.MIN_VALUE;
				_command.PlanetY = Byte.MIN_VALUE;
				_command.PlanetClass = planet.Class;
			}
			else
			{
				_command.PlanetUniverse = planet.Location.Universe;
				_command.PlanetX = planet.Location.X;
				_command.PlanetY = planet.Location.Y;
				_command.PlanetClass = planet.Class;
			}
		}
		return new CommandData(20, _command);
	}
}
