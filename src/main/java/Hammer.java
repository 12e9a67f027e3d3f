/*
 * A hammer that plays its looping animation where it stands and hurts any actor passed to
 * onPlayerHit, whatever side it touches from.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Hammer: a swinging hammer that hurts the player on touch.
 */
public final class Hammer extends Gimmick {

	public static AnimationData animationCache;

	public Hammer(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		// Only the first hammer loads the data; later ones reuse it until releaseResources clears
		// it.
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/hammer");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.onHit();
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
