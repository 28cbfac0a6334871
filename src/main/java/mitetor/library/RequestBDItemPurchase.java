/*
 * A command carrying one PurchaseItemType code as a single byte. The code is stored as read,
 * without being checked against PurchaseItemType's range.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestBDItemPurchase extends Command
{
	public final byte PurchaseItem;
	
	public RequestBDItemPurchase(final byte purchaseItemType)
	{
		super(Command.REQUEST_BD_ITEM_PURCHASE);
		
		PurchaseItem = purchaseItemType;
	}
	
	protected RequestBDItemPurchase(final ByteBuffer buffer)
	{
		super(Command.REQUEST_BD_ITEM_PURCHASE);
		
		PurchaseItem = buffer.get();
	}
	
	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.put(PurchaseItem);
	}
}
