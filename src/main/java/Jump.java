/**
 * Jump: an unseen area that throws the player up when it enters.
 */
public final class Jump extends Gimmick {

	public Jump(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
	}

	public final void onPlayerHit(Actor actor, int side) {
		actor.applyEffect(2400, 1);
	}
}
