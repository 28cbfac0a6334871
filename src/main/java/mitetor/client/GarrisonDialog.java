/*
 * Hosts the garrison dialog, with bank, tech and research sub-panels switched by three mode
 * buttons. setMode records the mode, hides the other two panels and highlights the active button.
 * update then refreshes only the current mode's panel from the garrison in the game state, and
 * hides the whole dialog when no garrison is present. The mode starts as BANK and is kept between
 * updates.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Garrison;
import mitetor.library.Ship;

public class GarrisonDialog extends GameDialog
{
	private final static byte BANK		= 0;
	private final static byte TECH		= 1;
	private final static byte RESEARCH 	= 2;

	private final GarrisonBankDialog _bankDialog;
	private final GarrisonTechDialog _techDialog;
	private final GarrisonResearchDialog _researchDialog;
	private final View _bankButton, _techButton, _researchButton;
	private byte _mode;

	public GarrisonDialog(GameActivity parent)
	{
		super(parent, R.id.garrisondialog);
		
		// Get sub dialogs.
		_bankDialog = new GarrisonBankDialog(parent, Layout.findViewById(R.id.banklayout));
		_researchDialog = new GarrisonResearchDialog(parent, Layout.findViewById(R.id.researchlayout));
		_techDialog = new GarrisonTechDialog(parent, Layout.findViewById(R.id.techlayout));

		// Get mode buttons.
		_bankButton = Layout.findViewById(R.id.bankbutton);
		_techButton = Layout.findViewById(R.id.techbutton);
		_researchButton = Layout.findViewById(R.id.researchbutton);

		_bankButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMode(BANK);
				Sound.beep();
			}
		});
		
		_techButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMode(TECH);
				Sound.beep();
			}
		});
		
		_researchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMode(RESEARCH);
				Sound.beep();
			}
		});
		
		// Hide sub forms.
		setMode(BANK);
	}

	/**
	 * Does not fill the chosen panel; that is left to the next update. A mode code outside the
	 * three constants hides nothing but still shows all three buttons as inactive.
	 */
	private final void setMode(byte mode)
	{
		_mode = mode;
		
		// Hide other sub forms.
		switch (_mode)
		{
		case BANK:
			_techDialog.hide();
			_researchDialog.hide();
			break;
		case RESEARCH:
			_techDialog.hide();
			_bankDialog.hide();
			break;
		case TECH:
			_researchDialog.hide();
			_bankDialog.hide();
			break;
		}
		
		// Configure mode buttons.
        setViewBackground(_bankButton, (_mode == BANK ? R.drawable.frame_black_up : R.drawable.frame_box));
        setViewBackground(_techButton, (_mode == TECH ? R.drawable.frame_black_up : R.drawable.frame_box));
        setViewBackground(_researchButton, (_mode == RESEARCH ? R.drawable.frame_black_up : R.drawable.frame_box));
	}

	@Override
	public final void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
	{
        Garrison garrison = Game.State.getGarrison();
		if (garrison == null)
		{
			hide();
			return;
		}

		// Update information on current mode.  
		switch (_mode)
		{
		case BANK:	
			_bankDialog.update(myPlayer, garrison);										
			break;
			
		// The tech panel takes only the garrison's Tech and Level, while the research panel also
		// takes the player's ship.
		case TECH:	_techDialog.update(garrison.Tech, garrison.Level);				break;
		case RESEARCH: _researchDialog.update(myShip, garrison);								break;
		}
	}
}
