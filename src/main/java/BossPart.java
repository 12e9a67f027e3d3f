import javax.microedition.lcdui.Graphics;

/**
 * Boss 5's weak spot during its swoops: while enabled, an attacking player who touches it scores a
 * hit that the boss collects through isHit.
 */
public final class BossPart extends GameObject {

	private static boolean hit;
	private static boolean enabled;

	public BossPart(int type, int px, int py, int offX, int offY, int w, int h) {
		super(type, px, py, offX, offY, w, h);
	}

	public static void setHit(boolean value) {
		hit = value;
	}

	public static boolean isHit() {
		return hit;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/** Keeps the part on the boss's body at (x, y), world units. */
	public final void follow(int x, int y, int dir) {
		posX = x;
		posY = y;
		adjustHitBox(x, y);
	}

	public final void onPlayerHit(Actor a, int side) {
		if (enabled && a == Game.player && a.isAttacking()) {
			hit = true;
		}
	}

	public final void draw(Graphics c) {
		drawOverlay(c);
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x - 448, y - 1472, 896, 1472);
	}
}
