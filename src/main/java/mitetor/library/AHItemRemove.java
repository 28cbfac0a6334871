/*
 * Builds a removal notice for an auction listing, written as just the listing's int ID.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRemove extends Command {
	private static final AHItemRemove _command = new AHItemRemove();
	public int ID;
	
	public AHItemRemove() {
		super(Command.AH_ITEM_REMOVE);
	}
	
	protected AHItemRemove(ByteBuffer input) {
		super(Command.AH_ITEM_REMOVE);
		
		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
	
	/**
	 * Each call overwrites the ID of one shared static instance and then wraps that instance in a
	 * new CommandData.
	 */
	public static final CommandData fill(int id) {
		_command.ID = id;
		return new CommandData(6, _command);
	}
}
