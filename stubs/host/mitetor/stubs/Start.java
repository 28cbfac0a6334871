package mitetor.stubs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs GameActivity on the Host, with both stand-ins, and plays a player's
 * steps from the file that -Dsteps names, one per line ('#' starts a comment):
 *   wait MS | until TEXT | tap VIEW | longpress VIEW | hold VIEW MS | type VIEW TEXT | enter VIEW
 *   press VIEW | release (the finger stays down on VIEW in between)
 *   map X Y | drag X1 Y1 X2 Y2 | back | menu | shot NAME | server CONSOLE-LINE | restart
 * VIEW is a path of view ids, e.g. logindialog/button_submit; a segment @TEXT is the first shown
 * text view containing TEXT, #N the N-th child; restart destroys the activity and starts it again
 * (its files stay). Without a steps file it shows the splash, taps on
 * to the main menu and takes a screenshot (target/mainmenu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void run() throws Exception
	{
		final String steps = System.getProperty("steps", "");
		final List<String> lines = steps.isEmpty()
				? Arrays.asList("wait 1500", "shot splash", "map 400 240", "wait 1500", "shot mainmenu")
				: Files.readAllLines(Paths.get(steps));
		final Host host = Host.start(true);
		try
		{
			for(String line : lines)
			{
				line = line.trim();
				if(line.isEmpty() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				step(host, line);
			}
		}
		finally
		{
			host.close();
		}
	}

	private static void step(final Host host, final String line) throws Exception
	{
		final String[] w = line.split("\\s+", 2);
		final String rest = w.length > 1 ? w[1] : "";
		final String[] a = rest.split("\\s+");
		switch(w[0])
		{
			case "wait": host.run(Long.parseLong(rest)); break;
			case "until":
				if(!host.waitForText(rest, 30000))
					System.out.println("! not seen within 30 s: " + rest);
				break;
			case "tap": host.tap(rest); break;
			case "longpress": host.longPress(rest); break;
			case "hold": host.hold(a[0], Long.parseLong(a[1])); break;
			case "press": host.press(rest); break;
			case "release": host.release(); break;
			case "type": host.type(a[0], rest.substring(a[0].length()).trim()); break;
			case "enter": host.enter(rest); break;
			case "map": host.touch(Float.parseFloat(a[0]), Float.parseFloat(a[1])); break;
			case "drag": host.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
			case "back": host.back(); break;
			case "menu": host.menu(); break;
			case "shot": host.screenshot(rest); break;
			case "server": host.Server.command(rest); host.run(300); break;
			case "restart": host.destroy(); host.launch(); break;
			default: System.out.println("! unknown step: " + line);
		}
	}
}
