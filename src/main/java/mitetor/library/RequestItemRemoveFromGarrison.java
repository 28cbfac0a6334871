/*
 * Adds no fields; the body is the item encoding from RequestItemCommand, and the sending
 * constructor takes that item as its argument.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemRemoveFromGarrison extends RequestItemCommand
{
	public RequestItemRemoveFromGarrison(EquipmentItem item)
	{
		super(Command.REQUEST_ITEM_REMOVE_FROM_GARRISON, item);
	}

	protected RequestItemRemoveFromGarrison(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_REMOVE_FROM_GARRISON, input);
	}
}
