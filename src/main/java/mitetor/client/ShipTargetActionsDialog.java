/*
 * Drives the action panel for another selected ship. update stores the target's player and ship
 * IDs and restyles the buttons, and each click handler reads those stored IDs. update must
 * therefore run before the buttons act, and hide resets both IDs to Integer.MIN_VALUE. For a
 * friendly ship the attack button becomes "Assist!", which moves your attack onto the target
 * recorded for that friend in Game.LastAttack. The other buttons toggle follow, open a trade or
 * resource transfer prompt, show the player's stat page, or prefill a chat message to the player.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;

import mitetor.library.Entity;
import mitetor.library.RequestResourceTransfer;
import mitetor.library.RequestTrade;
import mitetor.library.Ship;

public class ShipTargetActionsDialog extends ViewManager {

	public ShipTargetActionsDialog(GameActivity parent, View layout) {
		super(parent);
		_layout = layout;
		
		// Find buttons
		_attack = (Button)_layout.findViewById(R.id.button_attack);
		_follow = (Button)_layout.findViewById(R.id.button_follow);
		_trade = (Button)_layout.findViewById(R.id.button_trade);
		_transfer = (Button)_layout.findViewById(R.id.button_transfer);
		_inspect = (Button)_layout.findViewById(R.id.button_inspect);
		_message = (Button)_layout.findViewById(R.id.button_message);
		
		// Setup event listeners
		_attack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					Ship myShip = Game.getMyShip();
					Ship targetShip = (Ship)Game.State.getEntity(_shipId);
					
					// A missing ship on either side, or a ship that is not a friend, makes the
					// button a plain attack toggle on that ship.
					if (myShip == null || targetShip == null ||
						!myShip.isFriend(targetShip))
					{
						Game.toggleAttack(_shipId);
						return;
					}
					
					// Game.LastAttack is keyed by the friend's ship ID, and Integer.MIN_VALUE is
					// returned when nothing is recorded; a target that cannot be found takes the
					// null branch below.
					int lastTargetId = Game.LastAttack.get(_shipId, Integer.MIN_VALUE);
					Entity lastTarget = Game.State.getEntity(lastTargetId);

					if (lastTarget == null)
						Parent.addEvent("[y]Could not find their last target!", LogEventType.NONE);
					else if (Game.getAttackTargetID() != lastTarget.ID) // switch to the friend's target
					{
						Parent.Dialogs.hideDialogs(null);
						Parent.addEvent("[y]Changing target to assist!", LogEventType.NONE);
						Game.toggleAttack(lastTarget.ID);
						return;
					}
					else
						Parent.addEvent("[y]Already attacking their target!", LogEventType.NONE);
					
					// Both failure messages end with the alert sound; the successful switch
					// returned earlier.
					Sound.alert();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// On an exception the handler also closes the dialogs, so the panel is not
					// left showing a stale state.
					Sound.alert();
					Parent.Dialogs.hideDialogs(null);
				}
			}
		});
		
		_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Game.State.clearCourse();
				
				// A second press on the ship already followed stops the follow; any other ship
				// becomes the new follow target.
				if (Game.getFollowTargetID() == _shipId)
				{
					Game.resetFollow();
					Sound.off();
				}
				else
				{
					Game.setFollow(_shipId);
					Sound.on();
				}
			}
		});
		
		_trade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					// The trade request goes from Game.MyPlayerID to the player stored by update.
					Parent.Dialogs.Trade.prompt(new RequestTrade(Game.MyPlayerID, _playerId));
					Parent.Dialogs.hideDialogs(Parent.Dialogs.Trade);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					Parent.Dialogs.ResourceTransaction.prompt(new RequestResourceTransfer(_shipId));
					Parent.Dialogs.hideDialogs(Parent.Dialogs.ResourceTransaction);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		_inspect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{	
				Parent.Dialogs.showPlayerStatPage(Game.State.getPlayer(_playerId));
			}
		});
		
		_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					ClientPlayer player = Game.State.getPlayer(_playerId);
					
					Parent.Dialogs.hideDialogs(null);
					
					if (player != null)
					{
						Parent.Dialogs.Chat.show();
						// The chat input is prefilled with "/", the player's name and a space, so
						// the user types only the message.
						Parent.Dialogs.Chat.promptSend("/" + player.Name + ' ');
					}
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
		// Both IDs are reset together so that no handler acts on the last ship after the panel
		// closes.
		_shipId = _playerId = Integer.MIN_VALUE;
	}
	
	public final void update(ClientPlayer myPlayer, Ship myShip, ClientPlayer player, Ship ship)
	{
		setViewVisibility(_layout, View.VISIBLE);
		// player and ship are dereferenced here, so neither may be null.
		_playerId = player.ID;
		_shipId = ship.ID;
		
		if (myShip.isFriend(ship))
		{
			setTextView(_attack, "Assist!");
			setViewBackground(_attack, R.drawable.frame_blue);
		}
		else
		{
			setTextView(_attack, "Attack!");
			// For a non-friend, a red frame marks the current attack target and black marks any
			// other ship; friends always get blue.
			setViewBackground(_attack, Game.getAttackTargetID() == ship.ID ? R.drawable.frame_red : R.drawable.frame_black);
		}
		
		setViewBackground(_follow, Game.getFollowTargetID() == ship.ID ? R.drawable.frame_blue : R.drawable.frame_black);
		// Trading is allowed only with no attack cooldown left; for example, 1500 ms remaining
		// disables the button.
		setViewEnabled(_trade, Game.AttackCooldownMS <= 0);
	}
	
	private final View _layout;
	private final Button _attack, _follow, _trade, _transfer, _inspect, _message;
	/**
	 * Both IDs stay 0 until the first update or hide.
	 */
	private int _playerId, _shipId;
}
