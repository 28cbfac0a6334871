/*
 * Sends the five resource amounts only; isValid accepts them when none is negative and none
 * exceeds the source ship's holdings.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResourceJettison extends RequestResourceCommand
{
	public RequestResourceJettison()
	{
		super(Command.REQUEST_RESOURCE_JETTISON);
	}

	protected RequestResourceJettison(ByteBuffer input)
	{
		super(Command.REQUEST_RESOURCE_JETTISON, input);
	}
	
	public final boolean isValid(Ship source)
	{
		return !testInvalidNegative() && !testInvalidSource(source);
	}
}
