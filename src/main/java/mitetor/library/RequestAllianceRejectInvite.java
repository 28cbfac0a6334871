package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -35. It carries no payload, so both ends read and write nothing.
 */
public class RequestAllianceRejectInvite extends Command
{
	public RequestAllianceRejectInvite()
	{
		super((byte) -35);
	}

	protected RequestAllianceRejectInvite(final ByteBuffer buffer)
	{
		super((byte) -35);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
