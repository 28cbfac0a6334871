/*
 * Describes one special equipment item using two byte codes plus the Rarity inherited from
 * EquipmentItem: Class says which special effect it gives, and RequiredShipClass says which ship
 * class it is built for. Almost every method is a switch on one of these codes. The display
 * methods build the name, subtitle, icon tag and stat text. The stat overrides return
 * rarity-scaled modifiers for the few classes that affect each stat and zero for the rest, and
 * getMaxCreditValue sets the price by ship class. The buffer constructor and write must keep the
 * same order: Class, then RequiredShipClass, after the base fields.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class SpecialItem extends EquipmentItem
{
	// ------------------------------------------------------------------------
	// Static Fields 
	// ------------------------------------------------------------------------
	public static final byte TECHNICIAN = 0;
	/**
	 * Effect codes 0 to 16 as stored in Class. The same numbers feed getName, getIconTag, every
	 * stat switch and the Class slot of getItemID, so renumbering one changes the IDs getItemID
	 * produces.
	 */
	public static final byte PROSPECTOR = 1;
	public static final byte TANK = 2;
	public static final byte SCOUT = 3;
	public static final byte TRACTOR = 4;
	public static final byte NOVA = 5;
	public static final byte BATTLE_RAM = 6;
	public static final byte ALIEN_HUNTER = 7;
	public static final byte BOUNTY_HUNTER = 8;
	public static final byte DEFLECTOR = 9;
	public static final byte WEIRD_ALIEN_ARTIFACT = 10;
	public static final byte GRAPPLING_HOOK = 11;
	public static final byte ADVANCED_CONSTRUCT = 12;
	public static final byte ADVANCED_SHIELDS = 13;
	public static final byte ADVANCED_ELECTRONICS = 14;
	public static final byte ADVANCED_MUNITIONS = 15;
	public static final byte ADVANCED_PROPULSION = 16;
	
	/**
	 * Maps an effect code to its display name. A code outside 0 to 16 matches no case and falls
	 * through to the error text below.
	 */
	public static final String getName(byte _class)
	{
		switch (_class)
		{
			case TECHNICIAN: return "Technician";
			case PROSPECTOR: return "Prospector";
			case TANK: return "Tank";
			case SCOUT: return "Scout";
			case TRACTOR: return "Tractor Beam";
			case NOVA: return "Nova Device";
			case BATTLE_RAM: return "Battle Ram";
			case ALIEN_HUNTER: return "Alien Hunter";
			case BOUNTY_HUNTER: return "Bounty Hunter";
			case DEFLECTOR: return "Deflector";
			case WEIRD_ALIEN_ARTIFACT: return "Weird Alien Artifact";
			case GRAPPLING_HOOK: return "Grappling Hook";
			case ADVANCED_CONSTRUCT: return "Advanced Construct";
			case ADVANCED_SHIELDS: return "Advanced Shields";
			case ADVANCED_ELECTRONICS: return "Advanced Electronics";
			case ADVANCED_MUNITIONS: return "Advanced Munitions";
			case ADVANCED_PROPULSION: return "Advanced Propulsion";
		}
		
		return "NAME ERROR";
	}
	
	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------
	public final byte Class;
	/**
	 * Ship class code the item is made for. worksInShip compares against it, getMaxCreditValue
	 * prices by it and appendDescription prints its name. Unlike Class it is not final, so it can
	 * change after construction.
	 */
	public byte RequiredShipClass;
	
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	public SpecialItem(byte _class, byte required, byte rarity, int durability)
	{
		// The type code is fixed to SPECIAL here, so callers supply only rarity and durability for
		// the base part.
		super(EquipmentItem.SPECIAL, rarity, durability);
		Class = _class;
		RequiredShipClass = required;
	}
	
	protected SpecialItem(ByteBuffer bb)
	{
		// The base constructor consumes its own fields first, leaving the buffer at this class's
		// two bytes. They must be read in the same order write puts them.
		super(EquipmentItem.SPECIAL, bb);
		Class = bb.get();
		RequiredShipClass = bb.get();
	}
	
	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	@Override protected boolean equalsEquipment(EquipmentItem other)
	{
		// Compares only the two special-specific codes. Any other EquipmentItem subtype, or null,
		// fails the instanceof test and yields false.
		boolean result = false;
		if (other instanceof SpecialItem)
		{
			SpecialItem test = (SpecialItem)other;
			if ((test.Class == Class) && (test.RequiredShipClass == RequiredShipClass))
				result = true;
		}
		return result;
	}
	
	@Override public final void write(ByteBuffer bb)
	{
		// Base fields go first, then Class and RequiredShipClass as one byte each, which is the
		// layout the buffer constructor reads.
		super.write(bb);
		bb.put(Class);
		bb.put(RequiredShipClass);
	}
	
	// ------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------
	public final boolean worksInShip(byte shipClass)
	{
		// Starts as true, so an exact ship-class match skips the switch and is accepted.
		boolean result = true;
		
		// Ship classes 8/10/11/14 and 15/16/17/18 accept each other's specials pairwise
		if (shipClass != RequiredShipClass)
		{
			// Each pair case accepts only its one partner class. For example, a Flagship takes a
			// WyrdInvader special and a WyrdInvader takes a Flagship one, while any other mismatch
			// is rejected.
			switch (shipClass)
			{
				case ShipClass.Flagship:
				{
					if (RequiredShipClass != ShipClass.WyrdInvader)
						result = false;
					break;
				}
				case ShipClass.Flayer:
				{
					if (RequiredShipClass != ShipClass.WyrdAssassin)
						result = false;
					break;
				}
				case ShipClass.Executioner:
				{
					if (RequiredShipClass != ShipClass.WyrdReaper)
						result = false;
					break;
				}
				case ShipClass.Annihilator:
				{
					if (RequiredShipClass != ShipClass.WyrdTerminus)
						result = false;
					break;
				}
				case ShipClass.WyrdInvader:
				{
					if (RequiredShipClass != ShipClass.Flagship)
						result = false;
					break;
				}
				case ShipClass.WyrdAssassin:
				{
					if (RequiredShipClass != ShipClass.Flayer)
						result = false;
					break;
				}
				case ShipClass.WyrdReaper:
				{
					if (RequiredShipClass != ShipClass.Executioner)
						result = false;
					break;
				}
				case ShipClass.WyrdTerminus:
				{
					if (RequiredShipClass != ShipClass.Annihilator)
						result = false;
					break;
				}
				// Any ship class outside the four pairs accepts only an exact match, which was
				// already handled above.
				default:
					result = false;
					break;
			}
		}
		
		return result;
	}
	
	// ------------------------------------------------------------------------
	// Abstract Implementation
	// ------------------------------------------------------------------------
	@Override public final int getMaxCreditValue()
	{
		// Every branch computes Rarity cubed times a multiplier chosen by ship class. For example,
		// Rarity 3 on a Frigate gives 3 * 600 * 3 * 3 = 16200.
		int result = 0;
		
		switch (RequiredShipClass)
		{
			// The default is listed first, but Java still picks the matching case, so only ship
			// classes not named below use the 300 multiplier.
			default: result = (Rarity * 300) * Rarity * Rarity; break;
			case ShipClass.Frigate: result = (Rarity * 600) * Rarity * Rarity; break;
			case ShipClass.Destroyer: result = (Rarity * 900) * Rarity * Rarity; break;
			case ShipClass.Cruiser: result = (Rarity * 3000) * Rarity * Rarity; break;
			case ShipClass.Battleship: result = (Rarity * 3300) * Rarity * Rarity; break;
			case ShipClass.Dreadnought: result = (Rarity * 3600) * Rarity * Rarity; break;
			case ShipClass.Titan: result = (Rarity * 3900) * Rarity * Rarity; break;
			// Paired ship classes share one multiplier, so an item made for either member of a
			// pair is worth the same.
			case ShipClass.Flagship: case ShipClass.Carrier: case ShipClass.WyrdInvader: result = (Rarity * 12000) * Rarity * Rarity; break;
			case ShipClass.Flayer: case ShipClass.WyrdAssassin: result = (Rarity * 16000) * Rarity * Rarity; break;
			case ShipClass.Executioner: case ShipClass.WyrdReaper: result = (Rarity * 20000) * Rarity * Rarity; break;
			case ShipClass.Devastator: result = (Rarity * 24000) * Rarity * Rarity; break;
			case ShipClass.Despoiler: result = (Rarity * 28000) * Rarity * Rarity; break;
			case ShipClass.Annihilator: case ShipClass.WyrdTerminus: result = (Rarity * 32000) * Rarity * Rarity; break;
		}
		return result;
	}
	
	@Override public int getEPCost()
	{
		// Specials cost no equipment points to fit, whatever their rarity.
		return 0;
	}
	
	// ------------------------------------------------------------------------
	// Display
	// ------------------------------------------------------------------------
	@Override public final void appendName(StringBuilder sb)
	{
		sb.append(SpecialItem.getName(Class));
	}
	
	@Override public final void appendSubTitle(StringBuilder sb)
	{
		sb.append(ItemRarity.getName(Rarity));
		sb.append(" Special");
	}
	
	@Override public final void appendDescription(StringBuilder sb)
	{
		// The ship-class line is always written, and only the classes listed in the switch add
		// more lines. Tank, Alien Hunter, Bounty Hunter and the Advanced Construct, Shields,
		// Electronics and Munitions specials show just this line.
		sb.append(ShipClass.getName(RequiredShipClass));
		sb.append("-Class Ships");
		
		switch (Class)
		{
			case PROSPECTOR:
			{
				sb.append("\n");
				// Percentages are computed from Rarity at display time. At Rarity 3 this shows a
				// 14% chance to keep the asteroid, a 15% resource bonus chance and a 3x experience
				// bonus.
				sb.append(Integer.toString((Rarity * 4) + 2));
				sb.append("% chance to not deplete asteroids\n");
				sb.append(Integer.toString(Rarity * 5));
				sb.append("% chance of resource bonus from kills\n");
				sb.append(Integer.toString(Rarity));
				sb.append("x experience bonus from harvesting");
				break;
			}
			case TECHNICIAN:
				sb.append("\nFree GRAPPLED ships on repair");
				break;
			case SCOUT:
				sb.append("\nDetect moving ships in nearby sectors");
				break;
			case TRACTOR:
				sb.append("\n");
				// At Rarity 3 the stun chance shown is 3 * 3 + 2 = 11%.
				sb.append(Integer.toString((Rarity * 3) + 2));
				sb.append("% chance to STUN attack targets");
				break;
			case NOVA:
				sb.append("\nDamage killers for ");
				// At Rarity 2 the damage shown is 2 * 5 + 40 = 50% of the killer's max hull.
				sb.append(Integer.toString((Rarity * 5) + 40));
				sb.append("% of their max hull\nImmune to Nova Device damage");
				break;
			case BATTLE_RAM:
				sb.append("\n");
				sb.append(Integer.toString(Rarity * 10));
				sb.append("% chance to RAM hostiles when moving");
				break;
			case DEFLECTOR:
				sb.append("\nSTUN deflected back at attackers\n");
				sb.append(Integer.toString(Rarity * 3));
				sb.append("% damage deflected back at attackers");
				break;
			case WEIRD_ALIEN_ARTIFACT:
				sb.append("\nIt emits a deep hum...\n...Curious.");
				break;
			case GRAPPLING_HOOK:
				sb.append("\n");
				sb.append(Integer.toString(Rarity * 7));
				sb.append("% Chance to GRAPPLE on any damage");
				break;
			case ADVANCED_PROPULSION:
				sb.append("\nImmunity to GRAPPLE");
				break;
		}
	}
	
	@Override public String getIconTag()
	{
		// Generate the Icon tag string
		String result = "ERR";
		// Starts as ERR so that an effect code outside 0 to 16 still yields a tag; every defined
		// code has its own case.
		switch (Class)
		{
			case PROSPECTOR: result = "MINE"; break;
			case TECHNICIAN: result = "TECH"; break;
			case WEIRD_ALIEN_ARTIFACT: result = "WAA!"; break;
			case ALIEN_HUNTER: result = "ALIN"; break;
			case TANK: result = "TANK"; break;
			case BATTLE_RAM: result = "RAM"; break;
			case TRACTOR: result = "TRAC"; break;
			case NOVA: result = "NOVA"; break;
			case SCOUT: result = "SCOT"; break;
			case BOUNTY_HUNTER: result = "BNTY"; break;
			case DEFLECTOR: result = "DEF"; break;
			case GRAPPLING_HOOK: result = "HOOK"; break;
			case ADVANCED_CONSTRUCT: result = "CONS"; break;
			case ADVANCED_SHIELDS: result = "SHLD"; break;
			case ADVANCED_ELECTRONICS: result = "ELEC"; break;
			case ADVANCED_MUNITIONS: result = "MUNI"; break;
			case ADVANCED_PROPULSION: result = "PROP"; break;
		}
		return result;
	}
	
	// ------------------------------------------------------------------------
	// Special Overrides
	// ------------------------------------------------------------------------
	@Override public final float getOutgoingRepairMod()
	{
		// Only Advanced Electronics and Technician give a repair modifier; every other class
		// returns 0.
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_ELECTRONICS:
				result = Rarity * 0.03f;
				break;
			case TECHNICIAN:
				// Rarity 1 gives 0.8 and Rarity 3 gives 1.0.
				result = 0.8f + (0.1f * (Rarity - 1)); // increase .1 per tier
				break;
		}
		return result;
	}
	
	@Override public final float getOutgoingDamageMod()
	{
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_MUNITIONS:
				result = Rarity * 0.01f;
				break;
			case NOVA:
				result = Rarity * 0.02f;
				break;
			case TECHNICIAN:
				// Technician and Tank share the same penalty formula: Rarity 1 gives -0.8 and
				// Rarity 5 gives -0.6, so the penalty shrinks as rarity rises.
				result =  -0.8f + (Rarity-1) * 0.05f; // increase .05 per tier
				break;
			case TANK:
				result = -0.8f + (Rarity-1) * 0.05f;  // increase .05 per tier
				break;
		}
		return result;
	}
	
	@Override public final float getIncomingDamageMod()
	{
		float result = 0f;
		switch (Class)
		{
			case TANK:
				// Rarity 1 gives -0.5 and Rarity 4 gives -0.56. Advanced Shields instead gives
				// -0.02 per Rarity.
				result = -0.5f - (Rarity-1)*0.02f; // increase -0.02 damage per tier
				break;
			case ADVANCED_SHIELDS:
				result = Rarity * -0.02f;
				break;
		}
		return result;
	}
	
	@Override public final int getMoveSpeedMSAdjust()
	{
		int result = 0;
		switch(Class)
		{
			case SCOUT:
				// The adjustment is negative and scales with Rarity: a Rarity 2 Scout gives -400
				// and a Rarity 2 Advanced Propulsion gives -500.
				result = -200 * Rarity;
				break;
			case ADVANCED_PROPULSION:
				result = -250 * Rarity;
				break;
		}
		return result;
	}
	
	@Override public final int getEPBonus()
	{
		int result = 0;
		switch (Class)
		{
			case ADVANCED_CONSTRUCT:
				// A step, not a scale: Rarity 1 to 5 adds 2 points and any Rarity above 5 adds 3.
				result = (Rarity <= 5) ? 2 : 3;
				break;
		}
		return result;
	}
	
	@Override public int getResourceCapacityBonus()
	{
		int result = 0;
		switch (Class)
		{
			case ADVANCED_CONSTRUCT:
				result = Rarity * 3;
				break;
		}
		return result;
	}
	
	@Override public float getCriticalPercentAdjust()
	{
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_ELECTRONICS:
				// Advanced Electronics adds one point per Rarity and Advanced Munitions adds two,
				// so at Rarity 3 they give 3 and 6.
				result = Rarity;
				break;
			case ADVANCED_MUNITIONS:
				result = Rarity*2f;
				break;
		}
		return result;
	}
	
	@Override public float getEvasionPercentAdjust()
	{
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_PROPULSION:
				result = Rarity;
				break;
		}
		return result;
	}
	
	@Override public float getToHitPercentAdjust()
	{
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_ELECTRONICS:
				result = Rarity;
				break;
		}
		return result;
	}
	
	@Override public int getHullBonus()
	{
		int result = 0;
		switch (Class)
		{
			case ADVANCED_CONSTRUCT:
				// Construct gives 90 hull per Rarity and Shields half that, so Rarity 4 yields 360
				// and 180.
				result = Rarity * 90;
				break;
			case ADVANCED_SHIELDS:
				result = Rarity * 45;
				break;
		}
		return result;
	}
	
	@Override public float getSplashDamagePercentAdjust()
	{
		float result = 0f;
		switch (Class)
		{
			case ADVANCED_ELECTRONICS:
				result = Rarity;
				break;
			case ADVANCED_MUNITIONS:
				result = Rarity*2f;
				break;
		}
		return result;
	}
	
	// ------------------------------------------------------------------------
	// Save
	// ------------------------------------------------------------------------
	@Override public int getItemID()
	{
		// Packs the codes into separate decimal slots: Type in the hundred-millions, Class in the
		// hundred-thousands, RequiredShipClass in the thousands and Rarity in the units. For
		// example, Class 3, RequiredShipClass 5 and Rarity 2 add 300000 + 5000 + 2 = 305002 to the
		// Type term. The slots stay distinct only while Rarity is below 1000 and RequiredShipClass
		// below 100.
		return (Type * 100000000)
				+ Rarity
				+ (Class * 100000)
				+ (RequiredShipClass * 1000);
	}
}
