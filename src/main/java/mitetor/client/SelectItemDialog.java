/*
 * Base dialog for choosing one equipment item from a list. The constructor fills in the title and
 * the select button, builds an ItemSelector over the list and the detail view, wires select and
 * cancel, and shows the dialog. Constructing a subclass therefore opens it at once. Subclasses
 * decide what a choice or a cancel means through onSelect and onCancel.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.Ship;

public abstract class SelectItemDialog extends GameDialog
{
    // Dialog
   	final ItemView _itemView;
    final LinearLayout _itemList;
    private final ArrayList<EquipmentItem> _items;
    private final ItemSelector _selector;
 
    public SelectItemDialog(GameActivity parent, String title, String selectButtonTitle, ArrayList<EquipmentItem> items)
    {
        super(parent, R.id.selectitemdialog);

    	_itemView = new ItemView(parent, Layout.findViewById(R.id.itemview));

        // Other Elements
        _itemList = (LinearLayout)Layout.findViewById(R.id.itemlist);
        Button select = (Button)Layout.findViewById(R.id.button_select);
        
        ((TextView)Layout.findViewById(R.id.title)).setText(title);
        select.setText(selectButtonTitle);

    	// store the items for future reference
        _items = items;
        _selector = new ItemSelector(parent, _itemList, _itemView);

        // buttons - select or cancel, then hide the dialog
        select.findViewById(R.id.button_select).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            { 
            	try
            	{
            		EquipmentItem item = _selector.getSelectedItem();
            		if (item != null) { onSelect(item); Sound.on(); }
            		else Sound.alert();
            	}
            	catch(Exception e) { e.printStackTrace(); }
           		hide();
            }
        });
        Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            { 
            	try { Sound.off(); onCancel(); }
            	catch(Exception e) { e.printStackTrace(); }
            	hide();
           	}
        });
 		// The dialog is shown from inside this constructor, before subclass constructors assign
 		// their own fields. Those fields are read only later, from the click handlers.
 		show();
    }
    @Override
    public final void show()
    {
    	super.show();
    	// Registers this dialog as the last open item picker, and hide clears that registration.
    	if (Parent.Dialogs != null) Parent.Dialogs.LastSelectItem = this;
    }
    @Override
    public void hide()
    {
    	super.hide();
    	if (Parent.Dialogs != null) Parent.Dialogs.LastSelectItem = null;
    }
    @Override
	public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
    {
		// Refreshes the credit values shown for the stored items on every update.
		_selector.updateActualCreditValue(_itemList, _itemView, _items);
    }

    public abstract void onSelect(EquipmentItem item);
    public abstract void onCancel();
}
