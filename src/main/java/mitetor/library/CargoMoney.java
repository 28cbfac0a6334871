/*
 * Represents a cargo entity holding two fixed money amounts, serialized after the base entity
 * fields as two 4-byte ints, credits first.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class CargoMoney extends Entity
{
    public final int Credits;
    public final int BlackDollars;
    
    // -- Constructors --
    
    public CargoMoney(int id, int credits, int blackDollars)
    {
        super(Entity.CARGO_MONEY, id);
        
        Credits = credits;
        BlackDollars = blackDollars;
    }
    
    public CargoMoney(ByteBuffer input)
    {
        super(Entity.CARGO_MONEY, input);
        
        // The order credits then black dollars must match write, or the two amounts would be
        // swapped on decode.
        Credits = input.getInt();
        BlackDollars = input.getInt();
    }
    
    // -- Methods --
    
    @Override
    public final void write(ByteBuffer output)
    {
        super.write(output);
        
        output.putInt(Credits);
        output.putInt(BlackDollars);
    }
    
    @Override
    public final String getName()
    {
        return "Credit Container";
    }
}
