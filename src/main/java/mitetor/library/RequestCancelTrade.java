package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -39. It carries no payload, so both ends read and write nothing.
 */
public class RequestCancelTrade extends Command
{
	public RequestCancelTrade()
	{
		super((byte) -39);
	}

	protected RequestCancelTrade(final ByteBuffer buffer)
	{
		super((byte) -39);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
