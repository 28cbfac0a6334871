package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestEarthJump extends Command
{
	public final boolean CorpHQ;
	
	public RequestEarthJump(boolean corpHQ)
	{
		super((byte) -48);
		CorpHQ = corpHQ;
	}
	
	protected RequestEarthJump(ByteBuffer input)
	{
		super((byte) -48);
		CorpHQ = (input.get() == 127);
	}

	public void write(ByteBuffer output)
	{
		output.put(CorpHQ ? (byte) 127 : (byte) -128);
	}
}
