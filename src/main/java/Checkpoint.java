import javax.microedition.lcdui.Graphics;

/**
 * Checkpoint: the player's first touch makes it the restart point; its lamp then spins for 30
 * frames.
 */
public final class Checkpoint extends Gimmick {

	public static AnimationData animationCache;
	/** Frames the passed lamps still spin. */
	public static int spinTimer;

	public Checkpoint(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/checkpoint");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		// Animation 0 until passed, then 1 (spinning) while spinTimer runs, then 2.
		animator.setFrame(triggered ? (spinTimer > 0 ? 1 : 2) : 0);
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !triggered) {
			triggered = true;
			actor.startX = actor.posX;
			actor.startY = actor.posY;
			spinTimer = 30;
		}
	}

	/** Per frame: the spin of the passed lamps runs out. */
	public static void tickSpin() {
		if (spinTimer > 0) {
			spinTimer--;
		}
	}

	public static void reset() {
		animationCache = null;
		spinTimer = 0;
	}
}
