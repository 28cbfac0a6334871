package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -36. It carries no payload, so both ends read and write nothing.
 */
public class RequestAllianceAcceptInvite extends Command
{
	public RequestAllianceAcceptInvite()
	{
		super((byte) -36);
	}

	protected RequestAllianceAcceptInvite(final ByteBuffer buffer)
	{
		super((byte) -36);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
