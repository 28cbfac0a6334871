/*
 * Panel that lists a star port's inventory for purchase. update shows it and remembers the port
 * id. The buy button fetches that port again from game state and passes the selected item and its
 * current credit price to a BuyItemDialog; the repair button logs an event and sends a repair
 * request. hide clears the selection and forgets the port.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestRepairStarPort;
import mitetor.library.StarPort;

/** Buy items from StarPort */
public class StarPortBuyDialog extends ViewManager {
	
	private final View _layout;
	private int _starPortId;

	final LinearLayout _itemList;
	final ItemView _itemView;
	private final ItemSelector _selector;

	private final Button _buy;
	private final Button _repair;
	
	public StarPortBuyDialog(final GameActivity activity, final View layout) {
		super(activity);
		_layout = layout;
		_itemList = (LinearLayout) layout.findViewById(R.id.itemlist);
		_itemView = new ItemView(activity, layout.findViewById(R.id.itemview));
		_selector = new ItemSelector(activity, _itemList, _itemView);

		_buy = (Button) layout.findViewById(R.id.button_buy);
		_repair = (Button) layout.findViewById(R.id.button_repair_hull);
		
		_buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					// The port is looked up at click time, so a port that is gone leads to the
					// alert, and a failed cast is caught and printed instead of making a purchase.
					final StarPort starPort = (StarPort) Game.State.getEntity(_starPortId);
					final EquipmentItem item = _selector.getSelectedItem();
					
					if(starPort != null && item != null){
						Sound.beep();
						new BuyItemDialog(Parent, starPort.ID, item, item.getActualCreditValue());
					}else Sound.alert();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_repair.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Sound.info();
				Parent.addEvent("[g]Repairing from StarPort with Credits...", LogEventType.EVENTS);
				// The request carries no port id.
				Game.Network.send(new RequestRepairStarPort());
			}
		});
	}
	
	public final void hide() {
		setViewVisibility(_layout,View.GONE);
		_selector.clear(_itemList,_itemView);
		// MIN_VALUE marks that no port is shown.
		_starPortId = Integer.MIN_VALUE;
	}

	public final void update(final StarPort starPort) {
		setViewVisibility(_layout,View.VISIBLE);
		_starPortId = starPort.ID;
		// Rebuilds the list from the port's inventory, priced at actual credit values, each time
		// the port is updated.
		_selector.updateActualCreditValue(_itemList, _itemView, starPort.Inventory);
	}
}
