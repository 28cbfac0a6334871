/*
 * Carries one int target ID, four bytes, which write puts and the buffer constructor reads back
 * the same way.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestLoot extends Command
{
	public final int TargetID;
	
	public RequestLoot(int targetID)
	{
		super(Command.REQUEST_LOOT);
		
		TargetID = targetID;
	}

	protected RequestLoot(ByteBuffer input)
	{
		super(Command.REQUEST_LOOT);
		
		TargetID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
	}
}
