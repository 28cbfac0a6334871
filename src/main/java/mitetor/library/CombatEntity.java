/*
 * Base for entities that fight: it adds a hull value to the entity wire format, ticks attack and
 * move cooldowns down, and repairs or resets the hull. It also scans the entity's current Location
 * for hostiles using the subclass's isFriend test. Subclasses supply the combat statistics through
 * the abstract getters, which repair and reset read through getMaxHull.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public abstract class CombatEntity extends Entity
{
    // -- Fields --
    
    public int AttackCooldownMS;        // work space
    public int MoveCooldownMS;        // work space
    
    /**
     * Integer.MIN_VALUE marks no grapple, and reset restores it.
     */
    public int GrappleID = Integer.MIN_VALUE;
    public short Hull;
    
    // -- Constructors --
    
    protected CombatEntity(byte type, int id)
    {
        super(type, id);
    }
    
    protected CombatEntity(byte type, ByteBuffer input)
    {
        super(type, input);
        
        // Read right after the base entity fields, matching write.
        Hull = input.getShort();
    }
    
    // -- Properties --
    
    public abstract int getAttackSpeedMS();
    
    public abstract float getToHitPercentBonus();
    public abstract float getEvasionPercentBonus();
    public abstract float getCriticalPercentBonus();
    public abstract float getSplashPercentBonus();
    
    public abstract int getMinimumDamage();
    
    public abstract int getMaxHull();
    
    public abstract boolean isDefenseUnit();
    
    public abstract int getEntityEPValue();
    
    public abstract int getGrappleChance();
    
    // -- Methods --
    
    @Override
    public void write(ByteBuffer output)
    {
        super.write(output);
        
        output.putShort(Hull);
    }
    
    /**
     * Cooldowns only count down while positive, so they can overshoot below zero: 30 ms left with
     * 50 elapsed leaves -20, and the next call stops subtracting.
     */
    public void update(int elapsedMS)
    {
        if (AttackCooldownMS > 0)
            AttackCooldownMS -= elapsedMS;

        if (MoveCooldownMS > 0)
            MoveCooldownMS -= elapsedMS;
    }

    // Clears cooldowns and grapple, and restores full hull.
    public void reset()
    {
        AttackCooldownMS = 0;
        MoveCooldownMS = 0;
        Hull = (short)getMaxHull();
        
        GrappleID = Integer.MIN_VALUE;
    }

    // Repairs the supplied amount of damage.
    // Returns: Amount repaired.
    public final int repair(int sourceId, int amount)
    {
        // Calculate the amount repaired.
        
        final int max = getMaxHull();
        // For example, max 100, Hull 70 and amount 50 give missing 30, so 30 is added, Hull
        // reaches 100 and 30 is returned.
        final int missing = max - Hull;
        
        if (missing > 0)
        {
            if (amount > missing)
                amount = missing;

            // A zero or negative amount changes nothing and returns 0.
            if (amount > 0)
            {
                Hull += amount;

                // The repair is announced as a REPAIR attack event only when a Location exists and
                // has online players.
                if ((Location != null) && Location.hasOnlinePlayers())
                    Location.sendToPlayers(AttackEvent.fill(sourceId, ID, amount, AttackEvent.REPAIR));

                return amount;
            }
        }
        else if (Hull > max)
        {
            // A hull above the maximum is clamped down and pushed to clients, yet reported as 0
            // repaired.
            Hull = (short)max;
            refreshToClients(true);
        }

        return 0;
    }
    
    public abstract boolean isFriend(CombatEntity entity);
    
    public final boolean isHostileEntityNearby()
    {
        // Any other CombatEntity that isFriend rejects counts, whatever its type; no Location
        // means false.
        if (Location != null)
        {
            for (final Entity entity : Location.getEntities())
            {
                if ((entity != this) &&
                    (entity instanceof CombatEntity) && !isFriend((CombatEntity)entity))
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    public final boolean isHostilePlayerCombatEntityNearby()
    {
        if (Location != null)
        {
            for (final Entity e : Location.getEntities())
            {
                if (e != this)
                {
                    // Only ships and garrisons are checked; other entity types are ignored.
                    switch (e.Type)
                    {
                        case Entity.SHIP:
                            {
                                Ship ship = (Ship)e;

                                // Offline ships are skipped here, unlike in isHostileShipNearby.
                                if (!ship.Offline && !isFriend(ship))
                                    return true;
                            }
                            break;

                        case Entity.GARRISON:
                            // Garrisons count as hostile only while the sector is ENGAGED or
                            // PRE_ENGAGE.
                            if ((Location.Status == SectorStatus.ENGAGED) || (Location.Status == SectorStatus.PRE_ENGAGE))
                            {
                                Garrison garrison = (Garrison)e;

                                if (!isFriend(garrison))
                                    return true;
                            }
                            break;
                    }
                }
            }
        }
        
        return false;
    }

    public final boolean isHostileShipNearby()
    {
        if (Location != null)
        {
            for (final Entity entity : Location.getEntities())
            {
                if ((entity != this) && (entity instanceof Ship) && !isFriend((Ship)entity))
                    return true;
            }
        }
        
        return false;
    }
}
