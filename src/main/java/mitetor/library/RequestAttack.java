/*
 * A command carrying one target entity ID as a four-byte int; the buffer constructor and write
 * handle that single field.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestAttack extends Command
{
	public final int TargetID;

	public RequestAttack(final int targetID)
	{
		super(Command.REQUEST_ATTACK);

		TargetID = targetID;
	}

	protected RequestAttack(final ByteBuffer buffer)
	{
		super(Command.REQUEST_ATTACK);

		TargetID = buffer.getInt();
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.putInt(TargetID);
	}
}
