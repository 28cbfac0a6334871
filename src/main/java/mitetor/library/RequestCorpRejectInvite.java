package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -37. It carries no payload, so both ends read and write nothing.
 */
public class RequestCorpRejectInvite extends Command
{
	public RequestCorpRejectInvite()
	{
		super((byte) -37);
	}

	protected RequestCorpRejectInvite(final ByteBuffer buffer)
	{
		super((byte) -37);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
