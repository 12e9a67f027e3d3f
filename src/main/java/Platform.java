/*
 * Draws a solid block from one animation set shared across instances and passes each player
 * contact and its side to the actor's notify.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Platform: a solid block, blocking the player on every face.
 */
public final class Platform extends Gimmick {

	public static AnimationData animationCache;

	public Platform(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		// Only the first Platform built after a release loads the set; the rest reuse it.
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/platform");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.notify(side, this);
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
