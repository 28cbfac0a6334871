/*
 * Carries one int ID as four bytes; write and the buffer constructor mirror each other exactly.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestPlayer extends Command
{
	public final int ID;
	
	public RequestPlayer(int id)
	{
		super(Command.REQUEST_PLAYER);
		ID = id;
	}

	protected RequestPlayer(ByteBuffer input)
	{
		super(Command.REQUEST_PLAYER);
		ID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		output.putInt(ID);
	}
}
