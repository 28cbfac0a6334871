/*
 * Drives the auction-house filter panel. Each item-type button and each rarity button writes one
 * value into one of two public filter bytes, beeps, and calls refresh, which frames the chosen
 * type in blue and the chosen rarity in green. The action buttons set the list dialog's Mode, hide
 * this panel and show the list dialog. Search also sends a page request built from both filters,
 * and the watchlist button requests each watched auction the client auction house does not yet
 * hold. show() calls refresh so the highlights match the stored filters every time the panel
 * appears.
 */
package mitetor.client;

import android.view.View;

import java.util.Vector;

import mitetor.library.AHItemRequestItem;
import mitetor.library.AHItemRequestPage;
import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;

/**
 * The layout passed in must contain every filter and button id looked up in the constructor;
 * findViewById returns null for a missing id, and the following setOnClickListener call would then
 * throw.
 */
public class AuctionHouseSearchDialog extends ViewManager
{
	// checkboxes
	public byte ItemTypeFilter = EquipmentItem.WEAPON;
	/**
	 * Neither filter is reset by show or hide, so the last type and rarity picked are kept when
	 * the panel is reopened.
	 */
	public byte ItemRarityFilter = ItemRarity.UNCOMMON;

	// layout elements
	private final View _layout;
	/**
	 * Each filter view is kept in a field so refresh can repaint its frame after any click.
	 */
	private final View _weapon;
	private final View _armor;
	private final View _storage;
	private final View _engine;
	private final View _computer;
	private final View _harvester;
	private final View _special;
	private final View _uncommon;
	private final View _rare;
	private final View _ultraRare;
	private final View _legendary;
	private final View _precursor;
	private final View _ultimate;

