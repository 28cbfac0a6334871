package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemEquip extends RequestItemCommand
{
	public RequestItemEquip()
	{
		super((byte) 23);
	}
	
	protected RequestItemEquip(ByteBuffer input)
	{
		super((byte) 23, input);
	}
}
