import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the text of every page. Anchor 17 centres the text on x, 24 ends it at x, and any other
 * anchor starts it at x. The top of the text is at y.
 */
public final class Preferences {
    private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        drawText(graphics, text, x, y, anchor, false);
    }

    // Highlighted text (the selected menu row, titles and soft keys) is drawn in orange. The clip
    // is reset to the whole screen first, since the pages draw text right after clipped arrows.
    static void drawText(Graphics graphics, String text, int x, int y, int anchor, boolean highlight) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(font);
        graphics.setColor(highlight ? 0xFFA020 : 0xF0F0F0);
        graphics.drawString(text, textLeft(text, x, anchor), y, Graphics.TOP | Graphics.LEFT);
    }

    static int textLeft(String text, int x, int anchor) {
        if (anchor == 17) {
            return x - font.stringWidth(text) / 2;
        }
        if (anchor == 24) {
            return x - font.stringWidth(text);
        }
        return x;
    }

    static int textRight(String text, int x, int anchor) {
        return textLeft(text, x, anchor) + font.stringWidth(text);
    }
}
