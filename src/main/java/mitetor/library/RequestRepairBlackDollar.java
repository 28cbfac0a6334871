/*
 * Has no payload: write adds nothing and the buffer constructor reads nothing, so the code passed
 * to super is all it carries.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestRepairBlackDollar extends Command
{
	public RequestRepairBlackDollar()
	{
		super(Command.REQUEST_REPAIR_BLACKDOLLAR);
	}
	
	protected RequestRepairBlackDollar(ByteBuffer input)
	{
		super(Command.REQUEST_REPAIR_BLACKDOLLAR);
	}
	
	public void write(ByteBuffer output) { }
}
