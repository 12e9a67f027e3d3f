import javax.microedition.lcdui.Graphics;

/**
 * Sinking platform: it can be stood on from above, sits sinkOffset (256) lower while the player
 * stands on it, and sets triggered on the first landing (DropPlatform then falls).
 */
public class Coin extends Gimmick {

	public int sinkOffset;

	public Coin(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = new AnimationData("/animation/sink_platform").createAnimator(0, true, 0);
	}

	public void update() {
		sinkOffset = Game.player.standingOn == this ? 256 : 0;
		adjustHitBox(posX, posY);
	}

	public void onPlayerHit(Actor actor, int side) {
		if (side == 1) {
			actor.notify(1, this);
			triggered = true;
		}
	}

	public void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y + sinkOffset, width, height);
	}

	public void draw(Graphics c) {
		drawAnimation(c, animator, posX, posY + sinkOffset);
	}
}
