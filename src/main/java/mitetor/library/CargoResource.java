/*
 * Represents a stack of one resource class as a cargo entity, encoded after the base entity fields
 * as one class byte and a 16-bit count, and named through ResourceClass.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class CargoResource extends Entity
{
    public final byte Class;
    /**
     * Only Count is mutable, and as a short it holds at most 32767.
     */
    public short Count;
    
    // -- Constructors --
    
    public CargoResource(int id, byte resourceClass, short count)
    {
        super(Entity.CARGO_RESOURCE, id);
        
        Class = resourceClass;
        Count = count;
    }
    
    public CargoResource(ByteBuffer input)
    {
        super(Entity.CARGO_RESOURCE, input);
        
        Class = input.get();
        Count = input.getShort();
    }

    // -- Methods --
    
    @Override
    public final void write(ByteBuffer output)
    {
        super.write(output);
        
        output.put(Class);
        output.putShort(Count);
    }
    
    
    @Override
    public final String getName()
    {
        return ResourceClass.getName(Class);
    }
}
