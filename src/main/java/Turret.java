import javax.microedition.lcdui.Graphics;

/**
 * Turret: the player grabs it and hangs from it while it runs 192 per frame, to the right for
 * variant 0, else to the left, gaining one charge a frame. It stops where the map blocks it, or
 * when a Crusher docks it (charge above 90); then it lets the player go and stays at rest.
 */
public final class Turret extends Gimmick {

	public int charge;

	public Turret(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		animator = Items.createAnimator(0);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !triggered && !actor.grabbing) {
			actor.grabbing = true;
			actor.held = this;
		}
	}

	public final void update() {
		if (Game.player.held != this) {
			return;
		}
		int ox = posX;
		posX += (variant == 0 ? 192 : -192);
		sweep(ox, posY, posX, posY);
		charge++;
		// The player hangs with its head at the turret's bottom.
		Game.player.moveTo(hitBox.centerX(), hitBox.bottom + Actor.BODY_HEIGHT, false);
		if (blocked) {
			resetState();
		}
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y, width, height);
	}

	/** Comes to rest where it is: lets the player go and can no longer be grabbed. */
	public final void resetState() {
		triggered = true;
		charge = 0;
		if (Game.player.held == this) {
			Game.player.clearStance();
		}
		adjustHitBox(posX, posY);
	}
}
