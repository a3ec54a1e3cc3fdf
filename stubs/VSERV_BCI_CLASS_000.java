/**
 * Stand-in for the ad service's hook. It shows no ad: showAtStart hands straight over to the
 * MIDlet's start, and showAtEnd ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {
    private XMountainATV_N240_320 midlet;

    public VSERV_BCI_CLASS_000(XMountainATV_N240_320 midlet) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
