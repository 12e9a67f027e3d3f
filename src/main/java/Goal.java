import javax.microedition.lcdui.Graphics;

/**
 * Goal: the act's end. The player's touch starts a 60-frame countdown, then the act ends
 * (MapView.setMode(8)).
 */
public final class Goal extends Gimmick {

	/** Frames left until the act ends; 0 while no goal was reached. */
	public static int timer;

	public Goal(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = Items.createAnimator(1);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !triggered) {
			triggered = true;
			timer = 60;
			SoundManager.getInstance().playSe(2);
		}
	}

	/** Per frame: counts the act's last frames down. */
	public static void tickCountdown() {
		if (timer > 0 && --timer == 0) {
			MapView.setMode(8);
		}
	}
}
