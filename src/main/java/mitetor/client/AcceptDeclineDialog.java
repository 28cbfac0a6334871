/*
 * Base for modal yes/no dialogs: the constructor wires both buttons, sets the title, shows the
 * dialog at once and plays the info sound. Each button plays its sound, runs the subclass handler
 * and then hides the dialog. While shown, the dialog is recorded as
 * Parent.Dialogs.LastAcceptDecline, and hiding it clears that slot.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.Ship;

public abstract class AcceptDeclineDialog extends GameDialog {

    protected AcceptDeclineDialog(final GameActivity parent, String title) {
        super(parent, R.id.acceptdeclinedialog);

        // get the accept/decline buttons and attach listeners
        Layout.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Sound.on();
                    onAccept();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after the catch, so the dialog closes and the slot is cleared even when the
                // handler throws.
                hide();
            }
        });
        Layout.findViewById(R.id.button_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Sound.off();
                    onDecline();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                hide();
            }
        });

        // set the title text
        ((TextView)Layout.findViewById(R.id.title)).setText(title);

        // Shown from the base constructor, so it is already visible before any subclass
        // constructor body runs.
        show();

        Sound.info();
    }

    @Override
    public final void show() {
        super.show();
        // When Parent.Dialogs is null the dialog still shows but is not recorded.
        if (Parent.Dialogs != null)
            Parent.Dialogs.LastAcceptDecline = this;
    }

    @Override
    public void hide() {
        super.hide();
        if (Parent.Dialogs != null)
            Parent.Dialogs.LastAcceptDecline = null;
    }

    /**
     * Final and empty, so subclasses react only through onAccept and onDecline.
     */
    @Override
    public final void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector) {}

    public abstract void onAccept();
    public abstract void onDecline();

}
