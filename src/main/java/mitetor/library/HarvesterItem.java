/*
 * A harvester equipment item identified by a class byte on top of the base equipment fields. Class
 * and rarity together drive its EP cost, credit value, harvest capacity, speed, evasion, XP bonus
 * and the text shown to players.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class HarvesterItem extends EquipmentItem
{
	public static final byte LIGHT_CORE_DRILL=0, HEAVY_EXCAVATOR=1, WYRD_PROPAGATOR=2, DEEP_CORE_DRILL=3;
	
	public final byte Class;

	/**
	 * Classes outside the four constants yield "NAME ERROR".
	 */
	public static final String getName(byte harvesterclass)
	{
		String ret="NAME ERROR";
		switch (harvesterclass)
		{
			case LIGHT_CORE_DRILL:
				ret="Light Core Drill";
				break;
			case HEAVY_EXCAVATOR:
				ret="Heavy Excavator";
				break;
			case WYRD_PROPAGATOR:
				ret="Wyrd Propagator";
				break;
			case DEEP_CORE_DRILL:
				ret="Deep Core Drill";
				break;
		}
		return ret;
	}
	
	public HarvesterItem(byte harvesterclass,byte rarity,int durability)
	{
		super(EquipmentItem.HARVESTER,rarity,durability);
		Class=harvesterclass;
	}

	protected HarvesterItem(ByteBuffer input)
	{
		super(EquipmentItem.HARVESTER,input);
		// Read after the base fields, matching write, which appends Class after super.write.
		Class=input.get();
	}

	/**
	 * Compares only the harvester class, so rarity and durability do not affect this result.
	 */
	protected boolean equalsEquipment(EquipmentItem other_item)
	{
		boolean ret=false;
		if (other_item instanceof HarvesterItem)
		{
			HarvesterItem other_harvester=(HarvesterItem)other_item;
			if (other_harvester.Class==Class)
				ret=true;
		}
		return ret;
	}
	
	public final void write(ByteBuffer output)
	{
		super.write(output);
		output.put(Class);
	}

	/**
	 * Rarity tiers are common/uncommon, rare/ultra-rare, legendary/precursor and ultimate. Light
	 * Core Drill costs 2, 1, 0, 0 across them, and the other three classes start at 3, 4 and 5 and
	 * drop by one per tier, e.g. a Legendary Wyrd Propagator costs 2. Unknown classes use the
	 * Light Core Drill table, and unknown rarities take the first tier.
	 */
	public int getEPCost()
	{
		int ret=2;
		switch (Class)
		{
			case HEAVY_EXCAVATOR:
				switch (Rarity)
				{
					case ItemRarity.RARE:
					case ItemRarity.ULTRA_RARE:
						break;
					case ItemRarity.LEGENDARY:
					case ItemRarity.PRECURSOR:
						ret=1;
						break;
					case ItemRarity.ULTIMATE:
						ret=0;
						break;
					default:
						ret=3;
						break;
				}
				break;
			case WYRD_PROPAGATOR:
				switch (Rarity)
				{
					case ItemRarity.RARE:
					case ItemRarity.ULTRA_RARE:
						ret=3;
						break;
					case ItemRarity.LEGENDARY:
					case ItemRarity.PRECURSOR:
						break;
					case ItemRarity.ULTIMATE:
						ret=1;
						break;
					default:
						ret=4;
						break;
				}
				break;
			case DEEP_CORE_DRILL:
				switch (Rarity)
				{
					case ItemRarity.RARE:
					case ItemRarity.ULTRA_RARE:
						ret=4;
						break;
					case ItemRarity.LEGENDARY:
					case ItemRarity.PRECURSOR:
						ret=3;
						break;
					case ItemRarity.ULTIMATE:
						break;
					default:
						ret=5;
						break;
				}
				break;
			case LIGHT_CORE_DRILL:
			default:
				switch (Rarity)
				{
					case ItemRarity.RARE:
					case ItemRarity.ULTRA_RARE:
						ret=1;
						break;
					case ItemRarity.LEGENDARY:
					case ItemRarity.PRECURSOR:
					case ItemRarity.ULTIMATE:
						ret=0;
						break;
					default:
						break;
				}
				break;
		}
		return ret;
	}
	
	/**
	 * Value grows with the cube of rarity, e.g. a Rare Wyrd Propagator is 12000*27=324000, and
	 * unknown classes are worth 0.
	 */
	public final int getMaxCreditValue()
	{
		switch (Class)
		{
			case LIGHT_CORE_DRILL:
				return 3000*Rarity*Rarity*Rarity;
			case HEAVY_EXCAVATOR:
				return 6000*Rarity*Rarity*Rarity;
			case WYRD_PROPAGATOR:
				return 12000*Rarity*Rarity*Rarity;
			case DEEP_CORE_DRILL:
				return 24000*Rarity*Rarity*Rarity;
			default:
				return 0;
		}
	}
	
	public final void appendName(StringBuilder sb)
	{
		sb.append(getName(Class));		
	}

	public final void appendSubTitle(StringBuilder sb)
	{
		sb.append(ItemRarity.getName(Rarity));
		sb.append(" Harvester");
	}
	
	public final void appendDescription(StringBuilder sb)
	{
		// Speed is shown in whole seconds because the division truncates.
		sb.append(getHarvestCapacity());
		sb.append(" Harvest Capacity\n");
		sb.append(getHarvestSpeedMS()/1000);
		sb.append("s Harvest Speed");
	}
	
	/**
	 * Common gives 85000-5000=80000 ms and Ultimate 85000-35000=50000 ms, so higher rarity
	 * harvests faster.
	 */
	public final int getHarvestSpeedMS()
	{
		return 85000-Rarity*5000;
	}
	
	public final int getHarvestCapacity()
	{
		switch (Class)
		{
			case HEAVY_EXCAVATOR:
				return 3;
			case WYRD_PROPAGATOR:
				return 4;
			case DEEP_CORE_DRILL:
				return 5;
			case LIGHT_CORE_DRILL:
			default:
				return 2;
		}
	}
	
	public final float getEvasionPercentAdjust()
	{
		switch (Class)
		{
			case HEAVY_EXCAVATOR:
				return 9f;
			case WYRD_PROPAGATOR:
				return 12f;
			case DEEP_CORE_DRILL:
				return 15f;
			case LIGHT_CORE_DRILL:
			default:
				return 6f;
		}
	}

	/**
	 * e.g. a Common Light Core Drill gives 0.01+0.01=0.02, and an Ultimate Deep Core Drill gives
	 * 0.04+0.07=0.11.
	 */
	public final float getXpBonusMod()
	{
		switch (Class)
		{
			case HEAVY_EXCAVATOR:
				return 0.02f+0.01f*Rarity;
			case WYRD_PROPAGATOR:
				return 0.03f+0.01f*Rarity;
			case DEEP_CORE_DRILL:
				return 0.04f+0.01f*Rarity;
			case LIGHT_CORE_DRILL:
			default:
				return 0.01f+0.01f*Rarity;
		}
	}
	
	/**
	 * e.g. a Rare Deep Core Drill shows "5/70".
	 */
	public String getIconTag()
	{
		return getHarvestCapacity()+"/"+getHarvestSpeedMS()/1000;
	}
	
	/**
	 * Packs type, class and rarity into separate decimal positions, e.g. Class 2 at Rarity 3 adds
	 * 200003 on top of Type*100000000.
	 */
	public int getItemID()
	{
		return Type*100000000+Rarity+Class*100000;
	}
}
