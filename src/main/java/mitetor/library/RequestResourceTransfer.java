/*
 * Appends an int ship ID after the five resource bytes, nine bytes in all; isValid also requires
 * the target ship to have room for every amount.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceTransfer extends RequestResourceCommand
{
	public final int ShipID;
	
	public RequestResourceTransfer(int shipID)
	{
		super(Command.REQUEST_RESOURCE_TRANSFER);
		ShipID = shipID;
	}

	protected RequestResourceTransfer(ByteBuffer input)
	{
		super(Command.REQUEST_RESOURCE_TRANSFER, input);
		ShipID = input.getInt();
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.putInt(ShipID);
	}
	
	public final boolean isValid(Ship source, Ship target)
	{
		return !testInvalidNegative() && !testInvalidSource(source) && !testInvalidReception(target);
	}
}
