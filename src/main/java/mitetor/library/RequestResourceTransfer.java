package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceTransfer extends RequestResourceCommand
{
	public final int ShipID;
	
	public RequestResourceTransfer(int shipID)
	{
		super((byte) 16);
		ShipID = shipID;
	}

	protected RequestResourceTransfer(ByteBuffer input)
	{
		super((byte) 16, input);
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
