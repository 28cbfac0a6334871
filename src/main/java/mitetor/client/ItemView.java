/*
 * Binds the detail panel for one EquipmentItem. Child views are looked up once in the constructor.
 * clear blanks every field and makes the whole layout INVISIBLE; update fills the fields in. The
 * value line is set whether or not an item is given, so update with a null item changes only that
 * line and leaves the layout's visibility as it was. The description, pros and cons rows show only
 * when the item's append methods produce text.
 */
package mitetor.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.EquipmentItem;

public class ItemView extends ViewManager
{
	private final View _layout;
	
	private final ImageView _image;
	private final TextView _name;
	private final TextView _subTitle;
	private final TextView _epCost;
	private final TextView _durability;
	private final TextView _description;
	private final TextView _pros;
	private final TextView _cons;
	private final TextView _value;
	
	public ItemView(GameActivity parent, View inventoryItemView)
	{
		super(parent);
		
		_layout = inventoryItemView;
		_image = (ImageView)_layout.findViewById(R.id.image);
		_name = (TextView)_layout.findViewById(R.id.name);
		_subTitle = (TextView)_layout.findViewById(R.id.subtitle);
		_epCost = (TextView)_layout.findViewById(R.id.epcost);
		_durability = (TextView)_layout.findViewById(R.id.durability);
		_description = (TextView)_layout.findViewById(R.id.description);
		_pros = (TextView)_layout.findViewById(R.id.pros);
		_cons = (TextView)_layout.findViewById(R.id.cons);
		_value = (TextView)_layout.findViewById(R.id.value);
		
		clear();
	}
	
	public final void clear()
	{
		setImageViewIcon(_image, Integer.MIN_VALUE);
		setTextView(_name, "");
		setTextView(_subTitle, "");
		setTextView(_epCost, "");
		setTextView(_durability, "");
		setTextView(_description, "");
		setTextView(_pros, "");
		setTextView(_cons, "");
		setTextView(_value, "");
		
		setViewVisibility(_description, View.GONE);
		setViewVisibility(_pros, View.GONE);
		setViewVisibility(_cons, View.GONE);
		// INVISIBLE keeps the panel's space in the parent layout, while the inner rows use GONE to
		// collapse.
		setViewVisibility(_layout, View.INVISIBLE);
	}
	
	public final void update(EquipmentItem item, String valueString)
	{			
		//value
		if (valueString != null && valueString.length() != 0)
		{
			// A null or empty value string hides the value row entirely, not just its text.
			setViewVisibility(_value, View.VISIBLE);
			setTextView(_value, valueString);
		}
		else
		{
			setViewVisibility(_value, View.GONE);
			setTextView(_value, "");
		}
		
		//update the item information
		if (item != null)
		{
			// The panel is made visible only here, so it stays hidden after clear until an item is
			// given.
			setViewVisibility(_layout, View.VISIBLE);
			setImageViewIcon(_image, Media.getItemIconId(item));
			setTextView(_name, item.getName(), Utility.getItemColor(item));
			setTextView(_subTitle, item.getSubTitle());
			setTextView(_epCost, Integer.toString(item.getEPCost()));
			setTextView(_durability, item.Durability + "%");
			
			StringBuilder description = new StringBuilder(50);
			StringBuilder pros = new StringBuilder(50);
			StringBuilder cons = new StringBuilder(50);
			// Both append methods write into empty builders; the 50 is only an initial capacity.
			item.appendProsAndCons(pros, cons);
			item.appendDescription(description);
			
			// When a section is empty, its old text is left in place but hidden.
			if (description.length() > 0)
			{
				setTextView(_description, description.toString());
				setViewVisibility(_description, View.VISIBLE);
			}
			else
				setViewVisibility(_description, View.GONE);
			
			if (pros.length() > 0)
			{
				setTextView(_pros, pros.toString());
				setViewVisibility(_pros, View.VISIBLE);
			}
			else
				setViewVisibility(_pros, View.GONE);
			
			if (cons.length() > 0)
			{
				setTextView(_cons, cons.toString());
				setViewVisibility(_cons, View.VISIBLE);
			}
			else
				setViewVisibility(_cons, View.GONE);				
		}
	}
}
