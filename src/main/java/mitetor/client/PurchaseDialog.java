/*
 * Builds a shop dialog with one row for each purchase item code from 0 through 20. The player
 * spends BlackDollars on these items and can buy more BlackDollars through the three top-up
 * buttons. Each PurchaseItem row holds its inflated views and two click handlers: the buy button
 * checks the cost against Game.BlackDollars and sends a RequestBDItemPurchase, and the toggle
 * sends a chat command. The dialog's update calls each row's update, which redraws icons, counters
 * and toggle states from the shared Game fields. Game.Distribution decides whether top-ups go
 * through in-app billing or a web page.
 */
package mitetor.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.BillingHelper;

import java.util.ArrayList;

import mitetor.library.ChatMessage;
import mitetor.library.PurchaseItemType;
import mitetor.library.RequestBDItemPurchase;
import mitetor.library.Ship;

public class PurchaseDialog extends GameDialog
{
	/**
	 * Rows in the order they were added to the list, so update walks them top to bottom; a row
	 * whose construction threw is absent.
	 */
	private final ArrayList<PurchaseItem> _purchaseItems;
	
	/**
	 * One shop row; as an inner class its handlers can reach the dialog's Parent and hide().
	 */
	class PurchaseItem
	{
		public final byte Item;
		public final View Layout;
		
		private final Button _button;
		private final ImageView _icon;
		private final TextView _toggle;
		
