import javax.microedition.lcdui.Graphics;

/**
 * Assets: the mouth of a pipe. The player's touch sends it into the pipe's warp at variant pixels
 * per frame, its sign the way (variant 0: a closed mouth); PipeEntrance pieces steer it on and let
 * it out. It owns the pipe animation they share.
 */
public final class Assets extends Gimmick {

	public static AnimationData pipeAnimation;

	public Assets(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (pipeAnimation == null) {
			pipeAnimation = new AnimationData("/animation/pipe_in");
		}
		animator = pipeAnimation.createAnimator(0, true, 0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !actor.warping && variant != 0) {
			actor.startWarp(hitBox.centerX(), hitBox.bottom, variant, 1);
		}
	}

	public static void clearResources() {
		pipeAnimation = null;
	}
}
