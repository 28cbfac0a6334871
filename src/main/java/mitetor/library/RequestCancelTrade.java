package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -39. It carries no payload, so both ends read and write nothing.
 */
public class RequestCancelTrade extends Command
{
	public RequestCancelTrade()
	{
		super(Command.REQUEST_CANCEL_TRADE);
	}

	protected RequestCancelTrade(final ByteBuffer buffer)
	{
		super(Command.REQUEST_CANCEL_TRADE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
