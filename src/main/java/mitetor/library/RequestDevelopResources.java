/*
 * Carries an int target ID and a one-byte resource class, five bytes in all; the buffer
 * constructor reads the int before the byte, matching the order write uses.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestDevelopResources extends Command
{
	public final int TargetID;
	public final byte ResourceClass;
	
	public RequestDevelopResources(int targetID, byte resourceClass)
	{
		super(Command.REQUEST_DEVELOP_RESOURCES);
		TargetID = targetID;
		ResourceClass = resourceClass;
	}
	
	protected RequestDevelopResources(ByteBuffer input)
	{
		super(Command.REQUEST_DEVELOP_RESOURCES);
		TargetID = input.getInt();
		ResourceClass = input.get();
	}

	public void write(ByteBuffer output)
	{
		output.putInt(TargetID);
		output.put(ResourceClass);
	}
}
