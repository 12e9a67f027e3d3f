/**
 * Ship host: builds its ShipGimmick at its own position, registers it with the world, and sways
 * it along the host's width so that it carries whoever stands on it.
 */
public final class GimmickHost extends Gimmick {

	public ShipGimmick ship;
	public SwayOscillator path;

	public GimmickHost(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		this.path = new SwayOscillator(posX, width, variant != 0);
		ShipGimmick s = new ShipGimmick(type, posX, posY, this);
		Game.addEntity(s, posX >> 6, posY >> 6);
		s.onInit();
	}

	public final void register(ShipGimmick s) {
		this.ship = s;
	}

	public final void update() {
		int ox = ship.posX;
		ship.posX = path.computeOffset();
		ship.sweep(ox, ship.posY, ship.posX, ship.posY);
	}
}
