/*
 * Requests that an equipment item be put up for auction. It is written as the item's own
 * serialized form followed by the int bid and the int buyout.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItemRequestSell extends Command {
	public final EquipmentItem Item;
	public final int Bid;
	public final int Buyout;
	
	public AHItemRequestSell(EquipmentItem item, int bid, int buyout) {
		super(Command.AH_ITEM_REQUEST_SELL);
		
		Item = item;
		Bid = bid;
		Buyout = buyout;
	}
	
	protected AHItemRequestSell(ByteBuffer input) {
		super(Command.AH_ITEM_REQUEST_SELL);

		Item = EquipmentItem.instantiate(input);
		Bid = input.getInt();
		Buyout = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		Item.write(output);
		output.putInt(Bid);
		output.putInt(Buyout);
	}
}
