/*
 * Draws the rider sprite once per paint call and moves its animation through a state machine kept
 * in state. Each call bumps tick, which picks between alternating frames. The current state then
 * sets x or y from a fixed table indexed by its own counter, and may switch state when that table
 * runs out. States 3 and 5 hand off to each other for a high bounce, 6 leads to 7, and 3, 4 and 7
 * end in riding state 2. paint itself never sets state to 1, 4, 6 or 8, so those values must be
 * assigned to the field directly. Images and the flags riderMode, highJump and gamePhase are read
 * from the GameEngine2 passed in.
 */
import javax.microedition.lcdui.Graphics;

public final class CharacterAnimator
{
	private GameEngine2 game;
	int state;

	int x = 0;
	/**
	 * Start position; the ride-in of state 1 moves y down by 10 to 149.
	 */
	int y = 139;
	
	/**
	 * Number of paint calls so far; tick % 4 < 2 shows the first ride frame for two calls and the
	 * second frame for the next two.
	 */
	private int tick = 0;

	/**
	 * Frame index for state 3; state 5 sets it to 7 so the descent resumes from the apex.
	 */
	int stepCounter = 0;
	/**
	 * Frame index for state 5, the higher bounce.
	 */
	int dropCounter = 0;
	/**
	 * Frame index for state 7, the fall after a crash.
	 */
	int slideCounter = 0;
		
	/**
	 * Frame index for state 4; each pose is held for two calls.
	 */
	int jumpCounter = 0;
	
	/**
	 * Counts blink frames in state 6; once it passes 10, the crash moves on to state 7.
	 */
	int hitCounter = 0; 
	/**
	 * Frame index for state 8, which has no exit.
	 */
	int endCounter = 0;
	CharacterAnimator(GameEngine2 myGame)
	{
		game = myGame;
	}
	
