import javax.microedition.lcdui.Graphics;

/**
 * Spinner: spins a player on the ground into a roll at 2000, to the right for variant 0, else to
 * the left.
 */
public final class Spinner extends Gimmick {

	public Spinner(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = ParticleSprites.createAnimator(2);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor.boost(variant == 0 ? 2000 : -2000)) {
			actor.rolling = true;
		}
	}
}
