/*
 * Opens each menu page from the menu, checks its page number and goes back with BACK. Instructions
 * is also painted into an offscreen image, and two of its pixels are checked. Sound is toggled to
 * see its flag and its menu label change.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InfoPagesTest
{
	@Before
	public void menu() throws Exception
	{
		Phone.toMenu();
	}

	private static void backToMenu() throws Exception
	{
		Phone.press(-7);
		assertEquals(6, Phone.page());
	}

	@Test
	public void objective() throws Exception
	{
		// Item 1 with fire opens page 61. Instructions below uses KEY_NUM5 and Top Score uses the
		// left soft key, so all three select keys are exercised.
		Phone.choose(1, -5);
		assertEquals(61, Phone.page());
		backToMenu();
	}

	@Test
	public void instructionsShowTheFuelAndSpannerIcons() throws Exception
	{
		Phone.choose(2, Canvas.KEY_NUM5);
		assertEquals(71, Phone.page());
		Image screen = Image.createImage(240, 320);
		Phone.midlet.canvas.titleScreen.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 60, 111, 1, 1);
		// The mask drops the alpha byte, so only the RGB value is compared.
		assertEquals(0xDC2828, pixel[0] & 0xFFFFFF);
		screen.getRGB(pixel, 0, 1, 60, 128, 1, 1);
		assertEquals(0xA0A0AA, pixel[0] & 0xFFFFFF);
		backToMenu();
	}

	@Test
	public void topScoreShowsTheSavedTable() throws Exception
	{
		Phone.choose(4, -6);
		assertEquals(73, Phone.page());
		assertArrayEquals(new String[] { "AAA", "BBB", "CCC", "DDD", "EEE" }, GameCanvas.topNames);
		// A second left soft key press stays on page 73.
		Phone.press(-6);
		assertEquals(73, Phone.page());
		backToMenu();
	}

	@Test
	public void about() throws Exception
	{
		Phone.choose(6, -5);
		assertEquals(63, Phone.page());
		backToMenu();
	}

	@Test
	public void soundFlipsItsLabel() throws Exception
	{
		assertTrue(GameCanvas2.soundOn);
		Phone.choose(3, -5);
		assertFalse(GameCanvas2.soundOn);
		Phone.waitFor(() -> Phone.menuItems()[3].equals("Sound off"));
		Phone.press(-5);
		assertTrue(GameCanvas2.soundOn);
		Phone.waitFor(() -> Phone.menuItems()[3].equals("Sound on"));
	}
}
