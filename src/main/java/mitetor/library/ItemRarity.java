/*
 * Rarity codes run 1 to 7 in ascending order, and HarvesterItem multiplies by them directly;
 * getName maps each code to display text and anything else to "Unknown".
 */
package mitetor.library;

public final class ItemRarity
{
	public static final byte COMMON=1, UNCOMMON=2, RARE=3, ULTRA_RARE=4, LEGENDARY=5, PRECURSOR=6, ULTIMATE=7;
	
	public static final String getName(byte rarity)
	{
		String ret="Unknown";
		switch (rarity)
		{
			case COMMON:
				ret="Common";
				break;
			case UNCOMMON:
				ret="Uncommon";
				break;
			case RARE:
				ret="Rare";
				break;
			case ULTRA_RARE:
				ret="Ultra-Rare";
				break;
			case LEGENDARY:
				ret="Legendary";
				break;
			case PRECURSOR:
				ret="Precursor";
				break;
			case ULTIMATE:
				ret="Ultimate";
				break;
		}
		return ret;
	}	
}
