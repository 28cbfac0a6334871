package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -52. The payload is only the 4-byte target ID.
 */
public class RequestAttack extends Command
{
	public final int TargetID;

	public RequestAttack(final int targetID)
	{
		super((byte) -52);

		TargetID = targetID;
	}

	protected RequestAttack(final ByteBuffer buffer)
	{
		super((byte) -52);

		TargetID = buffer.getInt();
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.putInt(TargetID);
	}
}
