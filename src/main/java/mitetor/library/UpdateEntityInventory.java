/*
 * Transfers an entity's equipment list: an int entity ID, a one-byte item count, then each item as
 * EquipmentItem encodes it.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UpdateEntityInventory extends Command {
	public ArrayList<EquipmentItem> Inventory;
	public int EntityID;
	
	protected UpdateEntityInventory() {
		super(Command.UPDATE_ENTITY_INVENTORY);
	}
	
	protected UpdateEntityInventory(ByteBuffer response) {
		super(Command.UPDATE_ENTITY_INVENTORY);
		
		EntityID = response.getInt();
		
		// inventory length
		int itemCount = response.get();
		// The count just read is a single signed byte, matched by the byte cast in write.
		Inventory = new ArrayList<EquipmentItem>(itemCount);
		
		// inventory
		for (int i = 0; i < itemCount; i++) {
			// Items that instantiate returns as null are dropped, so the list can end up shorter
			// than the count.
			EquipmentItem newItem = EquipmentItem.instantiate(response);
			if (newItem != null) {
				Inventory.add(newItem);
			}
		}
	}

	@Override public final void write(ByteBuffer request) {
		request.putInt(EntityID);
		request.put((byte)Inventory.size());
		for (EquipmentItem item : Inventory) {
			item.write(request);
		}
	}
	
	public final static CommandData fill(int entityID, ArrayList<EquipmentItem> items) {
		_command.EntityID = entityID;
		_command.Inventory = items;
		
		// The value is seven plus ten per item; for example, four items give 47.
		return new CommandData(7+(items.size()*10), _command);
	}

	private static final UpdateEntityInventory _command = new UpdateEntityInventory();
}
