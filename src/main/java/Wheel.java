import javax.microedition.lcdui.Graphics;

/**
 * Wheel: a turning wheel; standing on it carries the player 128 per frame, to the right for variant 0, else to the left.
 */
public final class Wheel extends Gimmick {

	public static AnimationData animationCache;

	public Wheel(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/wheel");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
			actor.moveTo(actor.posX + (variant == 0 ? 128 : -128), actor.posY, true);
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
