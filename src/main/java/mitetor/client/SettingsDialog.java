/*
 * Builds the settings panel, where each toggle or level button changes a shared static setting in
 * GameSettings, Sound or GameSurfaceView, sets Game.QueueSave and then calls update with nulls so
 * the labels are redrawn. update ignores its arguments and reads only that shared state, so it
 * works both from these listeners and from the dialog framework. The filter buttons close the open
 * dialogs and reopen the filter dialog in entity-list or chat mode. The exit buttons either finish
 * the activity, with NetworkManager.DefendSector set to true or false, or restart it into
 * main-menu mode.
 */
package mitetor.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import mitetor.library.Garrison;
import mitetor.library.Ship;
import mitetor.library.ShipClass;

public class SettingsDialog extends GameDialog
{
	
	/**
	 * Only buttons whose label update rewrites are kept as fields; the tutorial, link and exit
	 * buttons are looked up once just to attach listeners.
	 */
	private final Button _entityFilterButton, _chatFilterButton, _musicButton, _soundButton, _visualsButton, _backgroundButton, _invitesButton, _tradesButton;
	
	public SettingsDialog(final GameActivity parent)
	{
		super(parent, R.id.settingsdialog);
		
		_entityFilterButton = (Button)Layout.findViewById(R.id.button_entityfilter);
		_chatFilterButton = (Button)Layout.findViewById(R.id.button_chatfilter);
		_musicButton = (Button)Layout.findViewById(R.id.button_music);
		_soundButton = (Button)Layout.findViewById(R.id.button_sound);
		_visualsButton = (Button) Layout.findViewById(R.id.button_visuals);
		_backgroundButton = (Button)Layout.findViewById(R.id.button_background);
		_invitesButton = (Button)Layout.findViewById(R.id.button_invites);
		_tradesButton = (Button)Layout.findViewById(R.id.button_trades);
		
		_entityFilterButton.setOnClickListener(
			new View.OnClickListener() 
			{ public void onClick(View v) { 
				Sound.beep();
				Parent.Dialogs.hideDialogs(null);
				Parent.Dialogs.Filter.show(FilterDialog.ENTITY_LIST_FILTER);
			} });
		
		_invitesButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					Sound.beep();
					// Each toggle flips one boolean, flags the settings for saving through
					// Game.QueueSave and redraws the labels at once.
					GameSettings.Invites = !GameSettings.Invites;
					Game.QueueSave = true;
					update(null, null, null);
				} });
			
		_tradesButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					Sound.beep();
					GameSettings.Trades = !GameSettings.Trades;
					Game.QueueSave = true;
					update(null, null, null);
				} });
		
		_visualsButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					Sound.beep();
					GameSettings.Visuals = !GameSettings.Visuals;
					Game.QueueSave = true;
					update(null, null, null);
				} });
			
		_soundButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					Sound.beep();
					// Volume steps downward and wraps: 3 becomes 2, then 1, then 0, and 0 or any
					// value outside 1..3 becomes 3.
					byte sound = Sound.getSOUND();
					if (sound > 0 && sound <= 3)
						sound--;
					else
						sound = 3;
					Sound.setSOUND(sound);
					Game.QueueSave = true;
					// Loaded sounds are released only when the level reaches 0.
					if (sound <= 0)
						Sound.recycleSounds();
					update(null, null, null);
				} });
		
		_musicButton.setOnClickListener(
			new View.OnClickListener() 
			{ public void onClick(View v) { 
				Sound.beep();
				// Music uses the same downward wrap as sound, for example 1 becomes 0 and 0
				// becomes 3.
				byte music = Sound.getMUSIC();
				if (music > 0 && music <= 3)
					music--;
				else
					music = 3;
				Sound.setMUSIC(music);
				Game.QueueSave = true;
				// Playback is stopped at 0 and restarted only on the wrap from 0 back to 3; the
				// steps to 2 and 1 leave the player running.
				if (music <= 0)
					Sound.stopMusic();
				else if (music == 3)
					Sound.playMusic(Parent);
				update(null, null, null);
			} });
		
		_chatFilterButton.setOnClickListener(
			new View.OnClickListener() 
			{ public void onClick(View v) { 
				Sound.beep();
				Parent.Dialogs.hideDialogs(null);
				Parent.Dialogs.Filter.show(FilterDialog.CHAT_FILTER);
			} });
		
		_backgroundButton.setOnClickListener(
			new View.OnClickListener() 
			{ public void onClick(View v) { 
				Sound.beep();
				// The background index counts up from 0 to 10, where 10 is labelled OFF by update;
				// 9 becomes 10, while 10 or a negative value resets to 0.
				if (GameSurfaceView.BackgroundImg >= 0 && GameSurfaceView.BackgroundImg <= 9)
					GameSurfaceView.BackgroundImg++;
				else
					GameSurfaceView.BackgroundImg = 0;
				Game.QueueSave = true;
				update(null, null, null);
			} });
		
		Layout.findViewById(R.id.button_tutorial).setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					Parent.Dialogs.showHelp();
				} });
			
		Layout.findViewById(R.id.button_facebook).setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					showFacebook();
				} });
				
		Layout.findViewById(R.id.button_forums).setOnClickListener(
			new View.OnClickListener() 
			{ public void onClick(View v) { 
				showForums();
			} });	
						
		Layout.findViewById(R.id.button_exit_defend).setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					// A defensive exit needs a connection, game mode, a friendly garrison in the
					// sector and a ship whose class is above Shuttle. Every failed check ends at the
					// alert sound.
					if (Game.Network.isConnected() && Mode.getMode() == Mode.GAME)
					{
						// Any failed check prints a sticky log event (unless the connection or
						// mode check failed) and falls through to the alert sound; only the full
						// success path returns early.
						final Garrison garrison = Game.State.getGarrison();
						final Ship myShip = Game.getMyShip();
						if (garrison != null && garrison.isFriend(myShip))
						{
							if (myShip.Class > ShipClass.Shuttle)
							{
								// DefendSector is set before shutdown and finish, whereas the
								// plain exit button sets it to false.
								NetworkManager.DefendSector = true;
								Parent.Dialogs.hideDialogs(null);
								parent.shutdown();
								parent.finish();
								return;
							}
							else
								Parent.addEvent("[y]Shuttles may not Defensive Exit", LogEventType.ALL_STICKY);
						}
						else
							Parent.addEvent("[y]Defensive Exit only at friendly Garrisons", LogEventType.ALL_STICKY);
					}
					Sound.alert();
				} });		
		
		Layout.findViewById(R.id.button_exit_game).setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					NetworkManager.DefendSector = false;
					Parent.Dialogs.hideDialogs(null);
					parent.shutdown();
					parent.finish();
				} });
		
		Layout.findViewById(R.id.button_exit_menu).setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					// Dialogs are hidden whether or not the restart happens; outside a connected
					// game session only the alert sounds.
					Parent.Dialogs.hideDialogs(null);
					if (Game.Network.isConnected() && Mode.getMode() == Mode.GAME)
					{
						NetworkManager.DefendSector = false;
						parent.shutdown();
						parent.startup();
						// After the restart, main menu mode is entered with the last activity ident.
						Mode.setMode(Mode.MAIN_MENU, Mode.getLastActivityIdent());
					}
					else
						Sound.alert();
				} });	
			
	}
	
	/**
	 * Opens the forums page in an external viewer and then finishes the game activity.
	 */
	public final void showForums()
	{
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.studio.example//forums/"));
		Parent.startActivity(intent);
		Parent.finish();
	}
	
	/**
	 * Same as showForums, but opens the Facebook page.
	 */
	public final void showFacebook()
	{
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExampleStudio"));
		Parent.startActivity(intent);
		Parent.finish();
	}
	
	@Override
	public final void update(final ClientPlayer myPlayer, final Ship myShip,
			ClientSector mySector)
	{
		setTextView(_visualsButton, GameSettings.Visuals ? "Visuals: ON" : "Visuals: OFF");
		
		// Music level labels: 0 is OFF, 1 is LOW, 3 is HIGH and any other value, normally 2, is
		// MID.
		switch (Sound.getMUSIC())
		{
		case 0:
			setTextView(_musicButton, "Music: OFF");
			break;
		case 1:
			setTextView(_musicButton, "Music: LOW");
			break;
		case 3:
			setTextView(_musicButton, "Music: HIGH");
			break;
		default:
			setTextView(_musicButton, "Music: MID");
			break;
		}
		
		// Sound levels use the same mapping as music.
		switch (Sound.getSOUND())
		{
		case 0:
			setTextView(_soundButton, "Sound: OFF");
			break;
		case 1:
			setTextView(_soundButton, "Sound: LOW");
			break;
		case 3:
			setTextView(_soundButton, "Sound: HIGH");
			break;
		default:
			setTextView(_soundButton, "Sound: MID");
			break;
		}
		
		// Values of 10 or more read OFF; otherwise the index is shown, for example "Background 4".
		setTextView(_backgroundButton, GameSurfaceView.BackgroundImg >= 10 ? "Background: OFF" : "Background " + GameSurfaceView.BackgroundImg);
		
		setTextView(_tradesButton, GameSettings.Trades ? "See Trades: ON" : "See Trades: OFF");
		
		setTextView(_invitesButton, GameSettings.Invites ? "See Invites: ON" : "See Invites: OFF");
	
	}
	
}
