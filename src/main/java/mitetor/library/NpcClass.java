/*
 * Maps byte NPC class codes to display names, owning faction and combat stats. Codes sit in blocks
 * per faction (0 to 6, 10 to 19, 30 to 35), and each lookup switches on the code with a default
 * for unlisted values. getHullBase calls getEP and multiplies the EP by a per-faction factor, so
 * changing an EP formula also changes hull. All methods are static and keep no state.
 */
package mitetor.library;

public final class NpcClass
{
	// Heteroclite
	public static final byte Drone    = 0;
	public static final byte Warrior  = 1;
	public static final byte Defender = 2;
	public static final byte Predator = 3;
	public static final byte Queen    = 4;
	public static final byte King     = 5;
	public static final byte Hive     = 6;
	
	// Pirate
	public static final byte Raider   = 10;
	public static final byte Bandit   = 11;
	public static final byte Outlaw   = 12;
	public static final byte Hijacker = 13;
	public static final byte Brigand  = 14;
	public static final byte Prowler    = 15;
	public static final byte Marauder   = 16;
	public static final byte Corsair    = 17;
	public static final byte Enforcer   = 18;
	public static final byte Stronghold = 19;
	
	// Wyrd Ship
	public static final byte Colonizer = 30;
	public static final byte Wayfarer  = 31;
	public static final byte Invader   = 32;
	public static final byte Assassin  = 33;
	public static final byte Reaper    = 34;

	// Wyrd Seed World
	public static final byte SeedWorld = 35;

	/**
	 * Codes outside the listed constants, such as 7 or 20, fall to the default and read as
	 * "Unknown".
	 */
	public static final String getName(final byte type)
	{
		final String s;
		switch (type)
		{
			case Drone:    s = "Drone";    break;
			case Warrior:  s = "Warrior";  break;
			case Defender: s = "Defender"; break;
			case Predator: s = "Predator"; break;
			case Queen:    s = "Queen";    break;
			case King:     s = "King";     break;
			case Hive:     s = "Hive";     break;
			
			case Raider:   s = "Raider";   break;
			case Bandit:   s = "Bandit";   break;
			case Outlaw:   s = "Outlaw";   break;
			case Hijacker: s = "Hijacker"; break;
			case Brigand:  s = "Brigand";  break;
			
			case Prowler:    s = "Prowler";    break;
			case Marauder:   s = "Marauder";   break;
			case Corsair:    s = "Corsair";    break;
			case Enforcer:   s = "Enforcer";    break;
			case Stronghold: s = "Stronghold"; break;
			
			case Colonizer: s = "Colonizer"; break;
			case Wayfarer:  s = "Wayfarer";  break;
			case Invader:   s = "Invader";   break;
			case Assassin:  s = "Assassin";  break;
			case Reaper:    s = "Reaper";    break;

			case SeedWorld: s = "Seed World"; break;

			default:       s = "Unknown";   break;
		}

		return s;
	}

	
	/**
	 * Returns an NpcFaction code. Unlike getName, an unknown code is not flagged here: the default
	 * shares the Pirate branch, so code 25, for example, reports as Pirate.
	 */
	public static final byte getFaction(final byte type)
	{
		final byte b;
		switch (type)
		{
			case Drone:
			case Warrior:
			case Defender:
			case Predator:
			case Queen:
			case King:
			case Hive:
				b = NpcFaction.HETEROCLITE;
				break;
				
			case Colonizer:
			case Wayfarer:
			case Invader:
			case Assassin:
			case Reaper:
			case SeedWorld:
				b = NpcFaction.WYRD;
				break;

			case Raider:
			case Bandit:
			case Outlaw:
			case Hijacker:
			case Brigand:
			case Prowler:
			case Marauder:
			case Corsair:
			case Enforcer:
			case Stronghold:
			default:
				b = NpcFaction.PIRATE;
				break;
		}

		return b;
	}

	
	/**
	 * EP grows linearly with npcLevel, and the last class of each faction uses slope 3 instead of
	 * 2. Example: Hive at level 4 gives 3*4+20 = 32, while Drone at level 0 gives 1. The byte
	 * operands are promoted to int before the arithmetic.
	 */
	public static final int getEP(final byte npcClass, final byte npcLevel)
	{
		final int ep;
		switch (npcClass)
		{
			case Drone:    ep = 2*npcLevel + 1;  break;
			case Warrior:  ep = 2*npcLevel + 3;  break;
			case Defender: ep = 2*npcLevel + 5;  break;
			case Predator: ep = 2*npcLevel + 9;  break;
			case Queen:    ep = 2*npcLevel + 12; break;
			case King:     ep = 2*npcLevel + 15; break;
			case Hive:     ep = 3*npcLevel + 20; break;
			
			case Raider:   ep = 2*npcLevel + 1;  break;
			case Bandit:   ep = 2*npcLevel + 2;  break;
			case Outlaw:   ep = 2*npcLevel + 4;  break;
			case Hijacker: ep = 2*npcLevel + 6;  break;
			case Brigand:  ep = 2*npcLevel + 8;  break;

			case Prowler:    ep = 2*npcLevel + 10; break;
			case Marauder:   ep = 2*npcLevel + 14; break;
			case Corsair:    ep = 2*npcLevel + 16; break;
			case Enforcer:   ep = 2*npcLevel + 18; break;
			case Stronghold: ep = 3*npcLevel + 23; break;
			
			case Colonizer: ep = 2*npcLevel + 5;  break;
			case Wayfarer:  ep = 2*npcLevel + 9;  break;
			case Invader:   ep = 2*npcLevel + 13; break;
			case Assassin:  ep = 2*npcLevel + 17; break;
			case Reaper:    ep = 2*npcLevel + 21; break;
			case SeedWorld: ep = 3*npcLevel + 26; break;

			// Unknown classes get the same formula as Drone and Raider.
			default: ep = 2*npcLevel + 1;
		}
		
		return ep;
	}
	
	
	/**
	 * Hull is EP times a faction factor: 190 for Pirate, 200 for Wyrd, and 180 for Heteroclite and
	 * any unknown code. Example: Stronghold at level 4 has EP 3*4+23 = 35, so hull 35*190 = 6650.
	 * SeedWorld at level 3 also has EP 35, which gives 7000.
	 */
	public static final int getHullBase(final byte npcClass, final byte npcLevel)
	{
		final int hull;
		final int ep = getEP(npcClass, npcLevel);
		switch (npcClass)
		{
			case Raider:
			case Bandit:
			case Outlaw:
			case Hijacker:
			case Brigand:
			case Prowler:
			case Marauder:
			case Corsair:
			case Enforcer:
			case Stronghold:		hull = ep*190;	break; // 5% boost for Pirates
			
			case Colonizer:
			case Wayfarer:
			case Invader:
			case Assassin:
			case Reaper:
			case SeedWorld:			hull = ep*200;	break; // 11% boost for Wyrd
			
			case Drone:
			case Warrior:
			case Defender:
			case Predator:
			case Queen:
			case King:
			case Hive:
			default:				hull = ep*180;	break;
		}
		
		return hull;
	}


