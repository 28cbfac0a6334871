/*
 * Rates sector safety from its coordinates relative to Sol.
 */
package mitetor.library;

public abstract class SectorClass
{
	//Sector security classes from safest to least safe.
	public static final byte PROTECTED = 1, NEUTRAL = 2, CONTESTED = 3;
	
	//Gets the sector class for sector.
	public static final byte getClass( final byte universe, final byte sectorX, final byte sectorY )
	{
		// The 3×3 block around Sol is PROTECTED in every universe, before any distance check.
		switch(sectorX)
		{
			case Settings.SolX - 1:
			case Settings.SolX:
			case Settings.SolX + 1:
				switch(sectorY)
				{
					case Settings.SolY - 1:
					case Settings.SolY:
					case Settings.SolY + 1:
						return PROTECTED;
				}
				break;
		}
		
		// Only universe 0 has a NEUTRAL ring: (45,47) lies 6 and 8 from Sol, distance 10, so
		// NEUTRAL; farther is CONTESTED.
		if(universe == 0)
		{
			final float a = Settings.SolX - sectorX;
			final float b = Settings.SolY - sectorY;
			final float c = (float)Math.sqrt((a * a) + (b * b));

			if(c <= 10) {return NEUTRAL;}
		}
		
		return CONTESTED;
	}
}
