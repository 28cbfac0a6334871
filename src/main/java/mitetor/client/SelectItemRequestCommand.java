/*
 * Item picker that puts the chosen item into a RequestItemCommand and sends it over Game.Network.
 * Cancelling sends nothing.
 */
package mitetor.client;

import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestItemCommand;

public class SelectItemRequestCommand extends SelectItemDialog
{
	private final RequestItemCommand _command;

    public SelectItemRequestCommand(GameActivity parent, String title, String selectButtonTitle, ArrayList<EquipmentItem> items, RequestItemCommand command)
    {
    	super(parent, title, selectButtonTitle, items);
    	
    	// store the command for future reference
    	_command = command;
    }
    @Override
    public void onSelect(EquipmentItem item)
    {
		// The stored command object is changed in place before it is sent.
		_command.Item = item;
		Game.Network.send(_command);
    }
	@Override public void onCancel() { }
}
