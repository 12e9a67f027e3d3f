/**
 * The shared one-shot effect sprites (EffectPlayer.spawn loads them on first use).
 */
public final class EffectSprites {

	public static void releaseResources() {
		EffectPlayer.effectAnim = null;
	}
}
