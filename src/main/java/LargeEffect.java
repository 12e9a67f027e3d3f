/**
 * A freed animal kept between minX and maxX (world units), as the capsule lets them out.
 */
public final class LargeEffect extends EffectSpawner {

	public int minX;
	public int maxX;

	public LargeEffect(int kind, int frame, int x, int y, int moverMode, int minX, int maxX) {
		super(kind, frame, x, y, moverMode);
		this.minX = minX;
		this.maxX = maxX;
	}

	public final void update() {
		super.update();
		posX = Math.max(minX, Math.min(maxX, posX));
	}
}
