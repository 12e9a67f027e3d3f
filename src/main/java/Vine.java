import javax.microedition.lcdui.Graphics;

/**
 * Vine: the player catches it in the air and hangs on at its middle; a jump lets go upward, and the
 * vine catches again only 20 frames after the player has left it.
 */
public class Vine extends Gimmick {

	public static AnimationData animationCache;
	public int delay;

	public Vine(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/vine");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void update() {
		if (delay > 0) delay--;
		if (triggered && (Keys.wasPressed(Keys.UP) || Keys.wasPressed(Keys.FIRE))) {
			Game.player.clearStance();
			Game.player.applyEffect(-Actor.JUMP_SPEED, 1);
		}
		if (triggered && !Game.player.grabbing) {
			triggered = false;
			delay = 20;
		}
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (!triggered && delay == 0 && actor.airState == 1 && actor.grabPole(hitBox.centerX(), actor.facingRight)) {
			triggered = true;
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
