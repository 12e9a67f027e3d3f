/**
 * Shared sprites of the spiked and moving bumpers (SpikeBlock, BobbingBumper, Spinner), loaded on first use.
 */
public final class ParticleSprites {

	public static AnimationData animation;

	public static AnimPlayer createAnimator(int anim) {
		if (animation == null) {
			animation = new AnimationData("/animation/particle");
		}
		return animation.createAnimator(anim, true, 0);
	}

	public static void releaseResources() {
		animation = null;
	}
}
