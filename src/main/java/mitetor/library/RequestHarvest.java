package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestHarvest extends Command
{
	public final int TargetID;
	
	public RequestHarvest(int targetID)
	{
		super((byte) -56);
		TargetID = targetID;
	}
	
	protected RequestHarvest(ByteBuffer input)
	{
		super((byte) -56);
		TargetID = input.getInt();
	}

	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
	}
}
