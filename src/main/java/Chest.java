/*
 * Opens only once: the first touch from any actor sets triggered, adds 10 rings, shows frame 1 and
 * plays sound 0. Later touches do nothing. The animation data is shared through animationCache
 * until releaseResources clears it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Chest: opens at the player's first touch and gives 10 rings.
 */
public final class Chest extends Gimmick {

	public static AnimationData animationCache;

	public Chest(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/chest");
		}
		animator = animationCache.createAnimator(0, false, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (!triggered) {
			triggered = true;
			Actor.addRings(10);
			animator.setFrame(1);
			SoundManager.getInstance().playSe(0);
		}
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
