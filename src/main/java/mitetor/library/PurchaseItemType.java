/*
 * Catalogues purchasable item codes, each with a display name, a cost and a description. The codes
 * run contiguously from 0 (JumpTheRift) to 20, and MAX equals the highest, so a loop from 0 to MAX
 * visits every item. All three lookups switch on the same code. An unknown code gets "ERR BAD
 * PURCHASE TYPE" text and a cost of Integer.MAX_VALUE. A new item needs a constant, a case in each
 * of the three switches, and a MAX update if it becomes the highest code.
 */
package mitetor.library;

public final class PurchaseItemType
{
	public static final byte HyperDrive				= 1;
	public static final byte SuperCharge			= 2;
	public static final byte Tactics				= 3;
	public static final byte MindSurge				= 4;
	public static final byte Accelerate				= 5;
	public static final byte CreditExchange			= 6;
	public static final byte RaiseBankCap			= 7;
	public static final byte RaiseInventoryCap		= 8;
	public static final byte ClearDeathLockouts		= 9;
	public static final byte Fighter				= 10;
	public static final byte RepairDrone			= 11;
	public static final byte Mines					= 12;
	public static final byte WyrdInvader			= 13;
	public static final byte WyrdAssassin			= 14;
	public static final byte WyrdReaper				= 15;
	public static final byte AllianceHyperDrive		= 16;
	public static final byte AllianceSuperCharge	= 17;
	public static final byte AllianceTactics		= 18;
	public static final byte AllianceMindSurge		= 19;
	public static final byte AllianceAccelerate		= 20;
	/**
	 * Declared last but numbered 0, so it is the lowest code and MAX does not depend on it.
	 */
	public static final byte JumpTheRift			= 0;
	/**
	 * Holds the highest code, not a count: the items number MAX + 1 = 21, including code 0.
	 */
	public static final byte MAX = AllianceAccelerate;

	/**
	 * The three Wyrd items share names with NpcClass's Invader, Assassin and Reaper, but their
	 * codes here (13 to 15) differ from those there (32 to 34).
	 */
	public static final String getName(byte type)
	{
		final String s;

		switch (type)
		{
			case JumpTheRift:			s = "Jump The Rift";			break;
			case HyperDrive:			s = "HyperDrive";				break;
			case SuperCharge:			s = "SuperCharge";				break;
			case Tactics:				s = "Tactics";					break;
			case MindSurge:				s = "MindSurge";				break;
			case Accelerate:			s = "Accelerate";				break;
			case CreditExchange:		s = "+$1,000 Credits";			break;
			case RaiseBankCap:			s = "Bank Capacity";			break;
			case RaiseInventoryCap:		s = "Inventory Capacity";		break;
			case ClearDeathLockouts:	s = "Clear Death Lockouts";		break;
			case Fighter:				s = "Fighter";					break;
			case RepairDrone:			s = "Repair Drone";				break;
			case Mines:					s = "Mines";					break;
			case WyrdInvader:			s = "Wyrd Invader";				break;
			case WyrdAssassin:			s = "Wyrd Assassin";			break;
			case WyrdReaper:			s = "Wyrd Reaper";				break;
			case AllianceHyperDrive:	s = "Alliance HyperDrive";		break;
			case AllianceSuperCharge:	s = "Alliance SuperCharge";		break;
			case AllianceTactics:		s = "Alliance Tactics";			break;
			case AllianceMindSurge:		s = "Alliance MindSurge";		break;
			case AllianceAccelerate:	s = "Alliance Accelerate";		break;
			default:					s = "ERR BAD PURCHASE TYPE";	break;
		}

		return s;
	}
	
