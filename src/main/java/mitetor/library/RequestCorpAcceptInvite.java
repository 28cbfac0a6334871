/*
 * A command with no payload: the buffer constructor consumes no bytes and write emits none, so the
 * command type is its only content.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestCorpAcceptInvite extends Command
{
	public RequestCorpAcceptInvite()
	{
		super(Command.REQUEST_CORP_ACCEPT_INVITE);
	}

	protected RequestCorpAcceptInvite(final ByteBuffer buffer)
	{
		super(Command.REQUEST_CORP_ACCEPT_INVITE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
