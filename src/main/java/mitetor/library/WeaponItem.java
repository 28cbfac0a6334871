/*
 * Models a weapon item whose class byte and base EP byte, together with the inherited rarity, set
 * its serialized form, credit value, EP cost, display text and combat modifiers. An item is built
 * from explicit values or read from a ByteBuffer after the base item fields. write emits the same
 * two bytes in the same order, so reading and writing must stay in step. Most stat methods switch
 * on the weapon class and scale their result by rarity.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//==========================================================================================================
public class WeaponItem extends EquipmentItem 
{
	// Weapon Class Constants
	public static final byte AUTOCANNON		= 0;
	public static final byte MASSDRIVER		= 1;
	public static final byte LEVIATHAN		= 2;
	public static final byte PULVERIZER		= 3;
	public static final byte WYRD_RIPPER	= 4;
	public static final byte WYRD_SCREAMER	= 5;
	public static final byte WYRD_HELLCANNON= 6;
	
	// Returns the name of the weapon.
	public static final String getName ( byte weaponType )
	{
		// Any byte outside the seven class constants falls through the switch and keeps this
		// fallback text.
		String name = "NAME ERROR";
		
		switch ( weaponType )
		{
		case AUTOCANNON: 		name = "AutoCannon"; 		break;
		case MASSDRIVER: 		name = "Mass Driver"; 		break;
		case LEVIATHAN:  		name = "Leviathan";			break;
		case PULVERIZER: 		name = "Pulverizer"; 		break;
		case WYRD_RIPPER:		name = "Wyrd Ripper"; 		break;
		case WYRD_SCREAMER:		name = "Wyrd Screamer";		break;
		case WYRD_HELLCANNON: 	name = "Wyrd HellCannon"; 	break;
		}
		
		return name;
	}
	
	// Data
	public final byte Class;
	public byte BaseEP;
	
	// Constructor
	public WeaponItem ( byte weaponClass, int baseEp, byte itemRarity, int durability )
	{
		super ( EquipmentItem.WEAPON, itemRarity, durability );
		
		// Setup
		Class 	= weaponClass;
		// The int is narrowed to a byte, so values above 127 wrap to negatives; for example, 200
		// becomes -56.
		BaseEP 	= ( byte ) baseEp;
	}
	
	// Constructor
	protected WeaponItem ( ByteBuffer input )
	{
		// Read in base equipment item.
		super ( EquipmentItem.WEAPON, input );
		
		// Read in specifics..
		Class	= input.get();
		// The order here, class then base EP, must match the order used in write.
		BaseEP 	= input.get();
	}
	
	// Equality
	@Override
	protected boolean equalsEquipment ( EquipmentItem item )
	{
		boolean isEqual = false;
		
		if ( item instanceof WeaponItem )
		{
			WeaponItem test = ( WeaponItem ) item;
			
			// Only the weapon-specific fields are compared here.
			if ( test.Class == Class && test.BaseEP == BaseEP )
			{
				isEqual = true;
			}
		}
		
		return isEqual;
	}
	
	// Output
	@Override
	public final void write ( ByteBuffer output )
	{
		super.write ( output );
		
		output.put ( Class );
		output.put ( BaseEP );
	}
	
	// Returns the item's maximum credit value.
	@Override
	public final int getMaxCreditValue ()
	{
		int value = 0;
		
		if ( Rarity == ItemRarity.COMMON )
		{
			// The common branch scales only the base EP by 50. The other branch also multiplies it
			// by rarity. For example, rarity 2 and BaseEP 5 give 2*2*2*5000 + 100*5*2 = 41000.
			value = ( Rarity * Rarity * Rarity * 2500 ) + ( 50 * BaseEP );
		}
		else
		{
			value = ( Rarity * Rarity * Rarity * 5000 ) + ( 100 * BaseEP * Rarity );
		}

		return value;
	}
	
	@Override
	public int getEPCost()
	{
		// Higher rarity lowers the cost. BaseEP 5 at rarity 2 gives 4, and BaseEP 3 at rarity 5
		// gives -1, which is clamped to 0.
		int value = BaseEP - Rarity + 1;
		if ( value <= 0 )
			value = 0;
		return value;
	}
	
	// Appends the item's name.
	@Override
	public final void appendName ( StringBuilder sb )
	{
		sb.append ( getName ( Class ) );
		sb.append ( " " );
		// BaseEP indexes the numeral table directly, so it must be non-negative and within the
		// table's length.
		sb.append ( StringUtility.NUMERALS[BaseEP] );
	}
	
	// Appends the item's sub-title.
	@Override
	public final void appendSubTitle ( StringBuilder sb )
	{
		sb.append ( ItemRarity.getName ( Rarity ) );
		sb.append ( " Weapon" );
	}
	
	// Appends the item description.
	@Override
	public final void appendDescription ( StringBuilder sb )
	{
		int delay = getAttackSpeedMS();
		
		// The maximum damage shown is always twice this minimum.
		int baseDamage = CombatHelper.getPlayerMinDamage ( BaseEP, delay );
		sb.append ( Integer.toString ( baseDamage ) );
		sb.append ( " to " );
		sb.append ( Integer.toString ( baseDamage * 2 ) );
		sb.append ( " Damage / " );
		// Integer division truncates the result to whole seconds; 5000 ms shows as 5.
		sb.append ( Integer.toString ( delay / 1000 ) );
		sb.append ( " Seconds" );
	}
	
	// Returns the name to be displayed on the icon.
	@Override
	public String getIconTag ()
	{
		return StringUtility.NUMERALS[BaseEP];
	}
	
	// Returns the attack speed in MS of the weapon.
	public final int getAttackSpeedMS ()
	{
		// The 5000 ms default applies to AUTOCANNON and to any unrecognized class.
		int speed = 5000;
		
		switch ( Class )
		{
		case MASSDRIVER:
			speed = 8000;
			break;
		
		case LEVIATHAN:
			speed = 12000;
			break;
		
		case PULVERIZER:
			speed = 17000;
			break;
		
		case WYRD_RIPPER:
			speed = 10000;
			break;
		
		case WYRD_SCREAMER:
			speed = 3000;
			break;
		
		case WYRD_HELLCANNON:
			speed = 15000;
			break;
		}
		
		return speed;
	}
	
	// Attacking Stats
	@Override
	public final float getCriticalPercentAdjust()
	{
		float value = 0;
		
		switch ( Class )
		{	
		case AUTOCANNON:			value = ( Rarity * 2f );			break;
		case MASSDRIVER:			value = ( Rarity * 1f );			break;
		case LEVIATHAN:				value = ( Rarity * 0.5f );			break;
		
		case WYRD_RIPPER:
		case WYRD_SCREAMER:
		case WYRD_HELLCANNON:
			
			// Wyrd weapons gain critical chance only above rarity 3; rarity 5 gives 2. PULVERIZER
			// gets 0.
			if ( Rarity > 3 )
			{
				value = ( ( Rarity - 3 ) * 1f );
			}
			break;
		}
		
		return value;
	}
	
	// Adjusts to-hit percent.
	@Override
	public final float getToHitPercentAdjust()
	{
		float value;
		
		switch ( Class )
        {
        case MASSDRIVER:			value = Rarity * 1.5f;			break;
        case LEVIATHAN:				value = Rarity * 2.5f;			break;
        case PULVERIZER:			value = Rarity * 3.5f;			break;
        
        case WYRD_RIPPER:
        case WYRD_SCREAMER:
        case WYRD_HELLCANNON:
            
        	value = Rarity * 1f;
            break;
            
        // The default case covers AUTOCANNON and any unrecognized class.
        default:					value = Rarity * 0.5f;			break;
        }
		
		return value;
	}
	
	// Adjusts splash damage percent.
	@Override
	public final float getSplashDamagePercentAdjust()
	{
		float value = 0;
		
		switch ( Class )
		{
		case LEVIATHAN:
			
			value = ( Rarity * 1f );
			break;
			
		case PULVERIZER:
		
			value = ( Rarity * 2f );
			break;
			
		case WYRD_RIPPER:
		case WYRD_SCREAMER:
		case WYRD_HELLCANNON:
			
			// AUTOCANNON, MASSDRIVER and unknown classes get no splash bonus.
			value = ( Rarity * 4f );
			break;
		}
		
		return value;
	}
	
	// Adjusts outgoing damage for rarities above 3.
	@Override
	public final float getOutgoingDamageMod()
	{
		float modifier = 0;
		
		if ( Rarity > 3 )
		{
			// Rarity 5 gives (5-3)*0.02 = 0.04.
			modifier = ( ( Rarity - 3 ) * 0.02f );
		}
		
		return modifier;
	}
	
	// Returns the item ID.
	@Override
	public int getItemID ()
	{
		// Packs the fields into decimal positions. Class 2, BaseEP 5 and rarity 3 contribute
		// 200000 + 5000 + 3 = 205003 before the type term. The fields stay apart only while rarity
		// is below 1000 and BaseEP is below 100.
		return Rarity + Type * 100000000 + Class * 100000 + BaseEP * 1000;
	}
}
//==========================================================================================================
