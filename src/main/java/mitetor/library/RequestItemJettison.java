/*
 * Adds no fields; its whole encoding is the item, written and read by RequestItemCommand.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemJettison extends RequestItemCommand
{
	public RequestItemJettison(EquipmentItem item)
	{
		super(Command.REQUEST_ITEM_JETTISON, item);
	}
	
	protected RequestItemJettison(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_JETTISON, input);
	}
}
