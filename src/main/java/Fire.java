import javax.microedition.lcdui.Graphics;

/**
 * Fire: every fire burns for 32 frames and then rests for 32, all in step; it hurts the player
 * only while burning.
 */
public final class Fire extends Gimmick {

	public static AnimationData animationCache;
	/** Shared frame count, 0 to 63; burning below 32. */
	public static int timer;

	public Fire(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/fire");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	/** The per-frame step, called once a frame by Gimmick.updateLoadedTypes. */
	public static void tickBurnCycle() {
		timer = (timer + 1) & 63;
	}

	public final void draw(Graphics c) {
		if (timer < 32) {
			drawAnimation(c, animator);
		}
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (timer < 32) {
			actor.onHit();
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
