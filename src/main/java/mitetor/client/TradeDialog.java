/*
 * Edits a RequestTrade between two players, each side having credit, black-dollar and item
 * controls. Only the local player's side is enabled, and only while the trade is not final. prompt
 * stores the trade and shows the dialog. The nested number dialogs and the item buttons change
 * that same _trade object in place, and update reloads both players and ships and redraws, or
 * hides if a ship is missing or the local player is neither party. Accept sends the first offer or
 * asks to confirm a final trade. hide sends a cancel whenever a trade is still held.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mitetor.library.RequestCancelTrade;
import mitetor.library.RequestTrade;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

/**
 * Dialog that allows two ships to set terms of a trade
 * and perform the final trade procedure.
 * 
 */
public class TradeDialog extends GameDialog
{
	/**
	 * Null when no trade is open; while it is non-null, hide sends RequestCancelTrade.
	 */
	private RequestTrade _trade;
		
	/**
	 * Field initialisers run after the GameDialog constructor returns, so Layout and Parent are
	 * already set when these lookups happen.
	 */
	private final TextView _playerAText = (TextView)Layout.findViewById(R.id.playeratext);
	private final Button _playerACredit = (Button)Layout.findViewById(R.id.credit_playera);
	private final Button _playerABlackDollar = (Button)Layout.findViewById(R.id.blackdollars_playera);
	private final Button _playerAAddItem = (Button)Layout.findViewById(R.id.additem_playera);
	private final ItemView _playerAItem = new ItemView(Parent, Layout.findViewById(R.id.item_playera));
		
	private final TextView _playerBText = (TextView)Layout.findViewById(R.id.playerbtext);
	private final Button _playerBCredit = (Button)Layout.findViewById(R.id.credit_playerb);
	private final Button _playerBBlackDollar = (Button)Layout.findViewById(R.id.blackdollars_playerb);
	private final Button _playerBAddItem = (Button)Layout.findViewById(R.id.additem_playerb);
	private final ItemView _playerBItem = new ItemView(Parent, Layout.findViewById(R.id.item_playerb));

