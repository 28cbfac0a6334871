/*
 * Requests the auction listings for one item type and rarity, written as two bytes in that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestPage extends Command {
	public final byte ItemType;
	public final byte Rarity;
	
	public AHItemRequestPage(byte itemType, byte rarity) {
		super(Command.AH_ITEM_REQUEST_PAGE);
		
		ItemType = itemType;
		Rarity = rarity;
	}
	
	protected AHItemRequestPage(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_PAGE);

		ItemType = input.get();
		Rarity = input.get();
	}

	@Override
	public void write(ByteBuffer output) {
		output.put(ItemType);
		output.put(Rarity);
	}
}
