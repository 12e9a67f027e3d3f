import javax.microedition.lcdui.Graphics;

/**
 * SpikeBlock: a spiked block, solid on every face, that hurts the player on any touch.
 */
public final class SpikeBlock extends Gimmick {

	public SpikeBlock(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = ParticleSprites.createAnimator(0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.notify(side, this);
		actor.onHit();
	}
}