	/**
	 * Returns the attack interval in milliseconds. Within each faction the delay rises by 1000 per
	 * tier, except the faction's last class (Hive, Stronghold, SeedWorld), which has a shorter
	 * delay than the tier before it.
	 */
	public static final int getAttackSpeedMS(final byte npcClass)
	{
		final int ms;
		switch (npcClass)
		{
			case Drone:     ms = 8000; break;
			case Warrior:   ms = 9000; break;
			case Defender:  ms = 10000; break;
			case Predator:  ms = 11000; break;
			case Queen:     ms = 12000; break;
			case King:      ms = 13000; break;
			case Hive:      ms = 6000; break;
			
			case Raider:    ms = 4000; break;
			case Bandit:    ms = 5000; break;
			case Outlaw:    ms = 6000; break;
			case Hijacker:  ms = 7000; break;
			case Brigand:   ms = 8000; break;
			
			case Prowler:   ms = 9000; break;
			case Marauder:  ms = 10000; break;
			case Corsair:   ms = 11000; break;
			case Enforcer:  ms = 12000; break;
			case Stronghold: ms = 7000; break;
			
			case Colonizer: ms = 7000; break;
			case Wayfarer:  ms = 8000; break;
			case Invader:   ms = 9000; break;
			case Assassin:  ms = 10000; break;
			case Reaper:    ms = 11000; break;
			case SeedWorld: ms = 8000; break;
			
			// Unknown codes get 8000 ms, the same as Drone.
			default:        ms = 8000; break;
		}
		
		return ms;
	}
}
