package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestRepairBlackDollar extends Command
{
	public RequestRepairBlackDollar()
	{
		super((byte) -50);
	}
	
	protected RequestRepairBlackDollar(ByteBuffer input)
	{
		super((byte) -50);
	}
	
	public void write(ByteBuffer output) { }
}
