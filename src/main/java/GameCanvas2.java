/*
 * Runs the game's main loop on its own thread and routes painting, per-tick updates and key events
 * to the title screen or the game screen by the value of screenState. Each tick paints first, then
 * updates the active screen, then sleeps so that a tick takes about 70 ms. State 99 drops both
 * screens, stops the loop and asks the midlet to exit. The class also keeps shared snow flake
 * positions and a time-seeded Random used by its two random helpers and by updateSnow.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends Canvas implements Runnable {
    /**
     * One slot per flake; x starts in 0..479, which is twice the 240-pixel clip width, so many
     * flakes begin off screen to the right and drift in as x falls.
     */
    private static int[] snowX = new int[85];
    private static int[] snowY = new int[85];
    /**
     * Zero until the first updateSnow call fills the arrays; after that it stays 1.
     */
    static int initialized = 0;
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * 0 routes to titleScreen, 1 to gameScreen, and 99 exits; any other value paints and updates
     * nothing.
     */
    public static int screenState;
    /**
     * Offset drawn by the previous randomInRange call from any caller, kept to nudge an immediate
     * repeat.
     */
    private static int lastRandom;
    public static int highestStage = 1;
    public static boolean soundOn = true;
    public static boolean paused;
    private static boolean running;
    protected GameCanvas titleScreen;
    protected GameEngine2 gameScreen;
    protected Preferences settings;
    private Thread gameThread;
    private XMountainATV_N240_320 midlet;
    protected Background renderer;
    protected static DirectGraphics directGraphics;

    /**
     * The title screen, the settings and the scores must exist before the thread starts, because
     * run calls titleScreen.update on its first tick.
     */
    public GameCanvas2(XMountainATV_N240_320 midlet) {
        this.setFullScreenMode(true);
        System.out.println("w = " + getWidth() + "h =  " + getHeight());
        this.midlet = midlet;
        running = true;
        screenState = 0;
        this.settings = new Preferences();
        this.titleScreen = new GameCanvas(this, midlet);
        ScoreStore.loadScores();
        GameCanvas.selectedStage = highestStage;
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * If the game is paused while gameState is 5, the state moves to 6; hideNotify below applies
     * the same rule.
     */
    public final void showNotify() {
        if (paused && GameEngine2.gameState == 5) {
            GameEngine2.gameState = 6;
        }
    }

    public final void hideNotify() {
        if (paused && GameEngine2.gameState == 5) {
            GameEngine2.gameState = 6;
        }
    }

    /**
     * Calling serviceRepaints after repaint makes paint finish before the update runs, so a frame
     * never shows a half-updated state. gameScreen must be assigned before screenState becomes 1.
     */
    public final void run() {
        long frameTime;
        while (running) {
            frameTime = System.currentTimeMillis();
            this.repaint();
            this.serviceRepaints();
            switch (screenState) {
                case 0: {
                    this.titleScreen.update();
                    break;
                }
                case 1: {
                    this.gameScreen.update();
                    break;
                }
                case 99: {
                    if (this.gameScreen != null) {
                        this.gameScreen = null;
                    }
                    if (this.titleScreen != null) {
                        this.titleScreen = null;
                    }
                    running = false;
                    this.gameThread = null;
                    this.midlet.exitApp();
                }
            }
            // For example, a tick that took 30 ms waits 40 ms, and one that took 70 ms or more
            // starts the next tick at once.
            if ((frameTime = System.currentTimeMillis() - frameTime) < 70L) {
                try {
                    // Object.wait needs the monitor of this object, so the timed sleep is done
                    // inside a block synchronized on it.
                    synchronized (this) {
                        this.wait(70L - frameTime);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    protected final void paint(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        switch (screenState) {
            case 0: {
                this.titleScreen.paint(graphics);
                break;
            }
            case 1: {
                // The DirectGraphics wrapper is rebuilt from each frame's Graphics and kept in a
                // static field so that other classes can use it.
                directGraphics = DirectUtils.getDirectGraphics(graphics);
                this.gameScreen.paint(graphics);
                break;
            }
            // Paint can see state 99 before run's switch does, so shutdown is handled here as
            // well.
            case 99: {
                if (this.gameScreen != null) {
                    this.gameScreen = null;
                }
                if (this.titleScreen != null) {
                    this.titleScreen = null;
                }
                running = false;
                this.gameThread = null;
                this.midlet.exitApp();
                break;
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (screenState) {
            case 0: {
                this.titleScreen.keyPressed(keyCode);
                break;
            }
            case 1: {
                this.gameScreen.keyPressed(keyCode);
            }
        }
    }

    /**
     * Only the game screen receives key releases; on the title screen they are dropped.
     */
    protected final void keyReleased(int keyCode) {
        switch (screenState) {
            case 1:
                this.gameScreen.keyReleased(keyCode);
                break;
        }
    }

    /**
     * height is a modulus on the first call, so it must be positive then. Each call moves every
     * flake left by 0 to 5 pixels and down by 4.
     */
    protected static void updateSnow(int offset, int height) {
        if (GameCanvas2.initialized == 0) {
            GameCanvas2.initialized = 1;
            for (int i = 0; i < 85; ++i) {

                GameCanvas2.snowX[i] = Math.abs(random.nextInt()) % 480;
                GameCanvas2.snowY[i] = Math.abs(random.nextInt()) % height;
            }
        }
        for (int i = 0; i < 85; ++i) {
            GameCanvas2.snowX[i] -= randomInRange(0, 5);
            GameCanvas2.snowY[i] += 4;

            // Respawn flakes that left the screen just above the top edge
            if (GameCanvas2.snowX[i] < 0 || GameCanvas2.snowY[i] > height) {
                GameCanvas2.snowX[i] = Math.abs(random.nextInt()) % 480;
                // The new y lies in -16..-1, so a respawned flake appears at the top over the next
                // few ticks.
                GameCanvas2.snowY[i] = Math.abs(random.nextInt()) % 16 - 16;
            }
        }
    }

    /**
     * When min equals max, it returns max without drawing. A draw that equals the previous one,
     * which is shared by all callers, is pushed along by a third of the span. For (0, 5), a
     * repeated 4 becomes 5, which reaches max and drops by 2 to 3.
     */
    static int randomInRange(final int min, final int max) {
        int result;
        if (max - min == 0) {
            result = max;
        } else {
            // draw lies in 0..max-min.
            int draw = Math.abs(GameCanvas2.random.nextInt() % (max - min + 1));
            // Shift the value when it repeats the previous one
            if (draw == GameCanvas2.lastRandom) {
                draw += (max - min) / 3;
                // With a span below 3 the third-of-span step is 0. For (0, 2) with a repeated 0,
                // the draw stays 0, takes this else branch, and becomes 1.
                if (draw > 0) {
                    if (draw >= max) {
                        draw -= (max - min) / 2;
                    }
                } else {
                    draw += (max - min) / 2;
                }
            }
            // The stored value is the offset from min, not the returned result.
            GameCanvas2.lastRandom = draw;
            result = min + Math.abs(draw);
        }
        return result;
    }

    /**
     * The result runs from 0 to bound-1, and a zero bound throws ArithmeticException.
     */
    static int randomBelow(final int bound) {
        return Math.abs(GameCanvas2.random.nextInt() % bound);
    }
}
