package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemEquip extends RequestItemCommand
{
	public RequestItemEquip()
	{
		super(Command.REQUEST_ITEM_EQUIP);
	}
	
	protected RequestItemEquip(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_EQUIP, input);
	}
}
