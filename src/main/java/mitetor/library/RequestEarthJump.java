/*
 * Carries the single CorpHQ flag as one byte.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestEarthJump extends Command
{
	public final boolean CorpHQ;
	
	public RequestEarthJump(boolean corpHQ)
	{
		super(Command.REQUEST_EARTH_JUMP);
		CorpHQ = corpHQ;
	}
	
	protected RequestEarthJump(ByteBuffer input)
	{
		super(Command.REQUEST_EARTH_JUMP);
		// Only 127 decodes as true; -128, or any other byte, decodes as false.
		CorpHQ = (input.get() == 127);
	}

	public void write(ByteBuffer output)
	{
		output.put(CorpHQ ? (byte) 127 : (byte) -128);
	}
}
