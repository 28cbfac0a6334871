package mitetor.library;

import java.nio.ByteBuffer;

/// World entity representing a region that can be captured.

public class CapturePoint extends Entity
{
    // -- Fields --
    
    public short AllianceID = Short.MIN_VALUE;
    
    // -- Constructors --
    
    public CapturePoint(short id)
    {
        super(Entity.CAPTURE_POINT, id);
    }
    
    public CapturePoint(ByteBuffer input)
    {
        // AllianceID must be read right after the base entity fields, in the order write
        // emits them.
        super(Entity.CAPTURE_POINT, input);
        
        AllianceID = input.getShort();
    }
    
    // -- Properties --
    
    @Override
    public String getName()
    {
        return "Capture Point";
    }
    
    // -- Methods --
    
    @Override
    public void write(ByteBuffer output)
    {
        super.write(output);
        
        // Short.MIN_VALUE is the default until an alliance ID is assigned or read.
        output.putShort(AllianceID);
    }
}
