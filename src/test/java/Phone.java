import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the MIDlet in MicroEmulator, headless with records in memory, once per test JVM (each
 * test class runs in a JVM of its own), and drives it as a user would: keys, then waiting.
 */
final class Phone
{
	interface Condition
	{
		boolean met() throws Exception;
	}

	static XMountainATV_N240_320 midlet;

	static XMountainATV_N240_320 start() throws Exception
	{
		if (midlet == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclassloader", "system",
					"XMountainATV_N240_320" });
			waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && ((XMountainATV_N240_320) MIDletBridge.getCurrentMIDlet()).canvas != null);
			midlet = (XMountainATV_N240_320) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/** Starts the MIDlet and waits for the menu: splash, title page, fire. */
	static XMountainATV_N240_320 toMenu() throws Exception
	{
		if (midlet != null && page() == 6)
			return midlet;
		start();
		// The title page loads the menu's images on its first frame.
		waitFor(() -> page() == 5 && GameCanvas.images[4] != null);
		press(-5);
		waitFor(() -> page() == 6);
		return midlet;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current()
	{
		return display().getCurrent();
	}

	/** A key press and release through the emulator's display, then a few frames' time. */
	static void press(int key) throws Exception
	{
		display().keyPressed(key);
		display().keyReleased(key);
		Thread.sleep(250);
	}

	/** Scrolls the menu down to the item, then selects it with the key. */
	static void choose(int item, int key) throws Exception
	{
		for (int i = 0; selection() != item; i++)
		{
			if (i == 8)
				fail("the menu does not scroll, showing " + current() + " page " + page());
			press(-2);
			waitFor(() -> ((Integer) get(GameCanvas.class, null, "scrollDirection")).intValue() == 0);
		}
		press(key);
	}

	static int selection() throws Exception
	{
		return ((Byte) get(GameCanvas.class, null, "menuSelection")).intValue();
	}

	static String[] menuItems() throws Exception
	{
		return (String[]) get(GameCanvas.class, null, "menuItems");
	}

	static int page() throws Exception
	{
		return ((Integer) get(GameCanvas.class, null, "pageState")).intValue();
	}

	static void waitFor(Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.met())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting, showing " + current());
			Thread.sleep(20);
		}
	}

	/** Reads a field the tests cannot otherwise see. */
	static Object get(Class type, Object owner, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Class type, Object owner, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
