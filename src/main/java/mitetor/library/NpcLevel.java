/*
 * Defines five level codes, 0 (Weak) to 4 (Dread), with display names. getName maps any unlisted
 * code to "Normal" rather than to an error text, so bad input does not show in the name.
 */
package mitetor.library;

public final class NpcLevel
{
	public static final byte WEAK = 0;
	public static final byte NORMAL = 1;
	public static final byte ELITE = 2;
	public static final byte BOSS = 3;
	public static final byte DREAD = 4;
	
	public static final String getName(byte level)
	{
		final String s;
		
		switch (level)
		{
			case WEAK:			s = "Weak";		break;
			case NORMAL:		s = "Normal";	break;
			case ELITE:			s = "Elite";	break;
			case BOSS:			s = "Boss";		break;
			case DREAD:			s = "Dread";	break;
			default:			s = "Normal";	break;
		}
		
		return s;
	}
}
