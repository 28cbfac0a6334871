package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestBid extends Command {
	public final int ID;
	
	/**
	 * Carries only the listing ID; the wire form is a single int.
	 */
	public AHItemRequestBid(int id) {
		super((byte) 46);
		
		ID = id;
	}
	
	protected AHItemRequestBid(ByteBuffer input) {
		super((byte) 46);

		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
}
