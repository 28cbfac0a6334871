package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -122, the keep-alive. Each side answers one with one. It carries no payload.
 */
public class Alive extends Command
{
	public Alive()
	{
		super(Command.ALIVE);
	}

	protected Alive(final ByteBuffer buffer)
	{
		super(Command.ALIVE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
