import javax.microedition.lcdui.Graphics;

/**
 * Boss 5's shot: flies straight on at its speed and hurts the player it meets.
 */
public final class Dropper extends AnimatedEntity {

	public Dropper(int x, int y, int vx, int vy) {
		super(x, y, vx, vy, true);
		if (boss5BulletAnim == null) {
			boss5BulletAnim = new AnimationData("/animation/boss5_bullet");
		}
		animator = boss5BulletAnim.createAnimator(0, true, 0);
	}

	public final void stepFrame() {
		posX += velocityX;
		posY += velocityY;
		adjustHitBox(posX, posY);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void adjustHitBox(int x, int y) {
		hitBox.setBounds(x - 512, y - 512, 1024, 1024);
	}
}
