/*
 * Carries two ints, a target ID and a black-dollar amount, as eight bytes; write puts TargetID
 * then BlackDollars, and the buffer constructor must read them in that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestDevelopBlackDollars extends Command
{
	public final int TargetID;
	public final int BlackDollars;
	
	public RequestDevelopBlackDollars(int targetID, int blackDollars)
	{
		super(Command.REQUEST_DEVELOP_BLACKDOLLARS);
		TargetID = targetID;
		BlackDollars = blackDollars;
	}
	
	protected RequestDevelopBlackDollars(ByteBuffer input)
	{
		super(Command.REQUEST_DEVELOP_BLACKDOLLARS);
		TargetID = input.getInt();
		BlackDollars = input.getInt();
	}

	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
		output.putInt(BlackDollars);
	}
}
