/*
 * Lists a ship's inventory through an ItemSelector and offers three actions on it: jettison the
 * selected item, move the selected item to the bank, or take an item from the bank. update makes
 * the view visible, refreshes the list from ship.Inventory and enables the three buttons only for
 * the player's own ship; hide clears the list and item view. Jettison goes through an
 * accept/decline dialog wrapping RequestItemJettison, moving to the bank sends its request at
 * once, and taking from the bank opens a selection over Game.Bank.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestItemJettison;
import mitetor.library.RequestItemMoveToBank;
import mitetor.library.RequestItemRemoveFromBank;
import mitetor.library.Ship;

public class ShipInventoryDialog extends ViewManager {
	private final View _layout;
	final LinearLayout _itemList;
	final ItemView _itemView;
	private final ItemSelector _inventorySelector;
	private final Button _jettison;
	private final Button _toBank;
	private final Button _fromBank;
	
	public ShipInventoryDialog(GameActivity parent,View layout) {	
		super(parent);
		_layout=layout;
		_itemList = (LinearLayout) layout.findViewById(R.id.itemlist);
		_itemView = new ItemView(parent,layout.findViewById(R.id.itemview));		
		_inventorySelector = new ItemSelector(parent,_itemList,_itemView);
		_jettison=(Button)layout.findViewById(R.id.button_jettison_item);
		_toBank= (Button)layout.findViewById(R.id.button_to_bank);
		_fromBank= (Button)layout.findViewById(R.id.button_from_bank);

		_jettison.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						try {
							// An action needs a selected item; with none, only the alert sound
							// plays.
							EquipmentItem item=_inventorySelector.getSelectedItem();
							if (item!=null) {
								// Dropping is confirmed first: the jettison request is handed to
								// the dialog, with null as its last argument.
								new AcceptDeclineCommandDialog(Parent,"Really drop ["+item.getName()+"]?",new RequestItemJettison(item),null);
							}
							else
								Sound.alert();
						} catch (Exception e) { e.printStackTrace(); }
					}
				});

		_toBank.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						try {
							EquipmentItem item=_inventorySelector.getSelectedItem();
							if (item!=null) {
								Sound.beep();
								// Unlike jettison, this sends immediately without confirmation.
								Game.Network.send(new RequestItemMoveToBank(item));
							}
							else
								Sound.alert();
						} catch (Exception e) { e.printStackTrace(); }
					}
				});
		
		_fromBank.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						try {
							ClientPlayer myPlayer=Game.getMyPlayer();
							// Lists the player's bank from Game.Bank, not the shown ship's
							// inventory; if getMyPlayer returns null, the name lookup throws and
							// the catch prints it with no sound.
							new SelectItemRequestCommand(Parent,myPlayer.Name+"'s Bank","Take Item",Game.Bank,new RequestItemRemoveFromBank());
							Sound.beep();
						} catch (Exception e) { e.printStackTrace(); }
					}
				});				
	}
	
	public final void hide() {
		setViewVisibility(_layout,View.GONE);	
		// Clears both the list and the detail view so hidden state doesn't carry over to the next
		// ship.
		_inventorySelector.clear(_itemList,_itemView);
	}
	
	public final void update(Ship ship) {
		setViewVisibility(_layout,View.VISIBLE);	
		boolean mine=false;
		if (ship.PlayerID==Game.MyPlayerID) 
			mine=true;
		_inventorySelector.updateActualCreditValue(_itemList,_itemView,ship.Inventory);
		// Foreign ships can be browsed, but all three buttons stay disabled for them.
		setViewEnabled(_jettison,mine);
		setViewEnabled(_toBank,mine);
		setViewEnabled(_fromBank,mine);
	}
}
