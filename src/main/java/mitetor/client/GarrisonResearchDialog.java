/*
 * Runs the garrison research panel: buttons that turn the ship's whole stock of one resource, or
 * an entered number of BlackDollars, into research for the current garrison, plus a button that
 * toggles that garrison as the attack target. The constructor looks up child views in the supplied
 * layout and attaches click handlers. update() shows the panel and refreshes the enabled states,
 * the progress text and the attack frame, while hide() sets the panel GONE. The handlers read the
 * garrison and ship through Game at click time rather than taking them from update()'s arguments.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.Garrison;
import mitetor.library.PlanetClass;
import mitetor.library.RequestDevelopBlackDollars;
import mitetor.library.RequestDevelopResources;
import mitetor.library.ResourceClass;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

public class GarrisonResearchDialog extends ViewManager {

	/**
	 * Root view of the panel; every child view is found inside it, and hide() and update() switch
	 * its visibility between GONE and VISIBLE.
	 */
	private final View _layout;
	private final ImageView _attack;
	private final TextView _researchPercent;
	private final TextView _ruPercent;
	private final Button _bds;
	private final Button _organics;
	private final Button _gas;
	private final Button _metals;
	private final Button _radioactives;
	private final Button _darkmatter;

	public GarrisonResearchDialog(GameActivity parent, View layout) {
		super(parent);

		_layout = layout;

		_attack = (ImageView) _layout.findViewById(R.id.attack);
		_researchPercent = (TextView) _layout.findViewById(R.id.progress);
		_ruPercent = (TextView) _layout.findViewById(R.id.rupercent);
		_bds = (Button) _layout.findViewById(R.id.develop_blackdollars);
		
		_organics = (Button) _layout.findViewById(R.id.develop_organics);
		_gas = (Button) _layout.findViewById(R.id.develop_gas);
		_metals = (Button) _layout.findViewById(R.id.develop_metals);
		_radioactives = (Button) _layout.findViewById(R.id.develop_radioactives);
		_darkmatter = (Button) _layout.findViewById(R.id.develop_darkmatter);
		
		// The BlackDollar label is fixed text. Each resource label shows the RU value of one unit.
		_bds.setText("20 RU");
		_organics.setText(ResourceClass.getResearchUnitValue(ResourceClass.ORGANIC, 1) + " RU");
		_gas.setText(ResourceClass.getResearchUnitValue(ResourceClass.GAS, 1) + " RU");
		_metals.setText(ResourceClass.getResearchUnitValue(ResourceClass.METAL, 1) + " RU");
		_radioactives.setText(ResourceClass.getResearchUnitValue(ResourceClass.RADIOACTIVE, 1) + " RU");
		_darkmatter.setText(ResourceClass.getResearchUnitValue(ResourceClass.DARKMATTER, 1) + " RU");
		
		// Toggles the current garrison as the attack target by its ID, and update() later draws
		// the frame red when the attack target ID matches. With no current garrison the panel
		// hides itself instead.
		_attack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Garrison g = Game.State.getGarrison();
            	if (g != null) {
            		Game.toggleAttack(g.ID);
            	} else {
            		hide();
            	}
            }
        });
		
		_organics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Garrison g = Game.State.getGarrison();
					Ship s = Game.getMyShip();
					
					// Sends only when a garrison is current, the ship exists and it holds some
					// Organics; otherwise an alert plays and nothing is sent.
					if (g != null && s != null && s.Organics > 0) {
						// The local count is cleared before sending, so a second tap fails the
						// guard above and alerts instead of sending again, and the next update()
						// disables the button.
						s.Organics = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(g.ID, ResourceClass.ORGANIC));
					} else {
						Sound.alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_gas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Garrison g = Game.State.getGarrison();
					Ship s = Game.getMyShip();
					
					// Same guard, local clear and request as the Organics handler, for Gas.
					if (g != null && s != null && s.Gas > 0) {
						s.Gas = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(g.ID, ResourceClass.GAS));
					} else {
						Sound.alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_metals.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Garrison g = Game.State.getGarrison();
					Ship s = Game.getMyShip();
					
					// Same pattern for Metals.
					if (g != null && s != null && s.Metals > 0) {
						s.Metals = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(g.ID, ResourceClass.METAL));
					} else {
						Sound.alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_radioactives.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Garrison g = Game.State.getGarrison();
					Ship s = Game.getMyShip();
					
					// Same pattern for Radioactives.
					if (g != null && s != null && s.Radioactives > 0) {
						s.Radioactives = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(g.ID, ResourceClass.RADIOACTIVE));
					} else {
						Sound.alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_darkmatter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Garrison g = Game.State.getGarrison();
					Ship s = Game.getMyShip();
					
					// Same pattern for DarkMatter.
					if (g != null && s != null && s.DarkMatter > 0) {
						s.DarkMatter = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(g.ID, ResourceClass.DARKMATTER));
					} else {
						Sound.alert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_bds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A zero or negative balance alerts, toggles the purchases dialog and posts a
					// sticky event; any positive balance opens the amount entry instead.
					if (Game.BlackDollars <= 0) {
						Sound.alert();
						Parent.Dialogs.togglePurchases();
						Parent.addEvent("You do not have any BlackDollars!", LogEventType.ALL_STICKY);
					} else {
						Sound.beep();
						// The entry dialog is not stored; its onSubmit is what sends the request.
						new BlackDollarEntry(Parent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public final void hide() {
		setViewVisibility(_layout, View.GONE);
	}
	
	/**
	 * Both arguments are dereferenced without checks, so callers must pass a ship and a garrison;
	 * the click handlers instead re-read both through Game.
	 */
	public final void update(Ship myShip, Garrison garrison) {
		
		setViewVisibility(_layout, View.VISIBLE);
		
		// Each resource button is enabled only while the ship holds at least one unit of it, which
		// matches the > 0 guard in its click handler.
		setViewEnabled(_organics, myShip.Organics > 0);
		setViewEnabled(_gas, myShip.Gas > 0);
		setViewEnabled(_metals, myShip.Metals > 0);
		setViewEnabled(_radioactives, myShip.Radioactives > 0);
		setViewEnabled(_darkmatter, myShip.DarkMatter > 0);
		
		// Progress is shown rounded to five decimals, followed by a percent sign.
		setTextView(_researchPercent, StringUtility.roundFiveDecimals(garrison.Progress) + " %");
		// Shows how much progress one RU adds at this garrison's level.
		setTextView(_ruPercent, "1 Research Unit (RU) = " + 
				StringUtility.roundFiveDecimals(PlanetClass.getResearchUnitProgressValue(garrison.Level)) + " %");

		// Red frame when this garrison is the current attack target, black otherwise.
		setViewBackground(_attack, Game.getAttackTargetID() == garrison.ID ? R.drawable.frame_red : R.drawable.frame_black);
	}
	
	class BlackDollarEntry extends NumberEntryDialog {
		public BlackDollarEntry(GameActivity parent) {
			// The current BlackDollar balance is passed to NumberEntryDialog along with the
			// prompt.
			super(parent, "How many BlackDollars?", Game.BlackDollars);
		}
		@Override
		public void onSubmit(int bds) {
			Garrison g = Game.State.getGarrison();
			
			// If the garrison is gone by submit time, hide() is called and nothing is sent.
			if (g != null) {
				// The amount is rechecked against the balance at submit time. With 500
				// BlackDollars, 0 or 600 only alert, while 250 logs a message and sends
				// RequestDevelopBlackDollars for 250.
				if (bds > 0 && bds <= Game.BlackDollars) {
					Sound.info();
					Parent.addEvent("[g]Researching with " + StringUtility.getCommas(bds) + " BlackDollars...", LogEventType.ALL_STICKY);
					Game.Network.send(new RequestDevelopBlackDollars(g.ID, bds));					
					hide();
				} else {
					Sound.alert();
				}
			} else {
				hide();
			}
		}
	}
}
