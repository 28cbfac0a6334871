package mitetor.library;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * This class contains the basic commands (packets) that allow the server and
 * client to communicate.
 */
public abstract class Command
{
	/**
	 * Type codes are one byte and lead every packet body after the length prefix. They must stay
	 * distinct across all three groups, since a repeated value in the switch of instantiate fails
	 * to compile.
	 */
	public final static byte ALIVE = -122, DISCONNECT = -126, HANDSHAKE = -124, NOTICE = -120, REQUEST_RESPONSE = -119,
			UPDATE_CORPORATION = -117, UPDATE_PLAYER = -118, UPDATE_CURRENT_SECTOR = -113,
			UPDATE_CORP_STATUS = -96, UPDATE_ALLIANCE_STATUS = -97, UPDATE_SECTOR = -98,
			UPDATE_SHIP_RESOURCES = -99, UPDATE_ENTITY_INVENTORY = -100, UPDATE_PLAYER_SHIPS = -101, UPDATE_PLAYER_BANK = -102,
			UPDATE_PLAYER_STATUS = -103, UPDATE_PLAYER_LOCATION = -104, UPDATE_PLAYER_CREDITS = -105,
			UPDATE_PLAYER_BUYABLES = -106, UPDATE_PLAYER_COOLDOWNS = -107, UPDATE_PLAYER_LOAD = -108,
			UPDATE_PLAYER_STATS = -109, CHAT_MESSAGE = -66, REQUEST_LOGIN = -67, REQUEST_PLAYER = -65,
			REQUEST_PLAYER_STATS = -64, REQUEST_CORP_ROSTER = -63, REQUEST_RESOURCE_JETTISON = 12,
			REQUEST_RESOURCE_BUY = 13, REQUEST_RESOURCE_SELL = 14, REQUEST_RESOURCE_TRANSFER = 16,
			REQUEST_ITEM_JETTISON = 22, REQUEST_ITEM_EQUIP = 23,
			REQUEST_ITEM_UNEQUIP = 24, REQUEST_ITEM_MOVE_TO_BANK = 25, REQUEST_ITEM_REMOVE_FROM_BANK = 26,
			REQUEST_ITEM_MOVE_TO_GARRISON = 27, REQUEST_ITEM_REMOVE_FROM_GARRISON = 28,
			REQUEST_ITEM_BUY = 29, REQUEST_ITEM_SELL = 30,
			REQUEST_ITEM_ENGINEER = 31, REQUEST_MOVE = -58, REQUEST_HARVEST = -56,
			REQUEST_LOOT = -54, REQUEST_ATTACK = -52, REQUEST_REPAIR_TARGET = -51,
			REQUEST_REPAIR_BLACKDOLLAR = -50, REQUEST_REPAIR_STARPORT = -49,
			REQUEST_EARTH_JUMP = -48, REQUEST_BUY_SHIP = -46, REQUEST_SWAP_SHIP = -45, REQUEST_BD_ITEM_PURCHASE = -44,
			REQUEST_TRADE = -40, REQUEST_CANCEL_TRADE = -39, REQUEST_CORP_ACCEPT_INVITE = -38,
			REQUEST_CORP_REJECT_INVITE = -37, REQUEST_ALLIANCE_ACCEPT_INVITE = -36, REQUEST_ALLIANCE_REJECT_INVITE = -35,
			REQUEST_SET_TECHNOLOGY = -34, REQUEST_DEVELOP_BLACKDOLLARS = 2, REQUEST_DEVELOP_RESOURCES = 3;
	public final static byte GAIN_ITEM_EVENT = -75, CHANGE_PVP_FLAG_EVENT = -76, CHANGE_MONEY_EVENT = -77,
			GAIN_XP_EVENT = -78, ATTACK_EVENT = -83, HARVEST_EVENT = -84, UPDATE_ENTITY = -85, REMOVE_ENTITY = -86,
			EVENT_ALLIANCE_INVITE = -87, EVENT_CORP_INVITE = -88;
	public final static byte AH_ITEM = 42, AH_ITEM_REMOVE = 43, AH_ITEM_REQUEST_PAGE = 44, AH_ITEM_REQUEST_BUYOUT = 45,
			AH_ITEM_REQUEST_BID = 46, AH_ITEM_REQUEST_SELL = 47, AH_ITEM_REQUEST_REMOVE = 48,
			AH_ITEM_REQUEST_ITEM = 49;
	
