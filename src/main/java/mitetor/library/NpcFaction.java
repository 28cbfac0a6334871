/*
 * Gives display names for the three faction codes that NpcClass.getFaction returns, and "Unknown"
 * for any other code.
 */
package mitetor.library;

public final class NpcFaction
{
	public static final byte HETEROCLITE = 0;
	public static final byte PIRATE		= 1;
	public static final byte WYRD		= 2;
	
	public static final String getName(byte faction)
	{
		final String s;
		
		switch (faction)
		{
			case HETEROCLITE:	s = "Heteroclite";		break;
			case PIRATE:		s = "Pirate";			break;
			case WYRD:			s = "Wyrd Empire";		break;
			default:			s = "Unknown";			break;
		}
		
		return s;
	}
}
