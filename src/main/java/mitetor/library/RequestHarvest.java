/*
 * Carries one int target ID, which write puts as four bytes and the buffer constructor reads back
 * with getInt.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestHarvest extends Command
{
	public final int TargetID;
	
	public RequestHarvest(int targetID)
	{
		super(Command.REQUEST_HARVEST);
		TargetID = targetID;
	}
	
	protected RequestHarvest(ByteBuffer input)
	{
		super(Command.REQUEST_HARVEST);
		TargetID = input.getInt();
	}

	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
	}
}
