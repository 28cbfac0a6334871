/*
 * A command with no payload: the buffer constructor reads nothing and write adds nothing, so the
 * command type alone identifies it.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestAllianceAcceptInvite extends Command
{
	public RequestAllianceAcceptInvite()
	{
		super(Command.REQUEST_ALLIANCE_ACCEPT_INVITE);
	}

	protected RequestAllianceAcceptInvite(final ByteBuffer buffer)
	{
		super(Command.REQUEST_ALLIANCE_ACCEPT_INVITE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
