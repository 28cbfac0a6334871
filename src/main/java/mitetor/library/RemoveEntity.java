/*
 * A command that carries an entity ID and a removal event code, plus a direction byte only for
 * MOVED and DRAGGED events. The buffer constructor and write must follow that same rule, or the
 * bytes after the command would be misread.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RemoveEntity extends Command
{
	public int ID;
	public byte Event;
	public byte Direction;

	public static final byte SILENT = 0;
	public static final byte DESTROYED = 1;
	public static final byte MOVED = 2;
	public static final byte EARTH_JUMP = 3;
	public static final byte CORP_JUMP = 4;
	public static final byte RIFT_JUMP = 5;
	public static final byte LOGOUT = 6;
	public static final byte DRAGGED = 7;
	
	private static final RemoveEntity _command = new RemoveEntity();

	protected RemoveEntity()
	{
		super(Command.REMOVE_ENTITY);
	}

	protected RemoveEntity(final ByteBuffer buffer)
	{
		super(Command.REMOVE_ENTITY);

		ID = buffer.getInt();
		Event = buffer.get();

		switch (Event)
		{
			case MOVED:
			case DRAGGED:
				Direction = buffer.get();
				break;

			default:
				// Nothing
				break;
		}
	}

	@Override
	public final void write(final ByteBuffer buffer)
	{
		buffer.putInt(ID);
		buffer.put(Event);
		
		switch (Event)
		{
			case MOVED:
			case DRAGGED:
				buffer.put(Direction);
				break;
		}
	}

	/**
	 * Reuses one static instance and overwrites its fields on each call. The direction is stored
	 * for every event but written only for MOVED and DRAGGED.
	 */
	public static final CommandData fill(final int id, final byte event, final byte direction)
	{
		_command.ID = id;
		_command.Event = event;
		_command.Direction = direction;

		return new CommandData(8, _command);
	}
}
