package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemBuy extends RequestItemCommand
{
	public final int TargetID;
	public final boolean BlackDollars;
	
	public RequestItemBuy(EquipmentItem item, int targetID, boolean blackDollars)
	{
		super((byte) 29, item);
		TargetID = targetID;
		BlackDollars = blackDollars;
	}

	protected RequestItemBuy(ByteBuffer input)
	{
		super((byte) 29, input);
		TargetID = input.getInt();
		BlackDollars = (input.get() == 127);
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.putInt(TargetID);
		output.put(BlackDollars ? (byte) 127 : (byte) -128);
	}
}
