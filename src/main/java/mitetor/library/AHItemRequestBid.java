/*
 * Requests a bid on the auction listing with the given ID, written as one int.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestBid extends Command {
	public final int ID;
	
	public AHItemRequestBid(int id) {
		super(Command.AH_ITEM_REQUEST_BID);
		
		ID = id;
	}
	
	protected AHItemRequestBid(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_BID);

		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
}
