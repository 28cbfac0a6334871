/*
 * Carries one Technology and hands both directions to it: write calls Tech.write, and the buffer
 * constructor builds it with new Technology(input).
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestSetTechnology extends Command
{
	public final Technology Tech;
	
	public RequestSetTechnology(Technology tech)
	{
		super(Command.REQUEST_SET_TECHNOLOGY);
		
		Tech = tech;
	}

	protected RequestSetTechnology(ByteBuffer input)
	{
		super(Command.REQUEST_SET_TECHNOLOGY);
		
		Tech = new Technology(input);
	}
	
	public void write(ByteBuffer output)
	{
		Tech.write(output);
	}
}
