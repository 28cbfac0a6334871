/*
 * Static lookup tables keyed by a byte ship-class code, giving each class's display name, credit
 * and black-dollar cost, move-speed penalty, evasion bonus and base EP. Two further tables
 * translate between planet classes and the ship class each one unlocks. Ship calls these with its
 * Class byte, so every table must cover the same codes.
 */
package mitetor.library;

public final class ShipClass {
    /**
     * Codes run 0 to 18 and are stored and serialized as a single byte.
     */
    public static final byte Shuttle = 0;
    public static final byte Corvette = 1;
    public static final byte Frigate = 2;
    public static final byte Destroyer = 3;
    public static final byte Cruiser = 4;
    public static final byte Battleship = 5;
    public static final byte Dreadnought = 6;
    public static final byte Titan = 7;
    public static final byte Flagship = 8;
    public static final byte Carrier = 9;
    public static final byte Flayer = 10;
    public static final byte Executioner = 11;
    public static final byte Devastator = 12;
    public static final byte Despoiler = 13;
    public static final byte Annihilator = 14;
    public static final byte WyrdInvader = 15;
    public static final byte WyrdAssassin = 16;
    public static final byte WyrdReaper = 17;
    public static final byte WyrdTerminus = 18;
    
    /**
     * Highest valid class code, equal to WyrdTerminus (18).
     */
    public static final byte MAX = WyrdTerminus;
    
    /**
     * Code 0 and any unlisted code fall to the default and are named "Shuttle".
     */
    public static final String getName(byte shipClass) {
        switch (shipClass) {
            case Corvette: return "Corvette";
            case Frigate: return "Frigate";
            case Destroyer: return "Destroyer";
            case Cruiser: return "Cruiser";
            case Battleship: return "Battleship";
            case Dreadnought: return "Dreadnought";
            case Titan: return "Titan";
            case Flagship: return "Flagship";
            case Carrier: return "Carrier";
            case Flayer: return "Flayer";
            case Executioner: return "Executioner";
            case Devastator: return "Devastator";
            case Despoiler: return "Despoiler";
            case Annihilator: return "Annihilator";
            case WyrdInvader: return "Wyrd Invader";
            case WyrdAssassin: return "Wyrd Assassin";
            case WyrdReaper: return "Wyrd Reaper";
            case WyrdTerminus: return "Wyrd Terminus";
            default: return "Shuttle";
        }
    }
    
    /**
     * Derived from the credit cost via EquipmentItem.getBlackDollarValue, so changing a credit
     * price changes this too.
     */
    public static final int getBlackDollarCost(byte shipClass) {
        final int credits = getCreditCost(shipClass);
        return EquipmentItem.getBlackDollarValue(credits);
    }
    
    /**
     * Prices roughly double per tier from Corvette to Titan; Carrier, at 25,000,000, costs more
     * than any other listed class.
     */
    public static final int getCreditCost(byte shipClass) {
        switch (shipClass) {
            case Shuttle: return 0;
            case Corvette: return 3900;
            case Frigate: return 7800;
            case Destroyer: return 15500;
            case Cruiser: return 31000;
            case Battleship: return 62500;
            case Dreadnought: return 125000;
            case Titan: return 250000;
            // Flagship and WyrdInvader fall through to one shared price, as do the other Wyrd
            // classes with their paired classes below.
            case Flagship:
            case WyrdInvader: return 500000;
            case Carrier: return 25000000;
            case Flayer:
            case WyrdAssassin: return 1000000;
            case Executioner:
            case WyrdReaper: return 2000000;
            case Devastator: return 4000000;
            case Despoiler: return 8000000;
            case Annihilator:
            case WyrdTerminus: return 16000000;
            // Codes outside the list cost Integer.MAX_VALUE, the largest int.
            default: return Integer.MAX_VALUE;
        }
    }
    
    /**
     * Added to Ship's 9000 ms move base; Shuttle and unknown codes take the default 0, the same as
     * Corvette.
     */
    public static final int getMoveSpeedPenalty(byte shipClass) {
        switch (shipClass) {
            case Corvette: return 0;
            case Frigate: return 200;
            case Destroyer: return 400;
            case Cruiser: return 600;
            case Battleship: return 800;
            case Dreadnought: return 1000;
            case Titan: return 1200;
            case Flagship:
            case Carrier:
            case WyrdInvader: return 1500;
            case Flayer:
            case WyrdAssassin: return 2000;
            case Executioner:
            case WyrdReaper: return 2500;
            case Devastator:
            case WyrdTerminus: return 3000;
            case Despoiler: return 3500;
            case Annihilator: return 4000;
            default: return 0;
        }
    }
    
