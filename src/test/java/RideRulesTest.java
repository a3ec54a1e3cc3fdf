/*
 * Drives GameEngine2 directly on the test thread. The engine is built once through Begin, then the
 * game thread is parked and each test starts with a rider riding on clear track. It covers hits,
 * pickups, the stage finish and game over.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ride's rules, with the test stepping the engine that Begin built. */
public class RideRulesTest
{
	private static GameEngine2 engine;

	@Before
	public void riding() throws Exception
	{
		if (engine == null)
		{
			Phone.toMenu();
			Phone.choose(0, -5);
			Phone.waitFor(() -> GameEngine2.gameState == 2);
			engine = Phone.midlet.canvas.gameScreen;
		}
		// The game thread leaves the engine alone from here on.
		GameCanvas2.screenState = 2;
		Thread.sleep(200);
		engine.rider.state = 2;
		engine.rider.x = 43;
		engine.rider.y = 149;
		engine.items.removeAllElements();
		Phone.set(GameEngine2.class, engine, "spawnTicks", Integer.valueOf(1000));
		engine.riderMode = 0;
		GameEngine2.gameState = 5;
	}

	private static void meet(int kind)
	{
		// The item starts at x 60, y 170, 16x16. At level 1 the track moves 9 per step, so it
		// reaches 51 to 67 and overlaps the hit box x 51 to 83, y 153 to 191. At level 3 it
		// reaches 49 to 65 and still overlaps.
		engine.items.addElement(new int[] { kind, 60, 170, 16, 16 });
		engine.update();
	}

	@Test
	public void aHitCostsALifeOnlyWithoutInvincibilityAndNotDuringACrash() throws Exception
	{
		engine.lives = 3;
		meet(GameEngine2.OBSTACLE);
		assertEquals(2, engine.lives);
		assertEquals(6, engine.rider.state);
		// The rider is still crashing (state 6), so the boulder costs nothing.
		meet(GameEngine2.BOULDER);
		assertEquals(2, engine.lives);

		engine.rider.state = 2;
		engine.riderMode = 1;
		meet(GameEngine2.BOULDER);
		assertEquals(2, engine.lives);
	}

	@Test
	public void pickupsCountAndFinishingTheStageMovesToTheNextLevel() throws Exception
	{
		GameEngine2.level = 3;
		engine.lives = 3;
		engine.score = 0;
		engine.medallions = 0;
		engine.needed = 2;
		meet(GameEngine2.SPANNER);
		assertEquals(4, engine.lives);
		meet(GameEngine2.FUEL);
		assertEquals(1, engine.riderMode);
		meet(GameEngine2.MEDALLION);
		assertEquals(1, engine.medallions);
		// 10 points a medallion times level 3.
		assertEquals(30, engine.score);
		assertEquals(0, engine.gamePhase);

		meet(GameEngine2.MEDALLION);
		assertEquals(8, engine.gamePhase);
		assertEquals(4, engine.rider.state);
		// Gives 30 steps in state 7 and 30 in state 8, so 60 steps reach state 1 with level 4. The
		// next update sets up the stage, which needs 3 + 4 medallions.
		for (int i = 0; i < 60 && GameEngine2.gameState != 1; i++)
			engine.update();
		assertEquals(4, GameEngine2.level);
		engine.update();
		assertEquals(2, GameEngine2.gameState);
		assertEquals(7, engine.needed);
		assertEquals(0, engine.gamePhase);
	}

	@Test
	public void theLastLifeEndsTheGameAndBeginStartsAnew() throws Exception
	{
		engine.lives = 1;
		engine.score = 150;
		meet(GameEngine2.OBSTACLE);
		assertEquals(9, GameEngine2.gameState);
		// The loop stops when endGame sets screenState to 0, which happens after the 30-step Game
		// Over timer.
		for (int i = 0; i < 40 && GameCanvas2.screenState == 2; i++)
			engine.update();
		assertTrue(GameEngine2.completed);
		assertTrue(GameCanvas2.paused);
		assertEquals(150, GameCanvas.finalScore);
		assertEquals(65, Phone.page());

		// Name entry skipped, submit offer declined, then "Play Again".
		Phone.press(-7);
		Phone.press(-7);
		Phone.waitFor(() -> Phone.menuItems()[0].equals("Play Again"));
		// Begin sees that the game is paused and completed, so it starts a new game with score 0
		// and 3 lives.
		Phone.choose(0, -5);
		Phone.waitFor(() -> GameEngine2.gameState == 2);
		assertFalse(GameEngine2.completed);
		assertEquals(0, engine.score);
		assertEquals(3, engine.lives);
	}
}