	/**
	 * The type of this Command.
	 */
	public final byte Type;
	
	/**
	 * Creates a new Command.
	 * @param commandIdent the Type for this command
	 */
	protected Command(byte commandIdent)
	{
		// CommandData writes this byte ahead of the body, so write() must not write it again.
		this.Type = commandIdent;
	}
	
	/**
	 * Writes this Command to a ByteBuffer.
	 * @param output the ByteBuffer to write this Command to
	 */
	public abstract void write(ByteBuffer output);
	
	/**
	 * Writes a String to a ByteBuffer.
	 * 
	 * Strings are encoded as ASCII and prefixed with a one byte length.
	 * They are limited to a maximum of 120 characters.
	 * @param output the ByteBuffer to write to
	 * @param str the String to write
	 */
	public static final void writeString(ByteBuffer output, String str)
	{
		// Capping at 120 keeps the one-byte length positive when it is read back as a signed byte;
		// 120 ASCII characters encode to exactly 120 bytes.
		if(str.length() > 120)
		{
			str = str.substring(0, 120);
		}
		
		try
		{
			// "ASCII" is a standard charset alias, so the catch below is not expected to run; if
			// it did, nothing would be written.
			byte[] data = str.getBytes("ASCII"); // Unmappable characters become '?'
			
			// ASCII gives one byte per character, so this length is at most 120. A null str fails
			// earlier with a NullPointerException at str.length().
			output.put((byte) data.length);
			output.put(data);
		}
		catch(UnsupportedEncodingException e)
		{
			// Ignore, shouldn't happen
		}
	}
	
	/**
	 * Reads a String from a ByteBuffer.
	 * @param input the ByteBuffer to read from
	 * @return a String read from the ByteBuffer
	 */
	public static final String readString(ByteBuffer input)
	{
		// Returned only if ASCII decoding throws; a buffer too short for the string throws
		// BufferUnderflowException to the caller instead.
		String s = "ERR";
		
		try
		{
			// The length byte is signed, so a value above 127 arrives negative and this allocation
			// throws NegativeArraySizeException.
			byte[] data = new byte[input.get()];
			input.get(data);
			
			s = new String(data, "ASCII");
		}
		catch(UnsupportedEncodingException e)
		{
			// Ignore, shouldn't happen
		}
		
		return s;
	}
	
