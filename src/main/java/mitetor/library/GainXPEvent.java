/*
 * Encodes an XP gain as a ship ID int followed by an XP int, and the reading constructor and write
 * must keep that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class GainXPEvent extends Command
{
	private static final GainXPEvent _command=new GainXPEvent();
	
	public int ShipID, XP;
	
	protected GainXPEvent(ByteBuffer input)
	{
		super(Command.GAIN_XP_EVENT);
		ShipID=input.getInt();
		XP=input.getInt();
	}
	
	protected GainXPEvent()
	{
		super(Command.GAIN_XP_EVENT);
	}

	public void write(ByteBuffer output)
	{
		output.putInt(ShipID);
		output.putInt(XP);
	}
	
	/**
	 * Reassigns the one static instance instead of allocating a new command, so each call replaces
	 * the values an earlier call set.
	 */
	public static final CommandData fill(int shipid, int amount)
	{
		_command.ShipID=shipid;
		_command.XP=amount;
		return new CommandData(10, _command);
	}
}
