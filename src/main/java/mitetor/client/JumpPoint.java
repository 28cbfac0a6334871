/*
 * A named map coordinate stored 0-based in bytes. The first constructor clamps each axis to
 * 0..MapSize-1; the ByteBuffer constructor reads the fields in the same order write emits them,
 * without clamping. toString shows the coordinates 1-based, so X 0 and Y 4 print as "Name (1 /
 * 5)".
 */
package mitetor.client;

import java.nio.ByteBuffer;

import mitetor.library.Command;
import mitetor.library.Settings;

public class JumpPoint
{
	public final String Name;
	public final byte X;
	public final byte Y;
	
	public JumpPoint(String name, byte x, byte y)
	{
		Name = name;
		
		if (x < 0)
			x = 0;
		else if (x >= Settings.MapSize)
			x = Settings.MapSize - 1;
		X = x;
		
		if (y < 0)
			y = 0;
		else if (y >= Settings.MapSize)
			y = Settings.MapSize - 1;
		Y = y;
	}
	
	public JumpPoint(ByteBuffer input)
	{
		Name = Command.readString(input);
		X = input.get();
		Y = input.get();
	}
	
	public final void write(ByteBuffer output)
	{
		Command.writeString(output, Name);
		output.put(X);
		output.put(Y);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(Name);
		sb.append(" (").append(X + 1).append(" / ").append(Y + 1).append(')');
		return sb.toString();
	}
}
