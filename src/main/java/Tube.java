import javax.microedition.lcdui.Graphics;

/**
 * Tube: keeps the player rolling through it at least 512 per frame, to the right for variant 0, else to the left.
 */
public final class Tube extends Gimmick {

	public static AnimationData animationCache;

	public Tube(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/tube");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.rolling = true;
		if (Math.abs(actor.speedX) < 512) {
			actor.speedX = (variant == 0 ? 512 : -512);
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
