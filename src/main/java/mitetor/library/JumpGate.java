/*
 * A jump gate entity whose target coordinates, cost and life follow the base entity fields as
 * three bytes then an int, in the same order for reading and writing.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class JumpGate extends Entity
{
	public byte TargetX, TargetY, Cost;
	public int Life;

	public JumpGate(short id)
	{
		super(Entity.JUMPGATE,id);
	}

	public JumpGate(ByteBuffer input)
	{
		super(Entity.JUMPGATE,input);
		TargetX=input.get();
		TargetY=input.get();
		Cost=input.get();
		Life=input.getInt();
	}
	
    public void write(ByteBuffer output)
    {
    	super.write(output);
    	output.put(TargetX);
    	output.put(TargetY);
    	output.put(Cost);
    	output.putInt(Life);
    }

	public String getName()
	{
		return "Jump Gate";
	}
}
