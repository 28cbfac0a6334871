/*
 * Runs the auction house list screen. update() fills _lastItems according to Mode (own auctions,
 * own bids, watch list or last search), sorts it with AHItemValueSort, hands the matching
 * EquipmentItems to the ItemSelector, and then sets the summary text and the button states for the
 * selected entry. getSelectedItem() maps the selector's row index back into _lastItems, so the two
 * lists must keep the same order. The button handlers act on that selected item: they open other
 * dialogs, send remove, bid or buyout requests, or toggle the watch list stored in GameSettings
 * per server. BuyoutDialog checks the chosen currency against the player's balance before it sends
 * the buyout request.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import mitetor.library.AHItem;
import mitetor.library.AHItemRequestBid;
import mitetor.library.AHItemRequestBuyout;
import mitetor.library.AHItemRequestRemove;
import mitetor.library.ArmorItem;
import mitetor.library.ComputerItem;
import mitetor.library.EngineItem;
import mitetor.library.EquipmentItem;
import mitetor.library.HarvesterItem;
import mitetor.library.ItemUtility;
import mitetor.library.Ship;
import mitetor.library.SpecialItem;
import mitetor.library.StorageItem;
import mitetor.library.StringUtility;
import mitetor.library.WeaponItem;

public class AuctionHouseListDialog extends ViewManager 
{
	/**
	 * Values for Mode. update() treats any value other than MY_BIDS, WATCHLIST and SEARCH like
	 * MY_ITEMS through its default branch.
	 */
	public static final byte MY_ITEMS = 0;
	public static final byte MY_BIDS = 1;
	public static final byte WATCHLIST = 2;
	public static final byte SEARCH = 3;

	/**
	 * Read on every call to update(), so a change takes effect on the next update.
	 */
	public byte Mode = MY_ITEMS;
	
	private final View _layout;
	/**
	 * Items in the same sorted order as the selector rows. Row i of the selector is entry i here,
	 * and that shared index is how getSelectedItem() finds its item.
	 */
	private final ArrayList<AHItem> _lastItems = new ArrayList<AHItem>();
	private final AHItemValueSort _sorter = new AHItemValueSort();
	
	final LinearLayout _itemList;
	final ItemView _itemView;
	private final ItemSelector _selector;
	
	private final Button _searchButton, _sellButton, _bidButton, _buyoutButton;
	private final ImageView _watchList;
	
	public AuctionHouseListDialog(GameActivity parent, final View layout)
	{
		super(parent);
		
		_layout = layout;
		_itemList = (LinearLayout) _layout.findViewById(R.id.itemlist);
		_itemView = new ItemView(parent, _layout.findViewById(R.id.itemview));
		// The selector fills _itemList with rows and shows the selected item in _itemView.
		_selector = new ItemSelector(parent, _itemList, _itemView);

		_searchButton = (Button) _layout.findViewById(R.id.button_search);		
		_sellButton = (Button) _layout.findViewById(R.id.button_sell);		
		_bidButton = (Button) _layout.findViewById(R.id.button_bid);			
		_buyoutButton = (Button) _layout.findViewById(R.id.button_buyout);			
		_watchList = (ImageView) _layout.findViewById(R.id.watchlist);
		
		// Setup events.
		_searchButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Sound.beep();
				// hide() also clears the list and the selection before the search dialog opens.
				hide();
            	Parent.Dialogs.AuctionHouse.SearchDialog.show();
			}
		});
		
		_sellButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Sound.beep();
				hide();
            	Parent.Dialogs.AuctionHouse.SellDialog.show();
			}
		});
		
		_bidButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
					// On the player's own item this button removes the auction. On anyone else's
					// item it starts a bid, unless the player is already the high bidder.
					try
					{
						AHItem item = getSelectedItem();
			        	if (item != null)
			        	{
			        		if (item.OwnerID == Game.MyPlayerID)
			        		{
			        			// This is my item, remove it.
			    				Sound.info();
			    				// The early return skips the alert sound at the end of the
			    				// handler.
			    				Parent.addEvent("[g]Removing Auction...", LogEventType.MARKET_EVENT);
			    				Game.Network.send(new AHItemRequestRemove(item.ID));
			    				return;
			        		}
			        		else if (item.LastBidderID != Game.MyPlayerID)
			            	{
			        			// Check bids against balance.
			        			int nextBid = (item.LastBidderID == Integer.MIN_VALUE) ? item.Bid : item.Bid + (item.Bid / 10);
			        			// The next bid is the start bid when nobody has bid yet
			        			// (LastBidderID is Integer.MIN_VALUE); otherwise it is the current
			        			// bid plus a tenth, using integer division. For example, 1000
			        			// becomes 1100, but 9 stays 9 because 9 / 10 is 0. update() shows
			        			// the same figure, so keep the two formulas in step.
			        			if (nextBid > Game.Credits)
			        				Parent.addEvent("[y]Bid requires $" + StringUtility.getCommas(nextBid) + " Credits", LogEventType.NONE);
			        			else if (item.Buyout > 0 && nextBid >= item.Buyout)
			        				Parent.addEvent("[y]Bid is higher than the Buyout", LogEventType.NONE);
			        			else
			        			{
				    				// The request is not sent here. It is given to a confirmation
				    				// dialog together with the question text.
				    				AHItemRequestBid request = new AHItemRequestBid(item.ID);
				    				new AcceptDeclineCommandDialog(Parent, "Really bid $" + StringUtility.getCommas(nextBid) + " Credits on [" + item.Item.getName() + "]?", request, null);
				    				return;
			        			}
			            	}
			        	}
						// Reached when nothing is selected, when the player is already high
						// bidder, or when the bid failed the credit or buyout check. Each of these
						// plays the alert.
						Sound.alert();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		});
		
		_buyoutButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
					try
					{
						AHItem item = getSelectedItem();
			        	// A Buyout of zero or less means the auction has no buyout, which update()
			        	// shows as "No Buyout". The player's own auctions cannot be bought out.
			        	if (item != null && item.OwnerID != Game.MyPlayerID && item.Buyout > 0)
			        	{
		    				Sound.info();
			        		new BuyoutDialog(Parent, item);
			        	}
			        	else
			        		Sound.alert();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		});
		
		_watchList.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				try
				{
    				AHItem item = getSelectedItem();
    				if (item != null)
    				{
    					// The high bidder cannot toggle the watch list, and this case plays the
    					// alert.
    					if (item.LastBidderID == Game.MyPlayerID)
    					{
    						// High bidder, no watch list.
    						Parent.addEvent("You are the high bidder", LogEventType.ALL_STICKY);
            	 			Sound.alert();
    					}
						else if (GameSettings.hasWatchListItem(MainMenuDialog.LastServer, item.ID))
						{
    						// This handler does not change the watch icon. update() sets it from
    						// the stored list.
    						Sound.off();
							GameSettings.removeWatchListItem(MainMenuDialog.LastServer, item.ID);

							StringBuilder sb = new StringBuilder(50);
							ItemUtility.appendItemColorName(sb, item.Item);
							sb.append(" [w]removed from watch list");
							Parent.addEvent(sb.toString(), LogEventType.ALL_STICKY);
						}
						else
						{
    						Sound.on();
							GameSettings.addWatchListItem(MainMenuDialog.LastServer, item.ID);

							StringBuilder sb = new StringBuilder(50);
							ItemUtility.appendItemColorName(sb, item.Item);
							sb.append(" [w]added to watch list");
							Parent.addEvent(sb.toString(), LogEventType.ALL_STICKY);
						}
    				}
    				else
    				{
						Parent.addEvent("Select item to add to watch list", LogEventType.NONE);
	        			Sound.alert();
    				}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public final boolean isVisible()
	{
		return (_layout.getVisibility() == View.VISIBLE);
	}
	
	public final void show()
	{
		setViewVisibility(_layout, View.VISIBLE);
		// Clearing on show and on hide resets the selection and disables Bid and Buyout, so no
		// action can use a stale index before the next update().
		clear();
	}
	
	public final void hide()
	{
		setViewVisibility(_layout, View.GONE);
		clear();
	}
	
	private final void clear()
	{
		// Resets the selector rows, the item view and _lastItems together, so the list and its
		// index stay matched.
		_selector.clear(_itemList, _itemView);
		_lastItems.clear();
		
		setTextView(_bidButton, "Bid");
		setViewEnabled(_bidButton, false);
		setViewEnabled(_buyoutButton, false);
		setImageViewIcon(_watchList, R.drawable.icon_circle_blue_off);
	}
	
	/** Return the current item for action. **/
	public final AHItem getSelectedItem()
	{
		// An index outside _lastItems, such as a negative one, gives null. Every caller checks for
		// that.
		int index = _selector.getSelectedIndex();
		if (index >= 0 && index < _lastItems.size())
			return _lastItems.get(index);
		return null;
	}
	
	public final void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
	{
		// Populate items for display.
		_lastItems.clear();
		// Rebuilds _lastItems from scratch on every call, after the clear above.
		switch (Mode)
		{
			case MY_BIDS:
				// Populate the auction items for current player bidding.
				_lastItems.addAll(Parent.AuctionHouse.getPlayerBids(myPlayer.ID));
				break;
	
			case WATCHLIST:
				// Populate auction items from current watch list.
				Vector<Integer> list = GameSettings.getAhWatchList(MainMenuDialog.LastServer);
				// Stored IDs that the auction house has no item for are skipped, so the list can
				// be shorter than the saved watch list.
				for (int i = 0; i < list.size(); i++)
				{
					AHItem item = Parent.AuctionHouse.getItem(list.get(i).intValue());
					if (item != null)
						_lastItems.add(item);
				}
				break;

			case SEARCH:
				// Populate auction items from last search.
				_lastItems.addAll(Parent.AuctionHouse.getList(Parent.Dialogs.AuctionHouse.SearchDialog.ItemTypeFilter,
															  Parent.Dialogs.AuctionHouse.SearchDialog.ItemRarityFilter));
				break;
	
			default:
				// Populate the auction items from current player.
				_lastItems.addAll(Parent.AuctionHouse.getPlayerItems(myPlayer.ID));
				break;
		}

		if (!_lastItems.isEmpty())
		{
			// Sort this list by item.
			Collections.sort(_lastItems, _sorter);

			// Populate item list.
			ArrayList<EquipmentItem> items = new ArrayList<EquipmentItem>(_lastItems.size());
			for (int i = 0; i < _lastItems.size(); i++)
				items.add(_lastItems.get(i).Item);
			_selector.setCustomItemList(_itemList, _itemView, items);
			
			// Set top itemview;
			AHItem item = getSelectedItem();
			// With rows shown but nothing selected, the buttons are reset as in clear(), but the
			// rows stay.
			if (item == null)
			{
				_itemView.clear();
				
				setTextView(_bidButton, "Bid");
				setViewEnabled(_bidButton, false);
				setViewEnabled(_buyoutButton, false);
				setImageViewIcon(_watchList, R.drawable.icon_circle_blue_off);
				return;
			}
			
			// Set the custom value.
			StringBuilder sb = new StringBuilder(50);
			
			// Setup label.
			ClientPlayer player = Game.State.getPlayer(item.OwnerID);
			// If the owner is not found in the game state, the "Name's Auction - " prefix is left
			// out.
			if (player != null)
			{
				sb.append(player.Name);
				sb.append("'s Auction - ");
			}

			// Setup time.
			if (item.Minutes >= 120)
			{
				sb.append(Integer.toString(item.Minutes / 60));
				sb.append(" Hrs\n");
			}
			else if (item.Minutes <= 1)
				sb.append("Ending SOON!\n");
			else
			{
				sb.append(Integer.toString(item.Minutes));
				sb.append(" Mins\n");
			}
			
			// Setup bid min and buyout.
			if (item.Buyout > 0) 
			{
				// Both branches end with "$" so that the bid figure appended next starts the third
				// line.
				sb.append("$");
				sb.append(StringUtility.getCommas(item.Buyout));
				sb.append(" Buyout\n$");
			}
			else
				sb.append("No Buyout\n$");
			
			// Setup next bid value.
			if (item.LastBidderID != Integer.MIN_VALUE)
			{
				// Uses the same next-bid formula as the Bid handler, so the figure shown matches
				// the amount in the confirmation prompt.
				sb.append(StringUtility.getCommas(item.Bid + (item.Bid / 10)));
				sb.append(" Next Bid");
			}
			else
			{
				sb.append(StringUtility.getCommas(item.Bid));
				sb.append(" Start Bid");
			}
			
			// Set the value onto the item view.
			_selector.setCustomSelectedItemValue(_itemList, _itemView, sb.toString());
			
			// Setup interface.
			if (item.OwnerID == Game.MyPlayerID)
			{
				// This is my item, set to remove item.
				setTextView(_bidButton, "Remove");
				// For the player's own auction the Bid button becomes Remove, and Buyout is
				// disabled to match the owner check in the Buyout handler.
				setViewEnabled(_bidButton, true);
				setViewEnabled(_buyoutButton, false);
			}
			else
			{
				setTextView(_bidButton, "Bid");
				// Bidding is disabled while the player holds the top bid, which mirrors the
				// LastBidderID check in the Bid handler.
				setViewEnabled(_bidButton, item.LastBidderID != Game.MyPlayerID);
				setViewEnabled(_buyoutButton, item.Buyout > 0);
			}
			// The icon shows whether the selected item's ID is on this server's watch list.
			setImageViewIcon(_watchList, GameSettings.hasWatchListItem(MainMenuDialog.LastServer, item.ID) ? R.drawable.icon_circle_blue_on : R.drawable.icon_circle_blue_off);
		}
		else
			clear();
	}

	/**
	 * Orders auctions first by item Type, lowest first. Within a type, higher values come first:
	 * rarity first, then the type's tie-breakers. Types not listed below fall back to maximum
	 * credit value, highest first.
	 */
	public class AHItemValueSort implements Comparator<AHItem>
	{
		@Override
		public final int compare(AHItem a, AHItem b)
		{
			// Different types are ordered by ascending Type, so Type 1 sorts before Type 3.
			if (a.Item.Type != b.Item.Type)
				return a.Item.Type - b.Item.Type;
			else
			{
				switch (a.Item.Type)
				{
					case EquipmentItem.WEAPON:
						// Sort by rarity, class and base EP.
						WeaponItem weaponA = (WeaponItem) a.Item;
						WeaponItem weaponB = (WeaponItem) b.Item;
						// The b minus a order sorts in descending order, so rarity 3 comes before
						// rarity 2. Equal rarity falls through to Class, then BaseEP.
						if (weaponA.Rarity != weaponB.Rarity)
							return weaponB.Rarity - weaponA.Rarity;
						else if (weaponA.Class != weaponB.Class)
							return weaponB.Class - weaponA.Class;
						else
							return weaponB.BaseEP - weaponA.BaseEP;
							
					case EquipmentItem.ARMOR:
						// Sort by rarity, class and base EP.
						ArmorItem armorA = (ArmorItem) a.Item;
						ArmorItem armorB = (ArmorItem) b.Item;
						if (armorA.Rarity != armorB.Rarity)
							return armorB.Rarity - armorA.Rarity;
						else if (armorA.Class != armorB.Class)
							return armorB.Class - armorA.Class;
						else
							return armorB.BaseEP - armorA.BaseEP;
							
					case EquipmentItem.STORAGE:
						// Sort by rarity and base EP.
						StorageItem storageA = (StorageItem) a.Item;
						StorageItem storageB = (StorageItem) b.Item;
						// Storage items have no class step, so equal rarity goes straight to
						// BaseEP.
						if (storageA.Rarity != storageB.Rarity)
							return storageB.Rarity - storageA.Rarity;
						else
							return storageB.BaseEP - storageA.BaseEP;

					case EquipmentItem.HARVESTER:
						// Sort by rarity and class.
						HarvesterItem harvesterA = (HarvesterItem) a.Item;
						HarvesterItem harvesterB = (HarvesterItem) b.Item;
						if (harvesterA.Rarity != harvesterB.Rarity)
							return harvesterB.Rarity - harvesterA.Rarity;
						else
							return harvesterB.Class - harvesterA.Class;

					case EquipmentItem.ENGINE:
						// Sort by rarity and class.
						EngineItem engineA = (EngineItem) a.Item;
						EngineItem engineB = (EngineItem) b.Item;
						if (engineA.Rarity != engineB.Rarity)
							return engineB.Rarity - engineA.Rarity;
						else
							return engineB.Class - engineA.Class;

					case EquipmentItem.COMPUTER:
						// Sort by rarity, required ship class, then class.
						ComputerItem computerA = (ComputerItem) a.Item;
						ComputerItem computerB = (ComputerItem) b.Item;
						if (computerA.Rarity != computerB.Rarity)
							return computerB.Rarity - computerA.Rarity;
						else if (computerA.RequiredShipClass != computerB.RequiredShipClass)
							return computerB.RequiredShipClass - computerA.RequiredShipClass;
						else
							return computerB.Class - computerA.Class;

					case EquipmentItem.SPECIAL:
						// Sort by rarity, required ship class, then class.
						SpecialItem specialA = (SpecialItem) a.Item;
						SpecialItem specialB = (SpecialItem) b.Item;
						if (specialA.Rarity != specialB.Rarity)
							return specialB.Rarity - specialA.Rarity;
						else if (specialA.RequiredShipClass != specialB.RequiredShipClass)
							return specialB.RequiredShipClass - specialA.RequiredShipClass;
						else
							return specialB.Class - specialA.Class;

					// Used for every Type without its own case. It casts nothing and compares only
					// getMaxCreditValue().
					default:
						// Sort items based on max value.
						return b.Item.getMaxCreditValue() - a.Item.getMaxCreditValue();
				}
			}
		}
	}
	
	/**
	 * Opens a purchase dialog priced at the item's buyout in credits and at
	 * EquipmentItem.getBlackDollarValue of that buyout. It overrides the two purchase callbacks to
	 * check the balance and send AHItemRequestBuyout.
	 */
	class BuyoutDialog extends BuyDialog
	{
		private final AHItem _item;

		protected BuyoutDialog(GameActivity parent, AHItem item) 
		{
			super(parent, "Buyout " + item.Item.getName(), item.Buyout, EquipmentItem.getBlackDollarValue(item.Buyout));
			_item = item;
		}

		@Override
		public void onBuyCredits(int creditCost) 
		{
			// On a credit shortfall the dialog stays open, because hide() is called only on the
			// success path.
			if (creditCost > Game.Credits)
			{
				Sound.alert();
				Parent.addEvent("[y]Buyout Failed - Not enough Credits!", LogEventType.ALL_STICKY);
			}
			else
			{
				Sound.info();
				Parent.addEvent("[g]Buying Out [" + _item.Item.getName() + "] for $" + StringUtility.getCommas(creditCost) + " Credits...", LogEventType.MARKET_EVENT);
				// The boolean flag tells the request which currency was chosen: false here for
				// credits, true for BlackDollars.
				Game.Network.send(new AHItemRequestBuyout(_item.ID, false));
				hide();
			}
		}
		
		@Override
		public void onBuyBlackDollars(int blackDollarCost) 
		{
			if (blackDollarCost > Game.BlackDollars)
			{
				Sound.alert();
				Parent.addEvent("[y]Buyout Failed - Not enough BlackDollars!", LogEventType.ALL_STICKY);
				// A BlackDollar shortfall also toggles the purchases dialog.
				Parent.Dialogs.togglePurchases();
			}
			else
			{
				Sound.info();
				Parent.addEvent("[g]Buying Out [" + _item.Item.getName() + "] for " + StringUtility.getCommas(blackDollarCost) + " BlackDollars...", LogEventType.MARKET_EVENT);
				Game.Network.send(new AHItemRequestBuyout(_item.ID, true));
			}
			// Unlike the credit path, the dialog closes whether or not the player could afford the
			// BlackDollar price.
			hide();
		}
	}
}
