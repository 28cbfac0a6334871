/*
 * Defines byte codes for notices, with gaps between some values, and maps each to display text
 * through getDescription. Codes without a case, None included, fall through to a generic error
 * string, so a new code needs both a constant and a case to show its own text.
 */
package mitetor.library;

public final class NoticeType
{
	// Status Enums
	public static final byte None = 0;
	
	public static final byte LoginInvalid = 1;
	public static final byte NameUnavailable = 2;
	public static final byte PlayerNotFound = 3;
	public static final byte ExploreBonus = 6;
	public static final byte RequestFailed = 8;

	public static final byte TradeFailCancel = 10;
	public static final byte Banned = 12;
	public static final byte AccountCreateSuccess = 13;

	
	// Methods
	
	public static final String getDescription(byte response)
	{
		switch (response)
		{
			case LoginInvalid: return "Login Invalid";
			case NameUnavailable: return "Name Unavailable";
			case PlayerNotFound: return "Player Not Found";
			case ExploreBonus: return "Exploration Bonus!";
			case RequestFailed: return "Request Failed";
			case TradeFailCancel: return "Trade Failed - Canceled";
			case Banned: return "Error - Contact support@studio.example";
			case AccountCreateSuccess: return "Account Created! Please Log In!";
			default: return "NOTICE ERROR";
		}
	}
	
}
