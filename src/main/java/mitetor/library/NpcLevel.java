package mitetor.library;

public final class NpcLevel
{
	public static final byte WEAK = (byte)0;
	public static final byte NORMAL = (byte)1;
	public static final byte ELITE = (byte)2;
	public static final byte BOSS = (byte)3;
	public static final byte DREAD = (byte)4;
	
	/**
	 * Out-of-range levels name as "Normal" rather than "Unknown", so callers never see an
	 * unmatched label.
	 */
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
