package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemUnequip extends RequestItemCommand
{
	public RequestItemUnequip(EquipmentItem item)
	{
		super((byte) 24, item);
	}
	
	protected RequestItemUnequip(ByteBuffer input)
	{
		super((byte) 24, input);
	}
}
