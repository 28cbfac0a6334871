/*
 * A command with no payload: the buffer constructor reads nothing and write adds nothing, so the
 * command type alone identifies it.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestAllianceRejectInvite extends Command
{
	public RequestAllianceRejectInvite()
	{
		super(Command.REQUEST_ALLIANCE_REJECT_INVITE);
	}

	protected RequestAllianceRejectInvite(final ByteBuffer buffer)
	{
		super(Command.REQUEST_ALLIANCE_REJECT_INVITE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
