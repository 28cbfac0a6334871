/*
 * Holds constant web addresses for the game's remote files, such as filter word lists, tutorial
 * pages, message-of-the-day texts, server IP lists and server info. Most are built by joining path
 * suffixes onto BaseURL or TibURL.
 */
package mitetor.client;

public final class WebFiles {
	public static final String BaseURL		= "http://www.gamestudio.example/";
	/**
	 * Every constant that follows TibURL inherits its prefix, so changing BaseURL moves all of
	 * them except the external social page.
	 */
	public static final String TibURL = BaseURL + "TIB/";
	public static final String ProfanityHiWords = TibURL + "hi_filter.txt";
	public static final String ProfanityLoWords	= TibURL + "lo_filter.txt";
	public static final String Tutorial	= TibURL + "TUTORIAL/tutorial_android.htm";
	public static final String Blank = TibURL + "blank.htm";
	public static final String BlackDollarURL = BaseURL + "blackdollars/";
	public static final String Forums = BaseURL + "forums/";
	public static final String Facebook = "https://www.facebook.com/ExampleStudio";
	public static final String IP = TibURL + "ip.txt";
	public static final String IP_DEV = TibURL + "ip_dev.txt";
	public static final String PlayerStatPage = BaseURL + "Community/TIB/Leaderboards/";
	public static final String ANNOUNCEMENTS		= TibURL + "MOTD/announcements.txt";
	public static final String ANDROID_PATCH_NOTES	= TibURL + "MOTD/android_patch_notes.txt";
	public static final String MOTD_ANDROID_GOOGLE = TibURL + "MOTD/motd_android_google.txt";
	public static final String MOTD_ANDROID_AMAZON = TibURL + "MOTD/motd_android_amazon.txt";
	public static final String MOTD_ANDROID_OPEN = TibURL + "MOTD/motd_android_open.txt";
	public static final String ServerInfo = TibURL + "server_info.txt";
}
