/*
 * A command with no payload: the buffer constructor consumes no bytes and write emits none, so the
 * command type is its only content.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestCorpRejectInvite extends Command
{
	public RequestCorpRejectInvite()
	{
		super(Command.REQUEST_CORP_REJECT_INVITE);
	}

	protected RequestCorpRejectInvite(final ByteBuffer buffer)
	{
		super(Command.REQUEST_CORP_REJECT_INVITE);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		
	}
}
