import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest
{
	@Test
	public void upAndDownScrollTheEightItemsRoundBothWays() throws Exception
	{
		Phone.toMenu();
		assertEquals(0, Phone.selection());
		for (int i = 1; i <= 8; i++)
		{
			final int expected = (8 - i) % 8;
			Phone.press(i % 2 == 0 ? -1 : Canvas.KEY_NUM2);
			Phone.waitFor(() -> Phone.selection() == expected);
		}
		for (int i = 1; i <= 8; i++)
		{
			final int expected = i % 8;
			Phone.press(i % 2 == 0 ? -2 : Canvas.KEY_NUM8);
			Phone.waitFor(() -> Phone.selection() == expected);
		}
		// A full turn each way leaves the selected item on the row at y 160 again.
		assertEquals(160, ((Integer) Phone.get(GameCanvas.class, null, "scrollX")).intValue());
	}
}
