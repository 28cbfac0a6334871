/*
 * Adds no fields; the body is just the given item as RequestItemCommand encodes it.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemUnequip extends RequestItemCommand
{
	public RequestItemUnequip(EquipmentItem item)
	{
		super(Command.REQUEST_ITEM_UNEQUIP, item);
	}
	
	protected RequestItemUnequip(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_UNEQUIP, input);
	}
}
