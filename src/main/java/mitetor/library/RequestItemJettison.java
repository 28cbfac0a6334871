package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemJettison extends RequestItemCommand
{
	public RequestItemJettison(EquipmentItem item)
	{
		super((byte) 22, item);
	}
	
	protected RequestItemJettison(ByteBuffer input)
	{
		super((byte) 22, input);
	}
}
