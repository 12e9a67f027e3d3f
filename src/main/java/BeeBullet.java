/**
 * bullet projectile fired by bees
 * travels by its velocity each step
 */
public final class BeeBullet extends AnimatedEntity {

	public BeeBullet(int x, int y, int width, int height) {
		super(x, y, width, height, true);

		// Animation data is loaded once and shared by every bullet.
		if(spriteAnimA == null) {
			spriteAnimA = new AnimationData("/animation/bee_bullet");
		}		
		animation = spriteAnimA.createAnimator(0, true, 0);
	}

	public final void stepFrame() {
		// The sweep covers the whole step before moving; widthTiles and heightTiles serve as the
		// per-step velocity.
		sweep(
			super.x, super.y,
			super.x + super.widthTiles, super.y + super.heightTiles
		);
		
		super.x += this.widthTiles;
		super.y += this.heightTiles;
	}
	
	public final void draw(Canvas2 canvas) {
		drawAnimation(canvas, this.animation);
		super.bounds.draw(canvas, Game.camera);
	}
	
	public final void updateBounds(int x, int y) {
		super.bounds.setSized(x - 256, y - 256, 512, 512);
	}
	
	/**
	 * Finished once dead or removed, whichever comes first.
	 */
	public final boolean isFinished() {
		if(isAlive() && !isRemoved()) {
			return false;
		}
		return true;
	}
}
