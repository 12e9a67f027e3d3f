import javax.microedition.lcdui.Graphics;

/**
 * Bomb (types 28 and 29): touching it sets it off; it hurts the player and is gone until the
 * restart.
 */
public final class Bomb extends Gimmick {

	public Bomb(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = new AnimationData("/animation/bomb").createAnimator(type - 28, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		removed = true;
		EffectPlayer.spawn(Game.effectLayer, 0, posX >> 6, posY >> 6, 0);
		actor.onHit();
	}

	public final void resetTrigger() {
		removed = false;
	}
}
