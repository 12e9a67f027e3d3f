import javax.microedition.lcdui.Graphics;

/**
 * Bridge: stood on from above only; the player passes it from below and the sides.
 */
public final class Bridge extends Gimmick {

	public static AnimationData animationCache;

	public Bridge(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/bridge");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
