import javax.microedition.lcdui.Graphics;

/**
 * Pole: the player catches it and swings around it for 30 frames, then is flung off the way it
 * faces. The swing is shared: one player, one pole at a time.
 */
public final class Pole extends Gimmick {

	public static AnimationData animationCache;
	/** The pole being swung on, or null. */
	public static Pole held;
	/** Frames swung; below 0 while no pole may catch the player yet. */
	public static int holdTime;

	public Pole(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/pole");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && held == null && holdTime == 0
				&& actor.grabPole(hitBox.centerX(), actor.speedX >= 0)) {
			held = this;
		}
	}

	/** Per frame: the swing, then the fling, then 20 frames before the next catch. */
	public static void tickSwing() {
		if (holdTime < 0) {
			holdTime++;
		}
		if (held != null && ++holdTime >= 30) {
			held = null;
			holdTime = -20;
			Game.player.clearStance();
			Game.player.applyEffect(1600, Game.player.facingRight ? 2 : 3);
		}
	}

	public static void clear() {
		animationCache = null;
		held = null;
		holdTime = 0;
	}
}
