/*
 * Each instance plays one animator built from the given AnimationData and removes itself once that
 * animator reports finished. play adds one on layer 1 with data the caller supplies; spawn loads
 * the shared effect animation on first use and takes the layer from the caller. getLayer reports
 * that layer.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A one-shot animation at a point (pixels), gone when it has played.
 */
public final class EffectPlayer extends Game {

	public static AnimationData effectAnim;
	public int layer;

	public EffectPlayer(AnimationData data, int anim, int px, int py, int transform, int layer) {
		// Pixels become world units, 64 each, so the hit box is a 2048-unit (32-pixel) square
		// centred on the point.
		posX = px << 6;
		posY = py << 6;
		this.layer = layer;
		animator = data.createAnimator(anim, false, transform);
		hitBox.setBounds(posX - 1024, posY - 1024, 2048, 2048);
	}

	public static void play(AnimationData data, int anim, int px, int py, int transform) {
		Game.addEntity(new EffectPlayer(data, anim, px, py, transform, 1), px, py);
	}

	/** With the shared effect animation, in draw layer layer. */
	public static void spawn(int layer, int anim, int px, int py, int transform) {
		if (effectAnim == null) {
			effectAnim = new AnimationData("/animation/effect");
		}
		Game.addEntity(new EffectPlayer(effectAnim, anim, px, py, transform, layer), px, py);
	}

	public void update() {
		if (animator.finished) {
			removed = true;
		}
	}

	public void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public int getLayer() {
		return layer;
	}
}
