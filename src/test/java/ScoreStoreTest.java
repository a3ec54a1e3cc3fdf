/*
 * Checks that ScoreStore saves and reloads the highest stage, the sound flag and the five-entry
 * name and score tables, finds a score's rank, and inserts scores. Each test sets the shared
 * static game fields before calling ScoreStore.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ScoreStoreTest
{
	@Before
	public void phone() throws Exception
	{
		// The record store needs the emulator.
		Phone.start();
	}

	@Test
	public void saveAndLoadKeepHighestStageSoundFlagAndTable() throws Exception
	{
		GameCanvas2.highestStage = 4;
		GameCanvas2.soundOn = false;
		GameCanvas.topNames = new String[] { "ann", "bob", "cy", "di", "ed" };
		GameCanvas.topScores = new int[] { 90, 70, 50, 30, 10 };
		ScoreStore.saveScores();

		// Every field is overwritten before loading, so the assertions pass only if loadScores
		// restores the saved values.
		GameCanvas2.highestStage = 1;
		GameCanvas2.soundOn = true;
		GameCanvas.topNames = new String[5];
		GameCanvas.topScores = new int[5];
		ScoreStore.loadScores();
		assertEquals(4, GameCanvas2.highestStage);
		assertFalse(GameCanvas2.soundOn);
		assertArrayEquals(new String[] { "ann", "bob", "cy", "di", "ed" }, GameCanvas.topNames);
		assertArrayEquals(new int[] { 90, 70, 50, 30, 10 }, GameCanvas.topScores);
	}

	@Test
	public void findRankGivesTheFirstLowerSlot() throws Exception
	{
		// Here 60 beats 50, giving rank 0. 35 falls between 40 and 30, giving rank 2. A tie with
		// 30 ranks below it, at 3. 0 beats no slot, giving -1.
		GameCanvas.topScores = new int[] { 50, 40, 30, 0, 0 };
		assertEquals(0, ScoreStore.findRank(60));
		assertEquals(2, ScoreStore.findRank(35));
		assertEquals(3, ScoreStore.findRank(30));
		assertEquals(-1, ScoreStore.findRank(0));
	}

	@Test
	public void insertScoreMovesLowerEntriesDownAndSaves() throws Exception
	{
		GameCanvas.topNames = new String[] { "a", "b", "c", "d", "e" };
		GameCanvas.topScores = new int[] { 50, 40, 30, 20, 10 };
		GameCanvas.playerName = "new";
		// Rank 2 shifts c and d down one slot and drops e off the end.
		ScoreStore.insertScore(2, 35);
		assertArrayEquals(new String[] { "a", "b", "new", "c", "d" }, GameCanvas.topNames);
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, GameCanvas.topScores);

		// Reloading into cleared names shows that insertScore also saved.
		GameCanvas.topNames = new String[5];
		ScoreStore.loadScores();
		assertEquals("new", GameCanvas.topNames[2]);
	}
}
