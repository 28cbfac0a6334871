/*
 * Shows a garrison's technology choices and lets a corporation member pick one to research. The
 * constructor builds one Button and one centered description for each technology, in order, inside
 * the techbuttonlayout container. It then gives each button a handler that asks getUpgradeTech()
 * for an editable copy of the corporation's Technology, sets that technology's flag on the copy
 * and offers a RequestSetTechnology built from it in an AcceptDeclineCommandDialog. update() shows
 * the panel, prints the points used against the rank and frames owned technologies blue, while
 * hide() sets the panel GONE. The frames come only from the Technology passed to update(), not
 * from the eligibility check.
 */
package mitetor.client;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mitetor.library.Garrison;
import mitetor.library.RequestSetTechnology;
import mitetor.library.SectorStatus;
import mitetor.library.StringUtility;
import mitetor.library.Technology;

public class GarrisonTechDialog extends ViewManager {
	
	private final View _layout;
	/**
	 * Text line for the rank and point count written by update().
	 */
	private final TextView _points;
	/**
	 * Container that addOption() fills with every option's button and description.
	 */
	private final LinearLayout _itemLayout;
	/**
	 * Each technology field holds the Button created by addOption(), typed as TextView; the
	 * handlers and update() reach the options through these fields.
	 */
	private final TextView _advDefense;
	private final TextView _defTactics;
	private final TextView _scanners;
	private final TextView _marauder;
	private final TextView _defender;
	private final TextView _scavenger;
	private final TextView _analysis;
	private final TextView _critical;
	private final TextView _splash;
	private final TextView _evasion;
	private final TextView _toHit;
	private final TextView _advWeapons;
	private final TextView _advHulls;
	private final TextView _advStorage;
	private final TextView _advEngines;
	private final TextView _advDrones;
	private final TextView _nanorobotics;
	
	/**
	 * Shared by every instance and every option, since they are static and passed to each
	 * addView() call.
	 */
	private final static LinearLayout.LayoutParams _buttonParams;
	private final static LinearLayout.LayoutParams _infoParams;
	
