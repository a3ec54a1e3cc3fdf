import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the title tune. GameCanvas calls setMode(0) on each frame of the title page while sound is
 * on, and draw() on every other frame, which stops the tune.
 */
public final class Background {
    private static Player player;
    private static boolean playing;

    /** Readies the tune's player once. Without a player, as on a phone with no audio, all is silent. */
    static void init() {
        if (player != null) {
            return;
        }
        try {
            player = Manager.createPlayer(Background.class.getResourceAsStream("/title.mid"), "audio/midi");
            player.realize();
        } catch (Exception ex) {
            player = null;
            System.out.println("no title tune " + ex);
        }
    }

    /** Mode 0 plays the title tune, started once and not restarted while it plays. */
    static void setMode(int mode) {
        if (mode != 0 || playing || player == null) {
            return;
        }
        try {
            player.start();
            playing = true;
        } catch (Exception ex) {
            System.out.println("title tune error " + ex);
        }
    }

    static void draw() {
        if (!playing) {
            return;
        }
        playing = false;
        try {
            player.stop();
        } catch (Exception ex) {
            System.out.println("title tune error " + ex);
        }
    }
}
