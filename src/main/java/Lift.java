import javax.microedition.lcdui.Graphics;

/**
 * Lift: a platform that rises 128 per frame while the player stands on it, up to p2 tiles, and
 * sinks back to its start when left.
 */
public final class Lift extends Gimmick {

	public int baseY;

	public Lift(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		baseY = posY;
		animator = GimmickSprites.createAnimator(0);
	}

	public final void update() {
		if (Game.player.standingOn == this) {
			posY = Math.max(posY - 128, baseY - direction * TILE_SIZE);
		} else {
			posY = Math.min(posY + 128, baseY);
		}
		adjustHitBox(posX, posY);
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y, width, height);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
		}
	}
}
