import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ride. gameState 1 sets a stage up, 2 shows the stage screen, 3 rides in, 5 rides, 6 holds
 * the ride until fire, 7 plays the stage finish, 8 shows "Stage N complete" and 9 "Game Over".
 * The rider is a CharacterAnimator, painted on every frame of the ride.
 */
public final class GameEngine2
{
	static int level = 1;
	static int gameState;
	static boolean completed;
	static int vehicleType = 0;

	Image rideFrame1, rideFrame2, altRideFrame1, altRideFrame2, riseFrame, fallFrame, altRiseFrame;
	Image jumpFrame1, jumpFrame2, jumpFrame3, jumpFrame4;
	int riderMode;
	boolean highJump;
	int gamePhase;

	// The rider's box is 48x42 with its top at y 149 on the ground, so the wheels touch y 191.
	private static final int GROUND = 191;
	static final int OBSTACLE = 0, BOULDER = 1, MEDALLION = 2, FUEL = 3, SPANNER = 4;

	CharacterAnimator rider;
	private Image fuelImage, spannerImage;
	// Each item is {kind, x, y, width, height}, moving left with the track.
	Vector items = new Vector();
	int score, lives, medallions, needed;
	private int invincibleTicks, spawnTicks, timer, trackX;
	private boolean jumpKeyDown;

	GameEngine2(GameCanvas2 game) throws java.io.IOException
	{
		rideFrame1 = Image.createImage("/ride1.png");
		rideFrame2 = Image.createImage("/ride2.png");
		altRideFrame1 = Image.createImage("/altride1.png");
		altRideFrame2 = Image.createImage("/altride2.png");
		riseFrame = Image.createImage("/rise.png");
		fallFrame = Image.createImage("/fall.png");
		altRiseFrame = Image.createImage("/altrise.png");
		jumpFrame1 = Image.createImage("/jump1.png");
		jumpFrame2 = Image.createImage("/jump2.png");
		jumpFrame3 = Image.createImage("/jump3.png");
		jumpFrame4 = Image.createImage("/jump4.png");
		fuelImage = Image.createImage("/fuelimage.png");
		spannerImage = Image.createImage("/Spannerhud.png");
		newGame();
	}

	private void newGame()
	{
		score = 0;
		lives = 3;
		completed = false;
		gameState = 1;
	}

	private void setUpStage()
	{
		// As GameCanvas does for a kept engine, a level past 9 starts over at 1.
		if (level > 9)
			level = 1;
		needed = 3 + level;
		medallions = 0;
		items.removeAllElements();
		riderMode = 0;
		invincibleTicks = 0;
		highJump = false;
		gamePhase = 0;
		rider = new CharacterAnimator(this);
		gameState = 2;
	}

	public final void update()
	{
		// Begin from the menu: a paused ride goes on as it was, an ended game starts anew.
		if (GameCanvas2.paused)
		{
			GameCanvas2.paused = false;
			if (completed)
				newGame();
		}
		switch (gameState)
		{
		case 1:
			setUpStage();
			break;
		case 3:
			if (rider.x >= 43)
			{
				rider.state = 2;
				gameState = 5;
			}
			break;
		case 5:
			ride();
			break;
		case 7:
			moveItems();
			if (--timer <= 0)
			{
				gameState = 8;
				timer = 30;
			}
			break;
		case 8:
			if (--timer <= 0)
			{
				gamePhase = 0;
				if (++level > 9)
					endGame();
				else
					gameState = 1;
			}
			break;
		case 9:
			if (--timer <= 0)
				endGame();
			break;
		}
	}

	private void endGame()
	{
		completed = true;
		GameCanvas2.paused = true;
		GameCanvas.startEntry(score);
		GameCanvas2.screenState = 0;
	}

	private void ride()
	{
		moveItems();
		if (invincibleTicks > 0 && --invincibleTicks == 0)
			riderMode = 0;

		if (--spawnTicks <= 0)
		{
			spawnItem();
			spawnTicks = GameCanvas2.randomInRange(12, 24);
		}

		// The hit box is the rider's wheels and body, inside the 48x42 frame.
		int left = rider.x + 8, top = rider.y + 4, right = rider.x + 40, bottom = rider.y + 42;
		for (int i = items.size() - 1; i >= 0; i--)
		{
			int[] item = (int[]) items.elementAt(i);
			if (item[1] < right && item[1] + item[3] > left && item[2] < bottom && item[2] + item[4] > top)
				collect(item);
		}

		if (medallions >= needed && rider.state == 2)
		{
			// The stage is won: the finish jump, or after stage 9 the final jump.
			gamePhase = 8;
			rider.state = level < 9 ? 4 : 8;
			items.removeAllElements();
			gameState = 7;
			timer = 30;
		}
	}

	private void collect(int[] item)
	{
		switch (item[0])
		{
		case OBSTACLE:
		case BOULDER:
			// Invincibility lets it pass, and no second hit counts while a crash plays.
			if (riderMode == 1 || rider.state == 6 || rider.state == 7)
				return;
			lives--;
			highJump = false;
			rider.dropCounter = 0;
			rider.hitCounter = 0;
			rider.state = 6;
			if (lives <= 0)
			{
				gameState = 9;
				timer = 30;
			}
			break;
		case MEDALLION:
			medallions++;
			score += 10 * level;
			break;
		case FUEL:
			riderMode = 1;
			invincibleTicks = 100;
			break;
		case SPANNER:
			lives++;
			break;
		}
		items.removeElement(item);
	}

