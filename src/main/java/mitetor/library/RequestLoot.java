package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestLoot extends Command
{
	public final int TargetID;
	
	public RequestLoot(int targetID)
	{
		super((byte) -54);
		
		TargetID = targetID;
	}

	protected RequestLoot(ByteBuffer input)
	{
		super((byte) -54);
		
		TargetID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
	}
}
