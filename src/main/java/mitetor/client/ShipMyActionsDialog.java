/*
 * Wires the four buttons of the panel for your own ship: Earth jump, corp HQ jump, resource
 * jettison and hull repair. Both jump handlers clear the plotted course first and check
 * Game.BlackDollars against Settings.EarthJumpBDCost. When funds are short they open the purchases
 * dialog; otherwise they send a RequestEarthJump, false for Earth and true for corp HQ, and hide
 * the dialogs. update only makes the panel visible, and hide hides it. Every handler catches
 * exceptions and prints their stack trace.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;

import mitetor.library.RequestEarthJump;
import mitetor.library.RequestResourceJettison;
import mitetor.library.Settings;
import mitetor.library.Ship;

public class ShipMyActionsDialog extends ViewManager {

	public ShipMyActionsDialog(GameActivity parent, View layout) {
		super(parent);
		_layout = layout;
		
		// Find buttons
		_earthJump = (Button)_layout.findViewById(R.id.button_earthjump);
		_corpJump = (Button)_layout.findViewById(R.id.button_corpjump);
		_jettisonResources = (Button)_layout.findViewById(R.id.button_jettison_resources);
		_repair = (Button)_layout.findViewById(R.id.button_repair);
		
		_earthJump.setText("Earth\nJump");
		_corpJump.setText("Corp HQ\nJump");
		_jettisonResources.setText("Jettison\nResources");
		_repair.setText("Repair Hull\nWith Metals");
		
		// Setup event listeners
		_earthJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					// The course is cleared before any check, so even a refused jump drops the
					// plotted route.
					Game.State.clearCourse();

					// With no known sector, no message is logged and control falls through to the
					// alert sound.
					if (Game.MySector != null)
					{
						// Being short of funds logs a sticky message and opens purchases, then the
						// alert below still plays.
						if (Game.BlackDollars < Settings.EarthJumpBDCost)
						{
							Parent.addEvent("Earth Jump costs 2 BlackDollars!", LogEventType.ALL_STICKY);
							Parent.Dialogs.togglePurchases();
						}
						else if (Game.MySector.X != Settings.SolX || Game.MySector.Y != Settings.SolY)
						{
							// A request is sent only from outside Sol. In Sol the player is
							// told they are already at Earth.
							Sound.info();
							Parent.addEvent("[g]Jumping to Earth Jump...", LogEventType.EVENTS);
							Game.Network.send(new RequestEarthJump(false));
							Parent.Dialogs.hideDialogs(null);
							// Returning here skips the alert; every other path, including the
							// unknown-sector case, ends at Sound.alert.
							return;
						}
						else
							Parent.addEvent("You are already at Earth!", LogEventType.ALL_STICKY);
					}
					
					Sound.alert();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		_corpJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					Game.State.clearCourse();
					
					// Unlike the Earth jump, this handler checks no sector, so a request is sent
					// whenever funds suffice.
					if (Game.BlackDollars < Settings.EarthJumpBDCost)
					{
						Parent.addEvent("Corp HQ Jump costs 2 BlackDollars!", LogEventType.ALL_STICKY);
						Parent.Dialogs.togglePurchases();
						Sound.alert();
					}
					else
					{
						Sound.info();
						Parent.addEvent("[g]Jumping to Corporate Headquarters...", LogEventType.EVENTS);
						Game.Network.send(new RequestEarthJump(true));
						Parent.Dialogs.hideDialogs(null);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		_jettisonResources.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					// The resource dialog is prompted with a jettison request before hideDialogs
					// is called with that same dialog, the pairing also used for transfers and
					// trades.
					Parent.Dialogs.ResourceTransaction.prompt(new RequestResourceJettison());
					Parent.Dialogs.hideDialogs(Parent.Dialogs.ResourceTransaction);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		_repair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					Ship myShip = Game.getMyShip();
					// Your own ship is passed as both the repairer and the target, so the repair
					// is applied to your own hull.
					Game.tryRepair(Parent, myShip, myShip);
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
	}
	
	public final void update(ClientPlayer myPlayer, Ship myShip)
	{
		// Both arguments are unused; the panel is only shown.
		setViewVisibility(_layout, View.VISIBLE);
	}
	
	private final View _layout;
	private final Button _earthJump, _corpJump, _jettisonResources, _repair;
}
