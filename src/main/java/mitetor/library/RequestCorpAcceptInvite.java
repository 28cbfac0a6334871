package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -38. It carries no payload, so both ends read and write nothing.
 */
public class RequestCorpAcceptInvite extends Command
{
	public RequestCorpAcceptInvite()
	{
		super((byte) -38);
	}

	protected RequestCorpAcceptInvite(final ByteBuffer buffer)
	{
		super((byte) -38);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
