/*
 * Bounces the player off each Ball it touches by passing the contact side to rebound; all Balls
 * share one animation, loaded by the first constructor and dropped by clearResources.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Ball: bounces the player back off the side it hit.
 */
public final class Ball extends Gimmick {

	public static AnimationData animationCache;

	public Ball(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/ball");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		// A hit from the top or an overlap (side 1 or 4) throws the player up with 512 extra
		// speed.
		actor.rebound(side);
	}

	public static void clearResources() {
		animationCache = null;
	}
}
