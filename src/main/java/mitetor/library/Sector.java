package mitetor.library;

import java.util.Collection;

public abstract class Sector
{
	public byte Status;
	/**
	 * Indexed by the direction codes 0 to 7 from getDirection. It marks exits from this sector
	 * only.
	 */
	public final boolean[] Links;
	public final byte Universe, X, Y, Class;
	
	protected Sector( final byte universe, final byte x, final byte y )
	{
		this.Links = new boolean[8];
		
		this.Status = SectorStatus.NORMAL;
		
		this.Universe = universe;
		this.X = x;
		this.Y = y;
		// Worked out once here. Universe, X and Y are final, so it cannot go stale.
		this.Class = SectorClass.getClass(this.Universe, this.X, this.Y);
	}

	//Entity access methods. Prototypes are implemented in the derived class.
	public abstract void add( final Entity entity );
	public abstract void remove( final Entity entity );
	public abstract Collection<Entity> getEntities();	
	public abstract Entity getEntity( final int entityID );
	public abstract int getPlayerCount();
	public abstract void sendToPlayers( final CommandData data );
	public abstract boolean hasOnlinePlayers();
	
	//Returns first entity of specified type. If none, null.
	public final Entity getFirstEntityOfType( final byte entityType )
	{
		for(final Entity e : getEntities()) {if(e.Type == entityType) {return e;}}
		return null;   //no entities found
	}
	
	//Determines if an entity of the specified type exists in the sector.
	public final boolean hasEntityOfType( final byte entityType )
	{
		for(final Entity e : getEntities()) {if(e.Type == entityType) {return true;}}
		return false;   //no entity found
	}

	//Determines if sector has planet.
	public final boolean hasPlanet()
	{
		// getPlanet casts on the same code, so every PLANET entity must be a Planet.
		for(final Entity e : getEntities()) {if(e.Type == Entity.PLANET) {return true;}}
		return false;   //no entity found
	}

	//Returns planet in sector. If none, null.
	public final Planet getPlanet()
	{
		for(final Entity e : getEntities()) {if(e.Type == Entity.PLANET) {return (Planet)e;}}
		return null;   //no entity found
	}

	//Determines if sector has garrison.
	public final boolean hasGarrison()
	{
		// getGarrison casts on the same code.
		for(final Entity e : getEntities()) {if(e.Type == Entity.GARRISON) {return true;}}
		return false;   //no entity found
	}

	//Returns garrison in sector. If none, null.
	public final Garrison getGarrison()
	{
		for(final Entity e : getEntities()) {if(e.Type == Entity.GARRISON) {return (Garrison)e;}}
		return null;   //no entity found
	}

	//Returns intradictor in sector. If none, null.
	public final Intradictor getIntradictor()
	{
		// The cast assumes every type-14 entity is an Intradictor.
		for(final Entity e : getEntities()) {if(e.Type == Entity.INTRADICTOR) {return (Intradictor)e;}}
		return null;   //no entity found
	}

	//Determines if sector has a ship.
	public final boolean hasShip()
	{
		for(final Entity e : getEntities()) {if(e.Type == Entity.SHIP) {return true;}}
		return false;   //no entity found
	}

	//Determines if the sector is Sol.
	public final boolean isSol()
	{
		return
				this.Universe == 0 &&
				this.X == Settings.SolX &&
				this.Y == Settings.SolY
				;
	}
	
	//Converts sector coordinates to string.
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder(15);
		toString(sb);
		return sb.toString();
	}
	
	public void toString( final StringBuilder sb )
	{
		final String univ = this.Universe == 0 ? "Sector " : "Rift Sector ";
		sb.append(univ);
		// Shows coordinates counted from 1, so Sol at 39/39 shows as "Sector 40 / 40".
		sb.append(Integer.toString(this.X + 1));
		sb.append(" / ");
		sb.append(Integer.toString(this.Y + 1));
	}

	//Determines if Sector is valid movement from current sector.
	public final boolean isConnected( final Sector sector )
	{
		return isConnected(this, sector);
	}
	
	//Gets direction to sector from current sector.
	public final byte getDirection( final Sector sector )
	{
		return getDirection(this, sector);
	}
	
	//Determines if two sectors are connected.
	public static final boolean isConnected( final Sector a, final Sector b )
	{
		if(a.X == b.X && a.Y == b.Y) {return false;}   //same sector
		
		// Neighbours include diagonals. Only a's Links are checked, so a link can work one way
		// only.
		if(Math.abs(a.X - b.X) > 1 || Math.abs(a.Y - b.Y) > 1) {return false;}   //sector too far away
		
		final byte direction = getDirection(a, b);
		
		return a.Links[direction];
	}
	
	//Gets direction to sector from current sector: 0 = north-west, then clockwise to 7 = west; -128 if same sector.
	public static final byte getDirection( final Sector a, final Sector b )
	{
		// Smaller Y is north and larger X is east. For example, b at (X+1, Y-1) gives 2.
		if(a.X == b.X)
		{
			if(a.Y == b.Y) {return (byte) -128;}
			else if(a.Y > b.Y) {return 1;}
			else {return 5;}
		}
		
		if(a.X < b.X)
		{
			if(a.Y == b.Y) {return 3;}
			else if(a.Y > b.Y) {return 2;}
			else {return 4;}
		}
		else
		{
			if(a.Y == b.Y) {return 7;}
			else if(a.Y < b.Y) {return 6;}
			else {return 0;}
		}
	}

	//Gets sector in direction from current sector.
	public static final Sector getSectorInDirection( final Sector[][] sectors, final Sector sector, final byte direction )
	{
		if(sector == null) {return null;}
		
		int x = sector.X, y = sector.Y;
		
		// These offsets are the inverse of getDirection. Any other code, including -128, returns
		// null.
		switch(direction)
		{
			case 0: --x; --y; break;
			case 1: --y; break;
			case 2: ++x; --y; break;
			case 3: ++x;  break;
			case 4: ++x; ++y; break;
			case 5: ++y; break;
			case 6: --x; ++y; break;
			case 7: --x; break;
			default: return null;   //no valid direction
		}
		
		// Both axes are checked against sectors.length, so the grid must be square.
		if(x < 0 || y < 0 || x >= sectors.length || y >= sectors.length) {return null;}   //out of bounds
		
		return sectors[x][y];
	}
	
	//Gets a random sector from a collection of sectors.
	public static final Sector getRandomSector( final Sector[][] sectors )
	{
		// Assumes a square grid, like getSectorInDirection.
		return sectors[RNG.R.nextInt(sectors.length)][RNG.R.nextInt(sectors.length)];
	}
}
