package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemMoveToGarrison extends RequestItemCommand
{
	public RequestItemMoveToGarrison()
	{
		super((byte) 27);
	}
	
	public RequestItemMoveToGarrison(EquipmentItem item)
	{
		super((byte) 27, item);
	}	
	
	protected RequestItemMoveToGarrison(ByteBuffer input)
	{
		super((byte) 27, input);
	}
}
