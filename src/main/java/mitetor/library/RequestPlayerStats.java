/*
 * Carries a single int ID, four bytes on the wire, which write puts and the buffer constructor
 * reads back.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestPlayerStats extends Command
{
	public final int ID;
	
	public RequestPlayerStats(int id)
	{
		super(Command.REQUEST_PLAYER_STATS);
		
		ID = id;
	}
	
	protected RequestPlayerStats(ByteBuffer input)
	{
		super(Command.REQUEST_PLAYER_STATS);
		ID = input.getInt();
	}

	public void write(ByteBuffer output)
	{
		output.putInt(ID);
	}
}
