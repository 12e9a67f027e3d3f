import javax.microedition.lcdui.Graphics;

/**
 * Bounce: the player bounces off whichever face it hits, keeping its speed.
 */
public final class Bounce extends Gimmick {

	public Bounce(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = GimmickSprites.createAnimator(1);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side < 4) {
			actor.rebound(side);
		}
	}
}
