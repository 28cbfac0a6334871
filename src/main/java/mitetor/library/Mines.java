/*
 * Describes a mine as a player combat entity with fixed stats: 100 hull, no minimum damage, no
 * percentage bonuses, no grapple chance, no experience value and an attack interval of
 * Integer.MAX_VALUE ms.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class Mines extends PlayerCombatEntity
{

	public Mines(int id)
	{
		super(Entity.MINES, id);
	}
	
	public Mines(ByteBuffer input)
	{
		super(Entity.MINES, input);
	}
	
	@Override
	public void write(ByteBuffer output)
	{
		// Adds no fields of its own, so the ByteBuffer constructor reads back through super
		// exactly what this writes; the two must stay in step.
		super.write(output);
	}
	

	
	// Overrides
	
	@Override
	public String getName()
	{
		return "Mines";
	}

	@Override
	public final boolean isNpcImmune() { return true; }
	
	@Override
	public int getMaxHull() { return 100; }

	@Override
	public boolean isDefenseUnit() { return false; }
	
	@Override
	public final int getAttackSpeedMS() { return Integer.MAX_VALUE; }

	@Override
	public int getEntityEPValue() { return 0; }

	@Override
	public int getMinimumDamage() { return 0; }

	@Override
	public float getCriticalPercentBonus() { return 0; }

	@Override
	public float getEvasionPercentBonus() { return 0; }

	@Override
	public float getToHitPercentBonus() { return 0; }

	@Override
	public float getSplashPercentBonus() { return 0; }

	@Override
	public int getGrappleChance() { return 0; }
	
}
