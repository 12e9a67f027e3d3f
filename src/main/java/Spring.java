/*
 * Draws a spring from one animation set shared by all instances, and reports each contact to the
 * actor before checking whether it was a landing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Spring: solid; landing on its top throws the player straight up.
 */
public final class Spring extends Gimmick {

	public static AnimationData animationCache;

	public Spring(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/spring");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.notify(side, this);
		// Side 1 is the top; contacts on other sides only get the notify, so they never launch.
		if (side == 1) {
			actor.applyEffect(2400, 1);
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