    /**
     * Shuttle gets the largest bonus at 22; Annihilator, WyrdTerminus and unknown codes fall to 0.
     */
    public static final float getEvasionBonus(byte shipClass) {
        switch (shipClass) {
            case Shuttle: return 22.0f;
            case Corvette: return 20.0f;
            case Frigate: return 18.0f;
            case Destroyer: return 16.0f;
            case Cruiser: return 14.0f;
            case Battleship: return 12.0f;
            case Dreadnought: return 10.0f;
            case Titan: return 8.0f;
            case Flagship:
            case Carrier:
            case WyrdInvader: return 6.0f;
            case Flayer:
            case WyrdAssassin: return 4.0f;
            case Executioner:
            case WyrdReaper: return 2.0f;
            case Devastator: return 1.0f;
            case Despoiler: return 0.5f;
            default: return 0.0f;
        }
    }
    
    /**
     * Shuttle and unknown codes take the default 3 EP; WyrdTerminus has the highest base at 19.
     */
    public static final int getBaseEP(byte shipClass) {
        switch (shipClass) {
            case Corvette: return 4;
            case Frigate: return 5;
            case Destroyer: return 6;
            case Cruiser: return 7;
            case Battleship: return 8;
            case Dreadnought: return 9;
            case Titan: return 10;
            case Flagship:
            case Carrier:
            case WyrdInvader: return 11;
            case Flayer:
            case WyrdAssassin: return 12;
            case Executioner:
            case WyrdReaper: return 13;
            case Devastator: return 14;
            case Despoiler: return 16;
            case Annihilator: return 18;
            case WyrdTerminus: return 19;
            default: return 3;
        }
    }
    
    /**
     * Inverse of getRequiredPlanetClass for the listed classes; Carrier and the Wyrd classes are
     * never produced, and any other planet class yields Shuttle.
     */
    public static final byte getShipPlanetClass(byte planetClass) {
        switch (planetClass) {
            case PlanetClass.Metallic: return Corvette;
            case PlanetClass.Ice: return Frigate;
            case PlanetClass.Barren: return Destroyer;
            case PlanetClass.Desert: return Cruiser;
            case PlanetClass.Arid: return Battleship;
            case PlanetClass.Primordial: return Dreadnought;
            case PlanetClass.Terrestrial: return Titan;
            case PlanetClass.Fertile: return Flagship;
            case PlanetClass.Gaia_I: return Flayer;
            case PlanetClass.Gaia_II: return Executioner;
            case PlanetClass.Gaia_III: return Devastator;
            case PlanetClass.Gaia_IV: return Despoiler;
            case PlanetClass.Gaia_V: return Annihilator;
            default: return Shuttle;
        }
    }
    
    /**
     * Carrier and Annihilator both require Gaia_V.
     */
    public static final byte getRequiredPlanetClass(byte shipClass) {
        switch (shipClass) {
            case Shuttle: return PlanetClass.Airless;
            case Corvette: return PlanetClass.Metallic;
            case Frigate: return PlanetClass.Ice;
            case Destroyer: return PlanetClass.Barren;
            case Cruiser: return PlanetClass.Desert;
            case Battleship: return PlanetClass.Arid;
            case Dreadnought: return PlanetClass.Primordial;
            case Titan: return PlanetClass.Terrestrial;
            case Flagship: return PlanetClass.Fertile;
            case Carrier:
            case Annihilator: return PlanetClass.Gaia_V;
            case Flayer: return PlanetClass.Gaia_I;
            case Executioner: return PlanetClass.Gaia_II;
            case Devastator: return PlanetClass.Gaia_III;
            case Despoiler: return PlanetClass.Gaia_IV;
            // Classes with no planet requirement, such as the Wyrd ones, return Byte.MAX_VALUE
            // (127).
            default: return Byte.MAX_VALUE;
        }
    }
}
