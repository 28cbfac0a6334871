/*
 * Requests the details of one auction listing, identified by the single int ID this command
 * writes.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestItem extends Command {
	public final int ID;
	
	public AHItemRequestItem(int id) {
		super(Command.AH_ITEM_REQUEST_ITEM);
		
		ID = id;
	}
	
	protected AHItemRequestItem(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_ITEM);

		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
}
