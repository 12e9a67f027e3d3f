import javax.microedition.lcdui.Graphics;

/**
 * Rail: the player landing on it slides along it, to the right for variant 0, else to the left.
 */
public final class Rail extends Gimmick {

	public static AnimationData animationCache;

	public Rail(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/rail");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
			actor.boost(variant == 0 ? 1024 : -1024);
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
