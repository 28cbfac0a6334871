/*
 * Builds an auction listing from an item in the bank. update() reloads the selector from
 * Game.Bank. When the selected item changes, it resets the start bid to one above the item's
 * star-port sell value and the buyout to twice its max credit value. It then writes a fee, buyout
 * and bid summary into the selected row. The set-bid and set-buyout buttons open inner number
 * dialogs that write straight into _bid and _buyout. Submit clamps both values, sends an
 * AHItemRequestSell and clears the state. show and hide also clear, so nothing carries over
 * between openings.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mitetor.library.AHItemRequestSell;
import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;
import mitetor.library.StringUtility;

public class AuctionHouseSellDialog extends ViewManager
{
	// layout elements
	private final View _layout;
	
	// members
	final LinearLayout _itemList;
	final ItemView _itemView;
	private final ItemSelector _selector;
	/**
	 * Null means nothing is selected. Submit, set bid and set buyout each require a non-null item
	 * with rarity above COMMON, and otherwise play the alert sound.
	 */
	private EquipmentItem _item;
	private int _bid;
	/**
	 * Zero means no buyout. The summary then shows NO BUYOUT, and every clamp skips a zero buyout.
	 */
	private int _buyout;
	
	// buttons
	private final Button _setBidButton;
	private final Button _setBuyoutButton;
	private final Button _submitButton;
	private final Button _closeButton;
	
	// constructor
	public AuctionHouseSellDialog(final GameActivity parent, final View layout)
	{
		super(parent);
		_layout = layout;
		
		// prepare item lists
		_itemList = (LinearLayout)_layout.findViewById(R.id.itemlist);
		_itemView = new ItemView(parent, _layout.findViewById(R.id.itemview));
		_selector = new ItemSelector(parent, _itemList, _itemView);
		
		// Button reference
		_setBidButton = (Button)_layout.findViewById(R.id.button_setbid);
		_setBuyoutButton = (Button)_layout.findViewById(R.id.button_setbuyout);
		_submitButton = (Button)_layout.findViewById(R.id.button_submit);
		_closeButton = (Button)_layout.findViewById(R.id.button_close);
		
		// SUBMIT Button
		_submitButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						// bid must exceed the star port sell value
						if (_item != null && _item.Rarity > ItemRarity.COMMON)
						{
							// The bid must end up strictly above the sell value. For example, with
							// a sell value of 500, a bid of 400 or 500 becomes 501.
							int minimumBid = _item.getStarPortSellValue();
							if (_bid <= minimumBid) _bid = minimumBid+1;
							// The buyout is clamped after the bid so it is compared with the
							// raised bid. With a bid of 501, a buyout of 300 becomes 501, while 0
							// stays 0.
							if (_buyout > 0 && _buyout < _bid) _buyout = _bid;
							
							// create new auction
							Sound.info();
							Parent.addEvent("[g]Creating Auction...", LogEventType.ALL_STICKY);
							Game.Network.send(new AHItemRequestSell(_item, _bid, _buyout));
							// The selection is dropped, so a second tap can't post the item again.
							clear();
						}
						else Sound.alert();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		// SET BID Button
		_setBidButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The inner dialog is constructed here. Its onSubmit writes into this dialog's
					// _bid and _buyout, and update() then shows the new values.
					if (_item != null && _item.Rarity > ItemRarity.COMMON)
						new SetBidDialog(Parent);
					else Sound.alert();
				}
			});

		// SET BUYOUT Button
		_setBuyoutButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (_item != null && _item.Rarity > ItemRarity.COMMON) new SetBuyoutDialog(Parent);
					else Sound.alert();
				}
			});

		// CLOSE Button
		_closeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Sound.beep();
					hide();
					Parent.Dialogs.AuctionHouse.ListDialog.show();
				}
			});
	}
	
	// basic operations
	public final boolean isVisible()
	{
		return _layout.getVisibility() == View.VISIBLE;
	}
	
	public final void show()
	{
		setViewVisibility(_layout, View.VISIBLE);
		clear();
	}
	
	public final void hide()
	{
		setViewVisibility(_layout, View.GONE);
		
		// final cleanup
		clear();
	}
	
	// event operations
	private final void clear()
	{
		// clear old data
		_selector.clear(_itemList, _itemView);
		// Zeroing the fields here means a stale bid cannot be reused for the next selection.
		_bid = 0;
		_buyout = 0;
		_item = null;
	}

	public final void update(final ClientPlayer myPlayer)
	{
		// update display
		_selector.setCustomItemList(_itemList, _itemView, Game.Bank);
		
		// update object
		EquipmentItem item = _selector.getSelectedItem();
		// The item is compared by reference, so the defaults are reset only when a different item
		// is selected. Values entered through the inner dialogs survive repeated update calls on
		// the same item.
		if (_item != item)
		{
			_item = item;
			// For example, a sell value of 500 and a max credit value of 1000 give a start bid of
			// 501 and a buyout of 2000.
			_bid = (_item == null ? 0 : _item.getStarPortSellValue()+1);
			_buyout = (_item == null ? 0 : _item.getMaxCreditValue()*2);
		}
		
		// update items
		if (_item != null)
		{
			if (_item.Rarity > ItemRarity.COMMON)
			{
				StringBuilder sb = new StringBuilder("Create Auction");
				// The posting fee is 3% of the actual credit value, using integer division, capped
				// at 15000. A value of 150 gives 4, 100,000 gives 3,000, and 1,000,000 gives
				// 30,000, which is capped to 15,000.
				sb.append("\n$").append(StringUtility.getCommas( Math.min(_item.getActualCreditValue()*3/100, 15000) ));
				sb.append(" Posting Fee");
				if (_buyout > 0)
				{
					sb.append("\n$").append(StringUtility.getCommas(_buyout)).append(" Buyout");
				}
				else sb.append("\nNO BUYOUT");
				sb.append("\n$").append(StringUtility.getCommas(_bid)).append(" Start Bid");
				_selector.setCustomSelectedItemValue(_itemList, _itemView, sb.toString());
			}
			else _selector.setCustomSelectedItemValue(_itemList, _itemView, "! Cannot Auction !");
		}
		else clear();
	}
	
	// inner dialog to set bid
	class SetBidDialog extends NumberEntryDialog
	{
		public SetBidDialog(final GameActivity parent)
		{
			super(parent, "Set Starting Bid", Integer.MAX_VALUE);
		}
		
		// events
		public void onSubmit(int number)
		{
			// The bid is not raised to the minimum here; submit does that when the auction is
			// sent.
			_bid = number;
			if (_buyout > 0 && _buyout < _bid) _buyout = _bid;
			Sound.info();
			hide();
		}
	}

	// inner dialog to set buyout
	class SetBuyoutDialog extends NumberEntryDialog
	{
		public SetBuyoutDialog(final GameActivity parent)
		{
			super(parent, "Set Buyout (0 = None)", Integer.MAX_VALUE);
		}

		// events
		public void onSubmit(int number)
		{
			_buyout = number;
			// A buyout below the bid is raised to the bid. For example, with a bid of 501,
			// entering 300 gives 501, while entering 0 keeps no buyout.
			if (_buyout > 0 && _buyout < _bid) _buyout = _bid;
			Sound.info();
			hide();
		}
	}
}
