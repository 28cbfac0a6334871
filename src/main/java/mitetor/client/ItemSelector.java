/*
 * Shows equipment items as a row of TextView icons inside a LinearLayout, and feeds the selected
 * one to an ItemView detail panel. Icons are created on demand and then reused; each created
 * icon's tag is its child index. A click only stores that index. The matching item is resolved in
 * setTextViews, so the panel reflects a click on the next update or set call. The two update
 * methods differ only in which value string the panel shows, and a null list resets everything
 * through clear.
 */
package mitetor.client;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.StringUtility;

public class ItemSelector extends ViewManager
{
	/**
	 * Gravity also marks whether an icon is styled as focused; comparing it avoids resetting the
	 * text size when the style is already right.
	 */
	private final int _standardGravity = Gravity.BOTTOM | Gravity.RIGHT;
	private final int _focusGravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
	
	/**
	 * One static LayoutParams with 2-pixel left and right margins is shared by every icon.
	 */
	private final static LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	static
	{
		_params.setMargins(2, 0, 2, 0);
	}
	
	/**
	 * -1 means no selection; otherwise it is a child index into the icon row.
	 */
	private int _selectedIndex;
	private EquipmentItem _selectedItem;
	
	public ItemSelector(GameActivity parent, LinearLayout itemList, ItemView itemInfo)
	{
		super(parent);
		
		clear(itemList, itemInfo);
	}
	
	/**
	 * Icons are hidden and reset but stay in the layout, so later lists reuse them.
	 */
	public final void clear(LinearLayout itemList, ItemView itemInfo)
	{
		itemInfo.clear();
		_selectedItem = null;
		_selectedIndex = -1;
		
		for (int x = 0; x < itemList.getChildCount(); x++)
		{
			TextView icon = (TextView)itemList.getChildAt(x);		
			initIcon(icon);
		}
	}
	
	private void initIcon(TextView icon)
	{
		setViewBackground(icon, Integer.MIN_VALUE);
		setTextView(icon, "", Color.WHITE);
		icon.setLayoutParams(_params);
		icon.setGravity(_standardGravity);
		icon.setTextSize(14);
		icon.setTypeface(null, Typeface.BOLD);					
		setViewVisibility(icon, View.GONE);
		icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// The tag is the child index set in setTextViews; the click does not redraw,
					// so the highlight moves on the next list update.
					_selectedIndex = ((Integer)v.getTag()).intValue();
					Sound.beep();
				}
				catch (Exception e) { e.printStackTrace(); }
			}
		});
	}
	
	/**
	 * Stays null until setTextViews runs with a non-empty list.
	 */
	public final EquipmentItem getSelectedItem()
	{
		return _selectedItem;
	}
	
	public final int getSelectedIndex()
	{
		return _selectedIndex;
	}
	
	public final void updateStarPortValue(LinearLayout itemList, ItemView itemInfo, ArrayList<EquipmentItem> starPortItems)
	{
		if (starPortItems != null)
		{
			setTextViews(itemList, starPortItems);
			if (_selectedItem != null)
			{
				itemInfo.update(_selectedItem,
						"$" + StringUtility.getCommas(_selectedItem.getStarPortSellValue()));
			}
			else
				itemInfo.clear();
		}
		else
			clear(itemList, itemInfo);
	}
	
	public final void updateActualCreditValue(LinearLayout itemList, ItemView itemInfo, ArrayList<EquipmentItem> items)
	{
		if (items != null)
		{
			setTextViews(itemList, items);
			if (_selectedItem != null)
			{
				itemInfo.update(_selectedItem,
						"$" + StringUtility.getCommas(_selectedItem.getActualCreditValue()));
			}
			else
				itemInfo.clear();
		}
		else
			clear(itemList, itemInfo);
	}
	
	public final void setCustomItemList(LinearLayout itemList, ItemView itemInfo, ArrayList<EquipmentItem> items)
	{
		if (items != null)
			setTextViews(itemList, items);
		else
			clear(itemList, itemInfo);
	}
	
	/**
	 * Ignores the _selectedIndex and just updates the Item Info based on _selectedItem.
	 * The List is not updated, nor the _selectedIndex.
	 */
	public final void setCustomSelectedItemValue(LinearLayout itemList, ItemView itemInfo, String value)
	{
		if (_selectedItem != null)
			itemInfo.update(_selectedItem, value);
		else
			itemInfo.clear();
	}
	
	/**
	 * Grows the icon pool to the list size, clamps the selection, styles each visible icon and
	 * hides the rest.
	 */
	private final void setTextViews(LinearLayout itemList, ArrayList<EquipmentItem> items)
	{
		while (items.size() > itemList.getChildCount())
		{
			TextView icon = new TextView(Parent);
			initIcon(icon);
			// New icons are appended at the end, so the current child count is the index they will
			// occupy.
			icon.setTag(itemList.getChildCount());
			
			itemList.addView(icon);
		}
		
		// Clamp examples: index 5 with 3 items becomes 2; index -1 with 3 items becomes 0; with an
		// empty list any index ends as -1.
		if (_selectedIndex >= items.size())
			_selectedIndex = items.size() - 1;
		else if (items.size() > 0 && _selectedIndex < 0)
			_selectedIndex = 0;
		
		_selectedItem = null;
		int x;
		for (x = 0; x < items.size(); x++)
		{
			EquipmentItem item = items.get(x);
			TextView icon = (TextView)itemList.getChildAt(x);
			setViewBackground(icon, Media.getItemIconId(item));
			setViewVisibility(icon, View.VISIBLE);
			
			// The selected icon swaps its tag text for a green "[  ]" centred at size 24, so it
			// stands out over its background.
			if (x == _selectedIndex)
			{
				_selectedItem = item;
				setTextView(icon, "[  ]", Color.GREEN);
				if (icon.getGravity() != _focusGravity)
				{
					icon.setGravity(_focusGravity);
					icon.setTextSize(24);
				}
			}
			else
			{
				setTextView(icon, item.getIconTag(), Color.WHITE);
				if (icon.getGravity() != _standardGravity)
				{
					icon.setGravity(_standardGravity);
					icon.setTextSize(14);
				}
			}
		}
		
		// Icons past the list length are cleared and hidden (GONE), not removed.
		for (; x < itemList.getChildCount(); x++)
		{
			TextView icon = (TextView)itemList.getChildAt(x);
			setViewBackground(icon, Integer.MIN_VALUE);
			if (icon.getGravity() != _standardGravity)
			{
				icon.setGravity(_standardGravity);
				icon.setTextSize(14);
			}
			setTextView(icon, "", Color.WHITE);
			setViewVisibility(icon, View.GONE);
		}
		
		// Covers the empty-list case, where no icon matched the selection.
		if (_selectedItem == null)
			_selectedIndex = -1;
	}
}
