/*
 * Drives the planet ship-factory panel. Tabs for ship classes 0 through ShipClass.MAX choose a
 * selected class, and the Buy and Use buttons act on that class. setShipClass fills the stat
 * labels once per selection. update, called with the current planet and ship, refreshes the image,
 * the tab styles and which buttons are enabled, using the per-class lockout values in Game.Ships.
 * Buying opens a BuyShipDialog that checks the balance before sending RequestBuyShip, and Use
 * sends RequestSwapShip.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mitetor.library.Planet;
import mitetor.library.RequestBuyShip;
import mitetor.library.RequestSwapShip;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.StringUtility;

public class PlanetFactoryDialog extends ViewManager {

	/**
	 * _shipTabs is filled by its field initializer before this body runs, so it can be indexed
	 * here even though it is declared at the end of the class.
	 */
	public PlanetFactoryDialog(GameActivity parent, View layout) {
		super(parent);

		_layout = layout;

		_buyButton = (Button) _layout.findViewById(R.id.button_buy);
		_useButton = (Button) _layout.findViewById(R.id.button_use);
		_status = (TextView) _layout.findViewById(R.id.stat_status);
		_ep = (TextView) _layout.findViewById(R.id.stat_ep);
		_cost = (TextView) _layout.findViewById(R.id.stat_cost);
		_evasion = (TextView) _layout.findViewById(R.id.stat_evasion);
		_speed = (TextView) _layout.findViewById(R.id.stat_speed);
		_special = (TextView) _layout.findViewById(R.id.stat_special);
		_image = (ImageView) _layout.findViewById(R.id.image);
		_icon = (ImageView) _layout.findViewById(R.id.icon);

		LinearLayout tabLayout = (LinearLayout) _layout.findViewById(R.id.shiptablayout);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		for (byte i = 0; i <= ShipClass.MAX; i++) {
			final TextView tab = new TextView(parent);
			// The tag holds i boxed as a Byte, which the cast in onClick depends on.
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					try {
						Sound.beep();
						final byte newClass = (Byte) tab.getTag();
						setShipClass(newClass);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			setTextView(tab, ShipClass.getName(i), Color.GRAY);

			_shipTabs[i] = tab;
			tabLayout.addView(tab, params);
		}

		_buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				try {
					Sound.beep();
					// The dialog captures the class selected when it opens, so changing tabs
					// afterwards does not change what it buys.
					new BuyShipDialog(_shipClass);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		_useButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Sound.info();
					Parent.addEvent("[g]Changing to " + ShipClass.getName(_shipClass) + "-Class Ship...", LogEventType.ALL_STICKY);
					// The button can only be pressed when update has enabled it, which happens
					// when the lockout is zero and the class differs from the current ship.
					Game.Network.send(new RequestSwapShip(_shipClass));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// _shipClass starts at -1, so this call always passes the same-class check and fills the
		// labels.
		setShipClass(ShipClass.Shuttle);
	}

	public final void hide() {
		setViewVisibility(_layout, View.GONE);
		// Clearing also resets _lastImgId, so the next update sets the image resource again.
		clearImage();
	}

	/**
	 * Hands BuyDialog the credit and BlackDollar prices of the class, and acts on whichever
	 * payment the player picks.
	 */
	class BuyShipDialog extends BuyDialog {

		protected BuyShipDialog(byte shipClass) {
			super(PlanetFactoryDialog.this.Parent, "Buy " + ShipClass.getName(shipClass) + "-Class Ship?", ShipClass.getCreditCost(shipClass), ShipClass.getBlackDollarCost(shipClass));
			_shipClass = shipClass;
		}
		private final byte _shipClass;

		@Override
		public void onBuyCredits(int credits) {
			// When the player is short, the only effects are the alert sound and a log message,
			// and no request is sent.
			if (credits > Game.Credits) {
				Sound.alert();
				Parent.addEvent("Not enough Credits!", LogEventType.ALL_STICKY);
			}
			else {
				Sound.info();
				Parent.addEvent("[g]Buying " + ShipClass.getName(_shipClass) + "-Class Ship for $" + StringUtility.getCommas(credits) + " Credits...", LogEventType.ALL_STICKY);
				Game.Network.send(new RequestBuyShip(_shipClass, false));
				hide();
			}
		}

		@Override
		public void onBuyBlackDollars(int blackDollars) {
			if (blackDollars > Game.BlackDollars) {
				Sound.alert();
				Parent.addEvent("Not enough BlackDollars!", LogEventType.ALL_STICKY);
				// When the player lacks BlackDollars, the purchases dialog is toggled as well as
				// showing the message.
				Parent.Dialogs.togglePurchases();
			}
			else {
				Sound.info();
				Parent.addEvent("[g]Buying " + ShipClass.getName(_shipClass) + "-Class Ship for " + StringUtility.getCommas(blackDollars) + " BlackDollars...", LogEventType.ALL_STICKY);
				Game.Network.send(new RequestBuyShip(_shipClass, true));
				hide();
			}
		}
	}

	/**
	 * Does nothing when the class is already selected or lies outside 0..MAX, so repeated tab
	 * clicks do not reset the image.
	 */
	private final void setShipClass(byte shipClass) {
		if (_shipClass != shipClass) {
			if (shipClass >= 0 && shipClass <= ShipClass.MAX) {
				_shipClass = shipClass;
				clearImage();
				setTextView(_ep, ShipClass.getBaseEP(_shipClass) + " EquipPoints", Color.WHITE);

				// The price line is only shown for classes 1 to 14, and other classes get an empty
				// label.
				if (_shipClass > 0 && _shipClass <= 14) {
					setTextView(_cost, "$" + StringUtility.getCommas(ShipClass.getCreditCost(_shipClass)), Color.GREEN);
				}
				else {
					setTextView(_cost, "");
				}

				final float evasion = ShipClass.getEvasionBonus(_shipClass);
				// A value of 5.0 shows "+5.0% Evasion" in green, and -2.5 shows "-2.5% Evasion" in
				// red.
				if (evasion >= 0) {
					setTextView(_evasion, "+" + evasion + "% Evasion", Color.GREEN);
				}
				else {
					setTextView(_evasion, evasion + "% Evasion", Color.RED);
				}
				// A penalty of 1500 gives 9 + 1.5, which is shown as "10.5s Speed".
				final float speed = 9f + ShipClass.getMoveSpeedPenalty(_shipClass) / 1000f;
				setTextView(_speed, StringUtility.roundOneDecimals(speed) + "s Speed");

				// Only these four classes get a special line, and every other class hides the
				// label.
				switch (_shipClass) {
				case ShipClass.Carrier :
					setTextView(_special, "Fleet Leadership\nUltimate Deflector");
					setViewVisibility(_special, View.VISIBLE);
					break;
				case ShipClass.WyrdInvader :
					setTextView(_special, "+5% Splash Chance");
					setViewVisibility(_special, View.VISIBLE);
					break;
				case ShipClass.WyrdAssassin :
					setTextView(_special, "Stealth Engine");
					setViewVisibility(_special, View.VISIBLE);
					break;
				case ShipClass.WyrdReaper :
					setTextView(_special, "Tractor Beam Special");
					setViewVisibility(_special, View.VISIBLE);
					break;
				default :
					setViewVisibility(_special, View.GONE);
					break;
				}
			}
		}
	}

	private final void clearImage() {
		_lastImgId = Integer.MIN_VALUE;
		if (_image.getDrawable() != null) {
			_image.setImageDrawable(null);
		}
	}

	private byte _shipClass = -1;

	/**
	 * Remembers the resource last set on _image, so update does not reload the same picture on
	 * every call.
	 */
	private int _lastImgId = Integer.MIN_VALUE;

	private final View _layout;

	private final Button _buyButton, _useButton;

	private final TextView _status, _ep, _cost, _evasion, _speed, _special;

	private final ImageView _image, _icon;

	/**
	 * Lockout semantics per class: negative means the class can be bought here, positive is a
	 * death lockout in minutes, and zero means the player can switch to it.
	 */
	public final void update(Planet planet, Ship myShip) {
		setViewVisibility(_layout, View.VISIBLE);

		// Guards the Game.Ships and Media lookups below against an invalid selection.
		if (_shipClass < 0 || _shipClass > ShipClass.MAX) {
			return;
		}

		final int resId = Media.getShipProfileId(_shipClass);
		if (_lastImgId != resId) {
			_lastImgId = resId;
			_image.setImageResource(resId);
		}
		setImageViewIcon(_icon, Media.getShipProfileIconId(_shipClass));

		final byte reqPlanetClass = ShipClass.getRequiredPlanetClass(_shipClass);
		for (byte i = 0; i <= ShipClass.MAX; i++) {
			final TextView tab = _shipTabs[i];

			final int lockout = Game.Ships[i];

			// The tab colour is green for the current ship, gray for a negative value, red for a
			// lockout and white for zero.
			setTextColor(tab, i == myShip.Class ? Color.GREEN : lockout < 0 ? Color.GRAY : lockout > 0 ? Color.RED : Color.WHITE);
			// The selected tab gets the blue frame, a tab with a lockout of zero or more gets
			// grey, and the rest get black.
			setViewBackground(tab, i == _shipClass ? R.drawable.frame_minor_grey_blue : lockout >= 0 ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
		}

		final int lockout = Game.Ships[_shipClass];
		if (lockout < 0) {
			setViewEnabled(_useButton, false);

			if (planet.isEarth()) {
				// On Earth, only classes 0 to 5 can be bought.
				if (_shipClass > 5) {
					setViewEnabled(_buyButton, false);
					setViewVisibility(_status, View.VISIBLE);
					setTextView(_status, "Not Unlocked Here");
				}
				else {
					setViewEnabled(_buyButton, true);
					setViewVisibility(_status, View.GONE);
				}
			}
			else {
				if (planet.isFriend(myShip)) {
					// On other planets, buying needs a friendly planet whose class is at least the
					// class required by the ship.
					if (planet.Class >= reqPlanetClass) {
						setViewEnabled(_buyButton, true);
						setViewVisibility(_status, View.GONE);
					}
					else {
						setViewEnabled(_buyButton, false);
						setViewVisibility(_status, View.VISIBLE);
						setTextView(_status, "Not Unlocked Here");
					}
				}
				else {
					setViewEnabled(_buyButton, false);
					setViewVisibility(_status, View.VISIBLE);
					setTextView(_status, "Non-Friendly Planet");
				}
			}
		}
		else if (lockout > 0) {
			setViewEnabled(_useButton, false);
			setViewEnabled(_buyButton, false);
			setViewVisibility(_status, View.VISIBLE);
			setTextView(_status, "Death Lockout: " + lockout + " Minutes");
		}
		else {
			setViewEnabled(_useButton, myShip.Class != _shipClass);
			setViewEnabled(_buyButton, false);
			setViewVisibility(_status, View.GONE);
		}
	}

	private final TextView[] _shipTabs = new TextView[ShipClass.MAX + 1];
}