	public TradeDialog (GameActivity parent)
	{
		super(parent, R.id.tradedialog);
						
		/***
		 * Interface Listeners
		 */
		_playerACredit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		try
	    		{
	    			// The number dialog opens itself with the local credit balance; if _trade is
	    			// null, the exception is caught and the dialog hides.
	    			new AddCredits(Parent, Game.State.getPlayer(_trade.PlayerAID));
	    		}
	    		catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});
		
		_playerBCredit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		try
	    		{
	    			new AddCredits(Parent, Game.State.getPlayer(_trade.PlayerBID));
	    		}
	    		catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});
		
		_playerABlackDollar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		try
	    		{
	    			new AddBlackDollar(Parent, Game.State.getPlayer(_trade.PlayerAID));
	    		}
	    		catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});
		
		_playerBBlackDollar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	try
		    	{
		    		new AddBlackDollar(Parent, Game.State.getPlayer(_trade.PlayerBID));
				}
			    catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});
	    
		_playerAAddItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					Sound.beep();
					
					// Pressing the other player's item button hides the whole trade, which also
					// sends a cancel through hide.
					if (_trade.PlayerAID == Game.MyPlayerID) {
					
						// The button toggles: with no item, it opens the inventory picker for this
						// trade; with an item, it removes it.
						if (_trade.PlayerA_Item == null)
						{
							ClientPlayer p = Game.State.getPlayer(_trade.PlayerAID);
							Ship s =  Game.State.getShipWithPlayerID(p.ID);
							new SelectItemTradeCommand(Parent, p.Name + " Gives Item", "Select", s.Inventory, _trade);
						}
						else
						{
							_trade.PlayerA_Item = null;
						}
					}
					else
					{
						hide();
					}
				}
				catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});

		_playerBAddItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					Sound.beep();
					
					if (_trade.PlayerBID == Game.MyPlayerID) {
					
						if (_trade.PlayerB_Item == null)
						{
							ClientPlayer p = Game.State.getPlayer(_trade.PlayerBID);
							Ship s =  Game.State.getShipWithPlayerID(p.ID);
							new SelectItemTradeCommand(Parent, p.Name + " Gives Item", "Select", s.Inventory, _trade);
						}
						else
						{
							_trade.PlayerB_Item = null;
						}
					}
					else
					{
						hide();
					}
				}
				catch (Exception e) { e.printStackTrace(); hide(); }
			}
		});
    
		Layout.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// An empty trade falls through to the alert below.
					if (_trade != null && !_trade.isEmpty()) {
						ClientPlayer playerA = Game.State.getPlayer(_trade.PlayerAID);
			    		ClientPlayer playerB = Game.State.getPlayer(_trade.PlayerBID);
			    		Ship shipA =  Game.State.getShipWithPlayerID(playerA.ID);
			    		Ship shipB =  Game.State.getShipWithPlayerID(playerB.ID);
					
			    		if (shipA != null && shipB != null) {
	
			    			// Only the local side is checked against the cached balances; for
			    			// example, with 500 credits and PlayerA_Credit of 800, player A is
			    			// told "Insufficient Funds!".
			    			if (_trade.PlayerAID == Game.MyPlayerID && (Game.BlackDollars < _trade.PlayerA_BlackDollar
			    					|| Game.Credits < _trade.PlayerA_Credit)) {
				    			Parent.addEvent("Insufficient Funds!", LogEventType.ALL_STICKY);
			    			} else if (_trade.PlayerBID == Game.MyPlayerID && (Game.BlackDollars < _trade.PlayerB_BlackDollar
			    					|| Game.Credits < _trade.PlayerB_Credit)) {
			    				Parent.addEvent("Insufficient Funds!", LogEventType.ALL_STICKY);
			    			} else {
	
			    				// A trade already marked final needs confirmation, and that dialog
			    				// holds both the trade and a cancel request for the decline path;
			    				// a non-final trade is sent as the opening offer.
			    				if (_trade.Final) {
			    					if (_trade.isPlayerAEmpty() || _trade.isPlayerBEmpty()) {
										new AcceptDeclineCommandDialog(Parent, "Really complete this ONE-SIDED trade?!", _trade, new RequestCancelTrade());
			    					} else {
										new AcceptDeclineCommandDialog(Parent, "Really complete this trade?", _trade, new RequestCancelTrade());
				    				}
				    			} else {
				    				Game.Network.send(_trade);
				    				Parent.addEvent("[g]Sending initial trade offer...", LogEventType.EVENTS);
									Sound.info();
				    			}
				    			
				    			// _trade is cleared before hide, so hide does not send
				    			// RequestCancelTrade after the offer or confirmation has gone out.
				    			_trade = null;
					    		hide();
					    		return;
			    			}
			    		}
					}
		    		
		    	}
		    	catch (Exception e) { e.printStackTrace(); hide(); }
		    	
		    	// Reached on every path that did not return: an empty trade, a missing ship,
		    	// insufficient funds or an exception.
		    	Sound.alert();
			}
		});

		Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	/** Prepare dialog for use with a trade between ships! */
	public final void prompt(RequestTrade trade)
	{
		super.show();
		// Item views are cleared so a previous trade's items do not linger before refresh.
		_playerAItem.clear();
		_playerBItem.clear();
		
		// Closes any number or item pickers still open from an earlier trade.
		Parent.Dialogs.BlankNumberEntry.hide();
		Parent.Dialogs.BlankSelectItem.hide();
		
		_trade = trade;
		
		ClientPlayer playerA = Game.State.getPlayer(_trade.PlayerAID);
		ClientPlayer playerB = Game.State.getPlayer(_trade.PlayerBID);
		
		refresh(playerA, playerB);
		// playerA and playerB are dereferenced without a check, so an unknown player id throws
		// here.
		Parent.addEvent("Modify the trade deal between " + playerA.Name + " and " + playerB.Name + ".", LogEventType.ALL_STICKY);
		Sound.on();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void hide()
	{
		super.hide();
		// With no trade held, hiding only closes the view and sends nothing.
		if (_trade != null ) {
			Sound.off();
		
			Game.Network.send(new RequestCancelTrade());
			_trade = null;
			
			Parent.Dialogs.BlankNumberEntry.hide();
			Parent.Dialogs.BlankSelectItem.hide();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector) 
	{
		if (_trade != null) {
			ClientPlayer playerA = Game.State.getPlayer(_trade.PlayerAID);
			ClientPlayer playerB = Game.State.getPlayer(_trade.PlayerBID);
		
			Ship shipA =  Game.State.getShipWithPlayerID(playerA.ID);
			Ship shipB =  Game.State.getShipWithPlayerID(playerB.ID);
			
			// The dialog stays open only while both ships exist and the local player is one of the
			// two parties.
			if (shipA != null && shipB != null && (playerA.ID == Game.MyPlayerID || playerB.ID == Game.MyPlayerID))
			{
				refresh(playerA, playerB);
			}
			else
			{
				hide();
			}
		}
		else
		{
			hide();
		}
	}
	
	/** Redraw both sides of the trade and enable only the local player's controls. */
	private final void refresh (ClientPlayer playerA, ClientPlayer playerB)
	{
		setTextView(_playerAText, playerA.Name + " Gives");
		setTextView(_playerBText, playerB.Name + " Gives");
		
		_playerAItem.update(
				_trade.PlayerA_Item, 
				_trade.PlayerA_Item == null ? "" : "$" + StringUtility.getCommas(_trade.PlayerA_Item.getActualCreditValue()));
						
		_playerBItem.update(
				_trade.PlayerB_Item, 
				_trade.PlayerB_Item == null ? "" : "$" + StringUtility.getCommas(_trade.PlayerB_Item.getActualCreditValue()));
		
		// An amount of zero or less shows a blank label; credits get a "$" prefix and black
		// dollars do not.
		setTextView(_playerACredit, _trade.PlayerA_Credit <= 0 ? "" : "$" + StringUtility.getCommas(_trade.PlayerA_Credit));
		setTextView(_playerABlackDollar, _trade.PlayerA_BlackDollar <= 0 ? "" : StringUtility.getCommas(_trade.PlayerA_BlackDollar));
		
		setTextView(_playerBCredit, _trade.PlayerB_Credit <= 0 ? "" : "$" + StringUtility.getCommas(_trade.PlayerB_Credit));
		setTextView(_playerBBlackDollar, _trade.PlayerB_BlackDollar <= 0 ? "" : StringUtility.getCommas(_trade.PlayerB_BlackDollar));
		
		// Once the trade is final, both sides are disabled, even for the local player.
		final boolean playerAEnabled = !_trade.Final && playerA.ID == Game.MyPlayerID;
		final boolean playerBEnabled = !_trade.Final && playerB.ID == Game.MyPlayerID;

		setViewEnabled(_playerACredit, playerAEnabled);
		setViewEnabled(_playerABlackDollar, playerAEnabled);
		setViewEnabled(_playerAAddItem, playerAEnabled);
		
		setViewEnabled(_playerBCredit, playerBEnabled);
		setViewEnabled(_playerBBlackDollar, playerBEnabled);
		setViewEnabled(_playerBAddItem, playerBEnabled);
		
		// A disabled button shows no label; otherwise it reads "Add Item" when the side has no
		// item and "Remove Item" when it has one.
		setTextView(_playerAAddItem, !playerAEnabled ? "" : _trade.PlayerA_Item == null ? "Add Item" : "Remove Item");
		setTextView(_playerBAddItem, !playerBEnabled ? "" : _trade.PlayerB_Item == null ? "Add Item" : "Remove Item");
	}

	class AddBlackDollar extends NumberEntryDialog
    {
    	private final int _playerId;
    	
		public AddBlackDollar(GameActivity parent, ClientPlayer player) 
		{
			// The entry is prefilled with the local player's black dollar balance.
			super(parent, player.Name + " Gives BlackDollars", Game.BlackDollars);
			_playerId = player.ID;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSubmit(int number)
		{
			// Writes into whatever trade is held at submit time, and only for the local player; an
			// id equal to PlayerAID sets A's amount before B is checked.
			if (_playerId == Game.MyPlayerID && _trade != null) {
				if (_playerId == _trade.PlayerAID) {
					_trade.PlayerA_BlackDollar = number;
				} else if (_playerId == _trade.PlayerBID) {
					_trade.PlayerB_BlackDollar = number;
				}
			}
							
			Sound.on();
			// This hide belongs to the number dialog itself, so the trade dialog stays open and no
			// cancel is sent.
			hide();
		}
    }
    
    class AddCredits extends NumberEntryDialog
    {
    	private final int _playerId;
    	
		public AddCredits(GameActivity parent, ClientPlayer player) 
		{
			// The entry is prefilled with the local player's credit balance.
			super(parent, player.Name + " Gives Credits", Game.Credits);
			_playerId = player.ID;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSubmit(int number)
		{
			// Same rules as the black dollar entry: only the local player, only while a trade is
			// held, side A matched first.
			if (_playerId == Game.MyPlayerID && _trade != null) {
				if (_playerId == _trade.PlayerAID) {
					_trade.PlayerA_Credit = number;
				} else if (_playerId == _trade.PlayerBID) {
					_trade.PlayerB_Credit = number;
				}
			}
			
			Sound.on();
			hide();
		}
    }
}
