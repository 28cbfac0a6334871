/*
 * Drives the planet engineering panel. The player taps the item image to pick an inventory item,
 * and the choice is held in _item, which update() reads to fill in the name, icon and button
 * states. The rank, class, repair and rarity buttons open the inner ConfirmDialog. Its show
 * methods preview the item before and after the change by briefly mutating it, then record the
 * cost and mode, and its accept button sends a RequestItemEngineer over the network. Deconstruct
 * skips ConfirmDialog and passes its request to a separate accept/decline prompt. Sending a
 * request, deconstructing or hiding the panel clears _item.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.ArmorItem;
import mitetor.library.ComputerItem;
import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;
import mitetor.library.RequestItemEngineer;
import mitetor.library.Ship;
import mitetor.library.SpecialItem;
import mitetor.library.StorageItem;
import mitetor.library.StringUtility;
import mitetor.library.WeaponItem;

public class PlanetEngineeringDialog extends ViewManager
{
	/**
	 * The current selection, shared by every handler and by ConfirmDialog. When it is null, every
	 * action button only sounds an alert.
	 */
	private EquipmentItem _item;
	
	private final View _layout;
	private final ImageView _itemImage;
	private final TextView _itemInfo;
	private final Button _deconstruct;
	private final Button _repair;
	private final Button _rankUp;
	private final Button _rankDown;
	private final Button _rarityUp;
	private final ConfirmDialog _confirmDialog;
	
	public PlanetEngineeringDialog(GameActivity parent, View layout)
	{
		super(parent);
		_layout = layout;
		_itemImage = (ImageView)_layout.findViewById(R.id.image_item);
		_itemInfo = (TextView)_layout.findViewById(R.id.info_item);
		_deconstruct = (Button)_layout.findViewById(R.id.button_deconstruct);
		_repair = (Button)_layout.findViewById(R.id.button_repair);
		_rankUp = (Button)_layout.findViewById(R.id.button_rank_up);
		_rankDown = (Button)_layout.findViewById(R.id.button_rank_down);
		_rarityUp = (Button)_layout.findViewById(R.id.button_rarity);
		// Created last because the ConfirmDialog constructor looks up its views through _layout
		// and uses Parent, so _layout must already be assigned.
		_confirmDialog = new ConfirmDialog();

		/* *** Event Handlers *** */
		
		_itemImage.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				if (myShip != null)
				{
					// Only items above COMMON rarity are offered, so a common item can never
					// become _item through this picker.
					ArrayList<EquipmentItem> items = new ArrayList<EquipmentItem>();
					for (EquipmentItem item : myShip.Inventory)
						if (item.Rarity > ItemRarity.COMMON)
							items.add(item);
					
					// The choice comes back through SelectEngineerItem.onSelect, which writes
					// _item directly.
					new SelectEngineerItem(Parent, items);
				}
			}
		});
		
		_deconstruct.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					// Same guard as the other action buttons: nothing happens while a confirmation
					// is open or when no item is picked.
					if (!_confirmDialog.isVisible() && _item != null) {
						StringBuilder sb = new StringBuilder();
						sb.append("DESTROY ");
						_item.appendName(sb);
						sb.append(" (");
						sb.append(ItemRarity.getName(_item.Rarity));
						sb.append(")\nFor ");
						// The reward shown is rounded to five decimals only for display; the
						// request carries the item itself.
						sb.append(StringUtility.roundFiveDecimals(_item.getDeconstructRewardPointValue()));
						sb.append(" :REWARD Points?");
						
						// The request is built before _item is cleared
						// below, so it still carries the item.
						RequestItemEngineer request = new RequestItemEngineer(_item, RequestItemEngineer.DECONSTRUCT);
						new AcceptDeclineCommandDialog(Parent, sb.toString(), request, null);
						// Once the prompt is open the selection is cleared, so the user must
						// pick the item again.
						_item = null;
					} else {
						Sound.alert();
					}
				} catch(Exception e) {
					e.printStackTrace();					
				}
			}});

		_rankUp.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					if (!_confirmDialog.isVisible() && _item != null) {
						// Weapon, armor and storage items change rank through their EP, while
						// computer and special items change through their required ship class. Any
						// other type falls out of the switch and reaches the alert below.
						switch (_item.Type) {
						case EquipmentItem.WEAPON:
						case EquipmentItem.ARMOR:
						case EquipmentItem.STORAGE:
							_confirmDialog.showRankUp();
							return;

						case EquipmentItem.COMPUTER:
						case EquipmentItem.SPECIAL:
							_confirmDialog.showClassUp();
							return;
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// Reached when the guard fails, when the type is unmatched or after a caught
				// exception, because every successful case returns earlier.
				Sound.alert();
			}});

		_rankDown.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					if (!_confirmDialog.isVisible() && _item != null) {
						// Mirrors rank up, with the downward show methods.
						switch (_item.Type) {
						case EquipmentItem.WEAPON:
						case EquipmentItem.ARMOR:
						case EquipmentItem.STORAGE:
							_confirmDialog.showRankDown();
							return;
							
						case EquipmentItem.COMPUTER:
						case EquipmentItem.SPECIAL:
							_confirmDialog.showClassDown();
							return;
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				Sound.alert();
			}});

		_repair.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					if (!_confirmDialog.isVisible() && _item != null) {
						// Limits such as full or too-low durability are checked inside showRepair,
						// not here.
						_confirmDialog.showRepair();
					} else {
						Sound.alert();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}});

		_rarityUp.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					if (!_confirmDialog.isVisible() && _item != null) {
						// The rarity limit is checked inside showRarityUp.
						_confirmDialog.showRarityUp();
					} else {
						Sound.alert();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}});
	}
	
	public final void hide()
	{
		// Besides hiding the layout, this clears the selection and closes any open confirmation,
		// so the panel reopens at "Select an Item".
		setViewVisibility(_layout, View.GONE);
		_item = null;
		_confirmDialog.hide();
	}
	
	public final void update()
	{
		setViewVisibility(_layout, View.VISIBLE);
		// With no selection, every action button is disabled and the placeholder text is shown.
		if (_item == null) {
			setTextView(_itemInfo, "Select an Item", Color.WHITE);
			setImageViewIcon(_itemImage, Integer.MIN_VALUE);
			setViewEnabled(_deconstruct, false);
			setViewEnabled(_rankUp, false);
			setViewEnabled(_rankDown, false);
			setViewEnabled(_rarityUp, false);
			setViewEnabled(_repair, false);
			return;
		}
		
		setTextView(_itemInfo, _item.getName(), Utility.getItemColor(_item));
		setImageViewIcon(_itemImage, Media.getItemIconId(_item));
		// Buttons are enabled for any selected item whatever its type or limits; the limits are
		// only checked when a button is pressed.
		setViewEnabled(_deconstruct, true);
		setViewEnabled(_rankUp, true);
		setViewEnabled(_rankDown, true);
		setViewEnabled(_rarityUp, true);
		setViewEnabled(_repair, true);
	}
	
	class SelectEngineerItem extends SelectItemDialog
	{
		public SelectEngineerItem(GameActivity parent, ArrayList<EquipmentItem> items)
		{
			super(parent, "Select an Item", "Select", items);
		}
		
		@Override
		public void onSelect(EquipmentItem item)
		{
			// Only stores the choice; the panel shows it on the next update() call.
			_item = item;
		}

		@Override
		public void onCancel()
		{
		}
	}

	class ConfirmDialog
	{
		private final View _confirmLayout;
		private final Button _accept;
		private final Button _cancel;
		private final TextView _cost;
		private final ItemView _source;
		private final ItemView _target;
		/**
		 * Written by show() and read by the accept button, so it always holds the price of the
		 * last confirmation opened.
		 */
		private int _lastCost;
		/**
		 * Set by each show method just before show() and used by accept as the request type.
		 */
		private byte _mode;
		
		public ConfirmDialog()
		{
			_confirmLayout = _layout.findViewById(R.id.engineerconfirm);
			_accept = (Button)_confirmLayout.findViewById(R.id.button_accept);
			_cancel = (Button)_confirmLayout.findViewById(R.id.button_cancel);
			_cost = (TextView)_confirmLayout.findViewById(R.id.cost);
			_source = new ItemView(Parent, _confirmLayout.findViewById(R.id.source_item));
			_target = new ItemView(Parent, _confirmLayout.findViewById(R.id.target_item));
			
			_accept.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try {
						// If funds fall short, the dialog returns early, so it stays open and
						// _item is kept; the player can then cancel.
						if (Game.BlackDollars < _lastCost) {
							Parent.addEvent("[y]Requires " + StringUtility.getCommas(_lastCost) + " BlackDollars!", LogEventType.ALL_STICKY);
							Sound.alert();
							return;
						}
						
						if (_item != null) {
							// Reads the outer _item. A null item skips the send but still clears
							// and hides below.
							RequestItemEngineer request = new RequestItemEngineer(_item, _mode);
							Game.Network.send(request);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					// Runs after a send and after a caught exception alike. hide() here resolves
					// to ConfirmDialog.hide, so only the confirmation closes, not the panel.
					_item = null;
					hide();
				}});
			
			_cancel.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Sound.off();
					// Closes the confirmation but leaves _item selected, so another action can be
					// chosen.
					hide();
				}});
		}
		
		public final boolean isVisible()
		{
			return _confirmLayout.getVisibility() == View.VISIBLE;
		}
		
		public final void hide()
		{
			setViewVisibility(_confirmLayout, View.GONE);
		}
		
		/**
		 * Final step shared by every show method: it stores the cost for the accept check and
		 * displays it.
		 */
		private final void show(int cost)
		{
			Sound.on();
			_lastCost = cost;
			setViewVisibility(_confirmLayout, View.VISIBLE);
			setTextView(_cost, StringUtility.getCommas(cost) + " BlackDollars");
		}
		
		public final void showRankUp()
		{
			// An EP of 30 or more blocks ranking up. Items of other classes pass this check, and
			// the switch below sorts them.
			if (_item instanceof ArmorItem && ((ArmorItem)_item).BaseEP >= 30 ||
				_item instanceof WeaponItem && ((WeaponItem)_item).BaseEP >= 30 ||
				_item instanceof StorageItem && ((StorageItem)_item).BaseEP >= 30) {
				
				Parent.addEvent("[y]Item is already at highest rank!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else {
				// Preview the next rank by bumping the item temporarily, then restore it
				switch (_item.Type) {
				case EquipmentItem.WEAPON: {
					WeaponItem weapon = (WeaponItem)_item;
					weapon.BaseEP++;
					_target.update(weapon, "$" + StringUtility.getCommas(weapon.getActualCreditValue()));
					weapon.BaseEP--;
					break;
				}
				case EquipmentItem.ARMOR: {
					ArmorItem armor = (ArmorItem)_item;
					armor.BaseEP++;
					_target.update(armor, "$" + StringUtility.getCommas(armor.getActualCreditValue()));
					armor.BaseEP--;
					break;
				}
				case EquipmentItem.STORAGE: {
					StorageItem storage = (StorageItem)_item;
					storage.BaseEP++;
					_target.update(storage, "$" + StringUtility.getCommas(storage.getActualCreditValue()));
					storage.BaseEP--;
					break;
				}
				default:
					// An unmatched type returns without showing anything, so _mode and _lastCost
					// keep their previous values.
					return;
				}
				
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				_mode = RequestItemEngineer.RANK_UP;
				show(_item.getUpgradeRankBDCost());
			}
		}
		
		public final void showRankDown()
		{
			// Rank down is refused once getEPCost() is 1 or less, so an item can never drop to
			// zero equip points; for example, a cost of 2 still allows one step.
			if (_item.getEPCost() <= 1) {
				Parent.addEvent("[y]Item cannot be ranked down to Zero Equip Points!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else {
				switch (_item.Type) {
				case EquipmentItem.WEAPON: {
					WeaponItem weapon = (WeaponItem)_item;
					weapon.BaseEP--;
					_target.update(weapon, "$" + StringUtility.getCommas(weapon.getActualCreditValue()));
					weapon.BaseEP++;
					break;
				}
				case EquipmentItem.ARMOR: {
					ArmorItem armor = (ArmorItem)_item;
					armor.BaseEP--;
					_target.update(armor, "$" + StringUtility.getCommas(armor.getActualCreditValue()));
					armor.BaseEP++;
					break;
				}
				case EquipmentItem.STORAGE: {
					StorageItem storage = (StorageItem)_item;
					storage.BaseEP--;
					_target.update(storage, "$" + StringUtility.getCommas(storage.getActualCreditValue()));
					storage.BaseEP++;
					break;
				}
					
				default:
					return;
				}
				
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				_mode = RequestItemEngineer.RANK_DOWN;
				// Ranking down is priced with the same getUpgradeRankBDCost as ranking up.
				show(_item.getUpgradeRankBDCost());
			}
		}
		
		public final void showClassUp()
		{
			// Required ship class is held between 0 and 14. A value of 14 or more blocks class up
			// here, and showClassDown blocks at 0 or less.
			if (_item instanceof SpecialItem && ((SpecialItem)_item).RequiredShipClass >= 14 ||
				_item instanceof ComputerItem && ((ComputerItem)_item).RequiredShipClass >= 14) {
				
				Parent.addEvent("[y]Item is already at highest rank!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else {
				// Same preview-and-restore pattern, applied to RequiredShipClass instead of EP.
				switch (_item.Type) {
				case EquipmentItem.COMPUTER: {
					ComputerItem computer = (ComputerItem)_item;
					computer.RequiredShipClass++;
					_target.update(computer, "$" + StringUtility.getCommas(computer.getActualCreditValue()));
					computer.RequiredShipClass--;
					break;
				}
				case EquipmentItem.SPECIAL: {
					SpecialItem special = (SpecialItem)_item;
					special.RequiredShipClass++;
					_target.update(special, "$" + StringUtility.getCommas(special.getActualCreditValue()));
					special.RequiredShipClass--;
					break;
				}
				default:
					return;
				}
				
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				_mode = RequestItemEngineer.CLASS_UP;
				// Class changes use the ship-class cost, in both directions.
				show(_item.getUpgradeShipClassBDCost());
			}
		}
		
		public final void showClassDown()
		{
			if (_item instanceof SpecialItem && ((SpecialItem)_item).RequiredShipClass <= 0 ||
				_item instanceof ComputerItem && ((ComputerItem)_item).RequiredShipClass <= 0) {
				
				Parent.addEvent("[y]Item is already at lowest rank!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else {
				switch (_item.Type) {
				case EquipmentItem.COMPUTER: {
					ComputerItem computer = (ComputerItem)_item;
					computer.RequiredShipClass--;
					_target.update(computer, "$" + StringUtility.getCommas(computer.getActualCreditValue()));
					computer.RequiredShipClass++;
					break;
				}
				case EquipmentItem.SPECIAL: {
					SpecialItem special = (SpecialItem)_item;
					special.RequiredShipClass--;
					_target.update(special, "$" + StringUtility.getCommas(special.getActualCreditValue()));
					special.RequiredShipClass++;
					break;
				}
				default:
					return;
				}
				
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				_mode = RequestItemEngineer.CLASS_DOWN;
				show(_item.getUpgradeShipClassBDCost());
			}
		}
		
		public final void showRepair()
		{
			// Repair is offered only for durability from 2 to 99.
			if (_item.Durability >= 100) {
				Parent.addEvent("[y]Item is already repaired!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else if (_item.Durability <= 1) {
				Parent.addEvent("[y]Item is too damaged to repair!", LogEventType.ALL_STICKY);
				Sound.alert();
			} else {
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				byte dura = _item.Durability;
				// The preview adds 10 durability capped at 100, so 95 previews as 100 and 50 as
				// 60. The sum is computed as an int, so it cannot wrap the byte before the
				// comparison.
				if (dura + 10 > 100)
					_item.Durability = 100;
				else
					_item.Durability = (byte)(dura + 10);
				
				_target.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				// Restores the real durability after the target preview, before the cost is read.
				_item.Durability = dura;
				_mode = RequestItemEngineer.REPAIR;
				show(_item.getUpgradeRepairBDCost());
			}
		}
		
		public final void showRarityUp()
		{
			// ULTIMATE is the highest rarity, so it cannot be augmented.
			if (_item.Rarity >= ItemRarity.ULTIMATE) {
				// Unlike the other refusals, this event is logged with LogEventType.NONE instead
				// of ALL_STICKY.
				Parent.addEvent("[y]Item cannot be augmented!", LogEventType.NONE);
				Sound.alert();
			} else {
				_source.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				// The target preview is one rarity step higher, and the next lines restore the
				// original rarity before pricing.
				_item.Rarity++;
				_target.update(_item, "$" + StringUtility.getCommas(_item.getActualCreditValue()));
				_item.Rarity--;
				_mode = RequestItemEngineer.RARITY;
				show(_item.getUpgradeRarityBDCost());
			}
		}
	}
}
