import org.junit.Test;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.assertEquals;

public class NameEntryTest
{
	private static void type(int... keys) throws Exception
	{
		for (int i = 0; i < keys.length; i++)
			Phone.press(keys[i]);
	}

	@Test
	public void aTopFiveScoreTakesANameThenTheSubmitOffer() throws Exception
	{
		Phone.toMenu();
		GameCanvas.startEntry(120);
		assertEquals(65, Phone.page());
		// After * the deleted letter's key starts a new character.
		type(KEY_NUM5, KEY_STAR, KEY_NUM5);
		assertEquals("j", GameCanvas.playerName);
		Phone.press(KEY_STAR);
		// 2 twice gives b, 5 adds j, * deletes it, then 2 five times cycles a b c 2 back to a.
		type(KEY_NUM2, KEY_NUM2, KEY_NUM5, KEY_STAR, KEY_NUM2, KEY_NUM2, KEY_NUM2, KEY_NUM2, KEY_NUM2);
		assertEquals("ba", GameCanvas.playerName);
		// Eight characters at most.
		type(KEY_NUM3, KEY_NUM4, KEY_NUM3, KEY_NUM4, KEY_NUM3, KEY_NUM4, KEY_NUM3, KEY_NUM4);
		assertEquals("badgdgdg", GameCanvas.playerName);
		Phone.press(-6);
		assertEquals("badgdgdg", GameCanvas.topNames[0]);
		assertEquals(120, GameCanvas.topScores[0]);
		assertEquals(74, Phone.page());
		Phone.press(-7);
		assertEquals(6, Phone.page());

		// BACK skips saving and goes on to the submit offer.
		GameCanvas.startEntry(100);
		type(KEY_NUM2, -7);
		assertEquals(74, Phone.page());
		assertEquals("AAA", GameCanvas.topNames[1]);
	}
}
