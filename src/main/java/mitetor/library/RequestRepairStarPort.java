/*
 * Carries no body; write emits nothing and the buffer constructor consumes nothing, leaving only
 * the REQUEST_REPAIR_STARPORT code.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestRepairStarPort extends Command
{
	public RequestRepairStarPort()
	{
		super(Command.REQUEST_REPAIR_STARPORT);
	}
	
	protected RequestRepairStarPort(ByteBuffer input)
	{
		super(Command.REQUEST_REPAIR_STARPORT);
	}
	
	public void write(ByteBuffer output) { }
}
