/*
 * Wraps an EquipmentItem as a cargo entity whose wire form is the base entity fields followed by
 * the item's own encoding.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class CargoItem extends Entity
{
    public final EquipmentItem Item;
    
    // -- Constructors --
    
    public CargoItem(int id, EquipmentItem item)
    {
        super(Entity.CARGO_ITEM, id);
        
        Item = item;
    }
    
    public CargoItem(ByteBuffer input)
    {
        super(Entity.CARGO_ITEM, input);
        
        // The item is decoded only after the base fields, matching the order used by write.
        Item = EquipmentItem.instantiate(input);
    }

    // -- Methods --
    
    @Override
    public final void write(ByteBuffer output)
    {
        super.write(output);
        
        Item.write(output);
    }
    
    
    @Override
    public final String getName()
    {
        return Item.getName();
    }
}