		/**
		 * Fills name, info text and cost once; afterwards only the icon, toggle and, for some
		 * codes, the button text change through update.
		 */
		public PurchaseItem(PurchaseDialog parentDialog, byte purchaseItemType)
		{
			Item = purchaseItemType;
			// Inflated without a parent so that the margins passed to addView in the dialog
			// constructor become its layout params.
			Layout = PurchaseDialog.this.Parent.Inflater.inflate(R.layout.purchaselistitem, null);
			
			final TextView cost = (TextView)Layout.findViewById(R.id.buy_cost);
			final TextView info = (TextView)Layout.findViewById(R.id.info);
			_icon = (ImageView)Layout.findViewById(R.id.buy_icon);
			_toggle = (TextView)Layout.findViewById(R.id.toggle);

			info.setText(PurchaseItemType.getInfo(Item));
			cost.setText(Integer.toString(PurchaseItemType.getCost(Item)));

			_button = (Button)Layout.findViewById(R.id.buy_button);
			_button.setText(PurchaseItemType.getName(Item));
			_button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						// Only a strictly larger cost is refused: with cost 50 and a balance of 50
						// the purchase goes ahead.
						if(PurchaseItemType.getCost(Item) > Game.BlackDollars)
						{
							Sound.alert();
							
							final StringBuilder sb = new StringBuilder(100);
							sb.append("Requires ");
							sb.append(PurchaseItemType.getCost(Item));
							sb.append(" BlackDollars! Use the +X buttons to add more!");
							Parent.addEvent(sb.toString(), (byte)1);
						}
						else
						{
							Sound.info();
							
							final StringBuilder sb = new StringBuilder(100);
							sb.append("[g]Buying '");
							sb.append(PurchaseItemType.getName(Item));
							sb.append("'...");
							Parent.addEvent(sb.toString(), (byte)1);
	
							// The local balance is not reduced here; the request only goes to the
							// server.
							Game.Network.send(new RequestBDItemPurchase(Item));
							
							// Item 0 closes the dialog once its request is sent; every other item
							// leaves it open.
							if(Item == 0)
							{
								PurchaseDialog.this.hide();
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			// Does not flip the local Suspend flags; it plays a sound for the state being switched
			// to and sends a chat command, and the label follows the flags at the next update.
			// Codes outside 1 to 4 do nothing.
			_toggle.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						switch(Item)
						{
							case 1:
							{
								if(Game.SuspendHyperDrive)
								{
									Sound.on();
								}
								else
								{
									Sound.off();
								}
								Game.Network.send(new ChatMessage((byte)6, ":hyperdrive"));
								break;
							}
							case 2:
							{
								if(Game.SuspendSuperCharge)
								{
									Sound.on();
								}
								else
								{
									Sound.off();
								}
								Game.Network.send(new ChatMessage((byte)6, ":supercharge"));
								break;
							}
							case 3:
							{
								if(Game.SuspendTactics)
								{
									Sound.on();
								}
								else
								{
									Sound.off();
								}
								Game.Network.send(new ChatMessage((byte)6, ":tactic"));
								break;
							}
							case 4:
							{
								if(Game.SuspendMindSurge)
								{
									Sound.on();
								}
								else
								{
									Sound.off();
								}
								Game.Network.send(new ChatMessage((byte)6, ":mindsurge"));
								break;
							}
						}

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		
		/**
		 * Sets an icon for each code from 0 to 20 and rewrites the button text with a live count
		 * for codes 1 to 5, 7 and 8; myShip is read only for code 8, where it must not be null.
		 */
		public final void update(Ship myShip)
		{
			switch(Item)
			{
				case 0:
					setImageViewIcon(_icon, R.drawable.icon_wormhole);
					
				break;
				case 6:
					setImageViewIcon(_icon, R.drawable.icon_coin_gold);
					
				break;
				case 5:
					setImageViewIcon(_icon, R.drawable.icon_asteroid_rock);
					
					setTextView(_button, "Accelerate (" + Game.Accelerate + ")");
				break;
				case 8:
					setImageViewIcon(_icon, R.drawable.icon_item_storage_c);
					
					setTextView(_button, "Inventory Size (" + myShip.Inventory.size() + " / " + (int)Game.InventoryCap + ")");
				break;
				case 7:
					setImageViewIcon(_icon, R.drawable.icon_item_storage_c);
					
					setTextView(_button, "Bank Size (" + Game.Bank.size() + " / " + (int)Game.BankCap + ")");
				break;
				case 9:
					setImageViewIcon(_icon, R.drawable.icon_lock);
					
				break;
				case 10:
					setImageViewIcon(_icon, R.drawable.icon_fighter);
					
				break;
				case 11:
					setImageViewIcon(_icon, R.drawable.icon_repair_drone);
					
				break;
				case 12:
					setImageViewIcon(_icon, R.drawable.icon_mines);
					
				break;
				case 13:
					setImageViewIcon(_icon, R.drawable.icon_wyrd_invader);
					
				break;
				case 14:
					setImageViewIcon(_icon, R.drawable.icon_wyrd_assassin);
					
				break;
				case 15:
					setImageViewIcon(_icon, R.drawable.icon_wyrd_reaper);
					
				break;
				// Codes 16 to 20 share one icon and keep the button name set in the constructor.
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
					setImageViewIcon(_icon, R.drawable.icon_alliance);
					
				break;
				
				case 1:
				{
	        		setImageViewIcon(_icon, R.drawable.icon_wormhole);
	        		
	        		setTextView(_button, "HyperDrive (" + Game.HyperDrive + ")");
	        		
					// With no charges the toggle is blank on a blue background; otherwise it reads
					// OFF when suspended and ON when active, so HyperDrive 3 with the flag clear
					// shows "ON" on green-on.
					setTextView(_toggle, (Game.HyperDrive <= 0 ? "" : (Game.SuspendHyperDrive ? "OFF" : "ON")));
					
					setViewBackground(_toggle, (Game.HyperDrive <= 0 ?
												R.drawable.icon_circle_blue_off :
												(Game.SuspendHyperDrive ? R.drawable.icon_circle_green_off : R.drawable.icon_circle_green_on)));
				}
				break;
				case 2:
				{
	        		setImageViewIcon(_icon, R.drawable.icon_attack);
	        		
	        		setTextView(_button, "SuperCharge (" + Game.SuperCharge + ")");
	        		
					setTextView(_toggle, (Game.SuperCharge <= 0 ? "" : (Game.SuspendSuperCharge ? "OFF" : "ON")));
					
					setViewBackground(_toggle, (Game.SuperCharge <= 0 ?
							R.drawable.icon_circle_blue_off :
							(Game.SuspendSuperCharge ? R.drawable.icon_circle_green_off : R.drawable.icon_circle_green_on)));
				}
				break;
				case 3:
				{
	        		setImageViewIcon(_icon, R.drawable.icon_defense);
	        		
					setTextView(_button, "Tactics (" + Game.Tactics + ")");
					
					setTextView(_toggle, (Game.Tactics <= 0 ? "" : (Game.SuspendTactics ? "OFF" : "ON")));
					
					setViewBackground(_toggle, (Game.Tactics <= 0 ?
							R.drawable.icon_circle_blue_off :
							(Game.SuspendTactics ? R.drawable.icon_circle_green_off : R.drawable.icon_circle_green_on)));
				}
				break;
				case 4:
				{
	        		setImageViewIcon(_icon, R.drawable.icon_trophy);

					setTextView(_button, "MindSurge (" + Game.MindSurge + ")");

					setTextView(_toggle, (Game.MindSurge <= 0 ? "" : (Game.SuspendMindSurge ? "OFF" : "ON")));
					
					setViewBackground(_toggle, (Game.MindSurge <= 0 ?
							R.drawable.icon_circle_blue_off :
							(Game.SuspendMindSurge ? R.drawable.icon_circle_green_off : R.drawable.icon_circle_green_on)));
				}
				break;
			}

		}
	}
	
	/**
	 * Wires the three top-up buttons to their SKU strings, then builds every item row and adds it
	 * to the item list with a one-pixel top and bottom margin.
	 */
	public PurchaseDialog(GameActivity parentActivity)
	{
		super(parentActivity, R.id.purchasedialog);
		
		_purchaseItems = new ArrayList<PurchaseItem>();
		
		Layout.findViewById(R.id.buy_blackdollars_10).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tryBuy("spacebucks_10");
			}
		});

