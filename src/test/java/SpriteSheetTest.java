/*
 * Checks that SpriteSheet reads logo.anu's frame table and leaves frameTable null for a missing
 * file. It reads the private field through Phone.get.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

public class SpriteSheetTest
{
	@Test
	public void readsLogoAnuAndLeavesNoTableForAMissingFile() throws Exception
	{
		SpriteSheet logo = new SpriteSheet("/logo.anu", null, null, false);
		assertArrayEquals(new short[] { 0, 0, 32, 32 }, (short[]) Phone.get(SpriteSheet.class, logo, "frameTable"));
		SpriteSheet missing = new SpriteSheet("/missing.anu", null, null, false);
		assertNull(Phone.get(SpriteSheet.class, missing, "frameTable"));
	}
}
