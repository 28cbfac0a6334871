/*
 * Checks Direction and Sector against each other on a 3 by 3 grid of empty sectors. From the
 * middle sector, each of the eight directions must give a neighbour that getDirection maps back to
 * the same code. Direction.inverse must lead back to the middle, and each direction must have its
 * own non-empty name. Codes 8 and -128 give no neighbour. GridSector is also used by
 * CommandRoundTripTest as a location.
 */
package mitetor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Direction's inverse and names against the way Sector numbers its eight neighbours.
 */
public class DirectionTest
{
	/**
	 * A sector with no entities, for grids and commands that only need a location.
	 */
	static final class GridSector extends Sector
	{
		GridSector(final int universe, final int x, final int y)
		{
			// The int arguments are narrowed to byte, so values outside -128 to 127 wrap.
			super((byte) universe, (byte) x, (byte) y);
		}

		/**
		 * Every entity method does nothing or returns empty, zero or null, so only the sector's
		 * coordinates carry data.
		 */
		@Override public void add(final Entity entity) { }
		@Override public void remove(final Entity entity) { }
		@Override public Collection<Entity> getEntities() { return Collections.<Entity>emptyList(); }
		@Override public Entity getEntity(final int entityID) { return null; }
		@Override public int getPlayerCount() { return 0; }
		@Override public void sendToPlayers(final CommandData data) { }
		@Override public boolean hasOnlinePlayers() { return false; }
	}

	@Test
	public void inverseLeadsBackAndNamesDiffer()
	{
		// The grid is indexed [x][y]. The middle at (1,1) has all eight neighbours inside the
		// grid.
		final Sector[][] grid = new Sector[3][3];
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				grid[x][y] = new GridSector(0, x, y);
		final Sector middle = grid[1][1];
		final Set<String> names = new HashSet<String>();

		for (byte d = 0; d < 8; d++)
		{
			final Sector neighbour = Sector.getSectorInDirection(grid, middle, d);
			assertNotNull("direction " + d, neighbour);
			assertEquals(d, Sector.getDirection(middle, neighbour));
			// Stepping back from the neighbour in the inverse direction must give the same middle
			// instance.
			assertSame(middle, Sector.getSectorInDirection(grid, neighbour, Direction.inverse(d)));
			assertFalse(Direction.getName(d).isEmpty());
			names.add(Direction.getName(d));
		}

		// Eight distinct names confirm that no two directions share a name.
		assertEquals(8, names.size());
		// Codes outside 0 to 7, such as 8 and -128, give null instead of a neighbour.
		assertNull(Sector.getSectorInDirection(grid, middle, (byte) 8));
		assertNull(Sector.getSectorInDirection(grid, middle, (byte) -128));
	}
}
