import javax.microedition.lcdui.Graphics;

/**
 * bullet projectile fired by bees
 * travels by its velocity each step
 */
public final class BeeBullet extends AnimatedEntity {
	public AnimPlayer animation;

	public BeeBullet(int x, int y, int width, int height) {
		super(x, y, width, height, true);

		// Animation data is loaded once and shared by every bullet.
		if(beeBulletAnim == null) {
			beeBulletAnim = new AnimationData("/animation/bee_bullet");
		}		
		animation = beeBulletAnim.createAnimator(0, true, 0);
	}

	public final void stepFrame() {
		// The sweep covers the whole step before moving; velocityX and velocityY serve as the
		// per-step velocity.
		sweep(
			super.posX, super.posY,
			super.posX + super.velocityX, super.posY + super.velocityY
		);
		
		super.posX += this.velocityX;
		super.posY += this.velocityY;
	}
	
	public final void draw(Graphics canvas) {
		drawAnimation(canvas, this.animation);
		super.hitBox.draw(canvas, Game.camera);
	}
	
	public final void adjustHitBox(int x, int y) {
		super.hitBox.setBounds(x - 256, y - 256, 512, 512);
	}
	
	/**
	 * Finished once dead or removed, whichever comes first.
	 */
	public final boolean isFinished() {
		if(isAlive() && !removed) {
			return false;
		}
		return true;
	}
}
