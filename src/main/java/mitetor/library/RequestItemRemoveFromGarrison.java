package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemRemoveFromGarrison extends RequestItemCommand
{
	public RequestItemRemoveFromGarrison(EquipmentItem item)
	{
		super((byte) 28, item);
	}

	protected RequestItemRemoveFromGarrison(ByteBuffer input)
	{
		super((byte) 28, input);
	}
}
