/*
 * Carries a two-sided trade offer between players A and B over the wire and checks it against each
 * player's funds and ship inventory. The buffer constructor and write walk the same field order:
 * both IDs, then A's credits, black dollars and item, then B's, then the final flag. isValid joins
 * the two per-side checks, the empty checks treat an offer of nothing as a blank side, and
 * equalsPlayers lets a caller tell whether a new offer concerns the same pair before comparing
 * contents.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestTrade extends Command
{
	public final int PlayerAID;
	public final int PlayerBID;
	
	/**
	 * Offer amounts are mutable; negative values fail the validity checks and count as empty in
	 * the empty checks.
	 */
	public int PlayerA_Credit;
	public int PlayerA_BlackDollar;
	public EquipmentItem PlayerA_Item;
	
	public int PlayerB_Credit;
	public int PlayerB_BlackDollar;
	public EquipmentItem PlayerB_Item;
	
	/**
	 * Sent as byte 127 when true and -128 when false; on read only 127 means true.
	 */
	public boolean Final;
	
	public RequestTrade( final int playerA, final int playerB )
	{
		super(Command.REQUEST_TRADE);
		
		this.PlayerAID = playerA;
		this.PlayerBID = playerB;
	}
	
	public RequestTrade( final ByteBuffer data )
	{
		super(Command.REQUEST_TRADE);
		
		this.PlayerAID = data.getInt();
		this.PlayerBID = data.getInt();
		
		this.PlayerA_Credit = data.getInt();
		this.PlayerA_BlackDollar = data.getInt();
		// The item slot is parsed by EquipmentItem.instantiate; write fills the same slot with
		// -128 when there is no item.
		this.PlayerA_Item = EquipmentItem.instantiate(data);
		
		this.PlayerB_Credit = data.getInt();
		this.PlayerB_BlackDollar = data.getInt();
		this.PlayerB_Item = EquipmentItem.instantiate(data);
		
		this.Final = data.get() == 127;
	}
	
	@Override
	public void write( final ByteBuffer data )
	{
		data.putInt(this.PlayerAID);
		data.putInt(this.PlayerBID);
		
		data.putInt(this.PlayerA_Credit);
		data.putInt(this.PlayerA_BlackDollar);
		if(this.PlayerA_Item == null)
		{
			data.put((byte) -128);   //no item
		}
		else
		{
			this.PlayerA_Item.write(data);
		}
		
		data.putInt(this.PlayerB_Credit);
		data.putInt(this.PlayerB_BlackDollar);
		if(this.PlayerB_Item == null)
		{
			data.put((byte) -128);   //no item
		}
		else
		{
			this.PlayerB_Item.write(data);
		}
		
		data.put(this.Final ? (byte) 127 : (byte) -128);
	}
	
	//Entire trade is valid.
	public final boolean isValid( final int playeraCredits, final int playeraBlackdollars, final Ship playeraShip, final byte playeraInventoryCapacity, final int playerbCredits, final int playerbBlackdollars, final Ship playerbShip, final byte playerbInventoryCapacity )
	{
		return
				isPlayerAValid(playeraCredits, playeraBlackdollars, playeraShip, playeraInventoryCapacity) &&
				isPlayerBValid(playerbCredits, playerbBlackdollars, playerbShip, playerbInventoryCapacity);
	}
	
	//Player A side is valid.
	public final boolean isPlayerAValid( final int playeraCredits, final int playeraBlackdollars, final Ship playeraShip, final byte playeraInventoryCapacity )
	{
		// Player A must offer non-negative amounts it can cover, must own the item it offers, and
		// needs a free slot only when B offers an item: with capacity 10 and 10 items held, B's
		// item makes this false.
		return
				this.PlayerA_Credit >= 0 &&
				this.PlayerA_BlackDollar >= 0 &&
				playeraCredits >= this.PlayerA_Credit &&
				playeraBlackdollars >= this.PlayerA_BlackDollar &&
				(this.PlayerA_Item == null || playeraShip.Inventory.contains(this.PlayerA_Item)) &&
				(this.PlayerB_Item == null || playeraShip.Inventory.size() < playeraInventoryCapacity)
				;
	}
	
	//Player B side is valid.
	public final boolean isPlayerBValid( final int playerbCredits, final int playerbBlackdollars, final Ship playerbShip, final byte playerbInventoryCapacity )
	{
		return
				this.PlayerB_Credit >= 0 &&
				this.PlayerB_BlackDollar >= 0 &&
				playerbCredits >= this.PlayerB_Credit &&
				playerbBlackdollars >= this.PlayerB_BlackDollar &&
				(this.PlayerB_Item == null || playerbShip.Inventory.contains(this.PlayerB_Item)) &&
				(this.PlayerA_Item == null || playerbShip.Inventory.size() < playerbInventoryCapacity)
				;
	}
	
	//Entire trade is empty.
	public final boolean isEmpty()
	{
		return isPlayerAEmpty() && isPlayerBEmpty();
	}
	
	public final boolean isPlayerAEmpty()
	{
		return this.PlayerA_Credit <= 0 && this.PlayerA_BlackDollar <= 0 && this.PlayerA_Item == null;
	}
	
	public final boolean isPlayerBEmpty()
	{
		return this.PlayerB_Credit <= 0 && this.PlayerB_BlackDollar <= 0 && this.PlayerB_Item == null;
	}
	
	//Entire trades equal.
	public final boolean equals( final RequestTrade trade )
	{
		// An overload taking RequestTrade, not Object, so collections and Objects.equals never
		// call it. Items match when both are null or this item equals the other's; a null trade
		// throws.
		return
				equalsPlayers(trade) &&
				this.PlayerA_BlackDollar == trade.PlayerA_BlackDollar &&
				this.PlayerA_Credit == trade.PlayerA_Credit &&
				this.PlayerB_BlackDollar == trade.PlayerB_BlackDollar &&
				this.PlayerB_Credit == trade.PlayerB_Credit &&
				(this.PlayerA_Item == null || this.PlayerA_Item.equals(trade.PlayerA_Item)) &&
				(this.PlayerA_Item != null || trade.PlayerA_Item == null) &&
				(this.PlayerB_Item == null || this.PlayerB_Item.equals(trade.PlayerB_Item)) &&
				(this.PlayerB_Item != null || trade.PlayerB_Item == null)
				;
	}
	
	//Trades are same set of players, even if items are different.
	public final boolean equalsPlayers( final RequestTrade trade )
	{
		// Order-sensitive: a trade with A and B swapped does not match.
		return trade.PlayerAID == this.PlayerAID && trade.PlayerBID == this.PlayerBID;
	}
}
