/*
 * Requests a buyout of an auction listing, written as its int ID followed by one flag byte saying
 * whether black dollars pay for it.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestBuyout extends Command {
	public final int ID;
	public final boolean BlackDollars;
	
	public AHItemRequestBuyout(int id, boolean blackDollars) {
		super(Command.AH_ITEM_REQUEST_BUYOUT);
		
		ID = id;
		BlackDollars = blackDollars;
	}
	
	protected AHItemRequestBuyout(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_BUYOUT);

		ID = input.getInt();
		// Only Byte.MAX_VALUE reads as true. Any other byte, including the Byte.MIN_VALUE that
		// write puts for false, reads as false.
		BlackDollars = (input.get() == Byte.MAX_VALUE);
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
		output.put(BlackDollars ? Byte.MAX_VALUE : Byte.MIN_VALUE);
	}
}
