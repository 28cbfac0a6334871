/*
 * Engine equipment: one class byte (constants 0 to 6) sits on top of the shared rarity and
 * durability, and picks the display name, icon tag, description and stat overrides through
 * switches, most of them scaled by Rarity. The class byte is written after the base fields and
 * read back in the same order. The encoded form is therefore type, rarity, durability, class.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class EngineItem extends EquipmentItem {
	public static final byte GRAVITY = 0;
	public static final byte SKIP = 1;
	public static final byte FISSION = 2;
	public static final byte IMPULSE = 3;
	public static final byte FUSION = 4;
	public static final byte NEUTRON = 5;
	public static final byte STEALTH = 6;
	
	/**
	 * Unknown class values get the "NAME ERROR" text rather than an exception, and appendName
	 * passes this text through unchanged.
	 */
	public final static String getName(byte engineClass) {
		switch (engineClass) {
			case GRAVITY:
				return "Gravity Drive";
			case SKIP:
				return "Skip Drive";
			case FISSION:
				return "Fission Drive";
			case IMPULSE:
				return "Impulse Drive";
			case FUSION:
				return "Fusion Drive";
			case NEUTRON:
				return "Neutron Drive";
			case STEALTH:
				return "Stealth Drive";
			default:
				return "NAME ERROR";
		}
	}

	public final byte Class;

	public EngineItem(byte engineItemClass, byte itemRarity, int durability) {
		super(EquipmentItem.ENGINE, itemRarity, durability);
		this.Class = engineItemClass;
	}
	
	/**
	 * EquipmentItem.instantiate has already consumed the type byte. The base constructor reads
	 * rarity and durability, and the class byte follows, matching the order write uses.
	 */
	protected EngineItem(ByteBuffer input) {
		super(EquipmentItem.ENGINE, input);
		this.Class = input.get();
	}

	/**
	 * Only the class needs checking here, because EquipmentItem.equals has already matched type,
	 * rarity and durability before calling this.
	 */
	@Override
	protected boolean equalsEquipment(EquipmentItem item) {
		if (item instanceof EngineItem) {
			EngineItem test = ((EngineItem) item);
			return test.Class == this.Class;
		}
		
		return false;
	}
	
	@Override
	public final void write(ByteBuffer output) {
		super.write(output);
		output.put(this.Class);
	}
	
	@Override
	public int getEPCost() {
		switch (this.Class) {
			default:
				return 0;
		}
	}

	/**
	 * Price grows with the square of rarity, at 65000 per step for GRAVITY and unknown classes up
	 * to 95000 for STEALTH. For example, a rarity 3 FISSION engine is 3*3*75000 = 675000.
	 */
	@Override
	public final int getMaxCreditValue() {
		switch (this.Class) {
			case SKIP:
				return this.Rarity * this.Rarity * 70000;
			case FISSION:
				return this.Rarity * this.Rarity * 75000;
			case IMPULSE:
				return this.Rarity * this.Rarity * 80000;
			case FUSION:
				return this.Rarity * this.Rarity * 85000;
			case NEUTRON:
				return this.Rarity * this.Rarity * 90000;
			case STEALTH:
				return this.Rarity * this.Rarity * 95000;
			default:
				return this.Rarity * this.Rarity * 65000;
		}
	}

	@Override
	public final void appendName(StringBuilder sb) {
		sb.append(getName(this.Class));
	}

	@Override
	public final void appendSubTitle(StringBuilder sb) {
		sb.append(ItemRarity.getName(this.Rarity));
		sb.append(" Engine");
	}
	
	/**
	 * Only GRAVITY, SKIP and STEALTH add text. At rarity 2, GRAVITY shows 10+4 = 14% and SKIP
	 * shows 27-4 = 23% durability loss, so higher rarity lowers the SKIP penalty.
	 */
	@Override
	public final void appendDescription(StringBuilder sb) {
		switch (this.Class) {
			case GRAVITY:
				sb.append(Integer.toString(10 + 2 * this.Rarity));
				sb.append("% Chance of Instant Jump");
				break;
			case SKIP:
				sb.append("Very Fast Movement\n");
				sb.append(Integer.toString(27 - 2 * this.Rarity));
				sb.append("% Chance of Durability Loss");
				break;
			case STEALTH:
				sb.append("Silent Movement\nInvisible to Scanning");
				break;
			default:
				break;
		}
	}

	@Override
	public String getIconTag() {
		switch (this.Class) {
			case GRAVITY:
				return "GRAV";
			case SKIP:
				return "SKIP";
			case FISSION:
				return "FISN";
			case IMPULSE:
				return "IMP";
			case FUSION:
				return "FUSN";
			case NEUTRON:
				return "NEUT";
			case STEALTH:
				return "STLT";
			default:
				return "";
		}
	}
	
	@Override
	public final int getMoveSpeedMSAdjust() {
		switch (this.Class) {
			default:
				return 0;
		}
	}

	@Override
	public final int getEPBonus() {
		switch (this.Class) {
			case GRAVITY:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * Rarity is used directly as percentage points, so a rarity 4 STEALTH engine adds 4% evasion
	 * and, in the next method, 1.5*4 = 6% hit chance.
	 */
	@Override
	public final float getEvasionPercentAdjust() {
		switch (this.Class) {
			case GRAVITY:
			case SKIP:
			case STEALTH:
				return this.Rarity;
			default:
				return 0;
		}
	}

	@Override
	public final float getToHitPercentAdjust() {
		switch (this.Class) {
			case GRAVITY:
			case SKIP:
			case STEALTH:
				return 1.5f * this.Rarity;
			default:
				return 0;
		}
	}

	@Override
	public int getResourceCapacityBonus() {
		switch (this.Class) {
			case FISSION:
				return this.Rarity;
			default:
				return 0;
		}
	}

	/**
	 * For a FUSION engine (class 4) of rarity 3, the ID is 500000000 + 400000 + 3 = 500400003.
	 */
	@Override
	public int getItemID() {
		//type, class and rarity packed into separate decimal digit groups
		return (EquipmentItem.ENGINE * 100000000) + this.Rarity + (this.Class * 100000);
	}
}
