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
		super(Command.NOTICE);
		Notice = notice;
	}

	protected Notice(final ByteBuffer buffer)
	{
		super(Command.NOTICE);
		Notice = buffer.get();
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.put(Notice);
	}
}
