/*
 * One log line: the text is run through HtmlBuilder.process, kept as a string and parsed with
 * Html.fromHtml. Its Sticky value is chosen by event type: 90, 100 or 110, and -1 for any other
 * type.
 */
package mitetor.client;

import android.text.Html;
import android.text.Spanned;

public class LogEvent
{
	public final Spanned Span;
	public final String Text;
	public final byte Event;
	/**
	 * Public and mutable, unlike the other fields.
	 */
	public int Sticky;
	
	public LogEvent(String text, byte eventType)
	{
		Event = eventType;
		Text = HtmlBuilder.process(text);
		Span = Html.fromHtml(Text);
		
		switch (Event)
		{
		case LogEventType.SERVER:
			Sticky = 90;
			break;
		case LogEventType.ALL_STICKY:
			Sticky = 110;
			break;
		case LogEventType.UNIVERSE:
			Sticky = 90;
			break;
		case LogEventType.CORP:
			Sticky = 100;
			break;
		case LogEventType.ALLIANCE:
			Sticky = 100;
			break;
		case LogEventType.SECTOR:
			Sticky = 100;
			break;
		default:
			Sticky = -1;
		}
	}
}
