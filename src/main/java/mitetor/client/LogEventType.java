package mitetor.client;

public final class LogEventType
{
	public final static byte NONE = 0;
	public final static byte ALL_STICKY = 1;
	public final static byte ALL_UNSTICKY = 2;
	public final static byte SERVER = 3;
	public final static byte UNIVERSE = 4;
	public final static byte CORP = 5;
	public final static byte ALLIANCE = 6;
	public final static byte SECTOR = 7;
	public final static byte EVENTS = 8;
	public final static byte MARKET = 9;
	public final static byte MARKET_EVENT = 10;
	
	/**
	 * Maps a chat type code to a log event type. Codes 3 and 5 both map to ALL_STICKY, while 7 and
	 * any unlisted code fall through to ALL_UNSTICKY.
	 */
	public final static byte getEventType(byte chatType)
	{
		byte ret;
		switch (chatType)
		{
		case 0:
			ret = SERVER;
			break;
		case 1:
			ret = CORP;
			break;
		case 2:
			ret = SECTOR;
			break;
		case 3:
		case 5:
			ret = ALL_STICKY;
			break;
		case 4:
			ret = ALLIANCE;
			break;
		case 6:
			ret = EVENTS;
			break;
		case 8:
			ret = MARKET;
			break;
		case 9:
			ret = MARKET_EVENT;
			break;
		case 10:
			ret = UNIVERSE;
			break;
		default:
			ret = ALL_UNSTICKY;
		}
		return ret;
	}
}
