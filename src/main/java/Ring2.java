/**
 * A ring placed by the gimmick table (type 68), in world units.
 */
public final class Ring2 extends Ring {

	public Ring2(int type, int x, int y, int variant, int p2, int w, int h) {
		super(x, y);
		adjustHitBox(x, y);
	}
}
