package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemMoveToBank extends RequestItemCommand
{
	public RequestItemMoveToBank(EquipmentItem item)
	{
		super((byte) 25, item);
	}
	
	protected RequestItemMoveToBank(ByteBuffer input)
	{
		super((byte) 25, input);
	}
}
