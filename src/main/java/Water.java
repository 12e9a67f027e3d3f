import javax.microedition.lcdui.Graphics;

/**
 * Water: a player falling into it floats down at a quarter of gravity until it lands.
 */
public final class Water extends Gimmick {

	public static AnimationData animationCache;

	public Water(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/water");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (!actor.floating && actor.speedY > 0) {
			actor.startFloat();
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
