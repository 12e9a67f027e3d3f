import javax.microedition.lcdui.Graphics;

/**
 * BobbingBumper: a bumper that bobs up and down p2 tiles on a phase shared by all of them; a touch on a
 * face bounces the player away from that face.
 */
public final class BobbingBumper extends Gimmick {

	/** Shared bob angle, in degrees. */
	public static int bobAngle;
	public int baseY;

	public BobbingBumper(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		baseY = posY;
		animator = ParticleSprites.createAnimator(1);
	}

	public final void update() {
		posY = baseY + MathUtil.sin(bobAngle) * direction * TILE_SIZE / 100;
		adjustHitBox(posX, posY);
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x, y, width, height);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (side < 4) {
			actor.applyEffect(1600, side);
		}
	}

	/** Per frame: advances the shared bob. */
	public static void advanceBob() {
		bobAngle = (bobAngle + 4) % 360;
	}
}
