package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemRemoveFromBank extends RequestItemCommand
{
	public RequestItemRemoveFromBank()
	{
		super((byte) 26);
	}	

	protected RequestItemRemoveFromBank(ByteBuffer input)
	{
		super((byte) 26, input);
	}
}
