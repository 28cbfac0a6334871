/*
 * Carries one direction byte, passed through unchanged, with no range check on either side.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestMove extends Command
{
	public final byte Direction;
	
	public RequestMove(byte direction)
	{
		super(Command.REQUEST_MOVE);
		Direction = direction;
	}

	protected RequestMove(ByteBuffer input)
	{
		super(Command.REQUEST_MOVE);
		Direction = input.get();
	}

	public void write(ByteBuffer output)
	{
		output.put(Direction);
	}
}