	// constructor
	public AuctionHouseSearchDialog(final GameActivity parent, final View layout)
	{
		super(parent);
		_layout = layout;

		// find the filter views
		_weapon = _layout.findViewById(R.id.filter_weapon);
		_armor = _layout.findViewById(R.id.filter_armor);
		_storage = _layout.findViewById(R.id.filter_storage);
		_engine = _layout.findViewById(R.id.filter_engine);
		_computer = _layout.findViewById(R.id.filter_computer);
		_harvester = _layout.findViewById(R.id.filter_harvester);
		_special = _layout.findViewById(R.id.filter_special);
		_uncommon = _layout.findViewById(R.id.filter_uncommon);
		_rare = _layout.findViewById(R.id.filter_rare);
		_ultraRare = _layout.findViewById(R.id.filter_ultrarare);
		_legendary = _layout.findViewById(R.id.filter_legendary);
		_precursor = _layout.findViewById(R.id.filter_precursor);
		_ultimate = _layout.findViewById(R.id.filter_ultimate);

		// attach listeners
		_weapon.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.WEAPON; Sound.beep(); refresh(); } });
		_armor.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.ARMOR; Sound.beep(); refresh(); } });
		_storage.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.STORAGE; Sound.beep(); refresh(); } });
		_engine.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.ENGINE; Sound.beep(); refresh(); } });
		_computer.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.COMPUTER; Sound.beep(); refresh(); } });
		_harvester.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.HARVESTER; Sound.beep(); refresh(); } });
		_special.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemTypeFilter = EquipmentItem.SPECIAL; Sound.beep(); refresh(); } });

		// Rarity works the same way as type: one value at a time, and the search request carries
		// only that value.
		_uncommon.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.UNCOMMON; Sound.beep(); refresh(); } });
		_rare.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.RARE; Sound.beep(); refresh(); } });
		_ultraRare.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.ULTRA_RARE; Sound.beep(); refresh(); } });
		_legendary.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.LEGENDARY; Sound.beep(); refresh(); } });
		_precursor.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.PRECURSOR; Sound.beep(); refresh(); } });
		_ultimate.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ItemRarityFilter = ItemRarity.ULTIMATE; Sound.beep(); refresh(); } });

		// SUBMIT Button
		_layout.findViewById(R.id.button_filter_search).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// An exception from the send or from the dialogs is printed and swallowed. If
					// it comes after hide(), the panel stays hidden and the list dialog is not
					// shown.
					try
					{
						// Mode is written before show() is called, so the list dialog already
						// holds the new mode when it appears.
						Parent.Dialogs.AuctionHouse.ListDialog.Mode = AuctionHouseListDialog.SEARCH;

						Sound.beep();
						hide();

						// request search results
						Game.Network.send(new AHItemRequestPage(ItemTypeFilter, ItemRarityFilter));

						Parent.Dialogs.AuctionHouse.ListDialog.show();
						return;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		// BIDS Button
		_layout.findViewById(R.id.button_filter_mybids).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// My bids and my sales send no request here, unlike search and watchlist. They
					// only switch the list dialog's mode and show it.
					Parent.Dialogs.AuctionHouse.ListDialog.Mode = AuctionHouseListDialog.MY_BIDS;

					Sound.beep();
					hide();

					// show dialog with bids only
					Parent.Dialogs.AuctionHouse.ListDialog.show();
				}
			});

		// SALES Button
		_layout.findViewById(R.id.button_filter_myitems).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Parent.Dialogs.AuctionHouse.ListDialog.Mode = AuctionHouseListDialog.MY_ITEMS;

					Sound.beep();
					hide();

					// show dialog with your sales only
					Parent.Dialogs.AuctionHouse.ListDialog.show();
				}
			});

		// WATCHLIST Button
		_layout.findViewById(R.id.button_filter_watchlist).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						// The list is shown first, and missing watched items are requested
						// afterwards.
						Parent.Dialogs.AuctionHouse.ListDialog.Mode = AuctionHouseListDialog.WATCHLIST;
						
						Sound.beep();
						hide();

						// show dialog with watched items
						Parent.Dialogs.AuctionHouse.ListDialog.show();

						// request any missing items
						Vector<Integer> list = GameSettings.getAhWatchList(MainMenuDialog.LastServer);
						// The watch list is read for MainMenuDialog.LastServer, and only ids that
						// Parent.AuctionHouse lacks are requested, one AHItemRequestItem each. For
						// example, three watched ids with one already held send two requests. An
						// empty list sends nothing.
						for (int i = 0; i < list.size(); i++)
						{
							// Unboxing happens here, so a null entry would throw and be caught by
							// the handler below.
							int auctionId = list.get(i);
							if (!Parent.AuctionHouse.hasItem(auctionId)) Game.Network.send(new AHItemRequestItem(auctionId));
						}
						return;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		// CLOSE Button
		_layout.findViewById(R.id.button_filter_close).setOnClickListener(new View.OnClickListener()
			{
				// Close reopens the list dialog without touching Mode, so the list comes back in
				// whichever mode was set last.
				public void onClick(View v)
				{
					Sound.beep();
					hide();
					Parent.Dialogs.AuctionHouse.ListDialog.show();
				}
			});
	}

	// basic operations
	public final boolean isVisible()
	{
		// Only VISIBLE counts as shown; hide() sets GONE.
		return _layout.getVisibility() == View.VISIBLE;
	}

	public final void show()
	{
		setViewVisibility(_layout, View.VISIBLE);
		refresh();
	}

	public final void hide()
	{
		// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
		setViewVisibility(_layout, View.GONE);
	}

	// event operations
	private final void refresh()
	{
		// Every frame is repainted on each call, so exactly one type and one rarity are
		// highlighted whenever the filters hold one of the listed constants. A value matching none
		// leaves every frame black.
		setViewBackground(_weapon, (ItemTypeFilter == EquipmentItem.WEAPON ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_armor, (ItemTypeFilter == EquipmentItem.ARMOR ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_storage, (ItemTypeFilter == EquipmentItem.STORAGE ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_engine, (ItemTypeFilter == EquipmentItem.ENGINE ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_computer, (ItemTypeFilter == EquipmentItem.COMPUTER ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_harvester, (ItemTypeFilter == EquipmentItem.HARVESTER ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_special, (ItemTypeFilter == EquipmentItem.SPECIAL ? R.drawable.frame_blue : R.drawable.frame_black));
		setViewBackground(_uncommon, (ItemRarityFilter == ItemRarity.UNCOMMON ? R.drawable.frame_green : R.drawable.frame_black));
		setViewBackground(_rare, (ItemRarityFilter == ItemRarity.RARE ? R.drawable.frame_green : R.drawable.frame_black));
		setViewBackground(_ultraRare, (ItemRarityFilter == ItemRarity.ULTRA_RARE ? R.drawable.frame_green : R.drawable.frame_black));
		setViewBackground(_legendary, (ItemRarityFilter == ItemRarity.LEGENDARY ? R.drawable.frame_green : R.drawable.frame_black));
		setViewBackground(_precursor, (ItemRarityFilter == ItemRarity.PRECURSOR ? R.drawable.frame_green : R.drawable.frame_black));
		setViewBackground(_ultimate, (ItemRarityFilter == ItemRarity.ULTIMATE ? R.drawable.frame_green : R.drawable.frame_black));
	}
}
