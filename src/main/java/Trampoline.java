/*
 * Draws a trampoline from an animation set shared across instances and bounces a player who lands
 * on it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Trampoline: landing on it bounces the player back up with its fall speed plus 512.
 */
public final class Trampoline extends Gimmick {

	public static AnimationData animationCache;

	public Trampoline(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/trampoline");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		// Only side 1, the top, reacts; contacts from other sides are ignored.
		if (side == 1) {
			// The actor is placed on the top edge before rebound(1) runs.
			actor.posY = hitBox.top;
			actor.rebound(1);
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
