/*
 * Carries a resource class byte and a count byte, two bytes in all.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceBuy extends Command
{
	public final byte Class;
	public final byte Count;
	
	public RequestResourceBuy(byte resourceClass, int count)
	{
		super(Command.REQUEST_RESOURCE_BUY);
		
		Class = resourceClass;
		// The int count is narrowed to a byte: 300 becomes 44 and 200 becomes -56.
		Count = (byte)count;
	}

	protected RequestResourceBuy(ByteBuffer input)
	{
		super(Command.REQUEST_RESOURCE_BUY);

		Class = input.get();
		Count = input.get();
	}
	
	public final void write(ByteBuffer output)
	{
		output.put(Class);
		output.put(Count);
	}
}
