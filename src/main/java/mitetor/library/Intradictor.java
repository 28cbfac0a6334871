/*
 * A defense combat entity whose stats all derive from Level, which its initializer fixes at 10.
 * write adds nothing beyond the base fields, so Level is neither sent nor read.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class Intradictor extends PlayerCombatEntity
{
	public int Level=10;
	
	public Intradictor(int id)
	{
		super(Entity.INTRADICTOR,id);
	}

	public Intradictor(ByteBuffer input)
	{
		super(Entity.INTRADICTOR,input);
	}
	
    public void write(ByteBuffer output)
    {
    	super.write(output);
    }
	
	public String getName()
	{
		return "Intradictor";
	}

	public int getEntityEPValue()
	{
		return 24+Level;
	}
	
	/**
	 * With Level 10 the EP value is 34, giving 160*34=5440 hull.
	 */
	public int getMaxHull()
	{
		return 160*getEntityEPValue();
	}

	public boolean isDefenseUnit()
	{
		return true;
	}

	public final boolean isNpcImmune()
	{
		return true;
	}
	
	//Intradictors fire slowly, but hit hard
	public int getAttackSpeedMS()
	{
		return 10000;
	}
	
	/**
	 * Doubles the shared player minimum-damage formula, evaluated at this entity's 10000 ms attack
	 * interval.
	 */
	public int getMinimumDamage()
	{
		return 2*CombatHelper.getPlayerMinDamage(getEntityEPValue(), getAttackSpeedMS());
	}

	public float getCriticalPercentBonus()
	{
		return 2f*Level;
	}

	public float getEvasionPercentBonus()
	{
		return 1.5f*Level;
	}
	
	public float getToHitPercentBonus()
	{
		return 2f*Level;
	}
	
	public float getSplashPercentBonus()
	{
		return 2f*Level;
	}

	public int getGrappleChance()
	{
		return 0;
	}
}
