/*
 * Lists fifteen planet class codes, 0 (Dead) to 14 (Gaia V), with a display name and a progress
 * value for each. Both lookups switch on the code. Names flag unknown codes as "ERR", while the
 * progress lookup gives them the Gaia V value.
 */
package mitetor.library;

public class PlanetClass
{
	/**
	 * The codes run contiguously from 0, and Planet adds the code to its EP, so reordering the
	 * constants changes planet stats.
	 */
	public static final byte Dead        = 0;
	public static final byte Airless     = 1;
	public static final byte Metallic    = 2;
	public static final byte Ice         = 3;
	public static final byte Barren      = 4;
	public static final byte Desert      = 5;
	public static final byte Arid        = 6;
	public static final byte Primordial  = 7;
	public static final byte Terrestrial = 8;
	public static final byte Fertile     = 9;
	public static final byte Gaia_I      = 10;
	public static final byte Gaia_II     = 11;
	public static final byte Gaia_III    = 12;
	public static final byte Gaia_IV     = 13;
	public static final byte Gaia_V      = 14;
	
	/**
	 * Names follow the constant order, with Roman numerals for the Gaia levels; for example,
	 * Gaia_III gives "Gaia III World".
	 */
	public static final String getName(final byte planetClass)
	{
		final String s;
		switch (planetClass)
		{
			case Dead:        s = "Dead World";        break;
			case Airless:     s = "Airless World";     break;
			case Metallic:    s = "Metallic World";    break;
			case Ice:         s = "Ice World";         break;
			case Barren:      s = "Barren World";      break;
			case Desert:      s = "Desert World";      break;
			case Arid:        s = "Arid World";        break;
			case Primordial:  s = "Primordial World";  break;
			case Terrestrial: s = "Terrestrial World"; break;
			case Fertile:     s = "Fertile World";     break;
			case Gaia_I:      s = "Gaia I World";      break;
			case Gaia_II:     s = "Gaia II World";     break;
			case Gaia_III:    s = "Gaia III World";    break;
			case Gaia_IV:     s = "Gaia IV World";     break;
			case Gaia_V:      s = "Gaia V World";      break;
			default:          s = "ERR";               break;
		}

		return s;
	}
	
	
	/**
	 * The value falls as the class rises, from 0.1 for Dead to 3.0E-5 for Gaia V, so Dead's value
	 * is about 3333 times Gaia V's. Codes above 14 or below 0 also get 3.0E-5 through the default
	 * branch.
	 */
	public static final float getResearchUnitProgressValue(final byte planetClass)
	{
		final float f;
		switch (planetClass)
		{
			case Dead:        f = 0.1f;		break;
			case Airless:     f = 0.08f;		break;
			case Metallic:    f = 0.06f;		break;
			case Ice:         f = 0.04f;		break;
			case Barren:      f = 0.02f;		break;
			case Desert:      f = 0.01f;		break;
			case Arid:        f = 0.005f;	break;
			case Primordial:  f = 0.002f;	break;
			case Terrestrial: f = 0.001f;	break;
			case Fertile:     f = 0.0005f;	break;
			case Gaia_I:      f = 0.0001f;	break;
			case Gaia_II:     f = 7.0E-5f;	break;
			case Gaia_III:    f = 5.0E-5f;	break;
			case Gaia_IV:     f = 4.0E-5f;	break;
			default:          f = 3.0E-5f;	break; // Otherwise, it is a Gaia V world
		}
		
		return f;
	}
}
