package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -126, sent by the client as it leaves. DefendSector asks the server to leave the ship
 * behind to defend its sector.
 */
public class Disconnect extends Command
{
	public final boolean DefendSector;

	public Disconnect(final boolean defendSector)
	{
		super(Command.DISCONNECT);
		DefendSector = defendSector;
	}

	protected Disconnect(final ByteBuffer buffer)
	{
		super(Command.DISCONNECT);
		DefendSector = (buffer.get() == 127);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.put(DefendSector ? (byte) 127 : (byte) -128);
	}
}
