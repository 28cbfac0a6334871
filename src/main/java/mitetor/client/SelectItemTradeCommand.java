/*
 * Item picker for a trade that writes the chosen item into the local player's side of a
 * RequestTrade, without sending it.
 */
package mitetor.client;

import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestTrade;

public class SelectItemTradeCommand extends SelectItemDialog
{
	private final RequestTrade _command;

    public SelectItemTradeCommand(GameActivity parent, String title, String selectButtonTitle, ArrayList<EquipmentItem> items, RequestTrade command)
    {
    	super(parent, title, selectButtonTitle, items);
    	
    	// store the command for future reference
    	_command = command;
    }
    @Override
    public void onSelect(EquipmentItem item)
    {
 		// The side is picked by comparing Game.MyPlayerID with PlayerAID first and then PlayerBID.
 		// If neither matches, the choice is dropped.
 		if (_command.PlayerAID == Game.MyPlayerID)
		    _command.PlayerA_Item = item;
 		else if (_command.PlayerBID == Game.MyPlayerID)
		    _command.PlayerB_Item = item;
    }
	@Override public void onCancel() { }
}
