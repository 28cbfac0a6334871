package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestRepairStarPort extends Command
{
	public RequestRepairStarPort()
	{
		super((byte) -49);
	}
	
	protected RequestRepairStarPort(ByteBuffer input)
	{
		super((byte) -49);
	}
	
	public void write(ByteBuffer output) { }
}
