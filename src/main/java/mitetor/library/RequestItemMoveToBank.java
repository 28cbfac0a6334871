/*
 * Adds no fields to RequestItemCommand, so the message body is only the item encoding written and
 * read there.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemMoveToBank extends RequestItemCommand
{
	public RequestItemMoveToBank(EquipmentItem item)
	{
		super(Command.REQUEST_ITEM_MOVE_TO_BANK, item);
	}
	
	protected RequestItemMoveToBank(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_MOVE_TO_BANK, input);
	}
}
