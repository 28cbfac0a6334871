/*
 * Hosts three star port panels (buy, sell and resources) and switches between them by a mode byte
 * that the three buttons set. The constructor ties each panel manager to its part of this dialog's
 * layout. show records which port entity to use. update reads that port back from the game state
 * on every call, highlights the button for the current mode, refreshes only the matching panel and
 * hides the other two. A button click changes only the mode, so the panels switch on the next
 * update, and a port that can no longer be found closes the dialog.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Ship;
import mitetor.library.StarPort;

/**
 * Dialog showing StarPort management options.
 *
 */
public class StarPortDialog extends GameDialog
{
	private static final byte BUY = 0;
	private static final byte SELL = 1;
	private static final byte RESOURCES = 2;
	
	private int _starPortId;
	/**
	 * Starts in BUY, and hide leaves the mode alone, so reopening the dialog returns to whichever
	 * panel was last chosen.
	 */
	private byte _mode = BUY;
	
	private final StarPortBuyDialog _buyDialog;
	private final StarPortSellDialog _sellDialog;
	private final StarPortResourceDialog _resourceDialog;
	
	private final View _buyButton;
	private final View _sellButton;
	private final View _resourceButton;
		
	public StarPortDialog(final GameActivity parent)
	{
		super(parent, R.id.starportdialog);
		
		/*
		 * Sub dialog manager classes.
		 * These classes manage a sub-dialog contained in the 
		 * StarPortDialog layout.
		 */
		_buyDialog = new StarPortBuyDialog(parent, Layout.findViewById(R.id.storebuylayout));
		_sellDialog = new StarPortSellDialog(parent, Layout.findViewById(R.id.storeselllayout));
		_resourceDialog = new StarPortResourceDialog(parent, Layout.findViewById(R.id.resourcelayout));
		
		/* Store and set listeners on our buy, sell and resource buttons. */
		_buyButton = Layout.findViewById(R.id.storebuybutton);
		_sellButton = Layout.findViewById(R.id.storesellbutton);
		_resourceButton = Layout.findViewById(R.id.resourcebutton);
		
		_buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_mode = BUY;
				Sound.beep();
			}
		});
		
		_sellButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_mode = SELL;
				Sound.beep();
			}
		});
		
		_resourceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_mode = RESOURCES;
				Sound.beep();
			}
		});
	}
	
	/** Prepare this dialog to display information for a StarPort. */
	public final void show (int starPortId)
	{
		super.show();
		// update fetches the port by this id each time, so the dialog follows the entity's current
		// state rather than a snapshot.
		_starPortId = starPortId;
	}

	@Override
	public final void hide ()
	{
		super.hide();
		// Integer.MIN_VALUE records that no port is being shown while the dialog is hidden.
		_starPortId = Integer.MIN_VALUE;
	}

	@Override
	public final void update (ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
	{
		final int BUTTON_SELECTED = R.drawable.frame_black_up;
		final int BUTTON_NORMAL = R.drawable.frame_box;
		
		// The cast expects the stored id to belong to a StarPort entity.
		StarPort port = (StarPort)Game.State.getEntity(_starPortId);
		
		if (port != null)
		{
			/* Highlight the button of the current mode. */
			setViewBackground(_buyButton, _mode == BUY ? BUTTON_SELECTED : BUTTON_NORMAL);
			setViewBackground(_sellButton, _mode == SELL ? BUTTON_SELECTED : BUTTON_NORMAL);
			setViewBackground(_resourceButton, _mode == RESOURCES ? BUTTON_SELECTED : BUTTON_NORMAL);
			
			/* Update whichever button is currently selected, hide the rest. */
			switch (_mode)
			{
				case BUY:
					_buyDialog.update(port);
					_sellDialog.hide();
					_resourceDialog.hide();
					break;
				case SELL:
					_sellDialog.update(myShip,port);
					_buyDialog.hide();
					_resourceDialog.hide();
					break;
				case RESOURCES:
					_resourceDialog.update(myShip);
					_buyDialog.hide();
					_sellDialog.hide();
					break;
			}
		}
		else
		{
			// The port vanished between updates (for example it was removed from the game state),
			// so the whole dialog closes.
			hide();
		}
	}
}
