package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;

/**
 * J10 HUD, J11 star map, J12 course, J13 waypoints, J14 BlackDollar repair and Earth jump, J15 event
 * log, with the refusals their code checks for. Sol (40 / 40 as shown) links to its four
 * neighbours, north to east and west to south.
 */
public class MapJobsTest extends HostTest
{
	private static final String SELECT = "Select a sector to plot your course, then press GO!";

	/**
	 * Taps the sector dx, dy tiles from the own one: GameSurfaceView centres the own sector on the
	 * screen and, at its default zoom, draws the tiles 100 px apart.
	 */
	private void tapSector(final int dx, final int dy)
	{
		host.touch(host.Map.getWidth() / 2f + 100 * dx, host.Map.getHeight() / 2f + 100 * dy);
	}

	private void waitForText(final String path, final String text)
	{
		assertTrue(path + ": " + text, host.waitFor(() -> host.text(path).contains(text), 20000));
	}

	/** GO, then the arrival in the sector named. */
	private void flyTo(final String sector)
	{
		host.tap("jump_time");
		waitForText("sectorlocation", "[ " + sector + " ]");
		// The map eases to the new sector.
		host.run(1500);
	}

	/** The screen's colour at the centre of the sector dx, dy tiles from the own one (as tapSector). */
	private int pixel(final int dx, final int dy) throws Exception
	{
		final byte[] png = Files.readAllBytes(host.screenshot("map").toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(host.Map.getWidth() / 2 + 100 * dx, host.Map.getHeight() / 2 + 100 * dy);
	}

	private void newWaypoint(final String name, final String x, final String y)
	{
		host.tap("button_newwaypoint");
		host.type("textentrydialog/entry", name);
		host.tap("textentrydialog/button_submit");
		assertEquals(name + "\nX-Coordinate", host.text("numberentrydialog/title"));
		for(String number : new String[] {x, y})
		{
			for(char digit : number.toCharArray())
				host.tap("num_" + digit);
			host.tap("numberentrydialog/button_submit");
		}
	}

	@Test
	public void hudShowsTheStandInsData()
	{
		play("Hud");
		assertEquals("[ Sector 40 / 40 ]", host.text("sectorlocation"));
		assertEquals("$25,000", host.text("status_credits"));
		assertEquals("200", host.text("status_blackdollars"));
		final String[] resources = {"status_organics", "status_gas", "status_metals", "status_radioactives", "status_darkmatter"};
		final String[] counts = {"3", "2", "5", "1", "1"};
		for(int i = 0; i < resources.length; i++)
			assertEquals(resources[i], counts[i], host.text(resources[i]));
		assertEquals("JUMP\nREADY", host.text("jump_status"));
		assertTrue(host.waitFor(() -> host.text("memorystatus").matches("FPS: [1-9]\\d*\nPing: \\d+ ms\n\\d+:\\d\\d .+"), 10000));

		final int hull = Integer.parseInt(host.text("status_hull"));
		host.Server.command("money 100 5");
		host.Server.command("attack 300");
		waitForText("status_credits", "$25,100");
		assertEquals("205", host.text("status_blackdollars"));
		waitForText("status_hull", Integer.toString(hull - 300));
	}

	@Test
	public void starMapIsDrawnPansZoomsAndScouts() throws Exception
	{
		play("Scout");
		// West is a plain explored sector: its tile is drawn where the map's rules put it.
		final int blue = BitmapFactory.decodeResource(host.Activity.getResources(), R.raw.sector_blue).getPixel(25, 25);
		assertEquals(blue, pixel(-1, 0));

		// Scouting, a tap selects the sector under it; the map stays where it is dragged.
		host.tap("tab_scout");
		assertTrue(host.shown("flip_universe"));
		host.drag(500, 240, 400, 240);
		host.run(2000);
		tapSector(0, 0);
		assertEquals("[ Sector 41 / 40 ]", host.text("sectorlocation"));
		host.tap("center");
		tapSector(0, 0);
		assertEquals("[ Sector 40 / 40 ]", host.text("sectorlocation"));

		host.hold("zoomout", 1000);
		tapSector(1, 0);
		// Tiles closer together: the same tap reaches past the neighbour.
		assertTrue(GameSurfaceView.InfoSector.X > 40);
		host.tap("center");
		host.hold("zoomin", 1000);
		tapSector(1, 0);
		assertEquals("[ Sector 40 / 40 ]", host.text("sectorlocation"));

		// The other universe: nothing of it is known.
		host.tap("center");
		host.tap("flip_universe");
		host.run(300);
		assertNotEquals(blue, pixel(-1, 0));
		tapSector(0, 0);
		assertEquals("[ Rift Sector 40 / 40 ]", host.text("sectorlocation"));
		host.tap("tab_scout");
		assertFalse(host.shown("flip_universe"));
		assertEquals(blue, pixel(-1, 0));
	}

	@Test
	public void courseIsPlottedAndFlownAtEachMoveCooldown() throws Exception
	{
		play("Course");
		tapSector(0, -1);
		waitForText("action_status", "1 Jump to Sector 40 / 39");
		assertEquals("GO!", host.text("jump_status"));
		// A tap on a sector of the course takes it out.
		tapSector(0, -1);
		waitForText("jump_status", "JUMP\nREADY");
		assertEquals("", host.text("action_status"));

		tapSector(0, -1);
		waitForText("action_status", "1 Jump to");
		flyTo("Sector 40 / 39");
		assertTrue(host.text("jump_time").matches("\\d+"));
		// West is two jumps away, through Sol, each flown when the move cooldown is over.
		tapSector(-1, 1);
		waitForText("action_status", "2 Jumps to Sector 39 / 40");
		final int yellow = BitmapFactory.decodeResource(host.Activity.getResources(), R.raw.sector_yellow).getPixel(25, 25);
		assertEquals(yellow, pixel(-1, 1));
		host.tap("jump_time");
		waitForText("sectorlocation", "[ Sector 40 / 40 ]");
		waitForText("sectorlocation", "[ Sector 39 / 40 ]");
		assertEquals("", host.text("action_status"));
	}

	@Test
	public void waypointsAreMadeSavedDeletedAndPlotted()
	{
		play("Waypoint");
		try
		{
			host.longPress("jump_time");
			assertTrue(host.shown("jumpdialog"));
			assertEquals("Earth (40 / 40)", host.text("jumplist/#0/button_go"));
			newWaypoint("Outpost", "41", "40");
			assertEquals("Outpost (41 / 40)", host.text("jumplist/#1/button_go"));
			host.tap("button_savewaypoint");
			host.type("textentrydialog/entry", "Home");
			host.tap("textentrydialog/button_submit");
			assertEquals("Home (40 / 40)", host.text("jumplist/#2/button_go"));
			host.tap("jumplist/#2/button_delete");
			assertEquals(2, ((ViewGroup) host.view("jumplist")).getChildCount());

			host.tap("jumplist/#1/button_go");
			assertTrue(host.seen("Plotting course to Sector 41 / 40..."));
			assertFalse(host.shown("jumpdialog"));
			waitForText("action_status", "1 Jump to Sector 41 / 40");
		}
		finally
		{
			GameSettings.JumpPoints.removeIf(point -> !point.Name.equals("Earth"));
		}
	}

	@Test
	public void blackDollarRepairAndEarthJump()
	{
		play("Repair");
		final String hull = host.text("status_hull");
		host.Server.command("attack 300");
		assertTrue(host.waitFor(() -> !host.text("status_hull").equals(hull), 10000));
		host.tap("button_repair_blackdollars");
		assertTrue(host.seen("Repairing with BlackDollars..."));
		assertTrue(host.text("status_repairtime").matches("[1-3]"));
		waitForText("status_hull", hull);
		waitForText("status_blackdollars", "198");

		tapSector(1, 0);
		waitForText("action_status", "1 Jump to");
		flyTo("Sector 41 / 40");
		host.longPress("button_earthjump");
		assertTrue(host.seen("Requesting Earth Jump..."));
		waitForText("sectorlocation", "[ Sector 40 / 40 ]");
		waitForText("status_blackdollars", "196");
	}

	@Test
	public void eventLogTakesLinesKeepsStickyOnesAndExpandsWhilePressed()
	{
		play("Log");
		// The GO hint is sticky: the later XP line goes above it.
		host.tap("jump_time");
		host.Server.command("xp 10");
		assertTrue(host.waitForText("+10 XP", 10000));
		final ViewGroup lines = (ViewGroup) host.view("eventloglist");
		final int last = lines.getChildCount() - 1;
		assertEquals(SELECT, ((TextView) lines.getChildAt(last)).getText().toString());
		assertTrue(((TextView) lines.getChildAt(last - 1)).getText().toString().endsWith("+10 XP"));

		final int height = host.view("eventlogscroll").getHeight();
		host.press("eventlogscroll");
		host.run(300);
		assertTrue(host.view("eventlogscroll").getHeight() > 2 * height);
		host.release();
		assertEquals(height, host.view("eventlogscroll").getHeight());
	}

	@Test
	public void refusalsOfCourseWaypointsRepairAndEarthJump()
	{
		play("Refusal");
		try
		{
			host.tap("jump_time");
			assertTrue(host.seen(SELECT));
			host.longPress("jump_time");
			host.tap("jumplist/#0/button_go");
			assertTrue(host.seen("You are already in Sector 40 / 40"));
			host.tap("jumplist/#0/button_delete");
			assertEquals("Earth (40 / 40)", host.text("jumplist/#0/button_go"));
			// No known lane leads to 11 / 11: no course is plotted.
			newWaypoint("Nowhere", "11", "11");
			host.tap("jumplist/#1/button_go");
			assertTrue(host.seen("Plotting course to Sector 11 / 11..."));
			host.run(1000);
			assertEquals("", host.text("action_status"));

			host.tap("button_earthjump");
			assertTrue(host.seen("Long-Press button to Earth Jump!"));
			host.tap("button_repair_blackdollars");
			assertTrue(host.waitForText("Hull is already fully repaired!", 10000));
			host.tap("button_repair_blackdollars");
			assertTrue(host.seen("BlackDollar Repair is on cooldown..."));

			host.Server.command("money 0 -200");
			assertTrue(host.waitFor(() -> host.text("status_blackdollars").equals("0"), 10000));
			host.longPress("button_earthjump");
			assertTrue(host.seen("Earth Jump requires 2 BlackDollars!"));
			assertTrue(host.shown("purchasedialog"));
			host.back();
			assertTrue(host.waitFor(() -> host.text("status_repairtime").isEmpty(), 5000));
			host.tap("button_repair_blackdollars");
			assertTrue(host.seen("BlackDollar Repair requires 2 BlackDollars"));
			assertTrue(host.shown("purchasedialog"));
		}
		finally
		{
			GameSettings.JumpPoints.removeIf(point -> !point.Name.equals("Earth"));
		}
	}
}
