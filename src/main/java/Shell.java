import javax.microedition.lcdui.Graphics;

/**
 * Shell: solid until the player attacks it (roll or jump); then it breaks and the player bounces off.
 */
public final class Shell extends Gimmick {

	public static AnimationData animationCache;

	public Shell(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/shell");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor.isAttacking()) {
			removed = true;
			actor.rebound(side);
			EffectPlayer.spawn(Game.effectLayer, 0, posX >> 6, posY >> 6, 0);
		} else {
			actor.notify(side, this);
		}
	}

	public static void clearResources() {
		animationCache = null;
	}
}
