import javax.microedition.lcdui.Graphics;

/**
 * Bumper: a touch on a face throws the player away from that face at 1800.
 */
public final class Bumper extends Gimmick {

	public Bumper(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = GimmickSprites.createAnimator(2);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side < 4) {
			actor.applyEffect(1800, side);
			SoundManager.getInstance().playSe(2);
		}
	}
}
