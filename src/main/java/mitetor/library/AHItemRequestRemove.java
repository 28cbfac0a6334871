/*
 * Requests removal of the auction listing with the given ID, written as one int.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestRemove extends Command {
	public final int ID;
	
	public AHItemRequestRemove(int id) {
		super(Command.AH_ITEM_REQUEST_REMOVE);
		
		ID = id;
	}
	
	protected AHItemRequestRemove(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_REMOVE);

		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
}
