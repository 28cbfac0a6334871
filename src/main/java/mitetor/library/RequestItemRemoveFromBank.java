/*
 * Its public constructor sets no item, so write sends only the -128 null marker; the buffer
 * constructor reads an item.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemRemoveFromBank extends RequestItemCommand
{
	public RequestItemRemoveFromBank()
	{
		super(Command.REQUEST_ITEM_REMOVE_FROM_BANK);
	}	

	protected RequestItemRemoveFromBank(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_REMOVE_FROM_BANK, input);
	}
}
