package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceBuy extends Command
{
	public final byte Class;
	public final byte Count;
	
	public RequestResourceBuy(byte resourceClass, int count)
	{
		super((byte) 13);
		
		Class = resourceClass;
		Count = (byte)count;
	}

	protected RequestResourceBuy(ByteBuffer input)
	{
		super((byte) 13);

		Class = input.get();
		Count = input.get();
	}
	
	public final void write(ByteBuffer output)
	{
		output.put(Class);
		output.put(Count);
	}
}
