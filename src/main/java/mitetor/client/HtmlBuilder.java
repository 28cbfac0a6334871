/*
 * Turns the in-text color tags into HTML font markup for Android's Html.fromHtml and provides
 * ready-made line breaks. Each tag closes the previous font element and opens a new colored one,
 * so consecutive tags switch color instead of nesting.
 */
package mitetor.client;

import android.text.Html;
import android.text.Spanned;

/* Converts color tags in text into HTML font tags */
public final class HtmlBuilder {

	/**
	 * A line break already parsed to a Spanned, for appending to styled text without parsing
	 * again.
	 */
	public static final Spanned BreakHtml = Html.fromHtml("<br/>");
	/**
	 * The same break as raw markup, for joining strings before they are parsed.
	 */
	public static final String Break = "<br/>";
	
	public static final String process(String text) {

		// Tags are replaced as plain substrings, and none contains another, so [g] never matches
		// inside [lg] or [gr] and the order of these calls does not change the result. For example
		// "[g]ok" becomes </font><font color='#48D74D'>ok, and text that is not one of these tags
		// is left as it is.
		return (text
				.replace("[w]", "</font><font color='white'>")
				.replace("[r]", "</font><font color='#FF4400'>")
				.replace("[g]", "</font><font color='#48D74D'>")
				.replace("[lg]", "</font><font color='#dbff84'>")
				.replace("[lb]", "</font><font color='#b7eaff'>")
				.replace("[b]", "</font><font color='#00FFEE'>")
				.replace("[y]", "</font><font color='#FFFF00'>")
				.replace("[v]", "</font><font color='#ffabe6'>")
				.replace("[gr]", "</font><font color='#c5c5c5'>")
				.replace("[o]", "</font><font color='#FFC469'>"));
	}
}
