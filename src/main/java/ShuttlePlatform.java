import javax.microedition.lcdui.Graphics;

/**
 * ShuttlePlatform: a platform that runs back and forth p2 tiles to the right of its start, 128 per frame,
 * carrying the player standing on it.
 */
public final class ShuttlePlatform extends Gimmick {

	public int baseX;
	public int step = 128;

	public ShuttlePlatform(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		baseX = posX;
		animator = GimmickSprites.createAnimator(3);
	}

	public final void update() {
		posX += step;
		if (posX <= baseX || posX >= baseX + direction * TILE_SIZE) {
			step = -step;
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