	static {
		_buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Buttons fill the width with margins of 50 left and right and 40 above, in pixels.
		_buttonParams.setMargins(50, 40, 50, 0);
		
		// Descriptions fill the width with no margins, so each one sits right under its button and
		// the next button starts 40 pixels lower.
		_infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public GarrisonTechDialog(GameActivity parent, View layout) {
		super(parent);

		_layout = layout;

		_points = (TextView) _layout.findViewById(R.id.techpoints);
		// Looked up before the options below, because addOption() adds views to this container.
		_itemLayout = (LinearLayout) _layout.findViewById(R.id.techbuttonlayout);
		
		// Options appear on screen in the order of these calls, which differs from the order the
		// handlers are attached below; the description strings are display text only and drive no
		// rule here.
		_advDefense = addOption("Advanced Defense", "Defensive engagements spawn an additional Defense Platform");
		_defTactics = addOption("Defense Tactics", "Defensive engagements are 20 seconds faster");
		_scanners = addOption("Scanners", "See all ships in sectors near garrison\n(Shared with Alliance)");
		_marauder = addOption("Marauder", "+10% ship damage VS defensive units");
		_defender = addOption("Defender", "+10% ship damage VS engagement attackers");
		_scavenger = addOption("Scavenger", "Increased resource and loot drop rates");
		_analysis = addOption("Analysis", "+10% XP bonus");
		_critical = addOption("Critical", "+5% ship's critical chance");
		_splash = addOption("Splash", "+5% ship's splash chance");
		_evasion = addOption("Evasion", "+5% ship's evasion chance");
		_toHit = addOption("To Hit", "+8% ship's chance to hit");
		_advWeapons = addOption("Advanced Weapons", "+1 ship's weapon rank");
		_advHulls = addOption("Advanced Hulls", "+310 ship's hull maximum");
		_advStorage = addOption("Advanced Storage", "+10 ship's storage maximum");
		_advEngines = addOption("Advanced Engines", "-1 second ship's movement cooldown");
		_advDrones = addOption("Advanced Drones", "+100% hull, damage and healing for Fighters & Repair Drones");
		_nanorobotics = addOption("Nanorobotics", "Equipped items repair 1% durability every 24 hours\n(Do not need to be online)");
		
		_advDefense.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				// Rejected with an alert when no editable copy is available or the corporation
				// already has Advanced Defense, so clicking an owned option only alerts.
				if (upgrades != null && !upgrades.AdvancedDefense) {
					// The flag is set on the new Technology returned by getUpgradeTech(), so
					// me.Corp.Tech itself is not changed here.
					upgrades.AdvancedDefense = true;
					// Nothing is sent here: the request, holding the whole edited Technology, goes
					// to the confirmation dialog with null as its last argument.
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Defense'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		// Same check, copy and confirmation as Advanced Defense, for the Scanners flag.
		_scanners.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Scanners) {
					upgrades.Scanners = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Scanners'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		// Same pattern for Defense Tactics; each later handler differs only in its flag and
		// prompt.
		_defTactics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.DefenseTactics) {
					upgrades.DefenseTactics = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Defense Tactics'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_marauder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Marauder) {
					upgrades.Marauder = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Marauder'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_defender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Defender) {
					upgrades.Defender = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Defender'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_scavenger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Scavenger) {
					upgrades.Scavenger = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Scavenger'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_analysis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Analysis) {
					upgrades.Analysis = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Analysis'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_critical.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Critical) {
					upgrades.Critical = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Critical'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_splash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Splash) {
					upgrades.Splash = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Splash'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_evasion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Evasion) {
					upgrades.Evasion = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Evasion'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_toHit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.ToHit) {
					upgrades.ToHit = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'To Hit'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_advWeapons.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.AdvancedWeapons) {
					upgrades.AdvancedWeapons = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Weapons'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_advHulls.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.AdvancedHulls) {
					upgrades.AdvancedHulls = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Hulls'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_advStorage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.AdvancedStorage) {
					upgrades.AdvancedStorage = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Storage'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_advEngines.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.AdvancedEngines) {
					upgrades.AdvancedEngines = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Engines'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_advDrones.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.AdvancedDrones) {
					upgrades.AdvancedDrones = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Advanced Drones'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
		
		_nanorobotics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Technology upgrades = getUpgradeTech();

				if (upgrades != null && !upgrades.Nanorobotics) {
					upgrades.Nanorobotics = true;
					new AcceptDeclineCommandDialog(Parent, "Research 'Nanorobotics'?", 
							new RequestSetTechnology(upgrades), null);
				} else {
					Sound.alert();
				}
			}
		});
	}
	
	/**
	 * Creates a Button for the title and a centered TextView for the description, appends both to
	 * _itemLayout with the shared params, and returns the button so a handler can be attached. It
	 * needs Parent and _itemLayout to be set, so it can run only after super() and the container
	 * lookup.
	 */
	private final TextView addOption(String text, String info) {
		TextView button = new Button(Parent);
		TextView description = new TextView(Parent);
		
		button.setText(text);
		description.setText(info);
		description.setGravity(Gravity.CENTER);
		
		_itemLayout.addView(button, _buttonParams);
		_itemLayout.addView(description, _infoParams);
		
		return button;
	}
	
	/*
	 * Returns a copy of the corporation's technology when the player is allowed to spend
	 * a point at this garrison, otherwise null.
	 */
	private final Technology getUpgradeTech() {
		Technology t = null;
		
		// A point can be spent only when the sector status is NORMAL and the player ranks 5 or higher
		// in a corporation. That corporation must own this garrison and have used fewer points
		// than the garrison level. For example, at level 3 with 3 points used, this returns null.
		if (Game.MySector != null && Game.MySector.Status == SectorStatus.NORMAL) {			
			ClientPlayer me = Game.getMyPlayer();
			
			if (me != null && me.Corp != null && me.CorpRank >= 5) {
				Garrison g = Game.State.getGarrison();

				if (g != null && me.Corp.ID == g.CorpID && me.Corp.Tech.getPointsUsed() < g.Level) {
					// A new object is filled from the corporation's Technology so that a click
					// handler can set one flag without touching me.Corp.Tech.
					t = new Technology();
					t.set(me.Corp.Tech);
				}
			}
		}
		return t;
	}

	/**
	 * Only sets the panel GONE; the option views stay in the container.
	 */
	public final void hide() {
		setViewVisibility(_layout, View.GONE);
	}
	
	/**
	 * t must be non-null and rank must be a valid index into StringUtility.NUMERALS. With 2 points
	 * used and rank 3, the line reads "Garrison Rank " + NUMERALS[3] + ": 2 / 3 Points".
	 */
	public final void update(Technology t, int rank) {
		
		setViewVisibility(_layout, View.VISIBLE);
		setTextView(_points, "Garrison Rank " + StringUtility.NUMERALS[rank] + ": " + t.getPointsUsed() +
				" / " + rank + " Points");
		
		// Blue frame for each technology already set in t, black otherwise, so an option appears
		// owned only once update() receives a Technology with its flag set.
		setViewBackground(_advDefense, t.AdvancedDefense ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_scanners, t.Scanners ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_defTactics, t.DefenseTactics ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_marauder, t.Marauder ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_defender, t.Defender ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_scavenger, t.Scavenger ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_analysis, t.Analysis ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_critical, t.Critical ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_splash, t.Splash ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_evasion, t.Evasion ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_toHit, t.ToHit ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_advWeapons, t.AdvancedWeapons ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_advHulls, t.AdvancedHulls ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_advStorage, t.AdvancedStorage ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_advEngines, t.AdvancedEngines ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_advDrones, t.AdvancedDrones ? R.drawable.frame_blue : R.drawable.frame_black);
		setViewBackground(_nanorobotics, t.Nanorobotics ? R.drawable.frame_blue : R.drawable.frame_black);
	}
}
