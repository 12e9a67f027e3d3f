/*
 * A speed pad that boosts the player once on touch, with a strength of 4000 whose sign flips when
 * reversed. Sound effect 1 plays only if the player accepts the boost. The boosted latch blocks
 * further boosts until resetTrigger clears it. Both animation sets are loaded on first use into
 * statics shared by every instance, and clearAnimations drops them.
 */
import javax.microedition.lcdui.Graphics;

public final class AccelerateBooster extends Gimmick {

	public AnimPlayer animation;
	public boolean reversed = false;
	public static AnimationData accelerateAnimation;
	public static AnimationData accelerate2Animation;
	public boolean boosted = false;

	public static void clearAnimations() {
		accelerateAnimation = null;
		accelerate2Animation = null;
	}
	
	public AccelerateBooster(int event, int x, int y, int owner, int orientation, int width, int height) {
		super(event, x, y, owner, orientation, width, height);
		// Variant 0 means reversed, which picks transform 2 for the animation and a negative
		// boost.
		reversed = variant == 0;
		if (type == 100) {
			if (accelerate2Animation == null) {
				accelerate2Animation = new AnimationData("/animation/accelerate2");
			}
			animation = accelerate2Animation.createPlayer(0, true, reversed ? 2 : 0);
			// Type 100 uses the second animation set and moves its position down by 512.
			posY += 256*2;
		} else {
			if (accelerateAnimation == null) {
				accelerateAnimation = new AnimationData("/animation/accelerate");
			}
			// Other types choose the animation index as type - 31, so type 32 plays index 1.
			animation = accelerateAnimation.createPlayer(type - 31, true, reversed ? 2 : 0);
		}
	}
	
	public final void draw(Graphics frameGraphics) {
		drawAnimation(frameGraphics, animation);
		drawOverlay(frameGraphics);
	}
	
	public final void onPlayerHit(Actor touchingActor, int contactSide) {
		if (boosted) return;
		if (touchingActor != Game.player) return;
		// The latch is set only when boost returns true, so a refused boost is tried again on the
		// next hit.
		if (Game.player.boost((reversed ? -1 : 1) * 4000)) {
			boosted = true;
			SoundManager.getInstance().playSe(1);
		}
	}
	
	public final void resetTrigger() {
		boosted = false;
	}
	
	public final void adjustHitBox(int x, int y) {
		// The box is 1536 wide, centred on x, and 640 tall with its bottom edge at y.
		super.hitBox.setBounds(x - 768, y - 640, 1536, 640);
	}
	
	public final void onDestroy() {
		animation = null;
	}

	public final int getLayer() {
		return 0;
	}
}
