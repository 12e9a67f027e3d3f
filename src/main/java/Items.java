/**
 * Shared sprites of the carried and collected things (Turret, Goal), loaded on first use.
 */
public final class Items {

	public static AnimationData animation;

	public static AnimPlayer createAnimator(int anim) {
		if (animation == null) {
			animation = new AnimationData("/animation/item");
		}
		return animation.createAnimator(anim, true, 0);
	}

	public static void clearResources() {
		animation = null;
	}
}
