/*
 * Drives the game's front-end screens as one state machine keyed on the static pageState: splash,
 * title, scrolling main menu, text pages, top-score table, name entry and the score-submission
 * prompt. update advances timers and loads images for the current page, paint draws it, and
 * keyPressed moves between pages through setPage or by assigning pageState directly. Choosing the
 * first menu item sets pageState to -1, and the next update creates the game engine and sets
 * GameCanvas2.screenState. After a game, startEntry sends a qualifying score into name entry and
 * then the submit prompt, while ScoreStore keeps the top-five table in the static topNames and
 * topScores arrays.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
{
  private XMountainATV_N240_320 midlet;
  /**
   * Time of the previous letter press, which appendChar uses to decide whether a repeat press
   * cycles the last character (within 1000 ms).
   */
  private static long lastKeyTime = 0L;
  protected static boolean scoreRequested;
  protected static boolean scoreScreenOpened;
  protected static boolean gameOverFlag;
  private static boolean cursorVisible;
  /**
   * Counts update ticks on the splash page. The progress fill grows 2 pixels per tick, and the
   * title page follows after 50 ticks.
   */
  private int introProgress;
  protected static int finalScore;
  /**
   * Current page: -1 start game, 3 quit confirmation, 4 splash with progress bar, 5 title, 6 main
   * menu, 61/71/63 text pages, 62 global score, 64 quit request, 65 name entry, 73 top-score
   * table, 74 submit prompt.
   */
  private static int pageState;
  /**
   * Stage at which a newly created GameEngine2 starts; it is set to the reached level when the
   * player confirms quitting.
   */
  protected static int selectedStage = 1;
  /**
   * Key of the previous letter press; 0 forces the next press to start a new character.
   */
  private static int lastKeyCode;
  /**
   * Position in keyChars of the character currently at the end of playerName.
   */
  private static int charIndex;
  /**
   * Paint frames already waited on the global-score page before the high-score form opens.
   */
  protected static int waitCounter = 0;
  /**
   * Vertical offset of the middle copy of the menu list. At 160, item 0 sits at y 160, the row
   * framed by the scroll arrows.
   */
  private static int scrollX = 160;

  /**
   * Offset that scrollX is moving to, one 20-pixel row from where the move started.
   */
  private static int scrollTarget;
  /**
   * 0 when idle, 1 while moving after UP/2, 2 while moving after DOWN/8. New moves are refused
   * until it returns to 0.
   */
  private static int scrollDirection;
  /**
   * Flips between 1 and -1 on every menu paint, so the scroll arrows shift by one pixel each
   * frame.
   */
  private static int arrowDirection = 1;
  private static int frameTick;
  private static int menuIndex = 0;
  private static int scoreRank;
  /**
   * Counts name-entry paints; the cursor toggles on every 5th.
   */
  private static byte blinkCounter;
  /**
   * Index into menuItems of the highlighted entry, kept in 0..7 by wrapping.
   */
  private static byte menuSelection = 0;
  protected static String playerName = "";
  /**
   * Characters cycled by the digit key last pressed on the name page.
   */
  private static String keyChars = "";
  /**
   * Slots used: 1 intro art (dropped on the first menu key), 2 arrow strip, 3 title, 4 menu
   * background, 5 loading image.
   */
  protected static Image[] images = new Image[15];
  private static GameCanvas2 game;
  private static ScoreEntryForm connectionScreen;
  private static HighScoreForm scoreScreen;
  /**
   * Top-five table, highest first, filled and persisted by ScoreStore.
   */
  protected static String[] topNames = new String[5];
  protected static int[] topScores = new int[5];
  /**
   * Snapshot of menuPositions taken each time setPage(6) opens the menu.
   */
  private static int[] savedPositions = new int[8];
  private static final String[] emptyNames = { "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty" };
  private static final String[] dashNames = { "--", "--", "--", "--", "--", "--", "--", "--", "--", "--" };
  /**
   * Entries 0 and 3 are relabelled on every menu draw, from the pause state and the sound flag.
   */
  private static final String[] menuItems = new String[] { "Begin", "Objective", "Instructions", "SOUND on", "Top Score", "Global Score", "ABOUT", "Quit" };
  private static final String[] objectiveText = { "Every ATV rider dreams", "of winning the", "X-Mountain Trophy.", "But every X-Mountain", "track is also their", "worst nightmare!",
          "It's the toughest test", "in the ultimate", "motorsport. It's not a", "race, but a trial by", "fire. Are you up to", "the challenge of", "X-Mountain ATV?" };

  private static final String[] scoreText = { "Retrieval of", "Global Scorecard", "will depend on ", "carrier networks", "and handset", "compatibility ." };
  private static final String[] aboutText = { "X-Mountain ATV", "", "www.peakworks.example", "(c) 2010 Peakworks", "All Rights Reserved", "", "Peakworks Presents", "X-Mountain ATV", "", "In Case Of", "Technical Problems",
          "Please Contact", "Peakworks At ", "support@peakworks.example" };
  private static final String[] submitText = { "Submit your", "score to compete", "with gamers all", "round the globe.", "( This feature", "will depend on", "carrier networks", "and handset", "compatibility . )" };
  private static final String[] instructionsText = { "Press 2/UP to jump.", "Press 2/UP twice", "for a power jump.", "     Invincibility", "     Bonus Life", "Collect the required", "number of X-Mountain",
          "Medallions in each level", "to qualify for the", "next stage! Jump over", "the obstacles and watch", "out for falling boulders!" };
  /**
   * Only entries 6 (120) and 2 (200) are read here. They bound the y range in which menu rows are
   * drawn, so five 20-pixel rows show at once.
   */
  private static int[] menuPositions = { 160, 180, 200, 220, 240, 260, 120, 140 };
  private static Image logoImage;
  private static Image splashImage;
  private static Image spannerImage;
  private static Image fuelImage;

  /**
   * Loads the splash and HUD images, then the intro art, the title and the background renderer,
   * and starts on the splash page. Failures in the first group are ignored; failures in the second
   * are only printed and leave those slots null.
   */
  public GameCanvas(GameCanvas2 handler, XMountainATV_N240_320 app)
  {
    game = handler;
    midlet = app;
    try
    {
       logoImage = Image.createImage("/logo.png");
       splashImage = Image.createImage("/mobi.png");
       spannerImage = Image.createImage("/Spannerhud.png");
       fuelImage = Image.createImage("/fuelimage.png");

       new SpriteSheet("/logo.anu", logoImage, logoImage, false);
    }
    catch (Exception ex)
    {
    }
    try
    {
      images[1] = Image.createImage("/1intro.png");
      images[3] = Image.createImage("/gametitle.png");

      game.renderer = new Background();
      Background.init();
    }
    catch (Exception ex)
    {
      System.out.println("LOGO_PAGE error..." + ex);
    }

    setPage(4);
  }

  public final void update()
  {
    // frameTick wraps back to 0 after 360.
    if (++frameTick > 360) {
      frameTick = 0;
    }
    switch (pageState) {
    // Starting a game: the menu becomes the current page. The engine is created on first use at
    // selectedStage, or an existing engine past level 9 restarts at level 1. screenState is set to
    // 1 in both cases.
    case -1:
      setPage(6);
      if (game.gameScreen == null) {
        try {
          game.gameScreen = new GameEngine2(game);

          GameEngine2.level = selectedStage;
          System.out.println("creating game object");
        }
        catch (Exception ex) {
          System.out.println("error in creation game object menu class" + ex);
        }
      }
      else if (GameEngine2.level > 9) {
        GameEngine2.level = 1;
      }

      GameCanvas2.screenState = 1;
      break;
    case 4:
      // Fifty ticks fill the 100-pixel bar. Tick 51 switches to the title page before the fill
      // could pass the outline.
      introProgress += 1;
      if (introProgress > 50)
        setPage(5);
      break;
    case 5:
      try
      {
        // These loads run on every tick spent on the title page, so the menu art is in place
        // whenever fire is pressed.
        images[4] = Image.createImage("/menubg.png");
        images[2] = Image.createImage("/arrows.png");
        images[5] = Image.createImage("/loading.png");
      }
      catch (Exception ex)
      {
        System.out.println("LOGO_PAGE error..." + ex);
      }
      break;
    case 6:
      try
      {
        GameCanvas2.updateSnow(240, 40);
      }
      catch (Exception ex)
      {
        System.out.println("MENU_PAGE error..." + ex);
      }
      break;
    // These pages have no per-frame logic.
    case 61:
    case 62:
    case 63:
    case 71:
    case 72:
    case 73:
      break;
    }
  }

  /**
   * Draws the background, then the current page. Only page 64 changes state here: it becomes the
   * quit confirmation, page 3.
   */
  public final void paint(Graphics graphics)
  {
    // On the title page with sound on, the background gets setMode(0) instead of a draw; in every
    // other case it is drawn.
    if (GameCanvas2.soundOn) {
      if (pageState == 5)
        Background.setMode(0);
      else {
        Background.draw();
      }
    }
    else {
      Background.draw();
    }

    DirectUtils.getDirectGraphics(graphics);
    switch (pageState) {
    // Quit confirmation: the left soft key answers yes and the right one answers no, as handled in
    // keyPressed.
    case 3:
      drawMenuBackground(graphics);
      Preferences.drawText(graphics, "Go Home?", 120, 160, 17, false);
      Preferences.drawText(graphics, "yes", 1, 303, 20, false);
      Preferences.drawText(graphics, "no", 238, 303, 24, false);
      break;
    case 4:
      // Splash: a black 240x320 screen, the logo centred (anchor 3 is HCENTER|VCENTER), and a bar
      // whose fill is 2*introProgress pixels wide. For example, 25 ticks fill 50 of the 100
      // pixels.
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, 240, 320);

      graphics.drawImage(splashImage, 120, 160, 3);

      graphics.setColor(255, 255, 255);
      graphics.drawRect(70, 306, 102, 6);

      graphics.setColor(0, 0, 255);
      graphics.fillRect(71, 307, 2 * introProgress, 4);

      graphics.setClip(0, 0, 240, 320);
      break;
    case 5:
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(images[1], 0, 0, 20);

      Preferences.drawText(graphics, "press fire", 120, 300, 17, false);
      break;
    case 6:
      try
      {
        drawMenuBackground(graphics);

        graphics.drawImage(images[3], 120, 0, 17);

        // The 10x10 clip lets only the first cell of the arrow strip show.
        int tempX = 115;
        int tempY = 105;

        graphics.setClip(tempX, tempY, 10, 10);
        graphics.drawImage(images[2], tempX, tempY, 20);

        drawArrow(graphics, 115, 217);

        // The arrows frame the selected label at y 160, the row the scrolling list centres on.
        drawScrollArrows(graphics, menuItems[menuSelection], 160);

        // Three copies of the list, 160 pixels (eight rows) apart, let it wrap: as one copy leaves
        // the visible band, its neighbour fills it. Each call also steps an active scroll by 4
        // pixels, so a move advances 12 pixels per paint.
        drawMenuItems(graphics, scrollX - 160);
        drawMenuItems(graphics, scrollX);
        drawMenuItems(graphics, scrollX + 160);
      }
      catch (Exception ex)
      {
        System.out.println("in menu page 222222222222222222");
      }
      break;

    case 61:
      drawMenuBackground(graphics);
      drawTitle(graphics, "Objective");
      drawTextLines(graphics, objectiveText);
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    case 62:
      drawMenuBackground(graphics);
      // Before the request, shows the notice and an OK key. Once the left soft key sets
      // scoreRequested, shows a wait message, counts five paints, then opens the high-score form a
      // single time, guarded by scoreScreenOpened.
      if (!scoreRequested) {
        drawTitle(graphics, "Global Score");
        drawLeftSoftKey(graphics, "OK", 20);

        drawTextLines(graphics, scoreText);
      }
      else {
        Preferences.drawText(graphics, "getting score ...", 120, 160, 17);
        if (waitCounter < 5) {
          waitCounter += 1;
        }
        else if (!scoreScreenOpened)
          {
            scoreScreenOpened = true;
            try {
              scoreScreen = new HighScoreForm(midlet);
              midlet.display.setCurrent(scoreScreen);
            }
            catch (Exception ex)
            {
              System.out.println("Exception in in");
            }
          }
      }
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    case 63:
      drawMenuBackground(graphics);
      drawTitle(graphics, "About");
      drawTextLines(graphics, aboutText);
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    case 64:
      // The quit request becomes the confirmation page on the next paint.
      pageState = 3;
      break;
    case 65:
      drawMenuBackground(graphics);
      // i is the index of the last typed character (0 for an empty name). The cursor goes after it
      // at about 6 pixels per character; for example, 3 letters put it at x 79+2*6+6 = 97.
      int i = Math.max(playerName.length() - 1, 0);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(79, 155, 80, 25);
      graphics.setColor(6, 65, 89);
      graphics.drawRect(79, 155, 80, 25);
      Preferences.drawText(graphics, playerName, 82, 161, 20);
      // The cursor toggles every 5 paints and is hidden once the name reaches 8 characters.
      if (++blinkCounter % 5 == 0)
        cursorVisible = !cursorVisible;
      if ((cursorVisible) && (playerName.length() < 8)) {
        Preferences.drawText(graphics, "_", 79 + i * 6 + 6, 164, 20);
      }
      drawTitle(graphics, "ENTER NAME");
      drawLeftSoftKey(graphics, "OK", 20);
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    case 71:
      drawMenuBackground(graphics);
      drawTitle(graphics, "Instructions");

      drawTextLines(graphics, instructionsText);
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    case 72:
      break;
    case 73:
      drawMenuBackground(graphics);
      drawTitle(graphics, "Top Score");
      Preferences.drawText(graphics, "name", 90, 60, 17);
      Preferences.drawText(graphics, "score", 150, 60, 17);

      // One row per table entry, 17 pixels apart, starting at y 80.
      for (int row = 0; row < topNames.length; row++) {
        Preferences.drawText(graphics, topNames[row], 90, 80 + row * 17, 17);
        Preferences.drawText(graphics, "" + topScores[row], 150, 80 + row * 17, 17);
      }
      drawRightSoftKey(graphics, "BACK", 24);
      break;
    // Submit prompt: yes opens the score entry form, no returns to the menu.
    case 74:
      drawMenuBackground(graphics);
      drawTextLines(graphics, submitText);

      drawLeftSoftKey(graphics, "yes", 20);
      drawRightSoftKey(graphics, "no", 24);
      break;
    }
  }

  /**
   * Draws the background image at x 0 and again at x 120 to cover the 240-pixel width.
   */
  protected static void drawMenuBackground(Graphics graphics)
  {
    graphics.drawImage(images[4], 0, 0, 20);
    graphics.drawImage(images[4], 120, 0, 20);
  }

  /**
   * Draws up to 15 lines at x 53, 15 pixels apart from y 65. k and j both advance once per line,
   * so they stay equal. Arrays longer than 15 lines also get the arrow at y 283.
   */
  private static void drawTextLines(Graphics graphics, String[] lines)
  {
    int i = lines.length;
    int j = 0;
    for (int k = 0; (k < i) && (j < 15); j++) {
      if (15 < i)
        drawArrow(graphics, 120, 276 + 7);
      Preferences.drawText(graphics, lines[k], 53, 55 + j * 15 + 10, 1);
      // The instructions page shows the fuel and spanner icons beside lines 3 and 4
      if(pageState == 71){
      if(j==3)
    	  graphics.drawImage(fuelImage,53 , 55 + j * 15 + 10-4, 20);
      if(j==4)
    	  graphics.drawImage(spannerImage,53 , 55 + j * 15 + 10-2, 20);
      }
      k++;
    }
  }

  /**
   * Same layout, centred at x 120 and starting at y 115, with the arrow added when there are more
   * than 6 lines.
   */
  protected static void drawCenteredLines(Graphics graphics, String[] lines)
  {
    int i = lines.length;
    int j = 0;
    for (int k = 0; (k < i) && (j < 15); j++) {
      if (6 < i)
        drawArrow(graphics, 120, 161 + 7);
      Preferences.drawText(graphics, lines[k], 120, 55 + j * 15 + 60, 17);
      k++;
    }
  }

  /**
   * Draws the eight rows at y = offset + 20*j, but only those between y 120 and 200, highlighting
   * menuSelection. It also steps any active scroll by 4 pixels per call; when a scroll reaches its
   * target, menuSelection moves one place with wrap-around.
   */
  private static void drawMenuItems(Graphics graphics, int offset)
  {
    if (GameCanvas2.paused)
    {
      menuItems[0] = (GameEngine2.completed ? "Play Again" : "Continue");
    }

    menuItems[3] = (!GameCanvas2.soundOn ? "Sound off" : "Sound on");

    if (scrollDirection == 1)
    {
      if (scrollX < scrollTarget)
      {
        // When the middle copy reaches 300, it jumps back one list height (160) to 140 and the
        // move ends. For example, from 280 the target 300 is reached and drawing continues from
        // 140, which looks the same because the copies are 160 apart.
        scrollX += 4;

        if (scrollX == 300)
        {
          scrollTarget = 140;
          scrollX = 140;
        }

      }
      else
      {
        scrollDirection = 0;
        // Moving the list down the screen brings the previous item to y 160, so the selection goes
        // back one, wrapping 0 to 7.
        menuSelection -= 1;

        if (menuSelection < 0)
          menuSelection = 7;
      }
    }
    else if (scrollDirection == 2)
    {
      if (scrollX > scrollTarget)
      {
        scrollX -= 4;

        // Reaching 40 jumps forward by 160 to 200 and ends the move there, mirroring the upward
        // wrap.
        if (scrollX == 40)
          scrollTarget = (scrollX += 160);
      }
      else {
        scrollDirection = 0;
        // The selection advances one, wrapping 7 to 0.
        menuSelection += 1;

        if (menuSelection >= 8)
          menuSelection = 0; 
      }
    }
    for (int j = 0; j < 8; j++)
    {
        if ((offset + j * 20 >= menuPositions[6]) && (offset + j * 20 <= menuPositions[2]))

          if (j == menuSelection)
          {
            Preferences.drawText(graphics, menuItems[j], 120, offset + j * 20, 17, true);
          }
          else
          {
            
            Preferences.drawText(graphics, menuItems[j], 120, offset + j * 20, 17, false);
          }
    }
  }

  /**
   * Left soft-key label at the bottom-left corner (x 1, y 300), drawn with the highlight flag.
   */
  protected static void drawLeftSoftKey(Graphics graphics, String text, int anchor)
  {
    Preferences.drawText(graphics, text, 1, 300 , 20, true);

  }

  /**
   * Right soft-key label, right-aligned at x 238, y 300.
   */
  private static void drawRightSoftKey(Graphics graphics, String text, int anchor)
  {
    Preferences.drawText(graphics, text, 238, 300 , 24, true);

  }

  private static void drawTitle(Graphics graphics, String text)
  {
    Preferences.drawText(graphics, text, 120, 20 , 17, true);
  }

  /**
   * Draws a 6x10 arrow on each side of the label: the right one 8 pixels past the text and the
   * left one 12 pixels before it. arrowDirection moves both one pixel toward the text on one paint
   * and away on the next.
   */
  protected static void drawScrollArrows(Graphics graphics, String text, int y)
  {
    arrowDirection *= -1;

    int i = Preferences.textLeft(text, 120, 17) - 12;
    int j = Preferences.textRight(text, 120, 17) + 8 - arrowDirection;

    graphics.setClip(j, y + 1, 6, 10);
    // The strip is shifted by -26 for the right arrow and -20 for the left, so a different cell
    // shows through each clip.
    graphics.drawImage(images[2], j - 26, y + 1, 20);

    i += arrowDirection;
    graphics.setClip(i, y + 1, 6, 10);
    graphics.drawImage(images[2], i - 20, y + 1, 20);
  }

  /**
   * Clips a 10x10 cell and shifts the arrow strip left by 10, so its second cell shows at (x, y).
   */
  private static void drawArrow(Graphics graphics, int x, int y) {
 
    graphics.setClip(x, y, 10, 10);
    graphics.drawImage(images[2], x - 10, y, 20);
  }

  /**
   * Handles a key for the current page. The code treats -1 and -2 as up and down, -5 as fire, -6
   * as the left soft key and -7 as the right, matching the page labels. Pages 62 and 73 fall out
   * of the switch into the shared handling at the end; the other pages return inside it.
   */
  public final void keyPressed(int key)
  {
    switch (pageState) {
    case 3:
      // -6 is the left soft key labelled "yes". Before saving, the highest level reached is kept
      // as highestStage.
      if (key == -6) {
        if ((selectedStage = GameEngine2.level) >= GameCanvas2.highestStage) {
          GameCanvas2.highestStage = selectedStage;
        }
        ScoreStore.saveScores();
        GameCanvas2.screenState = 99;
        return;
      }
      // No: back to the menu, with the list reset to item 0 at its starting offset.
      if (key == -7) {
        menuSelection = 0;
        scrollX = 160;
        scrollTarget = 0;
        scrollDirection = 0;
        pageState = 6;
      }
      return;
    case 5:
      // Fire or 5 leaves the title page.
      if ((key == -5) || (key == Canvas.KEY_NUM5)) {
        setPage(6);
      }
      return;
    case 6:
    	try
        {    	
      // The intro art is no longer needed once the menu takes keys, so its slot is cleared.
      if (images[1] != null) {
        images[1] = null;
       
      }
      switch (key)
      {
      case -1:
      case Canvas.KEY_NUM2:
        // A move starts only when no scroll is running, and its target is one 20-pixel row away.
        if (scrollDirection != 0)
          break;
        scrollDirection = 1;
        scrollTarget = (scrollX + 20);
        break;
      case -2:
      case Canvas.KEY_NUM8:
        if (scrollDirection != 0)
          break;
        scrollDirection = 2;
        scrollTarget = (scrollX - 20);
        break;
      case -6:
      case -5:
      case Canvas.KEY_NUM5:
        // Selection is ignored mid-scroll, because menuSelection changes only when the scroll
        // finishes.
        if (scrollDirection != 0)
          break;
        switch (menuSelection)
        {
        case 0:
          // The next update picks up page -1 and sets up the engine.
          pageState = -1;
          menuIndex = 0;

          break;
        case 1:
          setPage(61);
          break;
        case 2:
          setPage(71);
          break;
        case 3:
          // The label follows soundOn on the next menu draw.
          GameCanvas2.soundOn = (!GameCanvas2.soundOn);
          break;
        case 4:
          setPage(73);

          break;
        case 5:
          setPage(62);
          break;
        case 6:
          setPage(63);

          break;
        case 7:
          // Quit goes through page 64, which paint turns into the confirmation page.
          setPage(64);

          break;
        }

      case -7:
        break; 
      }
    

        }
    	catch(Exception e)
        {
        	
    	System.out.println("in keypress");
        }
      return;
    case 61:
    case 71:
      if (key == -7) {
        pageState = 6;
      }
      return;
    case 62:
      break;
    case 63:
      if (key == -7) {
        pageState = 6;
      }
      return;
    case 65:
      // BACK skips name entry: the score is not added to the table, and the submit prompt follows.
      if (key == -7) {
        menuIndex = 0;
        pageState = 74;
        return;
      }
      switch (key)
      {
      // Each digit key loads its multi-tap letters, and nothing is added past 8 characters.
      case Canvas.KEY_NUM2:
        keyChars = "abc2";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM9:
        keyChars = "wxyz9";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM6:
        keyChars = "mno6";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM5:
        keyChars = "jkl5";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM4:
        keyChars = "ghi4";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM3:
        keyChars = "def3";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM1:
        keyChars = ".,?!@-_1";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM0:
        keyChars = "0 ";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM7:
        keyChars = "pqrs7";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      case Canvas.KEY_NUM8:
        keyChars = "tuv\u00dc8";
        if (playerName.length() >= 8)
          break;
        appendChar(key); break;
      // '*' deletes the last character.
      case Canvas.KEY_STAR:
        if (playerName.length() <= 0) {
          break;
        }
        playerName = playerName.substring(0, playerName.length() - 1);
        // The next letter key starts a new character, even the key that typed the deleted one.
        lastKeyCode = 0; break;
      case -6:
      case -5:
        // OK or fire stores the name at the rank found by startEntry; insertScore also saves the
        // table.
        ScoreStore.insertScore(scoreRank, finalScore);
        menuIndex = 0;
        pageState = 74; break;
      default:
        lastKeyCode = 0;
      }
      return;
    case 72:
      return;
    case 73:
      // BACK then runs the shared reset below, which also sets the menu page.
      if (key == -7) {
        pageState = 6;
        break;
      }
      // The left soft key does nothing here. Other keys reach the shared code, where only BACK
      // acts.
      if (key != -6) {
        break;
      }
      return;
    case 74:
      // No: clears the form reference and the wait count, and returns to the menu.
      if (key == -7) {
        connectionScreen = null;
        waitCounter = 0;

        pageState = 6;
      } else if (key == -6) {
        try {
          // Yes: shows the score entry form. The page is set back to the menu even when creating
          // the form fails.
          connectionScreen = new ScoreEntryForm(midlet);
          midlet.display.setCurrent(connectionScreen);
        }
        catch (Exception ex)
        {
          System.out.println("error in connection " + ex);
        } finally {
          pageState = 6;
        }
      }
      return;
    default:
      return;
    }

    // Shared handling for the global score and top score pages
    if (key == -7) {
      // Clears every flag of the global-score request, so the page starts fresh next time.
      scoreScreen = null;
      waitCounter = 0;
      gameOverFlag = false;
      scoreScreenOpened = false;
      scoreRequested = false;
      pageState = 6;
      return;
    }
    // The left soft key starts the request once; paint then waits and opens the high-score form.
    if ((key == -6) && (!scoreRequested)) {
      scoreRequested = true;
    }
  }

  /**
   * Switches to one of the listed pages, resetting menuIndex for the text and submit pages. Page
   * numbers not listed leave pageState unchanged.
   */
  public static void setPage(int page) {
    switch (page)
    {
    case 6:
      // Opening the menu copies menuPositions into savedPositions.
      for (int i = 0; i < 8; i++) {
        savedPositions[i] = menuPositions[i];
      }
      pageState = 6;

      break;
    case 61:
      menuIndex = 0;
      pageState = 61;
      break;
    case 62:
      menuIndex = 0;
      pageState = 62;
      break;
    case 71:
      menuIndex = 0;
      pageState = 71;
      break;
    case 4:
      pageState = 4;
      break;
    case 5:
      pageState = 5;
      break;
    case 63:
      menuIndex = 0;
      pageState = 63;
      break;
    case 73:
      pageState = 73;
      break;
    case 74:
      menuIndex = 0;
      pageState = 74;
     
      break;
    case 64:
      pageState = 64;
      break;
    }
  }

  /**
   * finalScore holds the finished score. A score that makes the top 5 opens name entry.
   */
  protected static void startEntry(int score) {
    finalScore = score;
    playerName = "";
    scoreRank = -1;
    blinkCounter = 0;
    cursorVisible = false;

    // findRank returns the first slot whose score is strictly beaten. For example, table
    // 500,300,0,0,0 and score 300 give rank 2, so ties rank below existing entries.
    if ((scoreRank = ScoreStore.findRank(score)) != -1) {
      for (int i = 0; i < 5; i++) {
        System.out.println("" + topNames[i] + "   " + topScores[i]);
      }
      pageState = 65;
      
    }
    else {
      // Without a rank, a positive score still goes to the submit prompt; a score that is not
      // positive leaves pageState as it was.
      menuSelection = 0;
      if (finalScore > 0) {
        menuIndex = 0;
        pageState = 74;
      
      }
    }
  }

  // Multi-tap entry: pressing the same key again within a second cycles the last character
  private static void appendChar(int keyCode) {
   
    // l is the time since the previous letter press, measured before lastKeyTime is updated.
    long l = System.currentTimeMillis() - lastKeyTime;

    lastKeyTime = System.currentTimeMillis();

    if (lastKeyCode == keyCode)
    {
      // A repeat within a second advances cyclically through keyChars and replaces the last
      // character. For example, pressing 2 quickly gives a, b, c, then 2, then a again.
      if (l <= 1000L)
      {
        charIndex = (++charIndex % keyChars.length());

        playerName = (playerName.substring(0, playerName.length() - 1) + keyChars.charAt(charIndex));
      }
      else
      {
        // The same key after more than a second starts a new character with the first letter.
        // lastKeyCode is set to keyCode at the end regardless, so a quick repeat after this cycles
        // the new character.
        charIndex = 0;
        playerName += keyChars.charAt(charIndex);
        lastKeyCode = 0;
      }

    }
    else
    {
      // A different key starts a new character with its first letter.
      charIndex = 0;

      playerName += keyChars.charAt(charIndex);
    }
    lastKeyCode = keyCode;
  }
}
