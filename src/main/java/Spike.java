import javax.microedition.lcdui.Graphics;

/**
 * Spike: solid, and hurts the player only from its sharp side, the side code variant ^ 1: variant
 * 0 points up (side 1), 1 down (side 0), 2 left (side 3), 3 right (side 2).
 */
public final class Spike extends Gimmick {

	public static AnimationData animationCache;

	public Spike(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/spike");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.notify(side, this);
		if (side == (variant ^ 1)) {
			actor.onHit();
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