	protected final void paint(Graphics g)
	{
		tick++;
		
		// Resets the clip to the full 240 by 320 screen so that a clip left by earlier drawing
		// does not cut off the sprite.
		g.setClip(0,0,240,320);
		
		switch(state)
		{
			case 1: // ride in from the left
			// x moves one pixel per call up to 43, and y moves down one pixel each time x is a
			// multiple of 4 (4, 8, ..., 40). That is ten steps, so y goes from 139 to 149 just as
			// x reaches 43, and y is then pinned at 149.
			if (x < 43)
			{
				x += 1;
			}
			if (x < 43)
			{
				if (x % 4 == 0)
				{
					y++;
				}
			}
			else
			{
				y = 149;
			}
			
			if(tick % 4 < 2)
			g.drawImage(game.rideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
			else
			g.drawImage(game.rideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
			
			break;
			
			case 2: // riding
			// riderMode 1 uses the alternate frame set; every other mode uses the standard frames.
			if (game.riderMode == 1)
			{
				if(tick % 4 < 2)
				g.drawImage(game.altRideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
				else
				g.drawImage(game.altRideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				if(tick % 4 < 2)
				g.drawImage(game.rideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
				else
				g.drawImage(game.rideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
			}
		
			break;
			
			case 3: // bounce up and land
			
			// Each stepCounter value from 0 to 12 selects one y: up from 148 to 50 over seven
			// calls with the rise frame, then down to 149 with the fall frame.
			if (game.riderMode != 1)
			{
				
				if (this.stepCounter < 1)
				{
					y = 148;
					// Anchor 20 equals Graphics.TOP|Graphics.LEFT, the same anchor as the other
					// drawImage calls.
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 2)
				{
					y = 132;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 3)
				{
					y = 116;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 4)
				{
					y = 99;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 5)
				{
					y = 83;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 6)
				{
					y = 66;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (stepCounter < 7)
				{
					y = 50;
					g.drawImage(game.riseFrame, x, y, 20);
					// At the apex (y 50), a set highJump hands over to state 5; stepCounter is
					// still incremented after the switch.
					if (game.highJump)
					{
						state = 5;
					}
				}
				else if (stepCounter < 8)
				{
					y = 65;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (stepCounter < 9)
				{
					y = 83;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (stepCounter < 10)
				{
					y = 102;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (stepCounter < 11)
				{
					y = 120;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (stepCounter < 12)
				{
					y = 139;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (stepCounter < 13)
				{
					y = 149;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else
				{
					// After the landing frame the rider returns to riding state 2 and the counter
					// is cleared.
					state = 2;
					stepCounter = 0;
					
					if(tick % 4 < 2)
					g.drawImage(game.rideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
					else
					g.drawImage(game.rideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
				}
			}
			else
			{
				// Same table as above, except that the alternate set has no fall frame, so
				// altRideFrame1 is drawn on the way down.
				if (stepCounter < 1)
				{
					y = 148;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 2)
				{
					y = 132;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 3)
				{
					y = 116;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 4)
				{
					y = 99;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 5)
				{
					y = 83;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 6)
				{
					y = 66;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (stepCounter < 7)
				{
					y = 50;
					g.drawImage(game.altRiseFrame, x, y, 20);
					if (game.highJump)
					{
						state = 5;
					}
				}
				else if (stepCounter < 8)
				{
					y = 65;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (stepCounter < 9)
				{
					y = 83;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (stepCounter < 10)
				{
					y = 102;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (stepCounter < 11)
				{
					y = 120;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (stepCounter < 12)
				{
					y = 139;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (stepCounter < 13)
				{
					y = 149;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else
				{
					state = 2;
					stepCounter = 0;
					
					if(tick % 4 < 2)
					g.drawImage(game.altRideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
					else
					g.drawImage(game.altRideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
				}
				
			}
			// Incremented after every state-3 frame, including the frame that switches to state 5.
			stepCounter++;
			
			
			break;
			case 5: // bounce up to the top of the screen
			// dropCounter 0 to 4 climbs from y 33 to 1 and back to 33, above the apex of state 3.
			if (game.riderMode != 1)
			{
				
				if (dropCounter < 1)
				{
					y = 33;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (dropCounter < 2)
				{
					y = 17;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (dropCounter < 3)
				{
					y = 1;
					g.drawImage(game.riseFrame, x, y, 20);
				}
				else if (dropCounter < 4)
				{
					y = 17;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else if (dropCounter < 5)
				{
					y = 33;
					g.drawImage(game.fallFrame, x, y, 20);
				}
				else
				{
					// Clearing highJump stops state 3 from entering state 5 again at its apex.
					// stepCounter 7 makes the next state-3 frame use y 65, continuing the fall
					// from 50.
					game.highJump = false;
					state = 3;
					dropCounter = 0;
					stepCounter = 7;
					y = 50;
					g.drawImage(game.fallFrame, x, y, 20);
				}
			}
			else
			{
				if (dropCounter < 1)
				{
					y = 33;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (dropCounter < 2)
				{
					y = 17;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (dropCounter < 3)
				{
					y = 1;
					g.drawImage(game.altRiseFrame, x, y, 20);
				}
				else if (dropCounter < 4)
				{
					y = 17;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else if (dropCounter < 5)
				{
					y = 33;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				else
				{
					game.highJump = false;
					state = 3;
					dropCounter = 0;
					stepCounter = 7;
					y = 50;
					g.drawImage(game.altRideFrame1, x, y, 20);
				}
				
			}
			dropCounter++;
			break;
			
			
			case 7: // fall back down after a crash
			// Same descent as state 3 from stepCounter 7: y goes from 65 to 149 over six calls,
			// then riding resumes.
			if (slideCounter < 1)
			{
				y = 65;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else if (slideCounter < 2)
			{
				y = 83;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else if (slideCounter < 3)
			{
				y = 102;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else if (slideCounter < 4)
			{
				y = 120;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else if (slideCounter < 5)
			{
				y = 139;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else if (slideCounter < 6)
			{
				y = 149;
				g.drawImage(game.altRideFrame1, x, y, 20);
			}
			else
			{
				state = 2;
				// stepCounter is reset as well, so the next bounce starts from the ground.
				stepCounter = 0;
				slideCounter = 0;
				
				if(tick % 4 < 2)
				g.drawImage(game.rideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
				else
				g.drawImage(game.rideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
			}
			slideCounter++;
			break;
			
			case 6: // crash: blink between the two rise frames
			hitCounter++;
			// tick % 2 changes the image on every call.
			if(tick % 2 < 1)
			g.drawImage(game.riseFrame, x, y, 20);
			else
			g.drawImage(game.altRiseFrame, x, y, 20);
			
			// hitCounter is already incremented above, so the test first holds on the eleventh
			// call in this state.
			if (hitCounter > 10)
			{
				state = 7;
				hitCounter = 0;
			}
			
			break;
			
			case 4: // jump
			// Each pose lasts two calls, with y 145, 126, 107, 88, 107, 126, 145, so the peak
			// falls on jumpCounter 6 and 7.
			if (this.jumpCounter < 2)
			{
				y = 145;
				g.drawImage(game.fallFrame, x, y, 20);
			}
			else if (this.jumpCounter < 4)
			{
				y = 126;
				g.drawImage(game.jumpFrame1, x, y, 20);
			}
			else if (this.jumpCounter < 6)
			{
				y = 107;
				g.drawImage(game.jumpFrame2, x, y, 20);
			}
			else if (this.jumpCounter < 8)
			{
				y = 88;
				g.drawImage(game.jumpFrame3, x, y, 20);
			}
			else if (this.jumpCounter < 10)
			{
				y = 107;
				g.drawImage(game.jumpFrame4, x, y, 20);
			}
			else if (this.jumpCounter < 12)
			{
				y = 126;
				g.drawImage(game.jumpFrame3, x, y, 20);
			}
			else if ((jumpCounter < 14) && game.gamePhase != 8)
			{
				y = 145;
				g.drawImage(game.jumpFrame4, x, y, 20);
			}
			else
			{
				y = 149;
				// Outside gamePhase 8 the jump lands at y 149 and riding resumes. In phase 8 the
				// rider instead stays in jumpFrame3, drawn 10 pixels right and 1 pixel down.
				if (game.gamePhase != 8)
				{
					jumpCounter = 0;
					state = 2;
					
					if(tick % 4 < 2)
					g.drawImage(game.rideFrame1, x, y, Graphics.TOP|Graphics.LEFT);
					else
					g.drawImage(game.rideFrame2, x, y, Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					g.drawImage(game.jumpFrame3, x+10, y+1, 20);
				}
			}
			jumpCounter++;
			break;		
			
			case 8: // final jump
			// Same arc as state 4, but it lands at y 150 and from endCounter 14 on keeps
			// jumpFrame3 shifted 10 pixels right, never leaving state 8.
			if (endCounter < 2)
			{
				y = 145;
				g.drawImage(game.fallFrame, x, y, 20);
			}
			else if (endCounter < 4)
			{
				y = 126;
				g.drawImage(game.jumpFrame1, x, y, 20);
			}
			else if (endCounter < 6)
			{
				y = 107;
				g.drawImage(game.jumpFrame2, x, y, 20);
			}
			else if (endCounter < 8)
			{
				y = 88;
				g.drawImage(game.jumpFrame3, x, y, 20);
			}
			else if (endCounter < 10)
			{
				y = 107;
				g.drawImage(game.jumpFrame4, x, y, 20);
			}
			else if (endCounter < 12)
			{
				y = 126;
				g.drawImage(game.jumpFrame3, x, y, 20);
			}
			else if (endCounter < 14)
			{
				y = 150;
				g.drawImage(game.jumpFrame4, x, y, 20);
			}
			else
			{
				y = 150;
				
				g.drawImage(game.jumpFrame3, x+10, y, 20);
			}
		
			endCounter++;			
			break;
			
		}
		
	}
}
