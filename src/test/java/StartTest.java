/*
 * Drives the emulated phone from launch: the splash on page 4 fills its intro bar to 50, then the
 * title on page 5 plays its tune, and pressing 5 opens page 6, which stops the tune.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest
{
	@Test
	public void splashFillsItsBarThenTitleThenFireOpensTheMenu() throws Exception
	{
		Phone.start();
		assertEquals(4, Phone.page());
		Phone.waitFor(() -> ((Integer) Phone.get(GameCanvas.class, Phone.midlet.canvas.titleScreen, "introProgress")).intValue() == 50);
		Phone.waitFor(() -> Phone.page() == 5);
		// The title tune plays while sound is on.
		assertTrue(GameCanvas2.soundOn);
		Phone.waitFor(() -> Phone.get(Background.class, null, "playing").equals(Boolean.TRUE) && GameCanvas.images[4] != null);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitFor(() -> Phone.page() == 6);
		Phone.waitFor(() -> Phone.get(Background.class, null, "playing").equals(Boolean.FALSE));
	}
}
