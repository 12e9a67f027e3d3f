/*
 * A key that plays its looping animation and, on the player's touch, is marked removed and plays
 * sound effect 2; other actors are ignored.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Key: collected on touch.
 */
public final class Key extends Gimmick {

	public static AnimationData animationCache;

	public Key(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/key");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player) {
			// Game.updateAll queues no removed object for drawing, so the key is no longer drawn.
			removed = true;
			SoundManager.getInstance().playSe(2);
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
