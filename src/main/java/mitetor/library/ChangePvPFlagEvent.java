/*
 * Announces a ship's PvP flag as its ID plus one flag byte; fill copies both from a Ship into a
 * shared instance.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ChangePvPFlagEvent extends Command
{
    private static final ChangePvPFlagEvent _command = new ChangePvPFlagEvent();
    
    public int ShipID;
    public boolean PvPFlag;
    
    // -- Constructors --
    
    protected ChangePvPFlagEvent(ByteBuffer input)
    {
        super(Command.CHANGE_PVP_FLAG_EVENT);
        
        ShipID = input.getInt();
        // Only the byte 127 decodes as true; any other value, including the -128 that write uses
        // for false, reads as false.
        PvPFlag = input.get() == 127;
    }
    
    protected ChangePvPFlagEvent()
    {
        super(Command.CHANGE_PVP_FLAG_EVENT);
    }
    
    // -- Methods --
    
    @Override
    public void write(ByteBuffer output)
    {
        output.putInt(ShipID);
        output.put(PvPFlag ? (byte)127 : (byte)-128);
    }

    // -- Static --
    
    public final static CommandData fill(Ship ship)
    {
        ChangePvPFlagEvent c = _command;
        
        // This is a snapshot of the ship at call time.
        c.ShipID = ship.ID;
        c.PvPFlag = ship.PvPFlag;
        
        return new CommandData(6, c);
    }
}
