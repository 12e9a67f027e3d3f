import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one frame region of an image at screen pixels; flags 0x1000 swap axes, 0x2000 mirror x,
 * 0x4000 mirror y.
 */
public final class SpriteRenderer {

	public static void draw(Graphics c, int x, int y, Image img, short sx, short sy, short sw, short sh, short flags) {
		int t = ((flags & 0x4000) >> 14) | ((flags & 0x2000) >> 12) | ((flags & 0x1000) >> 10);
		c.drawRegion(img, sx, sy, sw, sh, t, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
