/*
 * Models a player ship: its class code, five resource counts, PvP flag, XP, seven equipment slots,
 * an inventory list and two cooldown timers. A ship is built either fresh from an ID with starter
 * gear, or from a ByteBuffer. The ByteBuffer constructor must read fields in exactly the order
 * write emits them, so the two change together. Most stat getters follow one pattern: start from a
 * base taken from level, ship class or Tech flags, add the matching contribution of each non-null
 * slot, then clamp where the stat has limits. The level curve from getLevel feeds hull, splash,
 * critical, evasion, to-hit and minimum damage.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Ship extends PlayerCombatEntity {
    
    /**
     * Carried items outside the seven slots; write trims this list to 120 entries so its size fits
     * the single signed count byte.
     */
    public ArrayList<EquipmentItem> Inventory = new ArrayList<EquipmentItem>();
    /**
     * Ship class code, one of the ShipClass constants; it selects the name, base EP, move-speed
     * penalty and evasion bonus.
     */
    public byte Class;
    
    public WeaponItem Weapon;
    public ArmorItem Armor;
    public StorageItem Storage;
    public HarvesterItem Harvester;
    public EngineItem Engine;
    public ComputerItem Computer;
    public SpecialItem Special;
    
    /**
     * Resource counts are single bytes, which is why getResourceCapacity clamps capacity to
     * 0..127.
     */
    public byte DarkMatter;
    public byte Radioactives;
    public byte Metals;
    public byte Gas;
    public byte Organics;
    public boolean PvPFlag;
    public int XP;
    public boolean DefensiveLogout;
    public boolean Offline;
    /**
     * Not part of the byte layout read and written below.
     */
    public Technology Technology;
    
    /**
     * Remaining cooldowns in milliseconds, counted down by update and zeroed by reset; neither is
     * serialized.
     */
    public int HarvestCooldownMS;
    public int RepairCooldownMS;
    
    /**
     * Fresh ship: Shuttle class with a weapon and armor equipped, while the starter storage item
     * goes into Inventory rather than the Storage slot.
     */
    public Ship(int ID) {
        super(Entity.SHIP, ID);
        Class = ShipClass.Shuttle;
        
        Weapon = new WeaponItem(WeaponItem.AUTOCANNON, 1, ItemRarity.COMMON, 50);
        Inventory.add(new StorageItem(1, ItemRarity.COMMON, 50));
        Armor = new ArmorItem(ArmorItem.COMPOSITE, 1, ItemRarity.COMMON, 50);
    }
    
    /**
     * Reads the layout that write produces, field for field after the superclass part; any change
     * to one side must be mirrored in the other.
     */
    public Ship(ByteBuffer input) {
        super(Entity.SHIP, input);
        Class = input.get();
        DarkMatter = input.get();
        Radioactives = input.get();
        Metals = input.get();
        Gas = input.get();
        Organics = input.get();
        // Only the byte 127 means true; write emits 127 or -128, and any other byte reads as
        // false.
        PvPFlag = (input.get() == 127);
        XP = input.getInt();
        
        // Each slot is read in write's order and cast to its slot type, so a mismatched item kind
        // at that position throws ClassCastException.
        Weapon = (WeaponItem)EquipmentItem.instantiate(input);
        Armor = (ArmorItem)EquipmentItem.instantiate(input);
        Storage = (StorageItem)EquipmentItem.instantiate(input);
        Harvester = (HarvesterItem)EquipmentItem.instantiate(input);
        Engine = (EngineItem)EquipmentItem.instantiate(input);
        Computer = (ComputerItem)EquipmentItem.instantiate(input);
        Special = (SpecialItem)EquipmentItem.instantiate(input);
        
        // The count is a signed byte, so a negative value skips the loop; null results from
        // instantiate are dropped rather than stored.
        byte invSize = input.get();
        for (int i = 0; i < invSize; ++i) {
            EquipmentItem item = EquipmentItem.instantiate(input);
            if (item != null) Inventory.add(item);
        }
    }
    
    @Override
    public void write(ByteBuffer output) {
        super.write(output);
        output.put(Class);
        output.put(DarkMatter);
        output.put(Radioactives);
        output.put(Metals);
        output.put(Gas);
        output.put(Organics);
        output.put(PvPFlag ? (byte) 127 : (byte) -128);
        output.putInt(XP);
        
        // -128 marks an empty equipment slot
        if (Weapon == null) output.put((byte) -128); else Weapon.write(output);
        if (Armor == null) output.put((byte) -128); else Armor.write(output);
        if (Storage == null) output.put((byte) -128); else Storage.write(output);
        if (Harvester == null) output.put((byte) -128); else Harvester.write(output);
        if (Engine == null) output.put((byte) -128); else Engine.write(output);
        if (Computer == null) output.put((byte) -128); else Computer.write(output);
        if (Special == null) output.put((byte) -128); else Special.write(output);
        
        while (Inventory.size() > 120) Inventory.remove(Inventory.size() - 1);
        output.put((byte)Inventory.size());
        for (EquipmentItem item : Inventory) {
            item.write(output);
        }
    }
    
    /**
     * Inverts a quadratic XP curve and simplifies to (-3.5 + sqrt(20.25 + XP/5)) / 10. XP 0 gives
     * (-3.5 + 4.5) / 10 = 0.1, XP 110 gives (-3.5 + 6.5) / 10 = 0.3, and XP 810 gives (-3.5 +
     * 13.5) / 10 = 1.0.
     */
    public final float getLevel() {
        return (-3.5f + (float)Math.sqrt(12.25f - 2.0f * (-4.0f - (XP / 10.0f)))) / 10.0f;
    }
    
    @Override
    public String getName() {
        return ShipClass.getName(Class);
    }
    
    /**
     * Cooldowns are cleared before delegating so the superclass reset runs on a ship with no
     * pending timers.
     */
    @Override
    public final void reset() {
        HarvestCooldownMS = 0;
        RepairCooldownMS = 0;
        super.reset();
    }
    
    @Override
    public final void update(int elapsedMS) {
        super.update(elapsedMS);
        
        // Counters only decrease while positive and can overshoot below zero, such as 300 left
        // minus 1000 elapsed giving -700; any value of zero or less counts as ready.
        if (HarvestCooldownMS > 0) HarvestCooldownMS -= elapsedMS;
        if (RepairCooldownMS > 0) RepairCooldownMS -= elapsedMS;
    }
    
    @Override
    public final int getEntityEPValue() {
        return ShipClass.getBaseEP(Class);
    }
    
    /**
     * Can be negative when equipped items cost more EP than the class and item bonuses provide.
     */
    public final int getAvailableEP() {
        return getMaxEP() - getUsedEP();
    }
    
    public final int getUsedEP() {
        int value = 0;
        
        if (Weapon != null) value += Weapon.getEPCost();
        if (Armor != null) value += Armor.getEPCost();
        if (Storage != null) value += Storage.getEPCost();
        if (Harvester != null) value += Harvester.getEPCost();
        if (Engine != null) value += Engine.getEPCost();
        if (Computer != null) value += Computer.getEPCost();
        if (Special != null) value += Special.getEPCost();
        
        return value;
    }
    
    public final int getMaxEP() {
        int value = ShipClass.getBaseEP(Class);
        
        if (Weapon != null) value += Weapon.getEPBonus();
        if (Armor != null) value += Armor.getEPBonus();
        if (Storage != null) value += Storage.getEPBonus();
        if (Harvester != null) value += Harvester.getEPBonus();
        if (Engine != null) value += Engine.getEPBonus();
        if (Computer != null) value += Computer.getEPBonus();
        if (Special != null) value += Special.getEPBonus();
        
        return value;
    }
    
    /**
     * Without a harvester the ship still harvests, at 90000 ms per cycle with capacity 1.
     */
    public final int getHarvestSpeedMS() {
        return (Harvester == null) ? 90000 : Harvester.getHarvestSpeedMS();
    }
    
    public final int getHarvestCapacity() {
        return (Harvester == null) ? 1 : Harvester.getHarvestCapacity();
    }
    
    /**
     * Starts at 10, adds 10 for AdvancedStorage, then adds every slot's bonus; item bonuses may be
     * negative.
     */
    public final int getResourceCapacity() {
        int value = 10;
        
        if ((Tech != null) && Tech.AdvancedStorage) value += 10;
        if (Weapon != null) value += Weapon.getResourceCapacityBonus();
        if (Armor != null) value += Armor.getResourceCapacityBonus();
        if (Storage != null) value += Storage.getResourceCapacityBonus();
        if (Harvester != null) value += Harvester.getResourceCapacityBonus();
        if (Engine != null) value += Engine.getResourceCapacityBonus();
        if (Computer != null) value += Computer.getResourceCapacityBonus();
        if (Special != null) value += Special.getResourceCapacityBonus();
        
        // Clamped to 0..127 so capacity never exceeds what a byte resource count can hold.
        if (value <= 0) {
            value = 0;
        } else if (value > 127) {
            value = 127;
        }
        
        return value;
    }

    /**
     * Maps a ResourceClass code to its byte field; unknown codes report 0.
     */
    public final int getResourceCount(byte resourceClass) {
        switch (resourceClass) {
            case ResourceClass.ORGANIC: return Organics;
            case ResourceClass.GAS: return Gas;
            case ResourceClass.METAL: return Metals;
            case ResourceClass.RADIOACTIVE: return Radioactives;
            case ResourceClass.DARKMATTER: return DarkMatter;
            default: return 0;
        }
    }
    
    /**
     * Level contributes 0.05 points per level, so level 1.0 (XP 810) adds 0.05, before 5 each for
     * the Splash tech and the WyrdInvader class.
     */
    @Override
    public final float getSplashPercentBonus() {
        float value = (0.05f * getLevel());
        
        if (Tech != null) if (Tech.Splash) value += 5.0f;
        if (Class == ShipClass.WyrdInvader) value += 5.0f;
        
        if (Weapon != null) value += Weapon.getSplashDamagePercentAdjust();
        if (Armor != null) value += Armor.getSplashDamagePercentAdjust();
        if (Storage != null) value += Storage.getSplashDamagePercentAdjust();
        if (Harvester != null) value += Harvester.getSplashDamagePercentAdjust();
        if (Engine != null) value += Engine.getSplashDamagePercentAdjust();
        if (Computer != null) value += Computer.getSplashDamagePercentAdjust();
        if (Special != null) value += Special.getSplashDamagePercentAdjust();
        
        return value;
    }
    
    /**
     * Base is round(level * 3) + 1400, so XP 810 gives 1403, plus 310 with AdvancedHulls; a total
     * at or below zero becomes 1, so hull is never zero.
     */
    @Override
    public int getMaxHull() {
        int value = Math.round(getLevel() * 3.0f) + 1400;
        
        if ((Tech != null) && Tech.AdvancedHulls) value += 310;
        if (Weapon != null) value += Weapon.getHullBonus();
        if (Armor != null) value += Armor.getHullBonus();
        if (Storage != null) value += Storage.getHullBonus();
        if (Harvester != null) value += Harvester.getHullBonus();
        if (Engine != null) value += Engine.getHullBonus();
        if (Computer != null) value += Computer.getHullBonus();
        if (Special != null) value += Special.getHullBonus();
        
        if (value <= 0) {
            value = 1;
        }
        
        return value;
    }
    
    /**
     * Sum of slot modifiers with no base; getMinimumDamage applies it as a fraction, so 0.2 adds
     * 20 percent.
     */
    public final float getOutgoingDamageMod() {
        float value = 0f;
        
        if (Weapon != null) value += Weapon.getOutgoingDamageMod();
        if (Armor != null) value += Armor.getOutgoingDamageMod();
        if (Storage != null) value += Storage.getOutgoingDamageMod();
        if (Harvester != null) value += Harvester.getOutgoingDamageMod();
        if (Engine != null) value += Engine.getOutgoingDamageMod();
        if (Computer != null) value += Computer.getOutgoingDamageMod();
        if (Special != null) value += Special.getOutgoingDamageMod();
        
        return value;
    }
    
    public final float getIncomingDamageMod() {
        float value = 0f;
        
        if (Weapon != null) value += Weapon.getIncomingDamageMod();
        if (Armor != null) value += Armor.getIncomingDamageMod();
        if (Storage != null) value += Storage.getIncomingDamageMod();
        if (Harvester != null) value += Harvester.getIncomingDamageMod();
        if (Engine != null) value += Engine.getIncomingDamageMod();
        if (Computer != null) value += Computer.getIncomingDamageMod();
        if (Special != null) value += Special.getIncomingDamageMod();
        
        return value;
    }
    
    public final float getOutgoingRepairMod() {
        float value = 0f;
        
        if (Weapon != null) value += Weapon.getOutgoingRepairMod();
        if (Armor != null) value += Armor.getOutgoingRepairMod();
        if (Storage != null) value += Storage.getOutgoingRepairMod();
        if (Harvester != null) value += Harvester.getOutgoingRepairMod();
        if (Engine != null) value += Engine.getOutgoingRepairMod();
        if (Computer != null) value += Computer.getOutgoingRepairMod();
        if (Special != null) value += Special.getOutgoingRepairMod();
        
        return value;
    }
    
    public final float getXpBonusMod() {
        float value = 0f;
        
        if (Tech != null) if (Tech.Analysis) value += 0.1f;
        
        if (Weapon != null) value += Weapon.getXpBonusMod();
        if (Armor != null) value += Armor.getXpBonusMod();
        if (Storage != null) value += Storage.getXpBonusMod();
        if (Harvester != null) value += Harvester.getXpBonusMod();
        if (Engine != null) value += Engine.getXpBonusMod();
        if (Computer != null) value += Computer.getXpBonusMod();
        if (Special != null) value += Special.getXpBonusMod();
        
        return value;
    }
    
    /**
     * Weapon strength is 1 with no weapon, otherwise the weapon's BaseEP plus 1 under
     * AdvancedWeapons; it goes with the attack speed into CombatHelper.
     */
    @Override
    public int getMinimumDamage() {
        final float dmgMod = getOutgoingDamageMod();
        
        float dmg = CombatHelper.getPlayerMinDamage(
                        (Weapon == null) ? 1 : ((Tech != null) && Tech.AdvancedWeapons ? Weapon.BaseEP + 1 : Weapon.BaseEP),
                        getAttackSpeedMS()
        );
        // Scales by (1 + modifier) and adds level / 5; a helper result of 10 with modifier 0.2 at
        // level 1.0 gives 10 + 2 + 0.2 = 12.2, rounded to 12.
        dmg = dmg + (dmg * dmgMod) + (getLevel() / 5.0f);
        
        return Math.round(dmg);
    }
    
    @Override
    public int getAttackSpeedMS() {
        return (Weapon == null) ? 5000 : Weapon.getAttackSpeedMS();
    }
    
    /**
     * Base is 9000 plus the class penalty, minus 1000 for AdvancedEngines; a Titan gives 10200, or
     * 9200 with that tech, and the result never drops below 5000.
     */
    public final int getMoveSpeedMS() {
        int value = ShipClass.getMoveSpeedPenalty(Class) + 9000;
        
        if ((Tech != null) && Tech.AdvancedEngines) value -= 1000;
        if (Weapon != null) value += Weapon.getMoveSpeedMSAdjust();
        if (Armor != null) value += Armor.getMoveSpeedMSAdjust();
        if (Storage != null) value += Storage.getMoveSpeedMSAdjust();
        if (Harvester != null) value += Harvester.getMoveSpeedMSAdjust();
        if (Engine != null) value += Engine.getMoveSpeedMSAdjust();
        if (Computer != null) value += Computer.getMoveSpeedMSAdjust();
        if (Special != null) value += Special.getMoveSpeedMSAdjust();
        
        if (value <= 5000) {
            value = 5000;
        }
        
        return value;
    }
    
    @Override
    public float getCriticalPercentBonus() {
        float value = (0.05f * getLevel());
        
        if (Tech != null) if (Tech.Critical) value += 5.0f;
        
        if (Weapon != null) value += Weapon.getCriticalPercentAdjust();
        if (Armor != null) value += Armor.getCriticalPercentAdjust();
        if (Storage != null) value += Storage.getCriticalPercentAdjust();
        if (Harvester != null) value += Harvester.getCriticalPercentAdjust();
        if (Engine != null) value += Engine.getCriticalPercentAdjust();
        if (Computer != null) value += Computer.getCriticalPercentAdjust();
        if (Special != null) value += Special.getCriticalPercentAdjust();
        
        return value;
    }
    
    /**
     * Level adds 0.1 per level on top of the class bonus, and the total is capped at 40 with no
     * lower bound.
     */
    @Override
    public float getEvasionPercentBonus() {
        float value = (0.1f * getLevel()) + ShipClass.getEvasionBonus(Class);
        
        if (Tech != null) if (Tech.Evasion) value += 5.0f;
        
        if (Weapon != null) value += Weapon.getEvasionPercentAdjust();
        if (Armor != null) value += Armor.getEvasionPercentAdjust();
        if (Storage != null) value += Storage.getEvasionPercentAdjust();
        if (Harvester != null) value += Harvester.getEvasionPercentAdjust();
        if (Engine != null) value += Engine.getEvasionPercentAdjust();
        if (Computer != null) value += Computer.getEvasionPercentAdjust();
        if (Special != null) value += Special.getEvasionPercentAdjust();
        
        if (value > 40.0f) {
            value = 40.0f;
        }
        
        return value;
    }
    
    /**
     * Same pattern as critical but with a 0.1-per-level base and 8 points for the ToHit tech, with
     * no cap.
     */
    @Override
    public float getToHitPercentBonus() {
        float value = (0.1f * getLevel());
        
        if (Tech != null) if (Tech.ToHit) value += 8.0f;
        
        if (Weapon != null) value += Weapon.getToHitPercentAdjust();
        if (Armor != null) value += Armor.getToHitPercentAdjust();
        if (Storage != null) value += Storage.getToHitPercentAdjust();
        if (Harvester != null) value += Harvester.getToHitPercentAdjust();
        if (Engine != null) value += Engine.getToHitPercentAdjust();
        if (Computer != null) value += Computer.getToHitPercentAdjust();
        if (Special != null) value += Special.getToHitPercentAdjust();
        
        return value;
    }
    
    /**
     * A ship flagged for defensive logout reports itself as a defense unit.
     */
    @Override
    public boolean isDefenseUnit() {
        return DefensiveLogout;
    }
    
    /**
     * Offline ships report immunity to NPCs.
     */
    @Override
    public final boolean isNpcImmune() {
        return Offline;
    }
    
    /**
     * Checks only the seven slots; items in Inventory do not count.
     */
    public boolean hasItemEquipped() {
        return Weapon != null ||
               Armor != null ||
               Storage != null ||
               Harvester != null ||
               Engine != null ||
               Computer != null ||
               Special != null;
    }
    
    /**
     * Only a Special item of class GRAPPLING_HOOK grants a chance, seven per rarity step, so
     * rarity value 3 gives 21; every other case returns 0.
     */
    @Override
    public int getGrappleChance() {
        if (Special != null) {
            if (Special.Class == SpecialItem.GRAPPLING_HOOK) {
                return Special.Rarity * 7;
            }
        }
        
        return 0;
    }
}