	/**
	 * Instantiates a Command based on its type.
	 * @param input the ByteBuffer used to instantiate the Command
	 * @return an instantiated Command, or null if the type is unknown
	 */
	public static final Command instantiate(ByteBuffer input)
	{
		// This consumes the type byte, so each constructor starts reading at the first body byte.
		// An unknown code returns null, which CommandReader treats as fatal and closes the
		// connection.
		switch(input.get())
		{
			case Command.ALIVE: return new Alive(input);
			case Command.ATTACK_EVENT: return new AttackEvent(input);
			case Command.AH_ITEM: return new AHItem(input);
			case Command.AH_ITEM_REMOVE: return new AHItemRemove(input);
			case Command.AH_ITEM_REQUEST_BID: return new AHItemRequestBid(input);
			case Command.AH_ITEM_REQUEST_BUYOUT: return new AHItemRequestBuyout(input);
			case Command.AH_ITEM_REQUEST_ITEM: return new AHItemRequestItem(input);
			case Command.AH_ITEM_REQUEST_PAGE: return new AHItemRequestPage(input);
			case Command.AH_ITEM_REQUEST_REMOVE: return new AHItemRequestRemove(input);
			case Command.AH_ITEM_REQUEST_SELL: return new AHItemRequestSell(input);
			case Command.CHANGE_MONEY_EVENT: return new ChangeMoneyEvent(input);
			case Command.CHANGE_PVP_FLAG_EVENT: return new ChangePvPFlagEvent(input);
			case Command.CHAT_MESSAGE: return new ChatMessage(input);
			case Command.DISCONNECT: return new Disconnect(input);
			case Command.EVENT_ALLIANCE_INVITE: return new EventAllianceInvite(input);
			case Command.EVENT_CORP_INVITE: return new EventCorpInvite(input);
			case Command.GAIN_ITEM_EVENT: return new GainItemEvent(input);
			case Command.GAIN_XP_EVENT: return new GainXPEvent(input);
			case Command.HANDSHAKE: return new Handshake(input);
			case Command.HARVEST_EVENT: return new HarvestEvent(input);
			case Command.NOTICE: return new Notice(input);
			case Command.REMOVE_ENTITY: return new RemoveEntity(input);
			case Command.REQUEST_ALLIANCE_ACCEPT_INVITE: return new RequestAllianceAcceptInvite(input);
			case Command.REQUEST_ALLIANCE_REJECT_INVITE: return new RequestAllianceRejectInvite(input);
			case Command.REQUEST_ATTACK: return new RequestAttack(input);
			case Command.REQUEST_BD_ITEM_PURCHASE: return new RequestBDItemPurchase(input);
			case Command.REQUEST_BUY_SHIP: return new RequestBuyShip(input);
			case Command.REQUEST_CANCEL_TRADE: return new RequestCancelTrade(input);
			case Command.REQUEST_CORP_ACCEPT_INVITE: return new RequestCorpAcceptInvite(input);
			case Command.REQUEST_CORP_REJECT_INVITE: return new RequestCorpRejectInvite(input);
			case Command.REQUEST_CORP_ROSTER: return new RequestCorpRoster(input);
			case Command.REQUEST_DEVELOP_BLACKDOLLARS: return new RequestDevelopBlackDollars(input);
			case Command.REQUEST_DEVELOP_RESOURCES: return new RequestDevelopResources(input);
			case Command.REQUEST_EARTH_JUMP: return new RequestEarthJump(input);
			case Command.REQUEST_HARVEST: return new RequestHarvest(input);
			case Command.REQUEST_ITEM_BUY: return new RequestItemBuy(input);
			case Command.REQUEST_ITEM_ENGINEER: return new RequestItemEngineer(input);
			case Command.REQUEST_ITEM_EQUIP: return new RequestItemEquip(input);
			case Command.REQUEST_ITEM_JETTISON: return new RequestItemJettison(input);
			case Command.REQUEST_ITEM_MOVE_TO_BANK: return new RequestItemMoveToBank(input);
			case Command.REQUEST_ITEM_MOVE_TO_GARRISON: return new RequestItemMoveToGarrison(input);
			case Command.REQUEST_ITEM_REMOVE_FROM_BANK: return new RequestItemRemoveFromBank(input);
			case Command.REQUEST_ITEM_REMOVE_FROM_GARRISON: return new RequestItemRemoveFromGarrison(input);
			case Command.REQUEST_ITEM_SELL: return new RequestItemSell(input);
			case Command.REQUEST_ITEM_UNEQUIP: return new RequestItemUnequip(input);
			case Command.REQUEST_LOGIN: return new RequestLogin(input);
			case Command.REQUEST_LOOT: return new RequestLoot(input);
			case Command.REQUEST_MOVE: return new RequestMove(input);
			case Command.REQUEST_PLAYER: return new RequestPlayer(input);
			case Command.REQUEST_PLAYER_STATS: return new RequestPlayerStats(input);
			case Command.REQUEST_REPAIR_BLACKDOLLAR: return new RequestRepairBlackDollar(input);
			case Command.REQUEST_REPAIR_STARPORT: return new RequestRepairStarPort(input);
			case Command.REQUEST_REPAIR_TARGET: return new RequestRepairTarget(input);
			case Command.REQUEST_RESOURCE_BUY: return new RequestResourceBuy(input);
			case Command.REQUEST_RESOURCE_JETTISON: return new RequestResourceJettison(input);
			case Command.REQUEST_RESOURCE_SELL: return new RequestResourceSell(input);
			case Command.REQUEST_RESOURCE_TRANSFER: return new RequestResourceTransfer(input);
			case Command.REQUEST_RESPONSE: return new RequestResponse(input);
			case Command.REQUEST_SET_TECHNOLOGY: return new RequestSetTechnology(input);
			case Command.REQUEST_SWAP_SHIP: return new RequestSwapShip(input);
			case Command.REQUEST_TRADE: return new RequestTrade(input);
			case Command.UPDATE_ALLIANCE_STATUS: return new UpdateAllianceStatus(input);
			case Command.UPDATE_CORPORATION: return new UpdateCorporation(input);
			case Command.UPDATE_CORP_STATUS: return new UpdateCorpStatus(input);
			case Command.UPDATE_CURRENT_SECTOR: return new UpdateCurrentSector(input);
			case Command.UPDATE_ENTITY: return new UpdateEntity(input);
			case Command.UPDATE_ENTITY_INVENTORY: return new UpdateEntityInventory(input);
			case Command.UPDATE_PLAYER: return new UpdatePlayer(input);
			case Command.UPDATE_PLAYER_BANK: return new UpdatePlayerBank(input);
			case Command.UPDATE_PLAYER_BUYABLES: return new UpdatePlayerBuyables(input);
			case Command.UPDATE_PLAYER_COOLDOWNS: return new UpdatePlayerCooldowns(input);
			case Command.UPDATE_PLAYER_CREDITS: return new UpdatePlayerCredits(input);
			case Command.UPDATE_PLAYER_LOAD: return new UpdatePlayerLoad(input);
			case Command.UPDATE_PLAYER_LOCATION: return new UpdatePlayerLocation(input);
			case Command.UPDATE_PLAYER_SHIPS: return new UpdatePlayerShips(input);
			case Command.UPDATE_PLAYER_STATS: return new UpdatePlayerStats(input);
			case Command.UPDATE_PLAYER_STATUS: return new UpdatePlayerStatus(input);
			case Command.UPDATE_SECTOR: return new UpdateSector(input);
			case Command.UPDATE_SHIP_RESOURCES: return new UpdateShipResources(input);
			default: return null;
		}
	}
	
