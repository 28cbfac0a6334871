/*
 * A storage equipment item described by one base EP byte and the inherited Rarity. BaseEP drives
 * the name, icon numeral, EP cost, price, resource capacity and item ID. Rarity adds evasion,
 * splash and hull bonuses at higher tiers. The buffer constructor reads BaseEP right after the
 * base fields, matching write.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class StorageItem extends EquipmentItem
{
	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------
	public byte BaseEP;
	
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	public StorageItem(int baseEP, byte rarity, int durability)
	{
		super(EquipmentItem.STORAGE, rarity, durability);
		// The int is narrowed to a byte, which keeps only its low 8 bits. appendName and
		// getIconTag index NUMERALS with it, so it must stay between 0 and 30.
		BaseEP = (byte)baseEP;
	}
	
	protected StorageItem(ByteBuffer bb)
	{
		super(EquipmentItem.STORAGE, bb);
		BaseEP = bb.get();
	}
	
	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	@Override protected boolean equalsEquipment(EquipmentItem other)
	{
		boolean result = false;
		if (other instanceof StorageItem)
		{
			StorageItem test = (StorageItem)other;
			if (test.BaseEP == BaseEP)
				result = true;
		}
		return result;
	}
	
	@Override public final void write(ByteBuffer bb)
	{
		super.write(bb);
		bb.put(BaseEP);
	}
	
	// ------------------------------------------------------------------------
	// Abstract Implementation
	// ------------------------------------------------------------------------
	@Override public final int getMaxCreditValue()
	{
		int result = 0;
		
		switch (Rarity)
		{
			case ItemRarity.COMMON:
				// Common storage is priced on a lower curve: Rarity cubed times 800, plus 50 per
				// base EP. Other rarities use 1600, plus 100 per base EP per Rarity, so Rarity 2
				// with BaseEP 3 gives 8 * 1600 + 3 * 100 * 2 = 13400.
				result = (Rarity * Rarity * Rarity * 800) + (BaseEP * 50);
				break;
			default:
				result = (Rarity * Rarity * Rarity * 1600) + (BaseEP * 100 * Rarity);
				break;
		}
		return result;
	}

	@Override public int getEPCost()
	{
		// Each Rarity tier takes one EP off BaseEP + 1, with a floor of zero. BaseEP 3 costs 2 at
		// Rarity 2 and 0 at Rarity 4 or higher.
		int result = BaseEP + 1;
		result -= Rarity;
		if (result <= 0) result = 0;
		return result;
	}
	
	// ------------------------------------------------------------------------
	// Display
	// ------------------------------------------------------------------------
	@Override public final void appendName(StringBuilder sb)
	{
		sb.append("Storage ");
		sb.append(StringUtility.NUMERALS[BaseEP]);
	}
	
	@Override public final void appendSubTitle(StringBuilder sb)
	{
		sb.append(ItemRarity.getName(Rarity));
		sb.append(" Storage");
	}
	
	@Override public final void appendDescription(StringBuilder sb)
	{
	}
	
	@Override public String getIconTag()
	{
		return StringUtility.NUMERALS[BaseEP];
	}

	// ------------------------------------------------------------------------
	// Special Overrides
	// ------------------------------------------------------------------------
	@Override public final float getEvasionPercentAdjust()
	{
		return 2.5f * (Rarity - 1);
	}
	
	@Override public final int getResourceCapacityBonus()
	{
		// BaseEP 3 at Rarity 2 gives 15 + 5 = 20.
		return (BaseEP * 5) + ((Rarity - 1) * 5);
	}
	
	@Override public final float getSplashDamagePercentAdjust()
	{
		// No splash up to Rarity 3, then 2 per tier above it, so Rarity 5 gives 4.
		return (Rarity <= 3) ? 0f : (2f * (Rarity - 3));
	}
	
	@Override public final int getHullBonus()
	{
		// No hull bonus up to Rarity 4, then 150 per tier above it, so Rarity 6 gives 300.
		return (Rarity <= 4) ? 0 : (150 * (Rarity-4));
	}
	
	// ------------------------------------------------------------------------
	// Save
	// ------------------------------------------------------------------------
	@Override public int getItemID()
	{
		// Uses the same slot layout as the other items, so BaseEP 3 at Rarity 2 adds 3002 to the
		// Type term.
		return (Type * 100000000) + Rarity + (BaseEP * 1000);
	}
}
