package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Command -120. Notice is one of the codes that NoticeType names.
 */
public class Notice extends Command
{
	public final byte Notice;

	public Notice(final byte notice)
	{
		super((byte) -120);
		Notice = notice;
	}

	protected Notice(final ByteBuffer buffer)
	{
		super((byte) -120);
		Notice = buffer.get();
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.put(Notice);
	}
}
