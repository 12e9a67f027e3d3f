/*
 * Each update whose timer is a multiple of burstSpacing restarts the blast animation at a new
 * random offset. Once timer reaches burstCount * burstSpacing, finished stops both updating and
 * drawing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * burstCount blasts, burstSpacing frames apart, scattered around its position; finished after the last.
 */
public final class Explosion extends GameObject {

	public static AnimationData blastAnim;
	public int burstCount = 1;
	public int burstSpacing = 1;
	public boolean finished;
	public int timer;
	private int offX, offY;

	public Explosion(int type, int px, int py, int offX, int offY, int w, int h) {
		super(type, px, py, offX, offY, w, h);
		if (blastAnim == null) {
			blastAnim = new AnimationData("/animation/explosion");
		}
		animator = blastAnim.createAnimator(0, false, 0);
		adjustHitBox(posX, posY);
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
		adjustHitBox(posX, posY);
	}

	public void update() {
		if (finished) return;
		// With the defaults of 1 and 1, the first update starts the only blast and also finishes
		// it. With burstCount 3 and spacing 8, blasts start at timer 0, 8 and 16, and finished is
		// set at 24.
		if (timer % burstSpacing == 0) {
			offX = RandomUtil.nextInt(-1024, 1024);
			offY = RandomUtil.nextInt(-2048, 0);
			animator = blastAnim.createAnimator(0, false, 0);
		}
		if (++timer >= burstCount * burstSpacing) {
			finished = true;
		}
	}

	public void draw(Graphics c) {
		if (!finished) {
			drawAnimation(c, animator, posX + offX, posY + offY);
		}
	}

	/** Harmless: not an enemy the player can destroy or be hurt by. */
	public void onPlayerHit(Actor a, int side) {
	}

	public void adjustHitBox(int x, int y) {
		hitBox.setBounds(x - 1024, y - 2048, 2048, 2048);
	}
}
