/*
 * A star port entity that holds a shop inventory of equipment items, capped at 20 both when it is
 * written to a buffer and when it is refreshed. refreshInventory trims the list, sorts it by value
 * and sends it to any online players at the port's location. The buffer constructor and write
 * share a layout: a one-byte count followed by each item's own encoding.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class StarPort extends Entity
{
	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------
	public ArrayList<EquipmentItem> Inventory = new ArrayList<EquipmentItem>();
	
	// -------------------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------------------
	public StarPort(int id)
	{
		super(Entity.STARPORT, id);
	}
	
	public StarPort(ByteBuffer bb)
	{
		super(Entity.STARPORT, bb);
		// The count is one signed byte, which write keeps at 20 or fewer. Items the factory
		// returns as null are skipped, so the list can end up shorter than the count.
		int size = bb.get();
		for (int i=0; i<size; i++)
		{
			EquipmentItem item = EquipmentItem.instantiate(bb);
			if (item != null)
				Inventory.add(item);
		}
	}
	
	// -------------------------------------------------------------------------
	// Overrides
	// -------------------------------------------------------------------------
	@Override public void write(ByteBuffer bb)
	{
		super.write(bb);
		
		// Trimming here changes the live list itself, dropping the last items so that the count
		// fits the byte written next.
		while (Inventory.size() > 20)
			Inventory.remove(Inventory.size()-1);
		
		bb.put((byte)Inventory.size());
		for (EquipmentItem item : Inventory)
			item.write(bb);
	}
	
	@Override public String getName()
	{
		return "StarPort";
	}
	
	// -------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------
	public final void refreshInventory()
	{
		if (Inventory.size() > 20)
		{
			// Prefer dropping rarity 1 items before removing at random
			int tries = 50;
			// Makes at most 50 random picks and removes a pick only if it is common. A port with
			// few common items falls through to the plain random trim below.
			while (tries > 0 && Inventory.size() > 20)
			{
				tries--;
				EquipmentItem item = Inventory.get(RNG.R.nextInt(Inventory.size()));
				if (item.Rarity == ItemRarity.COMMON)
					Inventory.remove(item);
			}
			
			while (Inventory.size() > 20)
				Inventory.remove(RNG.R.nextInt(Inventory.size()));
		}
		
		ItemUtility.inventoryValueSortItems(Inventory);
		
		if (Location != null && Location.hasOnlinePlayers())
			Location.sendToPlayers(UpdateEntityInventory.fill(ID, Inventory));
	}
}
