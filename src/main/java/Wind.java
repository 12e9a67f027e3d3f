import javax.microedition.lcdui.Graphics;

/**
 * Wind: pushes the player inside it each frame, up for variant 0, else sideways by the variant's
 * sign.
 */
public final class Wind extends Gimmick {

	public static AnimationData animationCache;

	public Wind(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/wind");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (variant == 0) {
			actor.addSpeedY(-192);
		} else {
			actor.addSpeedX(variant > 0 ? 64 : -64);
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
