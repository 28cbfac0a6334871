package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemSell extends RequestItemCommand
{
	public final int TargetID;
	
	public RequestItemSell(int targetID)
	{
		super((byte) 30);
		TargetID = targetID;
	}

	protected RequestItemSell(ByteBuffer input)
	{
		super((byte) 30, input);
		TargetID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.putInt(TargetID);
	}
}
