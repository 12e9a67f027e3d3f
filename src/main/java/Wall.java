import javax.microedition.lcdui.Graphics;

/**
 * Wall (type 73): Gimmick's type 73 box and stop, enabled from the start; the stop acts once, until
 * the restart.
 */
public final class Wall extends Gimmick {

	public static AnimationData animationCache;

	public Wall(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/wall");
		}
		animator = animationCache.createAnimator(0, true, 0);
		enabled = true;
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerTouch(Actor player, int code) {
		super.onPlayerTouch(player, code);
		enabled = false;
	}

	public final void resetTrigger() {
		enabled = true;
	}

	public static void releaseResources() {
		animationCache = null;
	}
}
