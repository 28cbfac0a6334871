/*
 * Lets the player build a resource transfer before it is sent. prompt attaches a
 * RequestResourceCommand and shows the dialog, and the up buttons add 1, 10 or 100 of one resource
 * to that command. Each update call clamps the command against the current ship and redraws the
 * transfer and remaining counts. Accept sends the command over Game.Network and hides the dialog,
 * clear resets the command, and cancel just hides. Hiding drops the command, and every handler
 * checks for a null command, so clicks after hiding only play a sound.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.RequestResourceCommand;
import mitetor.library.Ship;

public class ResourceTransactionDialog extends GameDialog
{
    /**
     * Pending transfer being edited. It is null whenever the dialog is hidden, and that is what
     * update and the button handlers test to tell whether the dialog is active.
     */
    private RequestResourceCommand _command;

    // Display values
    private final TextView _darkMatterTransferCount = (TextView)Layout.findViewById(R.id.darkmatter_transfer);
    /**
     * These initializers read Layout, which Java evaluates only after the GameDialog constructor
     * returns, so the superclass must have assigned Layout by then. Each resource has a transfer
     * view and a ship view.
     */
    private final TextView _darkMatterShipCount = (TextView)Layout.findViewById(R.id.darkmatter_ship);
    private final TextView _radioactiveTransferCount = (TextView)Layout.findViewById(R.id.radioactive_transfer);
    private final TextView _radioactiveShipCount = (TextView)Layout.findViewById(R.id.radioactive_ship);
    private final TextView _metalTransferCount = (TextView)Layout.findViewById(R.id.metal_transfer);
    private final TextView _metalShipCount = (TextView)Layout.findViewById(R.id.metal_ship);
    private final TextView _gasTransferCount = (TextView)Layout.findViewById(R.id.gas_transfer);
    private final TextView _gasShipCount = (TextView)Layout.findViewById(R.id.gas_ship);
    private final TextView _organicTransferCount = (TextView)Layout.findViewById(R.id.organic_transfer);
    private final TextView _organicShipCount = (TextView)Layout.findViewById(R.id.organic_ship);

    public ResourceTransactionDialog(GameActivity parent)
    {
        super(parent, R.id.resourcetransactiondialog);

        // Buttons
        Layout.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
            	// An empty command is rejected with an alert, so nothing is sent for an empty
            	// transfer.
            	if (_command != null && !_command.isEmpty()) { 
            	    Parent.addEvent("[g]Transferring Resources...", LogEventType.EVENTS);
            	    Sound.info();
            	    Game.Network.send(_command);
            	    // Hiding after sending also drops the command, so a second tap plays an alert
            	    // instead of sending the command again.
            	    hide(); 
            	}
                else Sound.alert();
            }
        });
        Layout.findViewById(R.id.button_clear).setOnClickListener(new View.OnClickListener() {
            // Clear empties the existing command in place rather than replacing it, and the new
            // counts appear on the next update.
            public void onClick(View v) { if (_command != null) { Sound.beep(); _command.clear(); } else Sound.alert(); }
        });
        Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.off(); hide(); }
        });

        // Each resource has three buttons that add 1, 10 or 100. The amounts are not checked
        // against the ship here; update passes the command to clampSource before showing it.
        Layout.findViewById(R.id.radioactive_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Radioactives++; }
        });
        Layout.findViewById(R.id.radioactive_dup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Radioactives += 10; }
        });
        Layout.findViewById(R.id.radioactive_tup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Radioactives += 100; }
        });
        Layout.findViewById(R.id.metal_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Metals++; }
        });
        Layout.findViewById(R.id.metal_dup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Metals += 10; }
        });
        Layout.findViewById(R.id.metal_tup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Metals += 100; }
        });
        Layout.findViewById(R.id.organic_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Organics++; }
        });
        Layout.findViewById(R.id.organic_dup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Organics += 10; }
        });
        Layout.findViewById(R.id.organic_tup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Organics += 100; }
        });
        Layout.findViewById(R.id.gas_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Gas++; }
        });
        Layout.findViewById(R.id.gas_dup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Gas += 10; }
        });
        Layout.findViewById(R.id.gas_tup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.Gas += 100; }
        });
        Layout.findViewById(R.id.darkmatter_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.DarkMatter++; }
        });
        Layout.findViewById(R.id.darkmatter_dup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.DarkMatter += 10; }
        });
        Layout.findViewById(R.id.darkmatter_tup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Sound.tic(); if (_command != null) _command.DarkMatter += 100; }
        });
    }
    public final void prompt(RequestResourceCommand command)
    {
        // prompt the player for resources to transfer from the current ship
    	super.show();
    	// The dialog is shown before the command is stored, and update is then called with no
    	// ship, so that call returns without drawing. The counts appear on the next update that
    	// passes a ship.
    	_command = command;
    	update(null, null, null);
    }
    @Override
    public final void hide()
    {
    	super.hide();
    	// Clearing the command here is what makes later button clicks and updates do nothing until
    	// the next prompt.
    	_command = null;
    }
    @Override
	public final void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
    {
    	// With no command there is nothing to show, so an update that arrives while the dialog is
    	// visible closes it.
    	if (_command != null)
    	{
    		// counts can only be shown once a ship is known
    		if (myShip == null) return;

    		// Clamping runs before the counts are drawn, so the numbers on screen match the
    		// command that would be sent.
    		_command.clampSource(myShip);
    		
            // Transfer fields stay blank at zero, and ship fields show what would remain after the
            // transfer.
            setTextView(_darkMatterTransferCount, _command.DarkMatter == 0 ? "" : Integer.toString(_command.DarkMatter));
            setTextView(_darkMatterShipCount, Integer.toString(myShip.DarkMatter - _command.DarkMatter));
            setTextView(_radioactiveTransferCount, _command.Radioactives == 0 ? "" : Integer.toString(_command.Radioactives));
            setTextView(_radioactiveShipCount, Integer.toString(myShip.Radioactives - _command.Radioactives));
            // Example: a ship holding 250 metals with 100 queued shows 100 in the transfer view
            // and 150 in the ship view.
            setTextView(_metalTransferCount, _command.Metals == 0 ? "" : Integer.toString(_command.Metals));
            setTextView(_metalShipCount, Integer.toString(myShip.Metals - _command.Metals));
            setTextView(_gasTransferCount, _command.Gas == 0 ? "" : Integer.toString(_command.Gas));
            setTextView(_gasShipCount, Integer.toString(myShip.Gas - _command.Gas));
            setTextView(_organicTransferCount, _command.Organics == 0 ? "" : Integer.toString(_command.Organics));
            setTextView(_organicShipCount, Integer.toString(myShip.Organics - _command.Organics));
    	}
 		else hide();
    }
}
