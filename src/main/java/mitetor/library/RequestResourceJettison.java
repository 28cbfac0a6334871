package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceJettison extends RequestResourceCommand
{
	public RequestResourceJettison()
	{
		super((byte) 12);
	}

	protected RequestResourceJettison(ByteBuffer input)
	{
		super((byte) 12, input);
	}
	
	public final boolean isValid(Ship source)
	{
		return !testInvalidNegative() && !testInvalidSource(source);
	}
}
