/*
 * Plays the ride through real key presses on the running game: entering the ride, jumping, pausing
 * and continuing. ride() reuses a ride already in progress, otherwise it goes from the menu
 * through the stage screen.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RideTest
{
	/** Begin from the menu, then fire on the stage screen: the rider rides in and rides. */
	static GameEngine2 ride() throws Exception
	{
		if (GameCanvas2.screenState == 1 && GameEngine2.gameState == 5)
			return Phone.midlet.canvas.gameScreen;
		Phone.toMenu();
		Phone.choose(0, -5);
		Phone.waitFor(() -> GameEngine2.gameState == 2);
		// Fire on the stage screen starts the ride-in, and state 5 follows once the rider reaches
		// x 43.
		Phone.press(-5);
		Phone.waitFor(() -> GameEngine2.gameState == 5);
		return Phone.midlet.canvas.gameScreen;
	}

	@Test
	public void beginRidesInThenJumpsAndPowerJumps() throws Exception
	{
		GameEngine2 engine = ride();
		assertEquals(1, GameEngine2.level);
		assertEquals(43, engine.rider.x);
		// Invincible, so that nothing on the track cuts the jump short.
		engine.riderMode = 1;
		Phone.waitFor(() -> engine.rider.state == 2);
		// From riding (state 2), up starts the jump (state 3). The -1 that follows is a second up
		// press after a release, and the rider then passes through state 5 and lands back in state
		// 2.
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(3, engine.rider.state);
		Phone.press(-1);
		Phone.waitFor(() -> engine.rider.state == 5);
		Phone.waitFor(() -> engine.rider.state == 2);
		assertFalse(engine.highJump);
	}

	@Test
	public void leftSoftKeyPausesToTheMenuAndContinueRidesOn() throws Exception
	{
		GameEngine2 engine = ride();
		Phone.press(-6);
		assertEquals(0, GameCanvas2.screenState);
		assertTrue(GameCanvas2.paused);
		// While paused, the menu's first item reads "Continue", and choosing it resumes the same
		// ride state.
		Phone.waitFor(() -> Phone.menuItems()[0].equals("Continue"));
		Phone.choose(0, -5);
		Phone.waitFor(() -> GameCanvas2.screenState == 1 && !GameCanvas2.paused);
		assertEquals(5, GameEngine2.gameState);

		// Hidden while paused, the ride is held until fire.
		Phone.press(-6);
		// If the canvas is hidden while paused, continuing holds the ride in state 6 until fire.
		// The same engine instance is kept.
		Phone.midlet.canvas.hideNotify();
		Phone.choose(0, -5);
		Phone.waitFor(() -> GameCanvas2.screenState == 1);
		Thread.sleep(300);
		assertEquals(6, GameEngine2.gameState);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(5, GameEngine2.gameState);
		assertTrue(engine == Phone.midlet.canvas.gameScreen);
	}
}
