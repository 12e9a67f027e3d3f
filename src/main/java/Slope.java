import javax.microedition.lcdui.Graphics;

/**
 * Slope: a 45-degree ramp across its box, rising to the right (variant 0) or to the left. A
 * player at or below the surface is set on it.
 */
public final class Slope extends Gimmick {

	public static AnimationData animationCache;

	public Slope(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/slope");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		int surface = hitBox.bottom - (variant == 0 ? actor.posX - hitBox.left : hitBox.right - actor.posX);
		if (actor.posY >= surface && actor.speedY >= 0) {
			actor.moveTo(actor.posX, surface, false);
			actor.speedY = 0;
			actor.airState = 0;
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
