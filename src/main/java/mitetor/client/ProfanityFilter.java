/*
 * Checks chat text against two word lists at a level chosen by FilterLevel. Level 0 never matches.
 * Level 1 searches LoWords in a lowercased, stripped string. Any other level searches HiWords
 * across several rewritten variants of the text.
 */
package mitetor.client;

import mitetor.library.Settings;

public final class ProfanityFilter {

	public static String[] HiWords, LoWords;

	public static byte FilterLevel = 2;

	public static final boolean hasProfanity(final String string) {
		// If either list has not been set, no text counts as profane.
		if (LoWords == null || HiWords == null) {
			return false;
		}
		switch (FilterLevel) {
		case 0 : 
			return false;
		case 1 :
			final String low = Settings.stripAlphaNumericWithSpaces(string.toLowerCase());
			for (int i = 0; i < LoWords.length; i++) {
				if (low.contains(LoWords[i])) {
					return true;
				}
			}
			return false;

		default :
			// Spaces are removed so that spaced-out letters join, for example "a b c" becomes
			// "abc".
			String trimmed = string.toLowerCase().replace(" ", ""); 

			if (testHiWords(trimmed))					return true;
			// Each replace rewrites every occurrence, so each line tests one whole-string variant
			// of the text.
			if (testHiWords(trimmed.replace("s", "z")))	return true;		
			if (testHiWords(trimmed.replace("@", "a"))) return true;

			if (testHiWords(trimmed.replace("f", "ph"))) return true;
			if (testHiWords(trimmed.replace("c", "k"))) return true;
			if (testHiWords(trimmed.replace("k", "c"))) return true;
			if (testHiWords(trimmed.replace("!", "i"))) return true;

			// A second pass over the text after Settings.stripAlphaNumericWithoutSpaces, with
			// fewer variants.
			trimmed = Settings.stripAlphaNumericWithoutSpaces(trimmed); 
			if (testHiWords(trimmed))					return true;
			if (testHiWords(trimmed.replace("s", "z")))	return true;		

			if (testHiWords(trimmed.replace("f", "ph"))) return true;
			if (testHiWords(trimmed.replace("c", "k"))) return true;
			if (testHiWords(trimmed.replace("k", "c"))) return true;

			return false;
		}
	}

	/**
	 * Returns true when any HiWords entry appears as a substring of the text.
	 */
	private static boolean testHiWords(String text) {
		for (int i = 0; i < HiWords.length; i++) {
			if (text.contains(HiWords[i])) {
				return true;
			}
		}
		return false;
	}
}
