/*
 * Turns sound off, then asks to go home twice. The first time BACK returns to the menu with the
 * selection back on item 0, and the second time the left soft key ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class QuitTest
{
	@Test
	public void goHomeNoReturnsYesSavesAndEnds() throws Exception
	{
		Phone.toMenu();
		Phone.choose(3, -5);
		assertFalse(GameCanvas2.soundOn);
		Phone.choose(7, -5);
		Phone.waitFor(() -> Phone.page() == 3);
		Phone.press(-7);
		assertEquals(6, Phone.page());
		assertEquals(0, Phone.selection());

		Phone.choose(7, Canvas.KEY_NUM5);
		Phone.waitFor(() -> Phone.page() == 3);
		Phone.press(-6);
		Phone.waitFor(() -> GameCanvas2.screenState == 99 && Phone.midlet.canvas.titleScreen == null);
		// Started again, the sound flag is read back as it was left.
		GameCanvas2.soundOn = true;
		ScoreStore.loadScores();
		assertFalse(GameCanvas2.soundOn);
	}
}
