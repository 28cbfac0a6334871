/*
 * Runs the planet terraform panel, where the player puts BlackDollars or carried resources into
 * the current planet's progress. Each resource button sends a RequestDevelopResources for its
 * resource class and zeroes the ship's local count. The BlackDollar button opens a number entry
 * whose submit sends RequestDevelopBlackDollars. update enables the buttons for the planet and
 * ship it is given, and shows progress and the attack-target frame.
 */
package mitetor.client;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.Planet;
import mitetor.library.PlanetClass;
import mitetor.library.RequestDevelopBlackDollars;
import mitetor.library.RequestDevelopResources;
import mitetor.library.ResourceClass;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

public class PlanetTerraformDialog extends ViewManager {

	public PlanetTerraformDialog(GameActivity parent, View layout) {
		super(parent);

		_layout = layout;

		_attack = (ImageView) _layout.findViewById(R.id.attack);

		_progress = (TextView) _layout.findViewById(R.id.progress);
		_ruPercent = (TextView) _layout.findViewById(R.id.rupercent);

		_bds = (Button) _layout.findViewById(R.id.develop_blackdollars);
		_organics = (Button) _layout.findViewById(R.id.develop_organics);
		_gas = (Button) _layout.findViewById(R.id.develop_gas);
		_metals = (Button) _layout.findViewById(R.id.develop_metals);
		_radioactives = (Button) _layout.findViewById(R.id.develop_radioactives);
		_darkmatter = (Button) _layout.findViewById(R.id.develop_darkmatter);

		// The BlackDollar rate is a fixed label. Resource labels show the RU value of one unit of
		// each resource class.
		_bds.setText("20 RU");
		_organics.setText(ResourceClass.getResearchUnitValue(ResourceClass.ORGANIC, 1) + " RU");
		_gas.setText(ResourceClass.getResearchUnitValue(ResourceClass.GAS, 1) + " RU");
		_metals.setText(ResourceClass.getResearchUnitValue(ResourceClass.METAL, 1) + " RU");
		_radioactives.setText(ResourceClass.getResearchUnitValue(ResourceClass.RADIOACTIVE, 1) + " RU");
		_darkmatter.setText(ResourceClass.getResearchUnitValue(ResourceClass.DARKMATTER, 1) + " RU");

		// If the planet is no longer available, the panel hides instead of toggling an attack.
		_attack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Planet planet = Game.State.getPlanet();
				if (planet != null) {
					Game.toggleAttack(planet.ID);
				}
				else {
					hide();
				}
			}
		});

		_organics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Planet planet = Game.State.getPlanet();
					Ship myShip = Game.getMyShip();
					// Zeroing the local count first means the next update disables the button, and
					// a second tap before new counts arrive only plays the alert. The other
					// resource buttons follow the same pattern with their own field.
					if (planet != null && myShip != null && myShip.Organics > 0) {
						myShip.Organics = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(planet.ID, ResourceClass.ORGANIC));
					}
					else {
						Sound.alert();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		_gas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Planet planet = Game.State.getPlanet();
					Ship myShip = Game.getMyShip();
					if (planet != null && myShip != null && myShip.Gas > 0) {
						myShip.Gas = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(planet.ID, ResourceClass.GAS));
					}
					else {
						Sound.alert();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		_metals.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Planet planet = Game.State.getPlanet();
					Ship myShip = Game.getMyShip();
					if (planet != null && myShip != null && myShip.Metals > 0) {
						myShip.Metals = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(planet.ID, ResourceClass.METAL));
					}
					else {
						Sound.alert();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		_radioactives.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Planet planet = Game.State.getPlanet();
					Ship myShip = Game.getMyShip();
					if (planet != null && myShip != null && myShip.Radioactives > 0) {
						myShip.Radioactives = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(planet.ID, ResourceClass.RADIOACTIVE));
					}
					else {
						Sound.alert();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		_darkmatter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Planet planet = Game.State.getPlanet();
					Ship myShip = Game.getMyShip();
					if (planet != null && myShip != null && myShip.DarkMatter > 0) {
						myShip.DarkMatter = 0;
						Sound.info();
						Game.Network.send(new RequestDevelopResources(planet.ID, ResourceClass.DARKMATTER));
					}
					else {
						Sound.alert();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		_bds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// With no BlackDollars the purchases dialog is toggled, and no entry dialog is
					// opened.
					if (Game.BlackDollars <= 0) {
						Sound.alert();
						Parent.Dialogs.togglePurchases();
						Parent.addEvent("You do not have any BlackDollars!", LogEventType.ALL_STICKY);
					}
					else {
						Sound.beep();
						new BlackDollarEntry(Parent);
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public final void hide() {
		setViewVisibility(_layout, View.GONE);
	}

	class BlackDollarEntry extends NumberEntryDialog {

		public BlackDollarEntry(GameActivity parent) {
			// The player's current BlackDollar balance is passed to the entry dialog.
			super(parent, "How many BlackDollars?", Game.BlackDollars);
		}

		@Override
		public void onSubmit(int number) {
			Planet planet = Game.State.getPlanet();
			if (planet != null) {
				// Only amounts from 1 up to the balance are sent; for example, with a balance of
				// 50, entering 60 or 0 only plays the alert.
				if (number > 0 && number <= Game.BlackDollars) {
					Sound.info();
					Parent.addEvent("[g]Terraforming with " + StringUtility.getCommas(number) + " BlackDollars...", LogEventType.ALL_STICKY);
					Game.Network.send(new RequestDevelopBlackDollars(planet.ID, number));
					hide();
				}
				else {
					Sound.alert();
				}
			}
			else {
				hide();
			}
		}
	}

	private final View _layout;

	private final ImageView _attack;

	private final TextView _progress, _ruPercent;

	private final Button _bds, _organics, _gas, _metals, _radioactives, _darkmatter;

	/**
	 * On Earth every button is disabled, and elsewhere each resource button needs a positive count
	 * on the ship.
	 */
	public final void update(Planet planet, Ship myShip) {
		setViewVisibility(_layout, View.VISIBLE);

		boolean noEarth = !planet.isEarth();
		setViewEnabled(_bds, noEarth);
		setViewEnabled(_organics, noEarth && myShip.Organics > 0);
		setViewEnabled(_gas, noEarth && myShip.Gas > 0);
		setViewEnabled(_metals, noEarth && myShip.Metals > 0);
		setViewEnabled(_radioactives, noEarth && myShip.Radioactives > 0);
		setViewEnabled(_darkmatter, noEarth && myShip.DarkMatter > 0);

		setTextView(_progress, StringUtility.roundFiveDecimals(planet.Progress) + " %");
		// Shows how many percent of progress one RU adds for this planet class, rounded to five
		// decimals.
		setTextView(_ruPercent, "1 Research Unit (RU) = " + StringUtility.roundFiveDecimals(PlanetClass.getResearchUnitProgressValue(planet.Class)) + " %");

		// A red frame marks the planet as the current attack target.
		setViewBackground(_attack, Game.getAttackTargetID() == planet.ID ? R.drawable.frame_red : R.drawable.frame_black);
	}
}
