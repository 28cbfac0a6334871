/*
 * Defines a computer equipment item identified by a byte class code (49 constants across seven
 * families in four Mk grades and three tech tiers) and a required ship class. Both bytes are
 * stored after the parent's data in write and read back in the same order by the ByteBuffer
 * constructor. Display methods map the class code to names, subtitles and icon tags. Each stat
 * getter picks a formula by class code, scales it by the inherited Rarity, and returns zero for
 * classes it does not list. worksInShip checks the required ship class, letting four mirrored
 * pairs of ship classes stand in for each other.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ComputerItem extends EquipmentItem
{
	/**
	 * Codes run without gaps from 1 to 49: the Mk grades fill 1–28 in families of four, then each
	 * tech tier takes seven codes in the same family order. appendSubTitle depends on these
	 * ranges, so new codes must keep this ordering.
	 */
	public static final byte		SAGE_MK_1 = 1,
									SAGE_MK_2 = 2,
									SAGE_MK_3 = 3,
									SAGE_MK_4 = 4;

	public static final byte		TOIL_MK_1 = 5,
									TOIL_MK_2 = 6,
									TOIL_MK_3 = 7,
									TOIL_MK_4 = 8;

	public static final byte		HAVOK_MK_1 = 9,
									HAVOK_MK_2 = 10,
									HAVOK_MK_3 = 11,
									HAVOK_MK_4 = 12;

	public static final byte		CABAL_MK_1 = 13,
									CABAL_MK_2 = 14,
									CABAL_MK_3 = 15,
									CABAL_MK_4 = 16;

	public static final byte		AGENT_MK_1 = 17,
									AGENT_MK_2 = 18,
									AGENT_MK_3 = 19,
									AGENT_MK_4 = 20;

	public static final byte		DRONE_MK_1 = 21,
									DRONE_MK_2 = 22,
									DRONE_MK_3 = 23,
									DRONE_MK_4 = 24;

	public static final byte		WARRIOR_MK_1 = 25,
									WARRIOR_MK_2 = 26,
									WARRIOR_MK_3 = 27,
									WARRIOR_MK_4 = 28;
	//tech i
	public static final byte		A1_SAGE = 29,
									A1_TOIL = 30,
									A1_HAVOK = 31,
									A1_CABAL = 32,
									A1_AGENT = 33,
									A1_DRONE = 34,
									A1_WARRIOR = 35;
	//tech ii
	public static final byte		A2_SAGE = 36,
									A2_TOIL = 37,
									A2_HAVOK = 38,
									A2_CABAL = 39,
									A2_AGENT = 40,
									A2_DRONE = 41,
									A2_WARRIOR = 42;
	//tech iii
	public static final byte		A3_SAGE = 43,
									A3_TOIL = 44,
									A3_HAVOK = 45,
									A3_CABAL = 46,
									A3_AGENT = 47,
									A3_DRONE = 48,
									A3_WARRIOR = 49;
	
	/**
	 * Class code from the constants above; it is final, so whichever constructor runs fixes it for
	 * the item's lifetime.
	 */
	public final byte 				Class;
	public	  byte 				RequiredShipClass; //follows the ShipClass list

	/**
	 * Maps a class code to its display name; the switch has no default, so any code outside 1–49
	 * keeps the "NAME ERROR" placeholder.
	 */
	public static final String getName(byte computerClass)
	{
	    String ret = "NAME ERROR";
	    switch(computerClass)
	    {
	    	case (SAGE_MK_1):
	    		ret = "Sage Mk. I";
	    		break;
	    	case (SAGE_MK_2):
	    		ret = "Sage Mk. II";
	    		break;
	    	case (SAGE_MK_3):
	    		ret = "Sage Mk. III";
	    		break;
	    	case (SAGE_MK_4):
	    		ret = "Sage Mk. IV";
	    		break;
	    	case (TOIL_MK_1):
	    		ret = "Toil Mk. I";
	    		break;
	    	case (TOIL_MK_2):
	    		ret = "Toil Mk. II";
	    		break;
	    	case (TOIL_MK_3):
	    		ret = "Toil Mk. III";
	    		break;
	    	case (TOIL_MK_4):
	    		ret = "Toil Mk. IV";
	    		break;
	    	case (HAVOK_MK_1):
	    		ret = "Havok Mk. I";
	    		break;
	    	case (HAVOK_MK_2):
	    		ret = "Havok Mk. II";
	    		break;
	    	case (HAVOK_MK_3):
	    		ret = "Havok Mk. III";
	    		break;
	    	case (HAVOK_MK_4):
	    		ret = "Havok Mk. IV";
	    		break;
	    	case (CABAL_MK_1):
	    		ret = "Cabal Mk. I";
	    		break;
	    	case (CABAL_MK_2):
	    		ret = "Cabal Mk. II";
	    		break;
	    	case (CABAL_MK_3):
	    		ret = "Cabal Mk. III";
	    		break;
	    	case (CABAL_MK_4):
	    		ret = "Cabal Mk. IV";
	    		break;
	    	case (AGENT_MK_1):
	    		ret = "Agent Mk. I";
	    		break;
	    	case (AGENT_MK_2):
	    		ret = "Agent Mk. II";
	    		break;
	    	case (AGENT_MK_3):
	    		ret = "Agent Mk. III";
	    		break;
	    	case (AGENT_MK_4):
	    		ret = "Agent Mk. IV";
	    		break;
	    	case (DRONE_MK_1):
	    		ret = "Drone Mk. I";
	    		break;
	    	case (DRONE_MK_2):
	    		ret = "Drone Mk. II";
	    		break;
	    	case (DRONE_MK_3):
	    		ret = "Drone Mk. III";
	    		break;
	    	case (DRONE_MK_4):
	    		ret = "Drone Mk. IV";
	    		break;
	    	case (WARRIOR_MK_1):
	    		ret = "Warrior Mk. I";
	    		break;
	    	case (WARRIOR_MK_2):
	    		ret = "Warrior Mk. II";
	    		break;
	    	case (WARRIOR_MK_3):
	    		ret = "Warrior Mk. III";
	    		break;
	    	case (WARRIOR_MK_4):
	    		ret = "Warrior Mk. IV";
	    		break;
	    	case (A1_SAGE):
	    		ret = "Sage Tech I";
	    		break;
	    	case (A1_TOIL):
	    		ret = "Toil Tech I";
	    		break;
	    	case (A1_HAVOK):
	    		ret = "Havok Tech I";
	    		break;
	    	case (A1_CABAL):
	    		ret = "Cabal Tech I";
	    		break;
	    	case (A1_AGENT):
	    		ret = "Agent Tech I";
	    		break;
	    	case (A1_DRONE):
	    		ret = "Drone Tech I";
	    		break;
	    	case (A1_WARRIOR):
	    		ret = "Warrior Tech I";
	    		break;
	    	case (A2_SAGE):
	    		ret = "Sage Tech II";
	    		break;
	    	case (A2_TOIL):
	    		ret = "Toil Tech II";
	    		break;
	    	case (A2_HAVOK):
	    		ret = "Havok Tech II";
	    		break;
	    	case (A2_CABAL):
	    		ret = "Cabal Tech II";
	    		break;
	    	case (A2_AGENT):
	    		ret = "Agent Tech II";
	    		break;
	    	case (A2_DRONE):
	    		ret = "Drone Tech II";
	    		break;
	    	case (A2_WARRIOR):
	    		ret = "Warrior Tech II";
	    		break;
	    	case (A3_SAGE):
	    		ret = "Sage Tech III";
	    		break;
	    	case (A3_TOIL):
	    		ret = "Toil Tech III";
	    		break;
	    	case (A3_HAVOK):
	    		ret = "Havok Tech III";
	    		break;
	    	case (A3_CABAL):
	    		ret = "Cabal Tech III";
	    		break;
	    	case (A3_AGENT):
	    		ret = "Agent Tech III";
	    		break;
	    	case (A3_DRONE):
	    		ret = "Drone Tech III";
	    		break;
	    	case (A3_WARRIOR):
	    		ret = "Warrior Tech III";
	    		break;
	    }
		return ret;
	}

	/**
	 * Builds a new item, passing the COMPUTER equipment type to the parent together with rarity
	 * and durability.
	 */
	public ComputerItem(byte computerItemClass, byte requiredShipClass, byte itemRarity, int durability)
	{
		super(EquipmentItem.COMPUTER, itemRarity, durability);
		this.Class = computerItemClass;
		RequiredShipClass = requiredShipClass;
	}

	/**
	 * Reads an item from a buffer positioned at its data: the parent consumes its share first,
	 * then one byte each for Class and RequiredShipClass, in the order write puts them, so the two
	 * methods must change together.
	 */
	protected ComputerItem(ByteBuffer input)
	{
		super(EquipmentItem.COMPUTER,input);
		this.Class = input.get();
		RequiredShipClass = input.get();
	}

	/**
	 * True when shipClass equals RequiredShipClass, or when the two form one of four mirrored
	 * pairs checked in both directions: Flagship/WyrdInvader, Flayer/WyrdAssassin,
	 * Executioner/WyrdReaper and Annihilator/WyrdTerminus. For example, an item requiring
	 * WyrdReaper works in an Executioner, but one requiring Cruiser works only in a Cruiser.
	 */
	public final boolean worksInShip(byte shipClass)
	{
		boolean works = true;
		if(shipClass != RequiredShipClass)
		{
			//some ship classes are interchangeable in pairs
			if(shipClass == ShipClass.Flagship)
			{
				if(RequiredShipClass != ShipClass.WyrdInvader)
					works = false;
			}
			else if(shipClass == ShipClass.Flayer)
			{
				if(RequiredShipClass != ShipClass.WyrdAssassin)
					works = false;
			}
			else if(shipClass == ShipClass.Executioner)
			{
				if(RequiredShipClass != ShipClass.WyrdReaper)
					works = false;
			}
			else if(shipClass == ShipClass.Annihilator)
			{
				if(RequiredShipClass != ShipClass.WyrdTerminus)
					works = false;
			}
			else if(shipClass == ShipClass.WyrdInvader)
			{
				if(RequiredShipClass != ShipClass.Flagship)
					works = false;
			}
			else if(shipClass == ShipClass.WyrdAssassin)
			{
				if(RequiredShipClass != ShipClass.Flayer)
					works = false;
			}
			else if(shipClass == ShipClass.WyrdReaper)
			{
				if(RequiredShipClass != ShipClass.Executioner)
					works = false;
			}
			else if(shipClass == ShipClass.WyrdTerminus)
			{
				if(RequiredShipClass != ShipClass.Annihilator)
					works = false;
			}
			else //normal case it's not the same, so it's not the correct class
				works = false;
		}
		return works;
	}

	/**
	 * Only Class and RequiredShipClass are compared here; any item that is not a ComputerItem
	 * gives false.
	 */
	@Override
	protected boolean equalsEquipment(EquipmentItem item)
	{
		boolean equal = false;
		if(item instanceof ComputerItem)
		{
			ComputerItem test = (ComputerItem)item;
			if(test.Class == Class &&
				test.RequiredShipClass == RequiredShipClass)
			{
				equal = true;
			}
		}
		return equal;
	}

	/**
	 * Appends the two class bytes after the parent's data, so the buffer needs two bytes of room
	 * beyond what the parent writes or put throws.
	 */
	@Override
	public final void write(ByteBuffer output)
	{
		super.write(output);
		output.put(Class);
		output.put(RequiredShipClass);
	}

	@Override
	public int getEPCost()
	{
		return 0;
	}
	/**
	 * Value grows with the cube of Rarity times a multiplier chosen by required ship class;
	 * mirrored pairs share a rate, and Carrier shares the Flagship rate. For example, Rarity 3 on
	 * a Frigate gives 3*200*3*3 = 5,400, and any unlisted ship class uses the multiplier 100.
	 */
	@Override
	public final int getMaxCreditValue()
	{
		int ret = 0;
		switch(RequiredShipClass)
		{
			case(ShipClass.Frigate):
				ret = Rarity*200*Rarity*Rarity;
				break;
			case(ShipClass.Destroyer):
				ret = Rarity*300*Rarity*Rarity;
				break;
			case(ShipClass.Cruiser):
				ret = Rarity*1000*Rarity*Rarity;
				break;
			case(ShipClass.Battleship):
				ret = Rarity*1100*Rarity*Rarity;
				break;
			case(ShipClass.Dreadnought):
				ret = Rarity*1200*Rarity*Rarity;
				break;
			case(ShipClass.Titan):
				ret = Rarity*1300*Rarity*Rarity;
				break;
			case(ShipClass.Flagship):
			case(ShipClass.Carrier):
			case(ShipClass.WyrdInvader):
				ret = Rarity*4000*Rarity*Rarity;
				break;
			case(ShipClass.Flayer):
			case(ShipClass.WyrdAssassin):
				ret = Rarity*7000*Rarity*Rarity;
				break;
			case(ShipClass.Executioner):
			case(ShipClass.WyrdReaper):
				ret = Rarity*10000*Rarity*Rarity;
				break;
			case(ShipClass.Devastator):
				ret = Rarity*11000*Rarity*Rarity;
				break;
			case(ShipClass.Despoiler):
				ret = Rarity*12000*Rarity*Rarity;
				break;
			case(ShipClass.Annihilator):
			case(ShipClass.WyrdTerminus):
				ret = Rarity*13000*Rarity*Rarity;
				break;
			default:
				ret = Rarity*100*Rarity*Rarity;
		}
		return ret;
	}
	
	/**
	 * Uses getName(Class), so an unknown code shows "NAME ERROR".
	 */
	@Override
	public final void appendName(final StringBuilder sb)
	{
		sb.append(getName(Class));
	}
	/**
	 * Appends the rarity name, then a suffix chosen by code range. Codes up to 28 (including 0 and
	 * negatives) get plain "Computer", 29–35 get Tech I, 36–42 get Tech II, and anything higher,
	 * including unknown codes, gets Tech III.
	 */
	@Override
	public final void appendSubTitle(final StringBuilder sb)
	{
		sb.append(ItemRarity.getName(Rarity));
		if(Class <= WARRIOR_MK_4)
			sb.append(" Computer");
		else if(Class <= A1_WARRIOR)
			sb.append(" Tech I Computer");
		else if(Class <= A2_WARRIOR)
			sb.append(" Tech II Computer");
		else
			sb.append(" Tech III Computer");
	}

	@Override
	public final void appendDescription(final StringBuilder sb)
	{
		sb.append(ShipClass.getName(RequiredShipClass));
		sb.append("-Class Ships");
	}

	/**
	 * Builds a short tag. Mk items use the family initial plus a Roman grade (e.g. "H-III"); tech
	 * items use the initial plus "!T" and the tier digit (e.g. "D!T2"). Unknown codes give "NAME
	 * ERROR".
	 */
	@Override
	public String getIconTag()
	{
		String ret = "NAME ERROR";
		switch(Class)
		{
			case(SAGE_MK_1):
				ret = "S-I";
				break;
			case(SAGE_MK_2):
				ret = "S-II";
				break;
			case(SAGE_MK_3):
				ret = "S-III";
				break;
			case(SAGE_MK_4):
				ret = "S-IV";
				break;
			case(TOIL_MK_1):
				ret = "T-I";
				break;
			case(TOIL_MK_2):
				ret = "T-II";
				break;
			case(TOIL_MK_3):
				ret = "T-III";
				break;
			case(TOIL_MK_4):
				ret = "T-IV";
				break;
			case(HAVOK_MK_1):
				ret = "H-I";
				break;
			case(HAVOK_MK_2):
				ret = "H-II";
				break;
			case(HAVOK_MK_3):
				ret = "H-III";
				break;
			case(HAVOK_MK_4):
				ret = "H-IV";
				break;
			case(CABAL_MK_1):
				ret = "C-I";
				break;
			case(CABAL_MK_2):
				ret = "C-II";
				break;
			case(CABAL_MK_3):
				ret = "C-III";
				break;
			case(CABAL_MK_4):
				ret = "C-IV";
				break;
			case(AGENT_MK_1):
				ret = "A-I";
				break;
			case(AGENT_MK_2):
				ret = "A-II";
				break;
			case(AGENT_MK_3):
				ret = "A-III";
				break;
			case(AGENT_MK_4):
				ret = "A-IV";
				break;
			case(DRONE_MK_1):
				ret = "D-I";
				break;
			case(DRONE_MK_2):
				ret = "D-II";
				break;
			case(DRONE_MK_3):
				ret = "D-III";
				break;
			case(DRONE_MK_4):
				ret = "D-IV";
				break;
			case(WARRIOR_MK_1):
				ret = "W-I";
				break;
			case(WARRIOR_MK_2):
				ret = "W-II";
				break;
			case(WARRIOR_MK_3):
				ret = "W-III";
				break;
			case(WARRIOR_MK_4):
				ret = "W-IV";
				break;
			case(A1_SAGE):
				ret = "S!T1";
				break;
			case(A1_TOIL):
				ret = "T!T1";
				break;
			case(A1_HAVOK):
				ret = "H!T1";
				break;
			case(A1_CABAL):
				ret = "C!T1";
				break;
			case(A1_AGENT):
				ret = "A!T1";
				break;
			case(A1_DRONE):
				ret = "D!T1";
				break;
			case(A1_WARRIOR):
				ret = "W!T1";
				break;
			case(A2_SAGE):
				ret = "S!T2";
				break;
			case(A2_TOIL):
				ret = "T!T2";
				break;
			case(A2_HAVOK):
				ret = "H!T2";
				break;
			case(A2_CABAL):
				ret = "C!T2";
				break;
			case(A2_AGENT):
				ret = "A!T2";
				break;
			case(A2_DRONE):
				ret = "D!T2";
				break;
			case(A2_WARRIOR):
				ret = "W!T2";
				break;
			case(A3_SAGE):
				ret = "S!T3";
				break;
			case(A3_TOIL):
				ret = "T!T3";
				break;
			case(A3_HAVOK):
				ret = "H!T3";
				break;
			case(A3_CABAL):
				ret = "C!T3";
				break;
			case(A3_AGENT):
				ret = "A!T3";
				break;
			case(A3_DRONE):
				ret = "D!T3";
				break;
			case(A3_WARRIOR):
				ret = "W!T3";
				break;
		}
		return ret;
	}

	@Override
	public final float getXpBonusMod()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(SAGE_MK_1):
			case(SAGE_MK_2):
			case(SAGE_MK_3):
			case(SAGE_MK_4):
				ret = (Rarity*0.01f)+0.06f;
				break;
			case(TOIL_MK_1):
			case(HAVOK_MK_1):
			case(CABAL_MK_1):
			case(AGENT_MK_1):
			case(DRONE_MK_1):
			case(WARRIOR_MK_1):
				ret = (Rarity*0.03f)-0.53f;
				break;
			case(CABAL_MK_3):
				ret = (Rarity*0.03f)-0.33f;
				break;
			case(A1_SAGE):
				ret = (Rarity*0.015f)+0.06f;
				break;
			case(A1_HAVOK):
			case(A1_CABAL):
			case(A1_WARRIOR):
			case(A2_HAVOK):
			case(A2_CABAL):
			case(A2_WARRIOR):
			case(A3_HAVOK):
			case(A3_CABAL):
			case(A3_WARRIOR):
				ret = (Rarity*0.05f)-0.35f;
				break;
			case(A2_SAGE):
				ret = 0.065f+(Rarity*0.02f);
				break;
			case(A3_SAGE):
				ret = 0.07f+(Rarity*0.025f);
				break;
		}
		return ret;
	}
	
	/**
	 * Integer bonus that steps up at a rarity threshold. Toil Mk items give 1 below Rarity 5 and 2
	 * from 5 on. Tech items step up by one at Rarity 7, and each tier's tech Toil sits one above
	 * its siblings; for example, A2_TOIL at Rarity 7 gives 4 against 3.
	 */
	@Override
	public final int getEPBonus()
	{
		int ret = 0;
		switch(Class)
		{
			case(TOIL_MK_1):
			case(TOIL_MK_2):
			case(TOIL_MK_3):
			case(TOIL_MK_4):
				ret = (Rarity < 5) ? 1 : 2;
				break;
			case(A1_SAGE):
			case(A1_HAVOK):
			case(A1_CABAL):
			case(A1_AGENT):
			case(A1_DRONE):
			case(A1_WARRIOR):
				ret = (Rarity < 7) ? 1 : 2;
				break;
			case(A1_TOIL):
				ret = (Rarity >= 7) ? 3 : 2;
				break;
			case(A2_SAGE):
			case(A2_HAVOK):
			case(A2_CABAL):
			case(A2_AGENT):
			case(A2_DRONE):
			case(A2_WARRIOR):
				ret = (Rarity < 7) ? 2 : 3;
				break;
			case(A2_TOIL):
				ret = (Rarity >= 7) ? 4 : 3;
				break;
			case(A3_SAGE):
			case(A3_HAVOK):
			case(A3_CABAL):
			case(A3_AGENT):
			case(A3_DRONE):
			case(A3_WARRIOR):
				ret = (Rarity < 7) ? 3 : 4;
				break;
			case(A3_TOIL):
				ret = (Rarity >= 7) ? 5 : 4;
				break;
		}
		return ret;
	}

	/**
	 * Mk IV items other than Havok and Warrior take Rarity-16, e.g. -6 at Rarity 10. Havok lines
	 * gain with rarity; for example, A2_HAVOK at Rarity 5 gives 10+10 = 20.
	 */
	@Override
	public final float getToHitPercentAdjust()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(SAGE_MK_4):
			case(TOIL_MK_4):
			case(CABAL_MK_4):
			case(AGENT_MK_4):
			case(DRONE_MK_4):
				ret = (Rarity-16.0f);
				break;
			case(HAVOK_MK_1):
			case(HAVOK_MK_2):
			case(HAVOK_MK_3):
			case(HAVOK_MK_4):
				ret = (Rarity*1.5f)+8.0f;
				break;
			case(A1_HAVOK):
				ret = (Rarity*1.75f)+8.0f;
				break;
			case(A2_HAVOK):
				ret = 10.0f+(Rarity*2.0f);
				break;
			case(A3_HAVOK):
				ret = 12.0f+(Rarity*2.25f);
				break;
		}
		return ret;
	}

	/**
	 * Cabal Mk items get Rarity+6. Tech Toil and Agent items get 3*Rarity-21, which is -6 at
	 * Rarity 5 and zero at Rarity 7.
	 */
	@Override
	public final float getCriticalPercentAdjust()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(CABAL_MK_1):
			case(CABAL_MK_2):
			case(CABAL_MK_3):
			case(CABAL_MK_4):
				ret = (Rarity+6.0f);
				break;
			case(A1_TOIL):
			case(A2_TOIL):
			case(A3_TOIL):
			case(A1_AGENT):
			case(A2_AGENT):
			case(A3_AGENT):
				ret = (Rarity*3.0f)-21.0f;
				break;
			case(AGENT_MK_4):
			case(DRONE_MK_4):
				ret = (Rarity*0.5f)-6.5f;
				break;
			case(A1_CABAL):
				ret = (Rarity*2.0f)+6.0f;
				break;
			case(A2_CABAL):
				ret = (Rarity*2.5f)+6.0f;
				break;
			case(A3_CABAL):
				ret = (Rarity*3.0f)+6.0f;
				break;
		}
		return ret;
	}

	/**
	 * The Mk III group takes Rarity-16, so Sage Mk III at Rarity 10 gets -6; AGENT_MK_3 has its
	 * own case and gives 18 at Rarity 8. Tech Sage and Drone items use 3*Rarity-21, which is zero
	 * at Rarity 7.
	 */
	@Override
	public final float getEvasionPercentAdjust()
	{	
		float ret = 0.0f;
		switch(Class)
		{
			case(AGENT_MK_1):
			case(AGENT_MK_2):
			case(AGENT_MK_4):
				ret = (Rarity+6.0f);
				break;
			case(TOIL_MK_1):
			case(CABAL_MK_4):
			case(WARRIOR_MK_4):
				ret = (Rarity-9.0f);
				break;
			case(SAGE_MK_3):
			case(TOIL_MK_3):
			case(HAVOK_MK_3):
			case(WARRIOR_MK_3):
			case(DRONE_MK_3):
			case(CABAL_MK_3):
				ret = (Rarity-16.0f);
				break;
			case(AGENT_MK_3):
				ret = (Rarity*1.5f)+6.0f;
				break;
			case(A1_SAGE):
			case(A2_SAGE):
			case(A3_SAGE):
			case(A1_DRONE):
			case(A2_DRONE):
			case(A3_DRONE):
				ret = (Rarity*3.0f)-21.0f;
				break;
			case(A1_AGENT):
				ret = (Rarity*1.25f)+6.0f;
				break;
			case(A2_AGENT):
				ret = 8.0f+(Rarity*1.5f);
				break;
			case(A3_AGENT):
				ret = 10.0f+(Rarity*1.75f);
				break;
		}
		return ret;
	}

	
	@Override
	public final float getSplashDamagePercentAdjust()
	{	
		float ret = 0.0f;
		switch(Class)
		{
			case(SAGE_MK_1):
			case(CABAL_MK_1):
			case(HAVOK_MK_4):
				ret = (Rarity-10.0f);
				break;
			case(DRONE_MK_1):
			case(DRONE_MK_2):
			case(DRONE_MK_3):
			case(DRONE_MK_4):
				ret = 4.0f+(Rarity*2.0f);
				break;
			case(A1_DRONE):
				ret = 6.0f+(Rarity*2.5f);
				break;
			case(A2_DRONE):
				ret = 8.0f+(Rarity*3.0f);
				break;
			case(A3_DRONE):
				ret = (Rarity*3.5f)+10.0f;
				break;
		}
		return ret;
	}

	
	/**
	 * Three penalty curves, each reaching zero at some rarity: 0.04*Rarity-0.44 and
	 * 0.02*Rarity-0.22 both at Rarity 11, and 0.03*Rarity-0.21 at Rarity 7.
	 */
	@Override
	public final float getOutgoingRepairMod()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(SAGE_MK_1):
			case(HAVOK_MK_4):
			case(WARRIOR_MK_4):
				ret = (Rarity*0.04f)-0.44f;
				break;
			case(SAGE_MK_4):
			case(TOIL_MK_4):
			case(HAVOK_MK_1):
			case(CABAL_MK_2):
			case(DRONE_MK_3):
			case(WARRIOR_MK_2):
				ret = (Rarity*0.02f)-0.22f;
				break;
			case(A1_SAGE):
			case(A1_HAVOK):
			case(A2_SAGE):
			case(A2_HAVOK):
			case(A3_SAGE):
			case(A3_HAVOK):
				ret = (Rarity*0.03f)-0.21f;
				break;
		}
		return ret;
	}
	
	/**
	 * Warrior items add a flat base that rises by 0.01 per tech tier, plus 0.01 per rarity; for
	 * example, A3_WARRIOR at Rarity 5 gives 0.05+0.05 = 0.10. AGENT_MK_2 instead starts at -0.09
	 * and breaks even at Rarity 9.
	 */
	@Override
	public final float getOutgoingDamageMod()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(WARRIOR_MK_1):
			case(WARRIOR_MK_3):
			case(WARRIOR_MK_4):
			case(WARRIOR_MK_2):
				ret = 0.02f+(Rarity*0.01f);
				break;
			case(A1_WARRIOR):
				ret = 0.03f+(Rarity*0.01f);
				break;
			case(A2_WARRIOR):
				ret = 0.04f+(Rarity*0.01f);
				break;
			case(A3_WARRIOR):
				ret = 0.05f+(Rarity*0.01f);
				break;
			case(AGENT_MK_2):
				ret = (Rarity*0.01f)-0.09f;
				break;
		}
		return ret;
	}
	
	/**
	 * Here higher rarity lowers the value. Tech Toil at Rarity 8 gives -0.04. Tech Warrior gives
	 * 0.28-0.04*Rarity, which is zero at Rarity 7. The listed Mk group gives 0.14-0.01*Rarity,
	 * which is zero at Rarity 14.
	 */
	@Override
	public final float getIncomingDamageMod()
	{
		float ret = 0.0f;
		switch(Class)
		{
			case(A1_TOIL):
			case(A2_TOIL):
			case(A3_TOIL):
				ret = Rarity*-0.005f;
				break;
			case(A3_WARRIOR):
			case(A2_WARRIOR):
			case(A1_WARRIOR):
				ret = 0.28f-(Rarity*0.04f);
				break;
			case(DRONE_MK_1):
			case(WARRIOR_MK_1):
			case(HAVOK_MK_2):
			case(SAGE_MK_2):
			case(TOIL_MK_2):
				ret = 0.14f-(Rarity*0.01f);
				break;
		}
		return ret;
	}
	
	/**
	 * Tech Agent and Cabal get 4*Rarity-28, which is zero at Rarity 7. Tech Drone gets 2*Rarity
	 * with no penalty. The listed Mk items take Rarity-11, and AGENT_MK_3 takes 2*Rarity-26; these
	 * reach zero at Rarity 11 and 13.
	 */
	@Override
	public final int getResourceCapacityBonus()
	{
		int ret = 0;
		switch(Class)
		{
			case(A1_AGENT):
			case(A2_AGENT):
			case(A3_AGENT):
			case(A1_CABAL):
			case(A2_CABAL):
			case(A3_CABAL):
				ret = (Rarity*4-28);
				break;
			case(A1_DRONE):
			case(A2_DRONE):
			case(A3_DRONE):
				ret = (Rarity*2);
				break;
			case(TOIL_MK_3):
			case(HAVOK_MK_3):
			case(AGENT_MK_1):
			case(DRONE_MK_2):
			case(WARRIOR_MK_3):
				ret = (Rarity-11);
				break;
			case(AGENT_MK_3):
				ret = (Rarity*2-26);
				break;
				
		}
		return ret;
	}

	
	
	/**
	 * Millisecond adjustment that higher rarity lowers. The Mk II group gives 4200-300*Rarity,
	 * e.g. 1200 at Rarity 10 and zero at 14. Havok items subtract for any positive rarity; for
	 * example, A3_HAVOK at Rarity 4 gives -700.
	 */
	@Override
	public final int getMoveSpeedMSAdjust()
	{
		int ret = 0;
		switch(Class)
		{
			case(SAGE_MK_2):
			case(TOIL_MK_2):
			case(AGENT_MK_2):
			case(CABAL_MK_2):
			case(DRONE_MK_2):
			case(WARRIOR_MK_2):
				ret = (4200-(Rarity*300));
				break;
			case(SAGE_MK_3):
				ret = (2100-(Rarity*100));
				break;
			case(HAVOK_MK_1):
			case(HAVOK_MK_2):
			case(HAVOK_MK_3):
			case(HAVOK_MK_4):
				ret = Rarity*-100;
				break;
			case(AGENT_MK_3):
				ret = (2100-(Rarity*250));
				break;
			case(A1_TOIL):
			case(A2_TOIL):
			case(A3_TOIL):
				ret = (2800-(Rarity*400));
				break;
			case(A1_HAVOK):
				ret = Rarity*-125;
				break;
			case(A2_HAVOK):
				ret = Rarity*-150;
				break;
			case(A3_HAVOK):
				ret = Rarity*-175;
				break;
		}
		return ret;
	}

	/**
	 * Packs the item into one decimal number: Type in the hundred-millions, Class times 100,000,
	 * RequiredShipClass times 1,000 and Rarity in the units. For example, Class 31, ship class 4
	 * and Rarity 5 add 3,100,000+4,000+5 = 3,104,005 to the Type part. The parts stay apart only
	 * while RequiredShipClass is 0–99 and Rarity is 0–999.
	 */
	@Override
	public int getItemID()
	{
		return Type*100000000+Rarity+(Class*100000)+(RequiredShipClass*1000);
	}
}
