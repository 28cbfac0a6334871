package mitetor.client;

import mitetor.library.ChatMessage;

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
	 * Maps a chat type code to a log event type. PRIVATE and CONSOLE both map to ALL_STICKY, while
	 * ALERT and any unlisted code fall through to ALL_UNSTICKY.
	 */
	public final static byte getEventType(byte chatType)
	{
		byte ret;
		switch (chatType)
		{
		case ChatMessage.SERVER:
			ret = SERVER;
			break;
		case ChatMessage.CORP:
			ret = CORP;
			break;
		case ChatMessage.SECTOR:
			ret = SECTOR;
			break;
		case ChatMessage.PRIVATE:
		case ChatMessage.CONSOLE:
			ret = ALL_STICKY;
			break;
		case ChatMessage.ALLIANCE:
			ret = ALLIANCE;
			break;
		case ChatMessage.EVENT:
			ret = EVENTS;
			break;
		case ChatMessage.MARKET:
			ret = MARKET;
			break;
		case ChatMessage.MARKET_EVENT:
			ret = MARKET_EVENT;
			break;
		case ChatMessage.UNIVERSE:
			ret = UNIVERSE;
			break;
		default:
			ret = ALL_UNSTICKY;
		}
		return ret;
	}
}
