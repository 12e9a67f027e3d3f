/**
 * A ring placed by the gimmick table (type 68), in world units.
 */
public final class GimmickRing extends Ring {

	public GimmickRing(int type, int x, int y, int variant, int p2, int w, int h) {
		super(x, y);
		adjustHitBox(x, y);
	}
}
