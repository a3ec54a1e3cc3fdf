import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XMountainATV_N240_320 extends MIDlet {

    public GameCanvas2 canvas;
    Display display;

    protected void VSERV_BCI_orgApp_Start_001() {}

    /**
     * Called when MIDlet is paused
     * Does nothing here
     */
    protected void pauseApp() {}

    /**
     * Called when MIDlet is started.
     */
    protected void startApp() {
    	new VSERV_BCI_CLASS_000(this).showAtStart();
    }

    /**
     * Exit the project
     */
    public final void exitApp() {
        // Exit only calls destroyApp(true).
        destroyApp(true);
    }

    /**
     * Called when MIDlet is destroyed
     */
    protected void destroyApp(boolean arg0) {
        new VSERV_BCI_CLASS_000(this).showAtEnd();
    }

    /**
     * Creates the display and the game canvas. Both forms read midlet.display and midlet.canvas,
     * so this must run before either form is shown.
     */
    public void VSERV_BCI_orgApp_Start_000() {
        display = Display.getDisplay(this);
        canvas = new GameCanvas2(this);
        display.setCurrent(canvas);
    }

}
