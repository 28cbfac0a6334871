/*
 * Manages the sell panel inside the star port dialog. An ItemSelector fills the item list and item
 * view from the ship's inventory, and the panel offers a sell button and a hull repair button.
 * update shows the panel, records the port id and refills the list, and hide hides it, clears the
 * selector and forgets the port. The sell click reads the port, the ship and the selected item
 * again at click time, so update must have run first to set the port id.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;
import mitetor.library.RequestItemSell;
import mitetor.library.RequestRepairStarPort;
import mitetor.library.Ship;
import mitetor.library.StarPort;

public class StarPortSellDialog extends ViewManager
{	
	private int _starPortId;
	
	private final View _layout;
	final LinearLayout _itemList;
	final ItemView _itemView;
	
	private final ItemSelector _selector;
	private final Button _sell;
	private final Button _repair;

	public StarPortSellDialog(GameActivity parent, View layout)
	{
		super(parent);
		
		_layout = layout;
		_itemList = (LinearLayout)layout.findViewById(R.id.itemlist);
		_itemView = new ItemView(parent, layout.findViewById(R.id.itemview));
		_selector = new ItemSelector(parent, _itemList, _itemView);
		_sell = (Button)layout.findViewById(R.id.button_sell);
		_repair = (Button)layout.findViewById(R.id.button_repair_hull);
		
		_sell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					StarPort port = (StarPort)Game.State.getEntity(_starPortId);
					Ship myShip = Game.getMyShip();
					EquipmentItem item = _selector.getSelectedItem();
			
					if (myShip != null && port != null && item != null) {
						final RequestItemSell request = new RequestItemSell(port.ID);
						request.Item = item;
						/* Rare or valuable items need confirmation before selling. */
						if (item.Rarity >= ItemRarity.UNCOMMON || item.getMaxCreditValue() >= 10000) {
							// For example, an item worth up to 12,000 goes through this
							// confirmation, while one worth at most 9,999 with rarity below
							// UNCOMMON is sent at once; the confirmation dialog is handed the
							// prepared request.
							new AcceptDeclineCommandDialog(Parent, "Really sell this " + ItemRarity.getName(item.Rarity) + " item?", request, null);
						} else {
							Game.Network.send(request);
						}
						// The beep plays both when the request is sent and when only the
						// confirmation has been opened.
						Sound.beep();
					}
					else
					{
						// Reached when the port is gone, there is no ship or nothing is selected.
						Sound.alert();
					}
				}
				catch (Exception e)
				{
					// Failures are only printed; the panel stays open.
					e.printStackTrace();
				}
	
			}
		});

		_repair.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sound.info();
				Parent.addEvent("[g]Repairing from StarPort with Credits...", LogEventType.EVENTS);
				// The repair request carries no port id, unlike the sell request.
				Game.Network.send(new RequestRepairStarPort());
	
			}
		});
	}
	
	public final void hide()
	{
		setViewVisibility(_layout, View.GONE);
		_selector.clear(_itemList, _itemView);
		// Clearing the id makes a later sell click find no port unless update runs again.
		_starPortId = Integer.MIN_VALUE;
	}
	
	public final void update(Ship myShip, StarPort port)
	{
		setViewVisibility(_layout, View.VISIBLE);
		_starPortId = port.ID;
		// Expects non-null myShip and port. StarPortDialog passes myShip without a check.
		_selector.updateStarPortValue(_itemList, _itemView, myShip.Inventory);
	}
}
