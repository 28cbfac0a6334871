/*
 * Models a computer-controlled combat entity whose stats are looked up from its class and level
 * bytes through NpcClass, then scaled by level and by whether the class is immobile. The
 * serialized form is the parent's fields followed by class, then level, and the ByteBuffer
 * constructor reads them back in that order. Per-fight state is mutable: the damage assignment
 * map, stuck count and invasion flag, of which reset clears only the first two.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class NPC extends CombatEntity
{
	/**
	 * Integer keys and values; cleared by reset and not written by write.
	 */
	public HashMap<Integer, Integer> DamageAssignment = new HashMap<Integer, Integer>();
	public byte StuckCount;
	public boolean Invasion;
	
	public final byte Class;
	public final byte Level;
	
	public NPC(int id, byte npcClass, byte npcLevel)
	{
		super(Entity.NPC, id);
		Class = npcClass;
		Level = npcLevel;
	}
	
	protected NPC(ByteBuffer input)
	{
		super(Entity.NPC, input);
		// Must match the order write uses: class first, then level.
		Class = input.get();
		Level = input.get();
	}
	
	public final boolean isHeteroclite() { return NpcClass.getFaction(Class) == NpcFaction.HETEROCLITE; }
	public final boolean isPirate() { return NpcClass.getFaction(Class) == NpcFaction.PIRATE; }
	public final boolean isWyrd() { return NpcClass.getFaction(Class) == NpcFaction.WYRD; }

	
	@Override
	public final void reset()
	{
		super.reset();
		DamageAssignment.clear();
		StuckCount = 0;
	}
	
	@Override
	public void write(ByteBuffer output)
	{
		super.write(output);
		output.put(Class);
		output.put(Level);
	}
	
	// Overrides
	
	@Override
	public final String getName()
	{
		StringBuilder sb = new StringBuilder(100);
		
		// An unknown faction or level appends no prefix, leaving only the class name; an elite
		// pirate yields "an elite Pirate " followed by the class name.
		switch (NpcClass.getFaction(Class))
		{
			case NpcFaction.HETEROCLITE:
				switch (Level)
				{
					case NpcLevel.WEAK: sb.append("a weak Heteroclite "); break;
					case NpcLevel.NORMAL: sb.append("a Heteroclite "); break;
					case NpcLevel.ELITE: sb.append("an elite Heteroclite "); break;
					case NpcLevel.BOSS: sb.append("a boss Heteroclite "); break;
					case NpcLevel.DREAD: sb.append("a dread Heteroclite "); break;
				}
				break;
			case NpcFaction.PIRATE:
				switch (Level)
				{
					case NpcLevel.WEAK: sb.append("a weak Pirate "); break;
					case NpcLevel.NORMAL: sb.append("a Pirate "); break;
					case NpcLevel.ELITE: sb.append("an elite Pirate "); break;
					case NpcLevel.BOSS: sb.append("a boss Pirate "); break;
					case NpcLevel.DREAD: sb.append("a dread Pirate "); break;
				}
				break;
			case NpcFaction.WYRD:
				switch (Level)
				{
					case NpcLevel.WEAK: sb.append("a weak Wyrd "); break;
					case NpcLevel.NORMAL: sb.append("a Wyrd "); break;
					case NpcLevel.ELITE: sb.append("an elite Wyrd "); break;
					case NpcLevel.BOSS: sb.append("a boss Wyrd "); break;
					case NpcLevel.DREAD: sb.append("a dread Wyrd "); break;
				}
				break;				
		}
		sb.append(NpcClass.getName(Class));
		
		return sb.toString();
	}
	
	@Override
	public boolean isDefenseUnit() { return false; }
	
	@Override
	public final boolean isFriend(CombatEntity entity) { return entity.Type == Entity.NPC; } // all npcs are friends
	
	public final boolean isImmobile()
	{
		switch (Class)
		{
			case NpcClass.Hive:
			case NpcClass.Stronghold:
			case NpcClass.SeedWorld:
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public int getMaxHull()
	{
		int baseHull = NpcClass.getHullBase(Class, Level);
		int result;
		
		switch (Level)
		{
			case NpcLevel.ELITE:
				// Immobile classes ignore the base hull and get fixed values of 29000, 30000,
				// 31000 or 32000 by level; mobile ones multiply the base by 1, 2, 4 or 6.
				result = isImmobile() ? 30000 : baseHull * 2;
				break;
			case NpcLevel.BOSS:
				result = isImmobile() ? 31000 : baseHull * 4;
				break;
			case NpcLevel.DREAD:
				result = isImmobile() ? 32000 : baseHull * 6;
				break;
			default:
				result = isImmobile() ? 29000 : baseHull;
				break;
		}
		
		// Caps at 32767, so a mobile dread with base 6000 (36000) is cut to 32767.
		if (result > Short.MAX_VALUE) result = Short.MAX_VALUE;
		return result;
	}
	
	@Override
	public int getEntityEPValue() { return NpcClass.getEP(Class, Level); }

	@Override
	public int getMinimumDamage()
	{
		int dmg = CombatHelper.getNpcMinDamage(getEntityEPValue(), getAttackSpeedMS());
		
		// Integer math: with dmg 40 at half hull, Hull*100/getMaxHull() is 50, giving 20 +
		// 40*50/200 = 30; at full hull it stays 40.
		if (isHeteroclite()) dmg = dmg / 2 + dmg * (Hull * 100 / getMaxHull()) / 200; // scales down as hull drops
		switch (Level)
		{
			case NpcLevel.ELITE: dmg = isImmobile() ? dmg * 3 : dmg * 2; break;
			case NpcLevel.BOSS: dmg = isImmobile() ? dmg * 4 : dmg * 3; break;
			case NpcLevel.DREAD: dmg = isImmobile() ? dmg * 6 : dmg * 5; break;
			// Every other level, including weak and normal, doubles only for immobile classes.
			default: if (isImmobile()) dmg *= 2;
		}
		
		return dmg;
	}

	@Override
	public int getAttackSpeedMS() { return NpcClass.getAttackSpeedMS(Class); }

	@Override
	public float getCriticalPercentBonus()
	{
		// The level's byte value acts as a multiplier: EP 30 at level value 2 gives 10 * 2 = 20.
		return (getEntityEPValue() / 3f) * Level;
	}
	
	@Override
	public float getEvasionPercentBonus()
	{
		// EP 30 at level value 2 gives 15 + 4 = 19.
		return (getEntityEPValue() / 2f) + Level * 2;
	}
	
	@Override
	public float getToHitPercentBonus()
	{
		return getEntityEPValue();
	}
	
	@Override
	public float getSplashPercentBonus()
	{
		if (isImmobile()) return 0;
		
		float result = 0;
		
		switch (NpcClass.getFaction(Class))
		{
			case NpcFaction.PIRATE:
				// EP 20 gives 50 for a pirate and 70 for a wyrd; EP 30 for a wyrd gives 105, which
				// the cap below cuts to 75.
				result = getEntityEPValue() * 2.5f;
				break;
			case NpcFaction.WYRD:
				result = getEntityEPValue() * 3.5f;
				break;
			default:
				// Heteroclites and unknown factions get no splash and return before the cap.
				return 0;
		}
		
		if (result >= 75) result = 75;
		return result;
	}
	
	@Override
	public int getGrappleChance()
	{
		// Mobile NPCs get three times the level's byte value; immobile ones never grapple.
		return isImmobile() ? 0 : 3 * Level;
	}

}
