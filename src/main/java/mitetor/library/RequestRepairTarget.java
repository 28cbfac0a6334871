/*
 * Carries one int target ID; write puts four bytes and the buffer constructor reads them back with
 * getInt.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestRepairTarget extends Command
{
	public final int TargetID;
	
	public RequestRepairTarget(int targetID)
	{
		super(Command.REQUEST_REPAIR_TARGET);
		
		TargetID = targetID;
	}
	
	protected RequestRepairTarget(ByteBuffer input)
	{
		super(Command.REQUEST_REPAIR_TARGET);
		
		TargetID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
	}
}
