/*
 * A player-owned combat unit with fixed stats: 1 EP, zero minimum damage, 30% evasion and a 20000
 * ms attack interval. It adds no fields to its parent's, so reading and writing defer entirely to
 * PlayerCombatEntity.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RepairDrone extends PlayerCombatEntity
{
	public RepairDrone(final int ID)
	{
		super(Entity.REPAIR_DRONE, ID);
	}

	public RepairDrone(final ByteBuffer buffer)
	{
		super(Entity.REPAIR_DRONE, buffer);
	}
	
	@Override
	public void write(final ByteBuffer buffer)
	{
		super.write(buffer);
	}
	
	@Override
	public String getName() { return "Repair Drone"; }
	/**
	 * Max hull doubles from 1000 to 2000 only when Tech is set and has AdvancedDrones; a null Tech
	 * counts as without.
	 */
	@Override
	public int getMaxHull() { return null != Tech && Tech.AdvancedDrones ? 2000 : 1000; }
	@Override
	public int getEntityEPValue() { return 1; }
	@Override
	public final int getAttackSpeedMS() { return 20000; }
	@Override
	public int getMinimumDamage() { return 0; }
	@Override
	public final boolean isNpcImmune() { return false; }
	@Override
	public float getCriticalPercentBonus() { return 0.0f; }
	@Override
	public float getEvasionPercentBonus() { return 30.0f; }
	@Override
	public float getToHitPercentBonus() { return 0.0f; }
	@Override
	public float getSplashPercentBonus() { return 0.0f; }
	@Override
	public boolean isDefenseUnit() { return false; }
	@Override
	public int getGrappleChance() { return 0; }
}
