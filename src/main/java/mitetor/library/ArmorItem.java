/*
 * Describes an armor equipment item by hull class (titanium, composite or carbide), base EP and
 * rarity. The stat methods turn these values into hull, speed, evasion, damage, value and cost
 * numbers. Serialization adds Class and BaseEP after the base equipment fields, and the ByteBuffer
 * constructor reads them back in the same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ArmorItem extends EquipmentItem {
	public static final byte TITANIUM = 0;
	public static final byte COMPOSITE = 1;
	public static final byte CARBIDE = 2;
	public static final String getName(byte armorClass) {
		final String n;
		switch (armorClass) {
			case TITANIUM:
				n = "Titanium Hull";
				break;
			case COMPOSITE:
				n = "Composite Hull";
				break;
			case CARBIDE:
				n = "Carbide Hull";
				break;
			default:
				n = "NAME ERROR";
				break;
		}
		return n;
	}

	public final byte Class;
	public byte BaseEP;

	public ArmorItem(byte armorClass, int baseEP, byte itemRarity, int durability){
		super(EquipmentItem.ARMOR, itemRarity, durability);

		Class = armorClass;
		// The int argument is narrowed to a byte. BaseEP also indexes StringUtility.NUMERALS, so
		// it has to be a valid index into that array.
		BaseEP = (byte) baseEP;
	}
	
	protected ArmorItem(ByteBuffer input) {
		super(EquipmentItem.ARMOR, input);
		
		Class = input.get();
		BaseEP = input.get();
	}
	
	@Override
	protected boolean equalsEquipment(EquipmentItem item) {
		boolean match;
		if (item instanceof ArmorItem) {
			ArmorItem test = (ArmorItem) item;
			
			// An item only matches another ArmorItem with the same hull class and the same base
			// EP.
			match = (test.Class == Class && test.BaseEP == BaseEP);
		} else {
			match = false;
		}
		return match;
	}
	
	@Override
	public final void write(ByteBuffer output) {
		super.write(output);

		output.put(Class);
		output.put(BaseEP);
	}

	@Override
	public final int getMaxCreditValue() {
		final int creditValue;
		switch (Rarity) {
			case ItemRarity.COMMON:
				creditValue = Rarity * Rarity * Rarity * 1200 + BaseEP * 50;
				break;
			default:
				// Outside the common case, value grows with the cube of rarity. For example,
				// Rarity 4 and BaseEP 3 give 64*2400 + 3*100*4 = 154800.
				creditValue = Rarity * Rarity * Rarity * 2400 + BaseEP * 100 * Rarity;
				break;
		}
		return creditValue;
	}

	@Override
	public int getEPCost() {
		// Higher rarity lowers the cost, which never goes below zero. BaseEP 5 at Rarity 2 costs
		// 4, and BaseEP 1 at Rarity 3 works out to -1, which becomes 0.
		int ep = (BaseEP - Rarity + 1);
		if (ep <= 0) {
			ep = 0;
		}
		return ep;
	}

	@Override
	public final void appendName(StringBuilder sb) {
		sb.append(getName(Class));
		sb.append(" ");
		sb.append(StringUtility.NUMERALS[BaseEP]);
	}

	@Override
	public final void appendSubTitle(StringBuilder sb) {
		sb.append(ItemRarity.getName(Rarity));
		sb.append(" Armor");
	}

	@Override
	public final void appendDescription(StringBuilder sb) {
		
	}

	@Override
	public String getIconTag() {
		return StringUtility.NUMERALS[BaseEP];
	}

	@Override
	public final int getHullBonus() {
		final int hullBonus;
		switch (Class) {
			case TITANIUM:
				// Hull per EP rises with class: 215, 310 or 405. For example, composite at BaseEP
				// 4 gives 1240.
				hullBonus = BaseEP * 215;
				break;
			case COMPOSITE:
				hullBonus = BaseEP * 310;
				break;
			case CARBIDE:
				hullBonus = BaseEP * 405;
				break;
			default:
				hullBonus = 0;
				break;
		}
		return hullBonus;
	}

	@Override
	public final int getMoveSpeedMSAdjust() {
		final int moveSpeedMillisecAdjust;
		switch (Class) {
			case TITANIUM:
				// Titanium gives a negative adjustment and carbide a positive one, each 250 ms per
				// EP. Composite gives none.
				moveSpeedMillisecAdjust = BaseEP * -250;
				break;
			case COMPOSITE:
				moveSpeedMillisecAdjust = 0;
				break;
			case CARBIDE:
				moveSpeedMillisecAdjust = BaseEP * 250;
				break;
			default:
				moveSpeedMillisecAdjust = 0;
				break;
		}
		return moveSpeedMillisecAdjust;
	}

	@Override
	public final float getEvasionPercentAdjust() {
		final float evasionPercentAdjust;
		switch (Class) {
			case TITANIUM:
				// The sign is the opposite of the move speed adjustment: titanium gains 0.25 per
				// EP and carbide loses 0.25 per EP.
				evasionPercentAdjust = BaseEP * 0.25f;
				break;
			case COMPOSITE:
				evasionPercentAdjust = 0;
				break;
			case CARBIDE:
				evasionPercentAdjust = BaseEP * -0.25f;
				break;
			default:
				evasionPercentAdjust = 0;
				break;
		}
		return evasionPercentAdjust;
	}

	@Override
	public final float getIncomingDamageMod() {
		final float modifier;
		if (Rarity <= 3) {
			modifier = 0;
		} else {
			// Rarity 3 or lower gives no modifier. Each step above 3 subtracts 0.02, so Rarity 5
			// gives -0.04.
			modifier = (Rarity - 3) * -0.02f;
		}
		
		return modifier;
	}

	@Override
	public int getItemID() {
		// Type, class, base EP and rarity each take their own decimal digits. For example, Class
		// 2, BaseEP 7 and Rarity 3 give ARMOR * 100000000 + 207003.
		return Type * 100_000_000 + Rarity + Class * 100_000 + BaseEP * 1_000;
	}
}
