/*
 * Defines a player-side defense unit whose combat stats derive from the mutable Level field, which
 * defaults to 10; write adds nothing beyond the parent's data.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class DefensePlatform extends PlayerCombatEntity
{
	public int Level = 10;
	
	public DefensePlatform(int id)
	{
		super(Entity.DEFENSE_PLATFORM,id);
	}

	public DefensePlatform(ByteBuffer input)
	{
		super(Entity.DEFENSE_PLATFORM,input);
	}

	@Override
	public void write(ByteBuffer output)
	{
		super.write(output);
	}
	
	@Override
	public String getName()
	{
		return "Defense Platform";
	}
	
	/**
	 * Hull is 315 per EP value, and the EP value is Level+28, so the default Level 10 gives 38*315
	 * = 11,970.
	 */
	@Override
	public int getMaxHull()
	{
		return getEntityEPValue()*315;
	}
	
	@Override
	public int getEntityEPValue()
	{
		return Level+28;
	}
	
	@Override
	public int getAttackSpeedMS()
	{
		return 12000;
	}

	@Override
	public int getMinimumDamage()
	{
		return CombatHelper.getPlayerMinDamage(getEntityEPValue(), getAttackSpeedMS());
	}
	
	@Override
	public float getCriticalPercentBonus()
	{
		return Level*4.0f;
	}
	
	@Override
	public float getEvasionPercentBonus()
	{
		return Level*2.0f;
	}

	@Override
	public float getToHitPercentBonus()
	{
		return Level*3.0f;
	}

	@Override
	public float getSplashPercentBonus()
	{
		return Level*2.0f;
	}

	@Override
	public boolean isDefenseUnit()
	{
		return true;
	}
	
	@Override
	public final boolean isNpcImmune()
	{
		return true;
	}

	@Override
	public int getGrappleChance()
	{
		return 0;
	}
}
