/*
 * A single animation, loaded once into animationCache and shared by all bubbles, is drawn only
 * while triggered is false. The first touch from any actor sets triggered, so later touches do
 * nothing until resetTrigger clears it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Bubble: popped by the player's touch, which lifts the player a little; back on restart.
 */
public final class Bubble extends Gimmick {

	public static AnimationData animationCache;

	public Bubble(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/bubble");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		if (!triggered) {
			drawAnimation(c, animator);
		}
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (!triggered) {
			triggered = true;
			actor.applyEffect(640, 1);
			// Positions are world units, 64 per pixel, so the shift gives the pixel point spawn
			// expects.
			EffectPlayer.spawn(Game.effectLayer, 0, posX >> 6, posY >> 6, 0);
		}
	}

	public final void resetTrigger() {
		triggered = false;
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
