/*
 * Sends a target ID after the item encoding; the sending constructor sets no item, so write emits
 * the -128 null marker followed by the four-byte TargetID.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemSell extends RequestItemCommand
{
	public final int TargetID;
	
	public RequestItemSell(int targetID)
	{
		super(Command.REQUEST_ITEM_SELL);
		TargetID = targetID;
	}

	protected RequestItemSell(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_SELL, input);
		TargetID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.putInt(TargetID);
	}
}
