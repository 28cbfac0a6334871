/*
 * Combat unit with fixed stats: an 8000 ms attack interval and flat critical, evasion, hit and
 * splash bonuses. Hull and minimum damage are doubled when Tech has AdvancedDrones.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class Fighter extends PlayerCombatEntity {
	/**
	 * Integer.MIN_VALUE marks that there is no previous target, and reset restores it after the
	 * base reset.
	 */
	public int LastTargetID = Integer.MIN_VALUE;

	public Fighter(int id) {
		super(Entity.FIGHTER, id);
	}

	public Fighter(ByteBuffer input) {
		super(Entity.FIGHTER, input);
	}

	@Override
	public void write(ByteBuffer output) {
		super.write(output);
	}
	
	@Override
	public final void reset() {
		super.reset();
		this.LastTargetID = Integer.MIN_VALUE;
	}

	@Override
	public String getName() {
		return "Fighter";
	}

	/**
	 * A null Tech counts as having no upgrade, giving 1500.
	 */
	@Override
	public int getMaxHull() {
		return this.Tech != null && this.Tech.AdvancedDrones ? 3000 : 1500;
	}

	@Override
	public boolean isDefenseUnit() {
		return false;
	}

	@Override
	public int getEntityEPValue() {
		return 2;
	}

	/**
	 * Base damage comes from the NPC formula with EP value 2 and the 8000 ms interval, and then
	 * doubles with AdvancedDrones, as the hull does.
	 */
	@Override
	public int getMinimumDamage() {
		        int dmg = CombatHelper.getNpcMinDamage(getEntityEPValue(), getAttackSpeedMS());
		        if(Tech != null && Tech.AdvancedDrones){
		                dmg *= 2;
		        }
		        return dmg;
	}

	@Override
	public int getAttackSpeedMS() {
		return 8000;
	}

	@Override
	public float getCriticalPercentBonus() {
		return 10;
	}

	@Override
	public float getEvasionPercentBonus() {
		return 30;
	}
	
	@Override
	public float getToHitPercentBonus() {
		return 10;
	}
	
	@Override
	public float getSplashPercentBonus() {
		return 5;
	}

	@Override
	public boolean isNpcImmune() {
		return false;
	}

	@Override
	public int getGrappleChance() {
		return 0;
	}
	
}
