/*
 * Holds shared constants for the map, prices, networking and moderation, plus checks and filters
 * for player-entered names, passwords and text.
 */
package mitetor.library;

public final class Settings
{
    public static final String[] ModeratorList = { "modone", "modtwo", "modthree", "modfour", "modfive" };
	
    public static final boolean isModerator( final String playername )
    {
        // Input is lowercased before the match, so list entries only match if written in
        // lowercase; a null name throws.
        final String name = playername.toLowerCase();
        
	for(int i = 0; i < ModeratorList.length; ++i)
	{
            if(ModeratorList[i].equals(name)) { return true; }
	}
	return false;
    }
	
    public static final boolean TEST = false;
	
    public static final int SolX = 39, SolY = 39;
	
	public static final int EarthEntityID = 0;
	
	public static final int BlackDollarRUValue = 20;
	
	public static final int EarthJumpBDCost = 2;
	
	public static final int RepairBDCost = 2;
	
	public static final byte Version = 82;
	
	public static final String DefaultServerIP = "203.0.113.10";
	public static final int ServerPort = 32040;
	
	public static final int MapSize = 80;
	
	public static final boolean isNameValid( final String string )
	{
		// Names must have 1 to 12 characters; null fails instead of throwing, as does the password
		// check with 1 to 16.
		return string != null && string.length() > 0 && string.length() <= 12;
	}
	
	public static final boolean isPasswordValid( final String pass )
	{
		return pass != null && pass.length() >= 1 && pass.length() <= 16;
	}
	
	
	public static final String stripAlphaNumericWithSpaces( final String string )
	{
		return string.replaceAll("[^a-zA-Z0-9 ]", "");
	}
	
	
	public static final String stripAlphaNumericWithoutSpaces( final String string )
	{
		return string.replaceAll("[^a-zA-Z0-9]", "");
	}
	
	/**
	 * Keeps letters, digits, space and the listed punctuation; the hyphen is escaped so it is
	 * taken literally rather than as a range.
	 */
	public static final String stripStandard( final String string )
	{
		return string.replaceAll("[^a-zA-Z0-9,.?!$%&*()\\-_+=/':;@ ]", "");
	}
}