	private void spawnItem()
	{
		int kind = GameCanvas2.randomBelow(10);
		if (kind < 4)
			items.addElement(new int[] { OBSTACLE, 240, GROUND - 16, 16, 16 });
		else if (kind < 6)
			// A boulder falls from the top onto the track ahead of the rider.
			items.addElement(new int[] { BOULDER, 140 + GameCanvas2.randomBelow(100), -18, 18, 18 });
		else if (kind < 9)
			items.addElement(new int[] { MEDALLION, 240, 70 + GameCanvas2.randomBelow(40), 12, 12 });
		else
			items.addElement(new int[] { GameCanvas2.randomBelow(2) == 0 ? FUEL : SPANNER, 240, 90, 14, 14 });
	}

	private void moveItems()
	{
		int speed = 8 + level;
		trackX += speed;
		for (int i = items.size() - 1; i >= 0; i--)
		{
			int[] item = (int[]) items.elementAt(i);
			item[1] -= speed;
			if (item[0] == BOULDER && item[2] < GROUND - item[4])
				item[2] = Math.min(item[2] + 12, GROUND - item[4]);
			if (item[1] + item[3] < 0)
				items.removeElementAt(i);
		}
	}

	public final void keyPressed(int key)
	{
		boolean fire = key == -5 || key == Canvas.KEY_NUM5;
		if (key == -6)
		{
			// The left soft key pauses: the menu shows, its first item reading "Continue".
			GameCanvas2.paused = true;
			GameCanvas2.screenState = 0;
		}
		else if (gameState == 2 && fire)
		{
			rider.state = 1;
			gameState = 3;
		}
		else if (gameState == 6 && fire)
		{
			gameState = 5;
		}
		else if (gameState == 5 && (key == Canvas.KEY_NUM2 || key == -1))
		{
			if (rider.state == 2)
				rider.state = 3;
			// A second press, after the key was released, while the bounce still rises.
			else if (rider.state == 3 && rider.stepCounter < 7 && !jumpKeyDown)
				highJump = true;
			jumpKeyDown = true;
		}
	}

	public final void keyReleased(int key)
	{
		if (key == Canvas.KEY_NUM2 || key == -1)
			jumpKeyDown = false;
	}

	public final void paint(Graphics g)
	{
		switch (gameState)
		{
		case 1:
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(GameCanvas.images[5], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			return;
		case 2:
			GameCanvas.drawMenuBackground(g);
			GameCanvas.drawCenteredLines(g, new String[] { "Stage " + level, "", "Collect " + needed, "medallions", "", "press fire" });
			break;
		case 8:
			GameCanvas.drawMenuBackground(g);
			GameCanvas.drawCenteredLines(g, new String[] { "Stage " + level, "complete" });
			break;
		case 9:
			GameCanvas.drawMenuBackground(g);
			GameCanvas.drawCenteredLines(g, new String[] { "Game Over", "", "Score " + score });
			break;
		default:
			drawTrack(g);
			rider.paint(g);
			Preferences.drawText(g, "Stage " + level, 2, 2, 20);
			Preferences.drawText(g, "Medallions " + medallions + "/" + needed, 2, 18, 20);
			g.drawImage(spannerImage, 200, 4, 20);
			Preferences.drawText(g, "" + lives, 238, 2, 24);
			Preferences.drawText(g, "" + score, 238, 18, 24);
			if (gameState == 6)
				Preferences.drawText(g, "press fire", 120, 240, 17);
		}
		GameCanvas.drawLeftSoftKey(g, "Menu", 20);
	}

	private void drawTrack(Graphics g)
	{
		g.setColor(0x88B8E8);
		g.fillRect(0, 0, 240, GROUND);
		// The hills behind the track scroll at a quarter of the track's speed.
		int hill = (trackX / 4) % 160;
		for (int x = -hill; x < 240; x += 160)
			GameCanvas2.directGraphics.fillTriangle(x, GROUND, x + 80, GROUND - 90, x + 160, GROUND, 0xFF5A7890);
		g.setColor(0x7A5A3A);
		g.fillRect(0, GROUND, 240, 320 - GROUND);
		g.setColor(0x5A3E26);
		for (int x = -(trackX % 40); x < 240; x += 40)
			g.fillRect(x, GROUND + 6, 20, 4);

		for (int i = 0; i < items.size(); i++)
		{
			int[] item = (int[]) items.elementAt(i);
			switch (item[0])
			{
			case OBSTACLE:
				g.setColor(0x3A2A1A);
				g.fillRect(item[1], item[2], item[3], item[4]);
				break;
			case BOULDER:
				g.setColor(0x707070);
				g.fillArc(item[1], item[2], item[3], item[4], 0, 360);
				break;
			case MEDALLION:
				g.setColor(0xF0C020);
				g.fillArc(item[1], item[2], item[3], item[4], 0, 360);
				break;
			default:
				g.drawImage(item[0] == FUEL ? fuelImage : spannerImage, item[1], item[2], 20);
			}
		}
	}
}