	/**
	 * Converts a byte into an array of booleans with a length of 8.
	 * The boolean at index 0 corresponds to the left-most bit when
	 * Java shows it in Binary view.
	 * @param b the byte to convert to a boolean array
	 * @return an array of booleans pointing to the byte's bits
	 */
	public static boolean[] convertToBits(byte b)
	{
		boolean[] bits = new boolean[8];
		
		for(int i = 0;i < 8;i++)
		{
		    // Index 0 holds the 0x80 bit. Example: b = 5 (00000101) is true only at indexes 5 and
		    // 7; b = -128 is true only at index 0.
		    bits[7 - i] = ((1 << i) & b) != 0;
		}
		
		return bits;
	}
	
	/**
	 * Converts an array of booleans into a byte. The first boolean is
	 * the most significant bit; if the array is longer than 8, only
	 * the last 8 booleans affect the result.
	 * @param bits the boolean array to be converted
	 * @return a byte value corresponding to the set bits
	 */
	public static byte convertToByte(boolean[] bits)
	{
		// A long accumulator lets any number of booleans shift through, and only the low 8 bits
		// survive the final cast. An empty array gives 0.
		long val = 0;
		
		for(boolean b : bits)
		{
			// Earlier booleans move toward the high end. Example: {true, false, true} gives 5;
			// {true} followed by seven false gives -128 after the cast.
			val = val << 1;
			
			if(b)
			{
				val = val + 1;
			}
		}
		
		// This reverses convertToBits: convertToByte(convertToBits(b)) == b for every byte.
		return (byte) val;
	}
}
