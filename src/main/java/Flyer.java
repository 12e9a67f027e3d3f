import javax.microedition.lcdui.Graphics;

/**
 * conveyor that pushes the player standing on it sideways
 */
public final class Flyer extends Gimmick {

	public static AnimationData animationCache;
	public AnimPlayer animation;

	public Flyer(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);
		
		if(animationCache == null) {
			animationCache = new AnimationData("/animation/conveyor_" + PlayerState.getSkinId());
		}
		// Picks sequence 0 or 2 by whether columns / 2 is 6, plus 1 for a nonzero variant.
		int sequence = ((columns / 2 == 6) ? 0 : 2) + (super.variant == 0 ? 0 : 1);
		animation = animationCache.createAnimator(sequence, true, 0);
	}

	public final void draw(Graphics canvas) {
		Game.drawAnimation(canvas, this.animation, super.posX + (super.width >> 1), super.posY + 1024);
	}

	public final void update() {
		// Moves the player 128 units per frame, leftward for variant 0 and rightward otherwise,
		// only while airState is 0.
		if(super.hitBox.intersects(Game.player.hitBox) && Game.player.airState == 0) {
			Game.player.moveTo(
				Game.player.posX + (super.variant == 0 ? -128 : 128), Game.player.posY, true
			);
		}
	}
	
	public final void onDestroy() {
		this.animation = null;
	}
	
	public static void releaseResources() {
		animationCache = null;
	}
	
	public final int getLayer() {
		return 0;
	}
	
}
