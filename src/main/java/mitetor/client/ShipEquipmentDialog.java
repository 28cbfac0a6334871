/*
 * Shows one ship's seven equipment slots and its derived stats, and lets the viewer inspect items
 * while letting the owner equip or unequip them. update(ship) fills the slot icons and labels and
 * the four stat blocks, and stores the ship's ID. Each slot's click handler later resolves the
 * ship again from Game.State by that ID, so a click reads whatever entity is held for that ID at
 * click time rather than the object passed to update. A filled slot opens the inner popup for its
 * item. An empty slot on the player's own ship opens a selection command over matching inventory
 * items with an empty RequestItemEquip. hide() closes the popup and resets the stored ID to
 * Integer.MIN_VALUE.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestItemEquip;
import mitetor.library.RequestItemUnequip;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

// onclick opens ItemView   
public class ShipEquipmentDialog extends ViewManager {
	private final View _layout;
	private final PopupItemView _popupItemView;
	/**
	 * ID of the ship last passed to update, read by every slot click handler to look the ship up
	 * again; hide overwrites it with Integer.MIN_VALUE.
	 */
	private int _lastShipId;
	private final ImageView _weaponImg;		
	private final ImageView _armorImg;
	private final ImageView _storageImg;
	private final ImageView _engineImg;
	private final ImageView _computerImg;
	private final ImageView _harvesterImg;	
	private final ImageView _specialImg;
	private final TextView _weaponInfo;		
	private final TextView _armorInfo;
	private final TextView _storageInfo;
	private final TextView _engineInfo;
	private final TextView _computerInfo;
	private final TextView _harvesterInfo;	
	private final TextView _specialInfo;
	private final TextView _epStat;
	private final TextView _attackStat;
	private final TextView _defenseBStat;
	private final TextView _inventoryStat;
	private final TextView _harvestStat;
			
	/**
	 * Inner (non-static) class that reads the outer _layout in its constructor, so it must be
	 * built after _layout is assigned, as the outer constructor does.
	 */
	class PopupItemView {
		private final View _popupLayout;
		private final Button _unequipButton;
		private final ItemView _itemView;
		/**
		 * Item currently shown, kept so the unequip button knows what to request; hide nulls it so
		 * a later unequip click sends nothing.
		 */
		private EquipmentItem _lastItem;
		
		public void hide() {
			setViewVisibility(_popupLayout,View.GONE);
			_itemView.clear();
			_lastItem=null;
		}
		
		public void show(Ship ship, EquipmentItem item) {
			setViewVisibility(_popupLayout,View.VISIBLE);
			_lastItem=item;		
			// Foreign ships can be inspected, but only the player's own ship gets an enabled
			// unequip button.
			setViewEnabled(_unequipButton,ship.PlayerID==Game.MyPlayerID);
			// Price line is "$" plus the comma-grouped credit value, e.g. a value of 12500 would
			// be passed through getCommas before display.
			_itemView.update(item,"$"+StringUtility.getCommas(item.getActualCreditValue()));
		}
	
		public PopupItemView() {
			_popupLayout = _layout.findViewById(R.id.popupequipmentdialog);				
			_itemView = new ItemView(Parent,_popupLayout.findViewById(R.id.itemview));
			_unequipButton = (Button)_popupLayout.findViewById(R.id.button_unequip);
			_unequipButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						// Guards against a click after hide has cleared the item.
						if (_lastItem!=null) {
							Parent.addEvent("[g]UnEquipping ["+_lastItem.getName()+"]...", LogEventType.EVENTS);
							Game.Network.send(new RequestItemUnequip(_lastItem));
						}
					} catch (Exception e) { e.printStackTrace(); }
					// Outside the try, so the sound stops and the popup closes even when building
					// or sending the request throws.
					Sound.off();						
					hide();
				}
			});
			_popupLayout.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Sound.beep();
					hide();
				}
			});		
		}
	}
	
	public ShipEquipmentDialog(GameActivity parent,View layout) {
		super(parent);
		_layout=layout;
		// Must follow the _layout assignment above, because PopupItemView's constructor calls
		// _layout.findViewById.
		_popupItemView = new PopupItemView();
		_weaponImg=(ImageView)_layout.findViewById(R.id.image_weapon);		
		_armorImg=(ImageView)_layout.findViewById(R.id.image_armor);
		_storageImg=(ImageView)_layout.findViewById(R.id.image_storage);
		_engineImg=(ImageView)_layout.findViewById(R.id.image_engine);
		_computerImg=(ImageView)_layout.findViewById(R.id.image_computer);
		_harvesterImg=(ImageView)_layout.findViewById(R.id.image_harvester);	
		_specialImg=(ImageView)_layout.findViewById(R.id.image_special);	
		_weaponInfo=(TextView)_layout.findViewById(R.id.info_weapon);		
		_armorInfo=(TextView)_layout.findViewById(R.id.info_armor);
		_storageInfo=(TextView)_layout.findViewById(R.id.info_storage);
		_engineInfo=(TextView)_layout.findViewById(R.id.info_engine);
		_computerInfo=(TextView)_layout.findViewById(R.id.info_computer);
		_harvesterInfo=(TextView)_layout.findViewById(R.id.info_harvester);	
		_specialInfo=(TextView)_layout.findViewById(R.id.info_special);	
		_epStat=(TextView)_layout.findViewById(R.id.stat_ep);
		_attackStat=(TextView)_layout.findViewById(R.id.stat_attack);
		_defenseBStat=(TextView)_layout.findViewById(R.id.stat_defense_b);
		_inventoryStat=(TextView)_layout.findViewById(R.id.stat_inventory);
		_harvestStat=(TextView)_layout.findViewById(R.id.stat_harvest);
		
		// All seven slot handlers share this logic: filled slot shows the popup and returns; an
		// empty slot on the own ship with matching items opens a selection and returns; an empty
		// own slot with no matches logs a message; every path that doesn't return ends in
		// Sound.alert. For example, an empty weapon slot on someone else's ship gives only the
		// alert, without a log line.
		_weaponImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// If the entity isn't a Ship, the cast throws, the catch prints it and the
					// alert still plays.
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Weapon!=null) {
							_popupItemView.show(ship,ship.Weapon);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							// Only items whose Type is the weapon code are offered; an empty
							// result falls to the log message.
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.WEAPON);
							if (items.size()>0) {
								// The command is created and not stored; it gets the candidate
								// items and a RequestItemEquip that holds no item yet.
								new SelectItemRequestCommand(Parent,"Equip a Weapon Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Weapon items found!", LogEventType.NONE);	
						}						
					}					
				} catch (Exception e) { e.printStackTrace(); }
				// Reached when the ship is missing, the slot is empty on a foreign ship, no
				// matching item exists, or an exception was caught.
				Sound.alert();				
			}
		});		
		_armorImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Armor!=null) {
							_popupItemView.show(ship,ship.Armor);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.ARMOR);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip an Armor Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Armor items found!", LogEventType.NONE);	
						}							
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();				
			}
		});		
		_storageImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Storage!=null) {
							_popupItemView.show(ship,ship.Storage);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.STORAGE);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip a Storage Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Storage items found!", LogEventType.NONE);	
						}							
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();				
			}
		});		
		_computerImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Computer!=null) {
							_popupItemView.show(ship,ship.Computer);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.COMPUTER);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip a Computer Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Computer items found!", LogEventType.NONE);	
						}						
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();				
			}
		});		
		_engineImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Engine!=null) {
							_popupItemView.show(ship,ship.Engine);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.ENGINE);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip a Engine Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Engine items found!", LogEventType.NONE);	
						}	
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();				
			}
		});					
		_harvesterImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Harvester!=null) {
							_popupItemView.show(ship,ship.Harvester);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.HARVESTER);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip a Harvester Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Harvester items found!", LogEventType.NONE);
						}						
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();				
			}
		});		
		_specialImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					Ship ship = (Ship)Game.State.getEntity(_lastShipId);
					if (ship!=null) {
						if (ship.Special!=null) {
							_popupItemView.show(ship,ship.Special);
							return;
						}
						else if (ship.PlayerID==Game.MyPlayerID) {
							ArrayList<EquipmentItem> items = getFilteredItems(ship.Inventory,EquipmentItem.SPECIAL);
							if (items.size()>0) {
								new SelectItemRequestCommand(Parent,"Equip a Special Item","Equip",items,new RequestItemEquip());
								Sound.on();
								return;
							}					
							else
								Parent.addEvent("No usable Special items found!", LogEventType.NONE);	
						}						
					}					
				} catch (Exception e) { e.printStackTrace(); }
				Sound.alert();						
			}		
		});				
	}

	/**
	 * Returns a new list of the items whose Type equals the filter code, and leaves the source
	 * list unchanged. The result is empty when nothing matches, which the callers check.
	 */
	private final ArrayList<EquipmentItem> getFilteredItems(ArrayList<EquipmentItem> items,byte itemTypeFilter)
	{
		ArrayList<EquipmentItem> newItems = new ArrayList<EquipmentItem>();
		// Walks the list in order, so the result keeps inventory order; a null list throws here
		// and the caller's catch turns that into an alert.
		for (EquipmentItem item : items) {
			if (item.Type==itemTypeFilter)
				newItems.add(item);
		}
		return newItems;
	}	
	
	/**
	 * Closes the popup along with the dialog so a stale item can't stay open over a hidden view.
	 */
	public final void hide() {
		setViewVisibility(_layout,View.GONE);
		_popupItemView.hide();
		// Clicks after hide look up the entity for Integer.MIN_VALUE instead of the last ship's
		// ID.
		_lastShipId = Integer.MIN_VALUE;
	}
	
	/**
	 * A filled slot shows the item name in its item colour plus its icon; an empty slot shows the
	 * given title with colour -1 and icon id Integer.MIN_VALUE.
	 */
	private final void setEquipmentItem(EquipmentItem item, ImageView img, TextView txt, String title) {
		if (item!=null) {
			setTextView(txt,item.getName(),Utility.getItemColor(item));
			setImageViewIcon(img,Media.getItemIconId(item));
		}
		else {
			setTextView(txt,title,-1);
			setImageViewIcon(img,Integer.MIN_VALUE);
		}		
	}
	
	/**
	 * ship must be non-null since its ID and fields are read directly; the ID is stored first so
	 * the click handlers target this ship.
	 */
	public final void update(Ship ship) {
		setViewVisibility(_layout,View.VISIBLE);
		_lastShipId=ship.ID;
		setEquipmentItem(ship.Weapon,_weaponImg,_weaponInfo,"WEAPON");
		setEquipmentItem(ship.Armor,_armorImg,_armorInfo,"ARMOR");
		setEquipmentItem(ship.Storage,_storageImg,_storageInfo,"STORAGE");
		setEquipmentItem(ship.Computer,_computerImg,_computerInfo,"COMPUTER");
		setEquipmentItem(ship.Engine,_engineImg,_engineInfo,"ENGINE");
		setEquipmentItem(ship.Harvester,_harvesterImg,_harvesterInfo,"HARVESTER");
		setEquipmentItem(ship.Special,_specialImg,_specialInfo,"SPECIAL");
		
		// Shown as a range from this value to double it: a minimum of 40 reads "40 to 80 Damage".
		int minDmg = ship.getMinimumDamage();
		// Dividing by 1000.0f keeps the fraction: 2500 ms gives 2.5 seconds.
		float attackSpeed = ship.getAttackSpeedMS()/1000.0f;
		float splash = ship.getSplashPercentBonus();
		float hit = ship.getToHitPercentBonus();
		int maxHull = ship.getMaxHull();
		// Converts a fraction to a percentage for display: 0.25 becomes 25%.
		float dmgReduction = ship.getIncomingDamageMod()*100;
		float repairOut = ship.getOutgoingRepairMod()*100;
		float evasion = ship.getEvasionPercentBonus();
		float crit = ship.getCriticalPercentBonus();
		float moveSpeed = ship.getMoveSpeedMS()/1000.0f;
		float harvestSpeed = ship.getHarvestSpeedMS()/1000.0f;
		
		// active boosts of the own ship adjust the displayed stats
		if (ship.PlayerID==Game.MyPlayerID) {
			// A boost counts only while its counter is above zero and it isn't suspended;
			// Accelerate has no suspend flag. Crit 10 becomes 15, evasion rises by 5, and a 2.0
			// second move or harvest time is shown as 1.0 second.
			if (Game.SuperCharge>0&&!Game.SuspendSuperCharge)
				crit+=5.0f;
			if (Game.Tactics>0&&!Game.SuspendTactics)
				evasion+=5.0f;
			if (Game.HyperDrive>0&&!Game.SuspendHyperDrive)
				moveSpeed=moveSpeed/2.0f;
			if (Game.Accelerate>0)
				harvestSpeed=harvestSpeed/2.0f;
		}
		
		StringBuilder attackInfo = new StringBuilder(200);
		// Attack speed is rounded to one decimal, so 2500 ms appears as "2.5 Seconds".
		attackInfo.append(minDmg+" to "+(minDmg*2)+" Damage / "+StringUtility.roundOneDecimals(attackSpeed)+" Seconds\n");
		attackInfo.append(""+StringUtility.roundTwoDecimals(crit)+"% Critical Damage Chance\n");
		attackInfo.append(""+StringUtility.roundTwoDecimals(splash)+"% Splash Damage Chance\n");
		attackInfo.append(""+StringUtility.roundTwoDecimals(hit)+"% Hit Target Chance");
		
		StringBuilder defenseInfoB = new StringBuilder(200);
		// Max hull is comma-grouped while the percentages are rounded to two decimals.
		defenseInfoB.append(""+StringUtility.getCommas(maxHull)+" Max Hull\n");
		defenseInfoB.append(""+StringUtility.roundTwoDecimals(dmgReduction)+"% Damage Reduction\n");
		defenseInfoB.append(""+StringUtility.roundTwoDecimals(evasion)+"% Evasion Chance\n");
		defenseInfoB.append(""+StringUtility.roundOneDecimals(moveSpeed)+" Seconds Move Speed");		
		
		StringBuilder inventoryInfo = new StringBuilder(100);
		inventoryInfo.append(""+ship.getResourceCapacity()+" Resource Stack Capacity\n");
		inventoryInfo.append(""+StringUtility.roundTwoDecimals(repairOut)+"% Hull Repair Bonus");
		
		StringBuilder harvestInfo = new StringBuilder(100);
		harvestInfo.append(""+StringUtility.roundOneDecimals(harvestSpeed)+" Seconds Harvest Speed\n");
		harvestInfo.append(""+ship.getHarvestCapacity()+" Resources Per Harvest");
		
		// Equip-point usage reads as used of max, e.g. "3 of 10 EquipPoints Used".
		setTextView(_epStat,""+ship.getUsedEP()+" of "+ship.getMaxEP()+" EquipPoints Used");
		setTextView(_attackStat,attackInfo.toString());
		setTextView(_defenseBStat,defenseInfoB.toString());
		setTextView(_inventoryStat,inventoryInfo.toString());
		setTextView(_harvestStat,harvestInfo.toString());
	}	
}
