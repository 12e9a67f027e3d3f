/**
 * Chain: hung on like a vine, with its own look.
 */
public final class Chain extends Vine {

	public static AnimationData chainAnimation;

	public Chain(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (chainAnimation == null) {
			chainAnimation = new AnimationData("/animation/chain");
		}
		animator = chainAnimation.createAnimator(0, true, 0);
	}

	public static void clearResources() {
		chainAnimation = null;
	}
}
