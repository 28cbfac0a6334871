/*
 * Carries a resource class byte and a count byte, written and read in that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceSell extends Command
{
	public final byte Class;
	public final byte Count;
	
	public RequestResourceSell(byte resourceClass, int count)
	{
		super(Command.REQUEST_RESOURCE_SELL);
		
		Class = resourceClass;
		// Narrowing keeps the low eight bits, so a count of 130 is sent as -126.
		Count = (byte)count;
	}	

	protected RequestResourceSell(ByteBuffer input)
	{
		super(Command.REQUEST_RESOURCE_SELL);

		Class = input.get();
		Count = input.get();
	}
	
	public final void write(ByteBuffer output)
	{
		output.put(Class);
		output.put(Count);
	}
}
