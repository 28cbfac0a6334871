/*
 * Adds no fields; the no-argument constructor leaves Item null, which RequestItemCommand writes as
 * the single byte -128, while the other constructor supplies an item.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemMoveToGarrison extends RequestItemCommand
{
	public RequestItemMoveToGarrison()
	{
		super(Command.REQUEST_ITEM_MOVE_TO_GARRISON);
	}
	
	public RequestItemMoveToGarrison(EquipmentItem item)
	{
		super(Command.REQUEST_ITEM_MOVE_TO_GARRISON, item);
	}	
	
	protected RequestItemMoveToGarrison(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_MOVE_TO_GARRISON, input);
	}
}
