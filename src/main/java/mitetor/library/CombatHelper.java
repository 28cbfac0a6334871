/*
 * Damage formulas for players and NPCs, taking an EP value and an attack interval in milliseconds.
 */
package mitetor.library;

public final class CombatHelper
{
    // formulas

    public static final int getPlayerDPS(int weaponEP)
    {
        return weaponEP + 10;
    }
    
    public static final int getPlayerMinDamage(int weaponEP, int weaponSpeedMS)
    {
        final int dmg = getPlayerDPS(weaponEP) * weaponSpeedMS;
        // Keeps two thirds of DPS times the interval, then divides by 1000: EP 20 at 1500 ms gives
        // 45000-15000=30000, so 30.
        return (dmg - dmg / 3) / 1000;
    }
    
    public static final int getNpcDPS(int npcEP)
    {
        return npcEP + 2;
    }
    
    public static final int getNpcMinDamage(int npcEP, int weaponSpeedMS)
    {
        final int dmg = getNpcDPS(npcEP) * weaponSpeedMS;
        return (dmg - dmg / 3) / 1000;
    }
}
