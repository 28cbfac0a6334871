package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -122, the keep-alive. Each side answers one with one. It carries no payload.
 */
public class Alive extends Command
{
	public Alive()
	{
		super((byte) -122);
	}

	protected Alive(final ByteBuffer buffer)
	{
		super((byte) -122);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
