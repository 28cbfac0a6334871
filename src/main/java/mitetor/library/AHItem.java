/*
 * Represents one auction listing as a Command. The ByteBuffer constructor reads fields in exactly
 * the order write puts them, so the two must be changed together. A separate pipe-delimited text
 * form is produced for bulk text output. A CommandData wrapper is cached and rebuilt on demand.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AHItem extends Command {
	public final int ID;
	public final EquipmentItem Item;
	public final int OwnerID;
	public int Bid;
	public int Buyout;
	public short Minutes;
	public int LastBidderID;
	
	private CommandData _lastData;
	
	public AHItem(int id, EquipmentItem item, int ownerId, int bid, int buyout, short minutes) {
		super(Command.AH_ITEM);
		
		ID = id;
		Item = item;
		OwnerID = ownerId;
		Bid = bid;
		Buyout = buyout;
		Minutes = minutes;
		// A listing created locally starts with Integer.MIN_VALUE as its last bidder.
		LastBidderID = Integer.MIN_VALUE;
	}
	
	public AHItem(ByteBuffer input) {
		super(Command.AH_ITEM);

		ID = input.getInt();

		// The equipment item is read from the stream at this point, between the ID and the owner.
		Item = EquipmentItem.instantiate(input);

		OwnerID = input.getInt();
		Bid = input.getInt();
		Buyout = input.getInt();
		Minutes = input.getShort();
		LastBidderID = input.getInt();
	}

	@Override
	public void write(ByteBuffer output) {
		output.putInt(ID);

		Item.write(output);

		output.putInt(OwnerID);
		output.putInt(Bid);
		output.putInt(Buyout);
		output.putShort(Minutes);
		output.putInt(LastBidderID);
	}

	/**
	 * Produces the owner, item ID, minutes, bid and buyout, each followed by "|". For example,
	 * owner 7, item 300, 60 minutes, bid 10 and buyout 50 give "7|300|60|10|50|".
	 */
	public final void write(StringBuilder sb) {
		addCsv(sb, OwnerID);
		addCsv(sb, Item.getItemID());
		addCsv(sb, Minutes);
		addCsv(sb, Bid);
		addCsv(sb, Buyout);
	}

	public static final void addCsv(StringBuilder sb, Object value) {
		sb.append(value);
		sb.append("|");
	}

	/**
	 * Only the changeable auction fields are copied. ID, Item and OwnerID keep this listing's
	 * values.
	 */
	public final void update(AHItem item) {
		Bid = item.Bid;
		Buyout = item.Buyout;
		Minutes = item.Minutes;
		LastBidderID = item.LastBidderID;
	}
	
	public final CommandData getLastData() {
		// The wrapper is built lazily on first request. After that the cached one is returned
		// until refresh replaces it.
		return _lastData == null ? refresh() : _lastData;
	}
	public final CommandData refresh() {
		_lastData = new CommandData(34, this);
		return _lastData;
	}
}
