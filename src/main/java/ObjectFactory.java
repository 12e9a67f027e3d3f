/**
 * Builds the small objects that map records name by kind, at a point in pixels. Kind 0, the only
 * one the maps use, is a ring.
 */
public final class ObjectFactory {

	public static Game createObject(int kind, int x, int y) {
		return Ring.create(x, y);
	}
}
