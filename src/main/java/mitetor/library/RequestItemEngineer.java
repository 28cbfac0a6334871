/*
 * Pairs an EquipmentItem with a one-byte Mode naming the operation; the item is encoded first
 * through RequestItemCommand, then the Mode byte.
 */
package mitetor.library;

import java.nio.ByteBuffer;

/*
 * Client --> Server: ItemEngineer
 * 		Specifies Mode to be used on EquipmentItem
 */
public class RequestItemEngineer extends RequestItemCommand
{
	/**
	 * The Mode values defined here run 0 through 6; the buffer constructor stores whatever byte it
	 * reads.
	 */
	public static final byte DECONSTRUCT = 0;
	public static final byte REPAIR = 1;
	public static final byte RANK_UP = 2;
	public static final byte RANK_DOWN = 3;
	public static final byte CLASS_UP = 4;
	public static final byte CLASS_DOWN = 5;
	public static final byte RARITY = 6;
	
	public final byte Mode;

	public RequestItemEngineer(EquipmentItem item, byte mode)
	{
		super(Command.REQUEST_ITEM_ENGINEER, item);
		
		Mode = mode;
	}

	protected RequestItemEngineer(ByteBuffer input)
	{
		super(Command.REQUEST_ITEM_ENGINEER, input);
		Mode = input.get();
	}
	
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.put(Mode);
	}
}
