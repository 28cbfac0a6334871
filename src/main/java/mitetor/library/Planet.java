/*
 * A planet combat entity whose stats come from its PlanetClass code: EP is 38 plus the class, hull
 * is EP times 480, and crit, to-hit and splash bonuses scale with the class. Its wire form appends
 * the class byte and a float progress after the parent's fields, and the buffer constructor reads
 * them in that same order. Example: a Terrestrial planet (8) has EP 46 and hull 22080.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class Planet extends PlayerCombatEntity
{
	public byte Class;
	public float Progress;
	
	public Planet(final int id)
	{
		super(Entity.PLANET, id);
	}

	public Planet(final ByteBuffer buffer)
	{
		super(Entity.PLANET, buffer);
		Class = buffer.get();
		Progress = buffer.getFloat();
	}
	
	@Override
	public void write(final ByteBuffer buffer)
	{
		super.write(buffer);
		buffer.put(Class);
		buffer.putFloat(Progress);
	}
	
	public final boolean isEarth()
	{
		return ID == Settings.EarthEntityID;
	}
	
	@Override
	public String getName() { return PlanetClass.getName(Class); }
	@Override
	public int getMaxHull() { return getEntityEPValue() * 480; }
	@Override
	public int getEntityEPValue() { return 38 + Class; }
	@Override
	public int getAttackSpeedMS() { return 9000; }
	@Override
	public int getMinimumDamage() { return 2 * CombatHelper.getPlayerMinDamage(getEntityEPValue(), getAttackSpeedMS()); }
	@Override
	public final boolean isNpcImmune() { return true; }
	@Override
	public float getCriticalPercentBonus() { return 4.0f*Class; }
	@Override
	public float getEvasionPercentBonus() { return 0.0f; }
	@Override
	public float getToHitPercentBonus() { return 2.0f*Class; }
	@Override
	public float getSplashPercentBonus() { return 2.0f*Class; }
	@Override
	public boolean isDefenseUnit() { return true; }
	@Override
	public int getGrappleChance() { return 0; }
}
