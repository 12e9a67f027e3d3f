/**
 * Moves a point for its owner, one step per frame, in world units.
 * moveType 0: straight; 1: falls with gravity and hops again with its start speed on landing
 * (a start speed of 0 stays landed) and tells a Controllable owner that it landed; 2: rolls along the ground, done at a wall or out of range.
 */
public final class Mover {

	public Game owner;
	public int moveType;
	private int x, y, vx, vy, hopSpeed;
	private boolean done;
	private static final int TILE = MapConstants.TILE_SIZE;

	public Mover(Game owner, int moveType) {
		this.owner = owner;
		this.moveType = moveType;
	}

	public Mover(int x, int y, int vx, int vy, Game owner, int moveType) {
		this(owner, moveType);
		start(x, y, vx, vy, owner);
	}

	public final void start(int x, int y, int vx, int vy, Game owner) {
		this.x = x;
		this.y = y;
		this.owner = owner;
		setVelocity(vx, vy);
		hopSpeed = vy;
		done = false;
	}

	public final void setVelocity(int vx, int vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public final void stop() {
		setVelocity(0, 0);
		moveType = 0;
	}

	public final void step() {
		x += vx;
		if (moveType == 2) {
			if (Game.isSolid(x, y - TILE) || owner.isOutOfRange()) {
				done = true;
			}
			y = owner.groundY(x, y - TILE);
			return;
		}
		if (moveType == 1) {
			vy += Game.gravity;
			if (y + vy >= owner.groundY(x, y)) {
				y = owner.groundY(x, y);
				vy = hopSpeed;
				done = true;
				if (owner instanceof Controllable) {
					((Controllable) owner).onLanded(0);
				}
				return;
			}
		}
		y += vy;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final boolean isDone() {
		return done;
	}
}
