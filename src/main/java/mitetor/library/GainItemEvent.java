/*
 * Command announcing that the entity with EntityID gained an item. fill overwrites one shared
 * static instance and wraps it in a CommandData.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class GainItemEvent extends Command {
	private final static GainItemEvent _command = new GainItemEvent();
	
	public int EntityID;
	public EquipmentItem Item;

	protected GainItemEvent(ByteBuffer input) {
		super(Command.GAIN_ITEM_EVENT);
		this.EntityID = input.getInt();
		this.Item = EquipmentItem.instantiate(input);
	}
	
	protected GainItemEvent() {
		super(Command.GAIN_ITEM_EVENT);
	}
	
	/**
	 * A null Item is written as Byte.MIN_VALUE, which EquipmentItem.instantiate decodes back to
	 * null.
	 */
	@Override
	public void write(ByteBuffer output) {
		output.putInt(this.EntityID);
		if (this.Item != null)
			this.Item.write(output);
		else
			output.put(Byte.MIN_VALUE);
	}
	
	public static final CommandData fill(Entity entity, EquipmentItem item) {
		GainItemEvent._command.EntityID = entity.ID;
		GainItemEvent._command.Item = item;
		return new CommandData(15, GainItemEvent._command);
	}
}
