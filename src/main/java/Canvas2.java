import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The drawing surface every draw(Canvas2) takes: an lcdui Graphics, in screen pixels.
 */
public final class Canvas2 {
    public final Graphics g;

    public Canvas2(Graphics g) {
        this.g = g;
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public final void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public final void fillRoundRect(int x, int y, int w, int h, int arc) {
        g.fillRoundRect(x, y, w, h, arc, arc);
    }

    public final void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        g.fillArc(x, y, w, h, startAngle, arcAngle);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawImage(Image2 img, int x, int y, int anchor) {
        g.drawImage(img.getRaw(), x, y, anchor);
    }

    public final void drawRegion(Image2 img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        g.drawRegion(img.getRaw(), sx, sy, sw, sh, transform, x, y, anchor);
    }

    /**
     * Width in pixels of s in font 0 (the default font).
     */
    public static int lookup(int font, String s) {
        return Font.getDefaultFont().stringWidth(s);
    }
}
