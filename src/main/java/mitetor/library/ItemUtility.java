/*
 * Formats ratings and item names with bracketed color tags and sorts item lists in place. Both
 * comparators are inner classes, so they are created once on a private singleton that the static
 * sort methods use, and neither keeps state. Inventory order groups items by type and then ranks
 * each group from most to least valuable, while equipment order ranks purely by maximum credit
 * value.
 */
package mitetor.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ItemUtility
{
	/**
	 * Needed because the inner, non-static comparator classes can only be created through an
	 * enclosing ItemUtility instance.
	 */
	private static final ItemUtility _instance=new ItemUtility();
	private final InventoryValueComparator _inventorySorter=new InventoryValueComparator();
	private final EquipmentValueComparator _equipmentSorter=new EquipmentValueComparator();

	/**
	 * Picks the tag from the first band the rating falls under: 1000 or below is gray, 1500 lands
	 * in the 1400 to 1599 band and gets [y], and 2800 or more gets [r]. Several adjacent bands
	 * share a tag.
	 */
	public static final void appendRatingColor(StringBuilder sb, short rating)
	{
		//[b]is Blue; [o]is Orange; [r]is Red; [v]is Violet; [y]is Yellow; [g]is Green; [gr]is gray; [lg]is light gray; [w]is White
		if (rating<=1000)
			sb.append("[gr]");
		else if (rating<1200)
			sb.append("[lg]");
		else if (rating<1400)
			sb.append("[g]");
		else if (rating<1600)
			sb.append("[y]");
		else if (rating<1800)
			sb.append("[y]");
		else if (rating<2000)
			sb.append("[b]");
		else if (rating<2200)
			sb.append("[b]");
		else if (rating<2400)
			sb.append("[v]");
		else if (rating<2600)
			sb.append("[o]");
		else if (rating<2800)
			sb.append("[r]");
		else
			sb.append("[r]");
	}
	
	/**
	 * Writes an article phrase for the rarity and then the colored bracketed name, e.g. "a rare
	 * [b][Heavy Excavator]" for a Rare Heavy Excavator.
	 */
	public static final void appendItemLongName(StringBuilder sb, EquipmentItem item)
	{
		switch (item.Rarity)
		{
			case ItemRarity.COMMON:
				sb.append("a common ");
				break;
			case ItemRarity.UNCOMMON:
				sb.append("an uncommon ");
				break;
			case ItemRarity.RARE:
				sb.append("a rare ");
				break;
			case ItemRarity.ULTRA_RARE:
				sb.append("an ultra-rare ");
				break;
			case ItemRarity.LEGENDARY:
				sb.append("a Legendary ");
				break;
			case ItemRarity.PRECURSOR:
				sb.append("a Precursor Artifact ");
				break;
			case ItemRarity.ULTIMATE:
				sb.append("an Ultimate ");
				break;
			default:
				sb.append("an unknown ");
				break;
		}
		appendItemColorName(sb, item);
	}

	/**
	 * Common and unknown rarities both fall to the gray tag, and the item's own appendName
	 * supplies the text inside the brackets.
	 */
	public static final void appendItemColorName(StringBuilder sb, EquipmentItem item)
	{
		//[b]is Blue; [o]is Orange; [r]is Red; [v]is Violet; [y]is Yellow; [g]is Green; [gr]is gray; [lg]is light gray; [w]is White
		switch (item.Rarity)
		{
			case ItemRarity.UNCOMMON:
				sb.append("[g]");
				break;
			case ItemRarity.RARE:
				sb.append("[b]");
				break;
			case ItemRarity.ULTRA_RARE:
				sb.append("[v]");
				break;
			case ItemRarity.LEGENDARY:
				sb.append("[o]");
				break;
			case ItemRarity.PRECURSOR:
				sb.append("[r]");
				break;
			case ItemRarity.ULTIMATE:
				sb.append("[w]");
				break;
			case ItemRarity.COMMON:
			default:
				sb.append("[gr]");
				break;
		}
		sb.append("[");
		item.appendName(sb);
		sb.append("]");
	}
	
	public class InventoryValueComparator implements Comparator<EquipmentItem>
	{
		public final int compare(EquipmentItem item1, EquipmentItem item2)
		{
			// Different types sort ascending by their type code, and everything after this
			// compares within one type.
			if (item1.Type!=item2.Type)
				return item1.Type-item2.Type;
			// The casts assume each Type code belongs to its matching subclass. Within a type,
			// higher rarity comes first, then, depending on the type, higher class, required ship
			// class or BaseEP.
			switch (item1.Type)
			{
				case EquipmentItem.ARMOR:
					ArmorItem armor1=(ArmorItem)item1;
					ArmorItem armor2=(ArmorItem)item2;
					if (armor1.Rarity==armor2.Rarity)
						if (armor1.Class==armor2.Class)
							return armor2.BaseEP-armor1.BaseEP;
						else
							return armor2.Class-armor1.Class;
					else
						return armor2.Rarity-armor1.Rarity;
				case EquipmentItem.COMPUTER:
					ComputerItem computer1=(ComputerItem)item1;
					ComputerItem computer2=(ComputerItem)item2;
					// Computers break ties on required ship class before their own class,
					// descending in both.
					if (computer1.Rarity==computer2.Rarity)
						if (computer1.RequiredShipClass==computer2.RequiredShipClass)
							return computer2.Class-computer1.Class;
						else
							return computer2.RequiredShipClass-computer1.RequiredShipClass;
					else
						return computer2.Rarity-computer1.Rarity;
				case EquipmentItem.ENGINE:
					EngineItem engine1=(EngineItem)item1;
					EngineItem engine2=(EngineItem)item2;
					if (engine1.Rarity==engine2.Rarity)
						return engine2.Class-engine1.Class;
					else
						return engine2.Rarity-engine1.Rarity;
				case EquipmentItem.HARVESTER:
					HarvesterItem harvester1=(HarvesterItem)item1;
					HarvesterItem harvester2=(HarvesterItem)item2;
					if (harvester1.Rarity==harvester2.Rarity)
						return harvester2.Class-harvester1.Class;
					else
						return harvester2.Rarity-harvester1.Rarity;
				case EquipmentItem.SPECIAL:
					SpecialItem special1=(SpecialItem)item1;
					SpecialItem special2=(SpecialItem)item2;
					if (special1.Rarity==special2.Rarity)
						if (special1.RequiredShipClass==special2.RequiredShipClass)
							return special2.Class-special1.Class;
						else
							return special2.RequiredShipClass-special1.RequiredShipClass;
					else
						return special2.Rarity-special1.Rarity;
				case EquipmentItem.STORAGE:
					StorageItem storage1=(StorageItem)item1;
					StorageItem storage2=(StorageItem)item2;
					if (storage1.Rarity==storage2.Rarity)
						return storage2.BaseEP-storage1.BaseEP;
					else
						return storage2.Rarity-storage1.Rarity;
				case EquipmentItem.WEAPON:
					WeaponItem weapon1=(WeaponItem)item1;
					WeaponItem weapon2=(WeaponItem)item2;
					if (weapon1.Rarity==weapon2.Rarity)
						if (weapon1.Class==weapon2.Class)
							return weapon2.BaseEP-weapon1.BaseEP;
						else
							return weapon2.Class-weapon1.Class;
					else
						return weapon2.Rarity-weapon1.Rarity;
				// Types without a case fall back to descending maximum credit value.
				default:
					return item2.getMaxCreditValue()-item1.getMaxCreditValue();
			}
		}
	}

	public class EquipmentValueComparator implements Comparator<EquipmentItem>
	{
		/**
		 * compare(a worth 324000, b worth 6000) returns 6000-324000, a negative number, so the
		 * more valuable item comes first.
		 */
		public final int compare(EquipmentItem item1, EquipmentItem item2)
		{
			return item2.getMaxCreditValue()-item1.getMaxCreditValue();
		}
	}
	
	/**
	 * Sorts the caller's list in place, and because Collections.sort is stable, items the
	 * comparator ranks equal keep their existing order.
	 */
	public static final void inventoryValueSortItems(ArrayList<EquipmentItem> items)
	{
		Collections.sort(items,_instance._inventorySorter);
	}

	public static final void equipmentValueSortItems(ArrayList<EquipmentItem> items)
	{
		Collections.sort(items,_instance._equipmentSorter);
	}
}
