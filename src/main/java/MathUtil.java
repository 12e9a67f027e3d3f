import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen scaling, integer trigonometry and the screen-pixel draw helpers.
 */
public final class MathUtil {
    /**
     * Scales a length given for the 320x240 reference screen. The game's screen is that size, so
     * the length is kept.
     */
    public static int scale(int v, boolean horizontal) {
        return v;
    }

    public static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * Sine of an angle in degrees, times 100.
     */
    public static int sin(int degrees) {
        return (int) (Math.sin(Math.toRadians(degrees)) * 100);
    }

    /**
     * Cosine of an angle in degrees, times 100.
     */
    public static int cos(int degrees) {
        return (int) (Math.cos(Math.toRadians(degrees)) * 100);
    }

    /**
     * The smallest power of two that is at least n.
     */
    public static int roundUpToPowerOfTwo(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    public static void drawImage(Graphics c, Image img, int x, int y, int anchor) {
        c.drawImage(img, x, y, anchor);
    }

    public static void drawImageRegion(Graphics c, Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        c.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor);
    }

    public static void fillRect(Graphics c, int x, int y, int w, int h) {
        c.fillRect(x, y, w, h);
    }
}
