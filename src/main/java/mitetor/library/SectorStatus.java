package mitetor.library;

public abstract class SectorStatus
{
	public static final byte NORMAL = 0, PRE_ENGAGE = 1, ENGAGED = 2, POST_ENGAGE = 3;
	public static final byte PIRATE = 4, WYRD = 5, HETEROCLITE = 6;
	
	//Whether or not the status uses the status timer or not.
	public static final boolean usesStatusTimer( final byte status )
	{
		// Only the three engagement phases use the timer. NORMAL, PIRATE, WYRD and HETEROCLITE do
		// not.
		switch(status)
		{
			case PRE_ENGAGE:
			case ENGAGED:
			case POST_ENGAGE:
				return true;
			default:
				return false;
		}
	}
}
