/*
 * Maps the five resource codes to display names, trade prices and research unit values, each by a
 * switch over the same codes.
 */
package mitetor.library;

public final class ResourceClass
{
	public static final byte ORGANIC = 0, GAS = 1, METAL = 2, RADIOACTIVE = 3, DARKMATTER = 4;

	public static final String getName( final byte resourceClass )
	{
		switch(resourceClass)
		{
			case ORGANIC:
				return "Organics";
			case GAS:
				return "Gas";
			case METAL:
				return "Metal";
			case RADIOACTIVE:
				return "Radioactive";
			case DARKMATTER:
				return "DarkMatter";
		}
		// Unknown codes fall back to the first name rather than failing.
		return "Organics";
	}

	public static final int getBuyCost( final byte resourceClass, final int quantity )
	{
		// Buying costs twice the sell value: 3 METAL sells for 225 and costs 450.
		return ResourceClass.getSellValue(resourceClass, quantity) * 2;
	}

	public static final int getSellValue( final byte resourceClass, final int quantity )
	{
		switch(resourceClass)
		{
			case ORGANIC:
				return quantity * 25;
			case GAS:
				return quantity * 50;
			case METAL:
				return quantity * 75;
			case RADIOACTIVE:
				return quantity * 100;
			case DARKMATTER:
				return quantity * 150;
		}
		return 0;
	}

	public static final int getResearchUnitValue( final byte resourceClass, int quantity )
	{
		// Multipliers run 1, 2, 3, 4 and 6 from ORGANIC to DARKMATTER, so 5 RADIOACTIVE gives 20;
		// unknown codes give 0.
		switch(resourceClass)
		{
			case ORGANIC:
				break;
			case GAS:
				quantity *= 2;
				break;
			case METAL:
				quantity *= 3;
				break;
			case RADIOACTIVE:
				quantity *= 4;
				break;
			case DARKMATTER:
				quantity *= 6;
				break;
			default:
				quantity = 0;
				break;
		}
		return quantity;
	}
}
