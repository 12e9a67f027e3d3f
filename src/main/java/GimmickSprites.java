/**
 * Shared sprites of the small gimmicks that keep none of their own (Lift, Bounce, Bumper, ShuttlePlatform), loaded on first use.
 */
public final class GimmickSprites {

	public static AnimationData animation;

	public static AnimPlayer createAnimator(int anim) {
		if (animation == null) {
			animation = new AnimationData("/animation/gimmick");
		}
		return animation.createAnimator(anim, true, 0);
	}

	public static void releaseResources() {
		animation = null;
	}
}
