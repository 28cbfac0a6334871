/*
 * Shared base for equipment items: it holds type, rarity and durability, serializes them, and
 * derives prices, BD upgrade costs and level requirements from them. Subclasses supply the price,
 * name, subtitle, description, icon and ID, and override whichever stat modifiers apply; the
 * remaining modifiers return zero here. appendProsAndCons reads every modifier and turns the
 * non-zero ones into tooltip lines. instantiate reads the type byte and dispatches to the subclass
 * constructor, which reads the remaining fields.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public abstract class EquipmentItem {
	public static final byte WEAPON = 1;
	public static final byte ARMOR = 2;
	public static final byte STORAGE = 3;
	public static final byte HARVESTER = 4;
	public static final byte ENGINE = 5;
	public static final byte COMPUTER = 6;
	public static final byte SPECIAL = 7;
	
	public final byte Type;
	public byte Rarity;
	/**
	 * getActualCreditValue uses this as a percentage of full value, and a value of 25 or less
	 * triggers the low-durability warnings.
	 */
	public byte Durability;
	
	protected EquipmentItem(byte type, byte rarity, int durability) {
		this.Type = type;
		this.Rarity = rarity;
		// The int durability is narrowed to a byte, so only values from -128 to 127 keep their
		// value.
		this.Durability = (byte)durability;
	}
	
	/**
	 * Expects the type byte to be consumed already, then reads rarity and durability in the order
	 * write uses after the type.
	 */
	protected EquipmentItem(byte type, ByteBuffer input) {
		this.Type = type;
		this.Rarity = input.get();
		this.Durability = input.get();
	}
	
	/**
	 * The shared fields are compared first and the && short-circuits, so equalsEquipment only runs
	 * for an item with the same type code, rarity and durability.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o instanceof EquipmentItem) {
			final EquipmentItem item = (EquipmentItem)o;
			return item.Type == this.Type && item.Rarity == this.Rarity && item.Durability == this.Durability && this.equalsEquipment(item);
		}
		
		return false;
	}
	
	protected abstract boolean equalsEquipment(EquipmentItem item);
	
	public void write(ByteBuffer output) {
		output.put(this.Type);
		output.put(this.Rarity);
		output.put(this.Durability);
	}
	
	/**
	 * Values up to 1000 cost 1. Above that, the result is the rounded thousands plus one, so 2600
	 * gives round(2.6) + 1 = 4.
	 */
	public static final int getBlackDollarValue(float creditValue) {
		if (creditValue <= 1000)
			return 1;
		
		return Math.round(creditValue / 1000) + 1;
	}
	
	/**
	 * Converts the durability-scaled price to points. For example, 400000 credits gives 400000 /
	 * 2000 * 0.01 = 2.
	 */
	public final float getDeconstructRewardPointValue() {
		return getActualCreditValue() / 2000.0f * 0.01f;
	}
	
	public abstract int getEPCost();
	
	public abstract int getMaxCreditValue();
	
	/**
	 * Engines and specials count regardless of rarity; other types count only above COMMON.
	 */
	public final boolean isOfNote() {
		return this.Rarity > ItemRarity.COMMON || this.Type == EquipmentItem.ENGINE || this.Type == EquipmentItem.SPECIAL;
	}
	
	/**
	 * Cost scales with the fourth power of rarity times a per-type factor, halved with integer
	 * division. For example, rarity 3 armor costs 81 * 5 / 2 = 202. Unknown types return
	 * Integer.MAX_VALUE.
	 */
	public final int getUpgradeRarityBDCost() {
		final int base = this.Rarity * this.Rarity * this.Rarity * this.Rarity;
		
		switch (this.Type) {
			case WEAPON:
				return base * 6 / 2;
			case ARMOR:
				return base * 5 / 2;
			case STORAGE:
				return base * 4 / 2;
			case HARVESTER:
				return base * 8 / 2;
			case ENGINE:
				return base * 10 / 2;
			case COMPUTER:
				return base * 6 / 2;
			case SPECIAL:
				return base * 10 / 2;
			default:
				return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Cost is linear in rarity with a per-type factor, so an engine of rarity 3 costs 72. Unknown
	 * types return Integer.MAX_VALUE.
	 */
	public final int getUpgradeRepairBDCost() {
		switch (this.Type) {
			case WEAPON:
				return 9 * this.Rarity;
			case ARMOR:
				return 8 * this.Rarity;
			case STORAGE:
				return 7 * this.Rarity;
			case HARVESTER:
				return 16 * this.Rarity;
			case ENGINE:
				return 24 * this.Rarity;
			case COMPUTER:
				return 14 * this.Rarity;
			case SPECIAL:
				return 20 * this.Rarity;
			default:
				return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Only weapons, armor and storage have a rank cost; every other type gets Integer.MAX_VALUE.
	 */
	public final int getUpgradeRankBDCost() {
		switch (this.Type) {
			case WEAPON:
				return 22 * this.Rarity;
			case ARMOR:
				return 18 * this.Rarity;
			case STORAGE:
				return 14 * this.Rarity;
			default:
				return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Casts by type code, so an item whose Type is COMPUTER or SPECIAL must be a ComputerItem or
	 * SpecialItem, as instantiate produces. Any other object with those codes makes the cast throw
	 * ClassCastException.
	 */
	public final int getUpgradeShipClassBDCost() {
		switch (this.Type) {
			case COMPUTER:
				return 4 * ((ComputerItem)this).RequiredShipClass * this.Rarity;
			case SPECIAL:
				return 6 * ((SpecialItem)this).RequiredShipClass * this.Rarity;
			default:
				return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Multiplies before dividing so integer division loses less. For example, a 675000 maximum at
	 * durability 50 gives 337500.
	 */
	public final int getActualCreditValue() {
		return this.getMaxCreditValue() * this.Durability / 100;
	}
	
	/**
	 * Starports pay a tenth of the current value, using integer division.
	 */
	public final int getStarPortSellValue() {
		return this.getActualCreditValue() / 10;
	}
	
	/**
	 * The modifier defaults from here on are zero, so appendProsAndCons lists nothing for a stat
	 * that a subclass does not override.
	 */
	public int getEPBonus() {
		return 0;
	}
	
	public int getResourceCapacityBonus() {
		return 0;
	}
	
	public int getMoveSpeedMSAdjust() {
		return 0;
	}
	
	public float getOutgoingRepairMod() {
		return 0;
	}
	
	public float getCriticalPercentAdjust() {
		return 0;
	}
	
	public float getEvasionPercentAdjust() {
		return 0;
	}
	
	public float getToHitPercentAdjust() {
		return 0;
	}
	
	public float getOutgoingDamageMod() {
		return 0;
	}
	
	public float getIncomingDamageMod() {
		return 0;
	}
	
	public float getXpBonusMod() {
		return 0;
	}
	
	public int getHullBonus() {
		return 0;
	}
	
	public float getSplashDamagePercentAdjust() {
		return 0;
	}
	
	public abstract String getIconTag();
	
	/**
	 * Rarity 1 needs level 0, which appendProsAndCons omits. Each further rarity step adds 5
	 * levels, so rarity 4 needs 15.
	 */
	public final int getRequiredLevel() {
		return (this.Rarity - 1) * 5;
	}
	
	public final String getName() {
		final StringBuilder sb = new StringBuilder(25);
		this.appendName(sb);
		return sb.toString();
	}
	
	public abstract void appendName(StringBuilder sb);
	
	public final String getSubTitle() {
		final StringBuilder sb = new StringBuilder(25);
		this.appendSubTitle(sb);
		return sb.toString();
	}
	
	public abstract void appendSubTitle(StringBuilder sb);
	
	/**
	 * Each modifier is fetched once and then sorted by sign: positive values go to pros with a
	 * leading plus, negative ones go to cons without one, and zero is skipped. A newline is added
	 * only when the target already has text, so callers may pass builders that already hold lines.
	 * Fractional repair, damage and XP mods are multiplied by 100 to show percent, while crit,
	 * evasion, hit and splash are already in percentage points.
	 */
	public final void appendProsAndCons(StringBuilder pros, StringBuilder cons) {
		final int epBonus = this.getEPBonus();
		final int stackSize = this.getResourceCapacityBonus();
		final int hull = this.getHullBonus();
		final float speedAdjust = this.getMoveSpeedMSAdjust();
		final float outRepairMod = this.getOutgoingRepairMod();
		final float crit = this.getCriticalPercentAdjust();
		final float evasion = this.getEvasionPercentAdjust();
		final float hit = this.getToHitPercentAdjust();
		final float splash = this.getSplashDamagePercentAdjust();
		final float outDmgMod = this.getOutgoingDamageMod();
		final float incDmgMod = this.getIncomingDamageMod();
		final float xpMod = this.getXpBonusMod();
		final int reqLevel = this.getRequiredLevel();
		
		if (epBonus > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(Integer.toString(epBonus));
			pros.append(" EquipPoints");
		}
		else if (epBonus < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(Integer.toString(epBonus));
			cons.append(" EquipPoints");
		}
		
		if (stackSize > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(Integer.toString(stackSize));
			pros.append(" Resource Capacity");
		}
		else if (stackSize < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(Integer.toString(stackSize));
			cons.append(" Resource Capacity");
		}
		
		if (hull > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(Integer.toString(hull));
			pros.append(" Hull Capacity");
		}
		else if (hull < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(Integer.toString(hull));
			cons.append(" Hull Capacity");
		}
		
		// The adjustment is in milliseconds and is shown in seconds, so -500 becomes -0.5 before
		// formatting.
		if (speedAdjust < 0) {
			//a shorter cooldown is a benefit
			if (pros.length() > 0)
				pros.append("\n");
			pros.append(StringUtility.roundTwoDecimals(speedAdjust / 1000.0f));
			pros.append("s Movement Cooldown");
		}
		else if (speedAdjust > 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append("+");
			cons.append(StringUtility.roundTwoDecimals(speedAdjust / 1000.0f));
			cons.append("s Movement Cooldown");
		}
		
		if (outRepairMod > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(outRepairMod * 100.0f));
			pros.append("% Metal Repairs");
		}
		else if (outRepairMod < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(outRepairMod * 100.0f));
			cons.append("% Metal Repairs");
		}
		
		if (crit > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(crit));
			pros.append("% Critical Chance");
		}
		else if (crit < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(crit));
			cons.append("% Critical Chance");
		}
		
		if (evasion > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(evasion));
			pros.append("% Evasion Chance");
		}
		else if (evasion < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(evasion));
			cons.append("% Evasion Chance");
		}
		
		if (hit > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(hit));
			pros.append("% Hit Chance");
		}
		else if (hit < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(hit));
			cons.append("% Hit Chance");
		}
		
		if (splash > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(splash));
			pros.append("% Splash Damage Chance");
		}
		else if (splash < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(splash));
			cons.append("% Splash Damage Chance");
		}
		
		if (outDmgMod > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(outDmgMod * 100.0f));
			pros.append("% Damage");
		}
		else if (outDmgMod < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(outDmgMod * 100.0f));
			cons.append("% Damage");
		}
		
		// The sign is inverted here as well, and the positive case is labelled as vulnerability
		// rather than reduction.
		if (incDmgMod < 0) {
			//less incoming damage is a benefit
			if (pros.length() > 0)
				pros.append("\n");
			pros.append(StringUtility.roundTwoDecimals(incDmgMod * 100.0f));
			pros.append("% Damage Reduction");
		}
		else if (incDmgMod > 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append("+");
			cons.append(StringUtility.roundTwoDecimals(incDmgMod * 100.0f));
			cons.append("% Damage Vulnerable");
		}
		
		if (xpMod > 0) {
			if (pros.length() > 0)
				pros.append("\n");
			pros.append("+");
			pros.append(StringUtility.roundTwoDecimals(xpMod * 100.0f));
			pros.append("% XP Gain");
		}
		else if (xpMod < 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(StringUtility.roundTwoDecimals(xpMod * 100.0f));
			cons.append("% XP Gain");
		}
		
		// The level requirement and the durability warning are only ever added to cons.
		if (reqLevel > 0) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append("Requires Level ");
			cons.append(Integer.toString(reqLevel));
		}
		
		// Durability of 1 or less shows the repair warning instead of the theft warning, which
		// covers 2 to 25.
		if (this.Durability <= 25) {
			if (cons.length() > 0)
				cons.append("\n");
			cons.append(this.Durability <= 1 ? "CANNOT BE REPAIRED" : "MAY BE STOLEN - LOW DURABILITY");
		}
	}
	
	public abstract void appendDescription(StringBuilder sb);
	
	public final String getDescription() {
		final StringBuilder sb = new StringBuilder(30);
		this.appendDescription(sb);
		return sb.toString();
	}
	
	public abstract int getItemID();
	
	/**
	 * Consumes the type byte and hands the rest of the buffer to the matching subclass. Unknown
	 * codes, including the Byte.MIN_VALUE that GainItemEvent writes for a missing item, return
	 * null without reading further.
	 */
	public static final EquipmentItem instantiate(ByteBuffer input) {
		final byte type = input.get();
		
		switch (type) {
			case WEAPON:
				return new WeaponItem(input);
			case ARMOR:
				return new ArmorItem(input);
			case STORAGE:
				return new StorageItem(input);
			case HARVESTER:
				return new HarvesterItem(input);
			case ENGINE:
				return new EngineItem(input);
			case COMPUTER:
				return new ComputerItem(input);
			case SPECIAL:
				return new SpecialItem(input);
			default:
				return null;
		}
	}
}
