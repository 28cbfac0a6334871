/*
 * A stationary defense entity with a level, a progress value and an item inventory, serialized
 * after the base combat-entity fields. Its combat stats scale from Level through getEntityEPValue,
 * and refreshInventory trims, sorts and broadcasts the inventory.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Garrison extends PlayerCombatEntity
{
	public byte Level;
	public float Progress;
	public ArrayList<EquipmentItem> Inventory=new ArrayList<EquipmentItem>();
	
	public Garrison(int id)
	{
		super(Entity.GARRISON,id);
	}

	public Garrison(ByteBuffer input)
	{
		super(Entity.GARRISON,input);
		Level=input.get();
		Progress=input.getFloat();
		// The count is a signed byte, so a wire value above 127 reads as negative and no items are
		// read; items the factory returns null for are dropped.
		int count=input.get();
		for (int i=0;i<count;i++)
		{
			EquipmentItem newitem=EquipmentItem.instantiate(input);
			if (newitem!=null)
				Inventory.add(newitem);
		}
	}
	
    public void write(ByteBuffer output)
    {
    	super.write(output);
    	output.put(Level);
    	output.putFloat(Progress);
    	//The count is sent as a single byte, so the inventory is capped at 120 items
    	while (Inventory.size()>120)
    		Inventory.remove(Inventory.size()-1);
    	output.put((byte)Inventory.size());
    	for (EquipmentItem item : Inventory)
    		item.write(output);
    }
	
	public int getEntityEPValue()
	{
		return 36+Level;
	}
	
	public int getMaxHull()
	{
		// Hull grows with level, e.g. Level 4 gives 310*(36+4)=12400.
		return 310*getEntityEPValue();
	}
	
	public String getName()
	{
		return "Garrison";
	}
	
	public int getGrappleChance()
	{
		return 0;
	}

	public int getAttackSpeedMS()
	{
		return 8000;
	}
	
	public int getMinimumDamage()
	{
		return CombatHelper.getPlayerMinDamage(getEntityEPValue(),getAttackSpeedMS());
	}
	
	public float getCriticalPercentBonus()
	{
		return 3f*Level;
	}

	public float getEvasionPercentBonus()
	{
		return 1f*Level;
	}

	public float getToHitPercentBonus()
	{
		return 1f*Level+100f;
	}

	public float getSplashPercentBonus()
	{
		return 3f*Level;
	}

	public boolean isDefenseUnit()
	{
		return true;
	}

	/**
	 * Applies the same 120-item cap as write, sorts by type then value, and sends an update only
	 * when the location exists and has online players.
	 */
	public final void refreshInventory()
	{
		while (Inventory.size()>120)
			Inventory.remove(Inventory.size()-1);
		ItemUtility.inventoryValueSortItems(Inventory);
		if (Location!=null&&Location.hasOnlinePlayers())
			Location.sendToPlayers(UpdateEntityInventory.fill(ID,Inventory));
	}

	public final boolean isNpcImmune()
	{
		return true;
	}
}
