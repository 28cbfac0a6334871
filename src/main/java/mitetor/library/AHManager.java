/*
 * Stores auction listings in lists grouped by item type and then rarity, with each list created
 * the first time getList is asked for that pair. Most other methods walk every list, so lookups by
 * ID are linear scans. A timer is expected to call updateOneMinute and then removeExpiredItems to
 * age listings out. load and write(ByteBuffer) form a binary round trip: a count, then a type byte
 * and a listing for each entry.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AHManager {
	private final HashMap<Byte, HashMap<Byte, ArrayList<AHItem>>> _masterItemList;//[item type][rarity], lists created on request

	/**
	 * Starts at Integer.MIN_VALUE, so the first ID getNextID can return is Integer.MIN_VALUE + 1.
	 */
	private int _idInc;

	
	public AHManager() {
		_masterItemList = new HashMap<Byte, HashMap<Byte, ArrayList<AHItem>>>();
		_idInc = Integer.MIN_VALUE;
	}
	
	/**
	 * Writes one line per listing, as server ID, "|", the listing's own pipe-delimited fields, and
	 * then CRLF.
	 */
	public final void write(int serverID, StringBuilder sb) {
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (AHItem item : list) {
					sb.append(serverID);
					sb.append("|");
					item.write(sb);
					sb.append("\r\n");
				}
			}
		}
	}

	/**
	 * Empties each list but keeps the type and rarity map entries, so lists handed out by getList
	 * stay connected to the manager.
	 */
	public final void clear() {
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				list.clear();
			}
		}
	}

	public final void updateOneMinute(boolean forceRefresh) {
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (AHItem item : list) {
					// Listings are not removed here. A listing at 0 minutes survives this tick,
					// and removeExpiredItems drops it only once Minutes goes below zero on the
					// next tick.
					item.Minutes--;

					if (forceRefresh) {
						// With forceRefresh set, every listing rebuilds its cached CommandData so
						// that it carries the new minute count.
						item.refresh();
					}
				}
			}
		}
	}

	public final ArrayList<AHItem> removeExpiredItems() {
		ArrayList<AHItem> items = new ArrayList<AHItem>();
		AHItem item;
		Iterator<AHItem> i;
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				i = list.iterator();
				while (i.hasNext()) {
					item = i.next();
					if (item.Minutes < 0) {
						items.add(item);
						// Removal goes through the iterator, so a list can shrink safely while it
						// is being walked. The removed listings are returned to the caller.
						i.remove();
					}
				}
			}
		}

		return items;
	}

	public final ArrayList<AHItem> getPlayerItems(int playerID) {
		ArrayList<AHItem> items = new ArrayList<AHItem>();
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (AHItem item : list) {
					if (item.OwnerID == playerID) {
						items.add(item);
					}
				}
			}
		}

		return items;
	}

	public final ArrayList<AHItem> getPlayerBids(int playerID) {
		ArrayList<AHItem> items = new ArrayList<AHItem>();
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (AHItem item : list) {
					if (item.LastBidderID == playerID) {
						items.add(item);
					}
				}
			}
		}

		return items;
	}

	public final ArrayList<AHItem> getList(EquipmentItem item) {
		return getList(item.Type, item.Rarity);
	}

	/**
	 * This getter also creates lists: asking for an unseen type or rarity adds empty map entries
	 * and returns the new, live list.
	 */
	public final ArrayList<AHItem> getList(byte type, byte rarity) {
		HashMap<Byte, ArrayList<AHItem>> byRarity = _masterItemList.get(type);
		if (byRarity == null) {
			byRarity = new HashMap<Byte, ArrayList<AHItem>>();
			_masterItemList.put(type, byRarity);
		}

		ArrayList<AHItem> list = byRarity.get(rarity);
		if (list == null) {
			list = new ArrayList<AHItem>();
			byRarity.put(rarity, list);
		}

		return list;
	}

	public final void addItem(AHItem item) {
		// Removing any listing with the same ID first makes adding a listing with an existing ID a
		// replacement, even if its type or rarity is different.
		removeItem(item.ID);

		getList(item.Item.Type, item.Item.Rarity).add(item);
	}

	public final AHItem getItem(int itemID) {
		AHItem item;
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (Iterator<AHItem> itemIterator = list.iterator(); itemIterator.hasNext();) {
					item = itemIterator.next();
					if (item.ID == itemID) {
						return item;
					}
				}
			}
		}

		return null;
	}

	public final boolean hasItem(int itemID) {
		AHItem item;
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (Iterator<AHItem> itemIterator = list.iterator(); itemIterator.hasNext();) {
					item = itemIterator.next();
					if (item.ID == itemID) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public final void removeItem(int itemID) {
		AHItem item;
		Iterator<AHItem> i;
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				i = list.iterator();
				while (i.hasNext()) {
					item = i.next();
					// The scan goes on after a match, so every listing with this ID is removed,
					// not just the first.
					if (item.ID == itemID) {
						i.remove();
					}
				}
			}
		}
	}

	public final int getNextID() {
		// The counter moves forward before each check, so an ID is never handed out twice, and IDs
		// already taken, for example by loaded listings, are skipped. Each check scans every
		// listing.
		_idInc++;
		while (getItem(_idInc) != null) {
			_idInc++;
		}
		return _idInc;
	}

	public final void load(ByteBuffer input) {
		clear();

		int count = input.getInt();
		AHItem item;
		for (int i = 0; i < count; i++) {
			// Each entry must start with the command type byte that write puts, and the result is
			// cast to AHItem. Null results are skipped.
			item = (AHItem) Command.instantiate(input);
			if (item != null) {
				addItem(item);
			}
		}
	}

	public final void write(ByteBuffer output) {
		// The total is counted first because load needs the count before the entries.
		int count = 0;
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				count += list.size();
			}
		}

		output.putInt(count);
		for (HashMap<Byte, ArrayList<AHItem>> byRarity : _masterItemList.values()) {
			for (ArrayList<AHItem> list : byRarity.values()) {
				for (AHItem item : list) {
					// command type byte read back by Command.instantiate
					output.put(Command.AH_ITEM);
					item.write(output);
				}
			}
		}
	}
}
