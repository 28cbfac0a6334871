package mitetor.library;

/**
 * The eight directions as Sector.getDirection and Sector.getSectorInDirection number them:
 * 0 = north-west, then clockwise to 7 = west.
 */
public final class Direction
{
	private static final String[] NAMES = {"northwest", "north", "northeast", "east", "southeast", "south", "southwest", "west"};

	private Direction()
	{
	}

	/**
	 * The opposite direction: the way back from the sector that direction leads to.
	 */
	public static final byte inverse(final byte direction)
	{
		return (byte) ((direction + 4) % 8);
	}

	public static final String getName(final byte direction)
	{
		return (direction < 0 || direction > 7) ? "nowhere" : NAMES[direction];
	}
}
