/*
 * Reacts to the first touch only: it plays sound 2, calls applyEffect(2000, 1) on the player and
 * switches to a non-looping frame. Later touches do nothing until resetTrigger restores the
 * looping frame.
 */
import javax.microedition.lcdui.Graphics;

public final class Fan extends Gimmick {

	public static AnimationData animationCache;
	public AnimPlayer animation;

	public Fan(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);

		if (animationCache == null) {
			animationCache = new AnimationData("/animation/balloon");
		}
		// Takes |variant| mod 3 to pick a frame pair, so variant -4 gives idle frame 2 and hit
		// frame 3.
		animation = animationCache.createAnimator(
			(Math.abs(super.variant) % 3) * 2, true, 0
		);
	}

	public final void draw(Graphics canvas) {
		drawAnimation(canvas, animation);
	}

	public final void onPlayerHit(Actor actor, int pose) {
		if (!super.triggered) {
			SoundManager.getInstance().playSeNow(2);
			Game.player.applyEffect(2000, 1);
			super.triggered = true;
			animation.setFrame(((Math.abs(super.variant) % 3) * 2) + 1);
			animation.loop = false;
		}
	}

	public final void adjustHitBox(int ox, int oy) {
		super.hitBox.setBounds(ox - 704, oy - 1600, 1408, 1600);
	}

	public final void onDestroy() {
		animation = null;
	}

	public static void releaseResources() {
		animationCache = null;
	}

	public final void resetTrigger() {
		super.triggered = false;
		animation.setFrame(((Math.abs(super.variant) % 3) * 2));
		animation.loop = true;
	}

	public final int getLayer() {
		return 0;
	}

}
