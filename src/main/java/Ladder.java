import javax.microedition.lcdui.Graphics;

/**
 * Moving platform: it sways along its width, or along its height when that is larger, with the
 * shared SwayOscillator, and carries whoever stands on it. The box is 2048 x 512 from the anchor (its
 * top-left).
 */
public class Ladder extends Gimmick {

	public static AnimationData animationCache;
	public SwayOscillator path;

	public Ladder(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/move_platform");
		}
		animator = animationCache.createAnimator(0, true, 0);
		this.path = new SwayOscillator(width >= height ? posX : posY, width >= height ? width : height, variant != 0);
	}

	public void update() {
		int ox = posX;
		int oy = posY;
		if (width >= height) {
			posX = path.computeOffset();
		} else {
			posY = path.computeOffset();
		}
		sweep(ox, oy, posX, posY);
	}

	public void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
		}
	}

	public void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y, 2048, 512);
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
