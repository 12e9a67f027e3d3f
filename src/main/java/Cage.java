/**
 * Cage: where an act's capsule comes down. The player's first touch drops a CageGimmick from the
 * top of the view onto this spot; the capsule pins the scroll, lands and waits for its button.
 */
public final class Cage extends Gimmick {

	public Cage(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !triggered) {
			triggered = true;
			Game.addEntity(new CageGimmick(hitBox.centerX(), Game.camera.y << 6), hitBox.centerX() >> 6, Game.camera.y);
		}
	}

	public static void releaseResources() {
		CageGimmick.releaseImages();
	}
}
