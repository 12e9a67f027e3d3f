/*
 * A square hazard with no motion or drawing of its own. moveTo places it, rebuilds a box of side
 * 100<<5 = 3200 centred on (posX>>6, posY>>6), and sweeps from the old position. Touching the
 * player hurts them and sets state to 1, unless the hazard is stunned or disabled.
 */
import javax.microedition.lcdui.Graphics;

public final class Hazard extends GameObject {

	public boolean stunned;
	
	public boolean disabled = false;

	public int state;

	public Hazard(final int x, final int y, final int vx, final int vy, final int wx, final int wy, final int dz) {
		super(x, y, vx, vy, wx, wy, dz);
		disabled = false;
	}

	public final void onPlayerHit(final Actor actor, int side) {
		if (stunned || disabled) return;
		if (actor == Game.player) {
			Game.player.onHit();
			state = 1;
		}
	}

	public final void update() {
		
	}

	public final void moveTo(final int x, final int y) {
		int oldX = posX;
		int oldY = posY;
		posX = x;
		posY = y;
		adjustHitBox(posX >> 6, posY >> 6);
		sweep(oldX, oldY, posX, posY);
	}

	public final void draw(final Graphics g) {
	}

	public final void adjustHitBox(final int x, final int y) {
		hitBox.setBounds(x - (50 << 5), y - (50 << 5), 100 << 5, 100 << 5);
	}
}
