/*
 * Base for item requests: it holds one EquipmentItem and serializes it first, so subclasses append
 * their own fields after calling super.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestItemCommand extends Command
{
	public EquipmentItem Item;
	
	protected RequestItemCommand(byte commandIdent)
	{
		super(commandIdent);
	}
	protected RequestItemCommand(byte commandIdent, EquipmentItem item)
	{
		super(commandIdent);
		Item = item;
	}	
	protected RequestItemCommand(byte commandIdent, ByteBuffer input)
	{
		super(commandIdent);
		Item = EquipmentItem.instantiate(input);
	}

	public void write(ByteBuffer output)
	{
		// A null Item goes out as the single byte -128.
		if (Item == null)
			output.put((byte) -128);
		else
			Item.write(output);
	}
}
