/*
 * Encodes a harvest action as a ship ID int then a target ID int, and fill reassigns one shared
 * static instance instead of allocating a new command.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class HarvestEvent extends Command
{
	private static final HarvestEvent _command=new HarvestEvent();
	
	public int ShipID, TargetID;
	
	protected HarvestEvent(ByteBuffer input)
	{
		super(Command.HARVEST_EVENT);
		ShipID=input.getInt();
		TargetID=input.getInt();
	}
	
	protected HarvestEvent()
	{
		super(Command.HARVEST_EVENT);
	}

	public void write(ByteBuffer output)
	{
		output.putInt(ShipID);
		output.putInt(TargetID);
	}
	
	public static final CommandData fill(int shipid, int targetid)
	{
		_command.ShipID=shipid;
		_command.TargetID=targetid;
		return new CommandData(12, _command);
	}
}
