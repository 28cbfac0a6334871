/*
 * Adds an int target ID and a black-dollar flag after the item encoding of RequestItemCommand;
 * write and the buffer constructor both handle the item first.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemBuy extends RequestItemCommand
{
	public final int TargetID;
	public final boolean BlackDollars;
	
	public RequestItemBuy(EquipmentItem item, int targetID, boolean blackDollars)
	{
		super(Command.REQUEST_ITEM_BUY, item);
		TargetID = targetID;
		BlackDollars = blackDollars;
	}

	protected RequestItemBuy(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_BUY, input);
		TargetID = input.getInt();
		// Only 127 means true; write sends -128 for false.
		BlackDollars = (input.get() == 127);
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.putInt(TargetID);
		output.put(BlackDollars ? (byte) 127 : (byte) -128);
	}
}
