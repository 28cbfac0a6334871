/*
 * Runs the bank panel of the garrison dialog. It lists the garrison's inventory through an
 * ItemSelector and offers one button to move an item from the player's ship into the garrison and
 * another to take the selected item out. update shows the panel and enables both buttons only for
 * a member of the garrison's corporation; hide conceals the panel and clears the selection.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mitetor.library.EquipmentItem;
import mitetor.library.Garrison;
import mitetor.library.RequestItemMoveToGarrison;
import mitetor.library.RequestItemRemoveFromGarrison;
import mitetor.library.Ship;

public class GarrisonBankDialog extends ViewManager
{
    private final View _layout;
	final LinearLayout _itemList;
	final ItemView _itemView;
	private final ItemSelector _garrisonSelector;
	
	private final Button _add, _remove;

	public GarrisonBankDialog(GameActivity parent, View layout)
	{
		super(parent);
        _layout = layout;
		
		// Attach item selector to item list.
        _itemList = (LinearLayout) layout.findViewById(R.id.itemlist);
        _itemView = new ItemView(parent, layout.findViewById(R.id.itemview));
        _garrisonSelector = new ItemSelector(parent, _itemList, _itemView);
        
		// Get add button.
        _add = (Button) layout.findViewById(R.id.button_add);

		// Get remove button.
        _remove = (Button) layout.findViewById(R.id.button_remove);

		// Respond to button presses.
        _add.setOnClickListener(new View.OnClickListener() {
			// Needs both the player's ship and a garrison, else it plays the alert sound. The item
			// is picked in a SelectItemRequestCommand over the ship's inventory, given a new
			// RequestItemMoveToGarrison. Any exception is printed and the click just ends.
			public void onClick(View v)
			{
				try
				{
                    Garrison garrison = Game.State.getGarrison();
                    Ship myShip = Game.getMyShip();
                    if (myShip == null || garrison == null)
                    {
						Sound.alert();
						return;
					}

					// Add item.
					Sound.beep();
					new SelectItemRequestCommand(Parent, "Add Item to Garrison", "Add Item", myShip.Inventory, new RequestItemMoveToGarrison());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		// Respond to button presses.
        _remove.setOnClickListener(new View.OnClickListener() {
			// Sends the removal for the item selected in the list; with no selection or no
			// garrison it only plays the alert.
			public void onClick(View v)
			{
				try
				{
                    Garrison garrison = Game.State.getGarrison();
                    EquipmentItem item = _garrisonSelector.getSelectedItem();

					if (garrison == null || item == null)
					{
						Sound.alert();
						return;
					}
					
					// Remove item.
					Sound.beep();
					Game.Network.send(new RequestItemRemoveFromGarrison(item));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public final void hide()
	{
        setViewVisibility(_layout, View.GONE);
		_garrisonSelector.clear(_itemList, _itemView);
	}

	/**
	 * garrison must not be null. A player with no Corp, or with a Corp whose ID differs from
	 * garrison.CorpID, gets both buttons disabled.
	 */
	public final void update(ClientPlayer myPlayer, Garrison garrison)
	{
        setViewVisibility(_layout, View.VISIBLE);

		// Update inventory items.
		_garrisonSelector.updateActualCreditValue(_itemList, _itemView, garrison.Inventory);
		
		// Is the garrison our corp?
		if (myPlayer.Corp != null && myPlayer.Corp.ID == garrison.CorpID)
		{
			// Enable / disable button.
            setViewEnabled(_add, true);
            setViewEnabled(_remove, true);
		}
		else
		{
			// Enable / disable button.
            setViewEnabled(_add, false);
            setViewEnabled(_remove, false);
		}
	}
}
