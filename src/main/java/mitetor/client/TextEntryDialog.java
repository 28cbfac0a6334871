/*
 * Abstract text prompt built on the shared text entry layout. Constructing an instance sets the
 * title and initial text and shows the dialog at once. Submit passes the trimmed text to the
 * subclass's onSubmit, and cancel beeps and hides. update does nothing, so the dialog's contents
 * never change while it is open.
 */
package mitetor.client;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mitetor.library.Ship;

/** Dialog that prompts for a string (text) input. */
public abstract class TextEntryDialog extends GameDialog
{
	protected TextEntryDialog (final GameActivity parent, final String title)
	{
		// Opens with an empty entry field.
		this(parent, title, "");
	}

	protected TextEntryDialog (final GameActivity parent, final String title, final String initialText)
	{
		super(parent, R.id.textentrydialog);

		final EditText entry = (EditText)Layout.findViewById(R.id.entry);

		Layout.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Text is trimmed, so "  abc " arrives as "abc"; if onSubmit throws, the dialog
				// hides.
				try { onSubmit(entry.getText().toString().trim()); }
				catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});

		Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sound.beep();
				hide();
			}
		});


		((TextView)Layout.findViewById(R.id.title)).setText(title);
		entry.setText(initialText);
		entry.requestFocus();
		// Puts the caret after the initial text; for "Hello" the selection index is 5.
		entry.setSelection(initialText.length());
		show();
		Sound.beep();
	}

	@Override
	public final void update (ClientPlayer myPlayer, Ship myShip, ClientSector mySector) { }

	public abstract void onSubmit(String text);
}