		Layout.findViewById(R.id.buy_blackdollars_100).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tryBuy("spacebucks_100");
			}
		});
		
		Layout.findViewById(R.id.buy_blackdollars_500).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tryBuy("spacebucks_500");
			}
		});
		
		final LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margins.setMargins(0, 1, 0, 1);
		final LinearLayout list = (LinearLayout)Layout.findViewById(R.id.purchaseitemlayout);
		
		// A byte counter covers codes 0 to 20, so 21 rows are attempted; an exception while
		// building one only skips that row.
		for(byte i = 0; i <= 20; i++)
		{
			try
			{
				final PurchaseItem item = new PurchaseItem(this, i);
				if(item != null)
				{
					list.addView(item.Layout, margins);
					_purchaseItems.add(item);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Billing is started again every time the dialog is shown.
	 */
	public final void show()
	{
		super.show();
		GameSettings.startBilling(Parent);
	}
	
	private final void tryBuy(String sku)
	{
		try
		{
			// Distribution 0 requests the SKU through in-app billing; any other value opens a web
			// page in a browser and finishes the game activity.
			if(Game.Distribution == 0)
			{
				if(!BillingHelper.isBillingSupported())
				{
					Parent.addEvent("Billing is NOT supported! Update your Android Market app!", (byte)1);
					Sound.alert();
				}
				else
				{
			        BillingHelper.requestPurchase(Parent, sku);
				}
			}
			else
			{
				String uri = "http://www.game-store.example/blackdollars/";

				// The local player's name is URL-encoded into the query when known; otherwise the
				// bare page opens.
				final ClientPlayer myPlayer = Game.getMyPlayer();
				if(myPlayer != null)
				{
					uri = uri + "?playername=" + Uri.encode(myPlayer.Name);
				}
				
		        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		        Parent.startActivity(intent);
		        Parent.finish();
			}
		}
		catch(Exception e)
		{
			// Any exception from either path ends in the same unsupported-billing message and
			// alert.
			Parent.addEvent("Billing is NOT supported! Update your Android Market app!", (byte)1);
			Sound.alert();
		}
	}
	
	/**
	 * Only myShip is used; the player and sector arguments are not read.
	 */
	public final void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
	{
		for(PurchaseItem item : _purchaseItems)
		{
			item.update(myShip);
		}
	}
}
