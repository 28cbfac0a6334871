package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestRemove extends Command {
	public final int ID;
	
	/**
	 * Carries the ID of the listing to remove, serialized as one int.
	 */
	public AHItemRequestRemove(int id) {
		super((byte) 48);
		
		ID = id;
	}
	
	protected AHItemRequestRemove(ByteBuffer input) {
		super((byte) 48);

		ID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);
	}
}
