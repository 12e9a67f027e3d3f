import javax.microedition.lcdui.Graphics;

/**
 * Pendulum: a weight hung height below its anchor that swings up to 51 degrees each way with the
 * shared SwayOscillator; it hurts the player on touch.
 */
public final class Pendulum extends Gimmick {

	public static AnimationData animationCache;
	public int pivotX;
	public int pivotY;

	public Pendulum(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/pendulum");
		}
		animator = animationCache.createAnimator(0, true, 0);
		pivotX = posX;
		pivotY = posY;
	}

	public final void update() {
		int angle = SwayOscillator.swayValue * 3;
		posX = pivotX + height * MathUtil.sin(angle) / 100;
		posY = pivotY + height * MathUtil.cos(angle) / 100;
		adjustHitBox(posX, posY);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y, 1024, 1024);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.onHit();
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
