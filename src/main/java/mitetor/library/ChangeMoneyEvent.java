/*
 * Reports new money values for an entity as three 4-byte ints (entity ID, credits, black dollars),
 * decoded by the ByteBuffer constructor and encoded by write in that same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ChangeMoneyEvent extends Command
{
    /**
     * One instance is reused by fill, so each call overwrites the values set by the previous one.
     */
    private static final ChangeMoneyEvent _command = new ChangeMoneyEvent();
    
    public int EntityID;
    public int Credits;
    public int BlackDollars;
    
    // -- Constructors --
    
    protected ChangeMoneyEvent(ByteBuffer input)
    {
        super(Command.CHANGE_MONEY_EVENT);
        
        EntityID = input.getInt();
        Credits = input.getInt();
        BlackDollars = input.getInt();
    }
    
    protected ChangeMoneyEvent()
    {
        super(Command.CHANGE_MONEY_EVENT);
    }
    
    // -- Methods --
    
    @Override
    public void write(ByteBuffer output)
    {
        output.putInt(EntityID);
        output.putInt(Credits);
        output.putInt(BlackDollars);
    }

    // -- Static --
    
    public final static CommandData fill(Entity entity, int credits, int blackDollars)
    {
        ChangeMoneyEvent c = _command;
        
        // Only the entity's ID is kept, not the entity.
        c.EntityID = entity.ID;
        c.Credits = credits;
        c.BlackDollars = blackDollars;
        
        return new CommandData(14, c);
    }
}