	/**
	 * Each Alliance variant costs 50 times its personal item: HyperDrive is 8 against 400, and
	 * SuperCharge, Tactics, MindSurge and Accelerate are 5 against 250.
	 */
	public static final int getCost(byte type)
	{
		final int cost;

		switch (type)
		{
			case JumpTheRift:			cost = 2; break;
			case HyperDrive:			cost = 8; break;
			case SuperCharge:			cost = 5; break;
			case Tactics:				cost = 5; break;
			case MindSurge:				cost = 5; break;
			case Accelerate:			cost = 5; break;
			// The CreditExchange info text trades one BlackDollar for $1,000 credits at this cost
			// of 1.
			case CreditExchange:		cost = 1; break;
			case RaiseBankCap:			cost = 3; break;
			case RaiseInventoryCap:		cost = 3; break;
			case ClearDeathLockouts:	cost = 25; break;
			case Fighter:				cost = 10; break;
			case RepairDrone:			cost = 10; break;
			// Mines cost 100, ten times a Fighter or a Repair Drone.
			case Mines:					cost = 100; break;
			case WyrdInvader:			cost = 500; break;
			case WyrdAssassin:			cost = 1000; break;
			// Wyrd ship prices double with each tier: 500, 1000, 2000.
			case WyrdReaper:			cost = 2000; break;
			case AllianceHyperDrive:	cost = 400; break;
			case AllianceSuperCharge:	cost = 250; break;
			case AllianceTactics:		cost = 250; break;
			case AllianceMindSurge:		cost = 250; break;
			case AllianceAccelerate:	cost = 250; break;
			// Unknown codes cost the largest int, so no smaller int amount can reach it.
			default:					cost = Integer.MAX_VALUE; break;
		}

		return cost;
	}

	/**
	 * Returns the shop description. The bracketed parts state the quantity each purchase adds,
	 * such as HyperDrive's +300 jumps.
	 */
	public static final String getInfo(byte type)
	{
		final String s;

		switch (type)
		{
			case JumpTheRift:			s = "Jump between The Rift and Normal Space (High Difficulty!)";	break;
			case HyperDrive:			s = "-50% Movement Speed! (+300 Jumps)";	break;
			case SuperCharge:			s = "+5% Critical Chance! (+5 Successful Criticals)";				break;
			case Tactics:				s = "+5% Evasion Chance! (+10 Successful Misses VS You)";			break;
			case MindSurge:				s = "Double all XP earned from kills! (+20 Kills)";					break;
			case Accelerate:			s = "-50% Asteroid Harvest Speed! (+20 Harvests)";					break;
			case CreditExchange:		s = "Sell one BlackDollar for $1,000 Credits!";						break;
			case RaiseBankCap:			s = "Increase your Item Bank Capacity by +2 Items";					break;
			case RaiseInventoryCap:		s = "Increase your Ship's Inventory Capacity by +2 Items";			break;
			case ClearDeathLockouts:	s = "Clear all death lockouts on your ships in planet storage";		break;
			case Fighter:				s = "Deploy a Fighter that attacks hostile units!";					break;
			case RepairDrone:			s = "Deploy a Repair Drone that repairs friendly units!";			break;
			case Mines:					s = "Deploy a deadly cluster of Mines!";							break;
			case WyrdInvader:			s = "Flagship-Class alien ship with a Splash Damage bonus!";		break;
			case WyrdAssassin:			s = "Flayer-Class alien ship with a built-in Stealth Drive!";		break;
			case WyrdReaper:			s = "Executioner-Class alien ship with a built-in Tractor Beam!";	break;
			case AllianceHyperDrive:	s = "Purchase HyperDrive for everyone in your Alliance!";			break;	
			case AllianceSuperCharge:	s = "Purchase SuperCharge for everyone in your Alliance!";			break;
			case AllianceTactics:		s = "Purchase Tactics for everyone in your Alliance!";				break;
			case AllianceMindSurge:		s = "Purchase MindSurge for everyone in your Alliance!";			break;
			case AllianceAccelerate:	s = "Purchase Accelerate for everyone in your Alliance!";			break;
			default:					s = "ERR BAD PURCHASE TYPE";										break;
		}

		return s;
	}
}
