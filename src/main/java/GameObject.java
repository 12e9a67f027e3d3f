/**
 * Base of the enemies: built from a placement record in pixels.
 * The static probes take pixels and answer 0 when the player is there.
 */
public class GameObject extends Game {

	public int type;
	public int offsetX;
	public int offsetY;

	public GameObject(int type, int px, int py, int offX, int offY, int w, int h) {
		this.type = type;
		this.posX = px << 6;
		this.posY = py << 6;
		this.offsetX = offX;
		this.offsetY = offY;
		this.width = w;
		this.height = h;
	}

	/** 0: the player's centre is within rangeX, rangeY of (x, y); 1: within twice that; 2: farther. */
	public static int checkArea(int x, int y, int rangeX, int rangeY) {
		int dx = Math.abs((Game.player.getCenterX() >> 6) - x);
		int dy = Math.abs((Game.player.getCenterY() >> 6) - y);
		if (dx <= rangeX && dy <= rangeY) return 0;
		if (dx <= rangeX * 2 && dy <= rangeY * 2) return 1;
		return 2;
	}

	public static int checkRange(int x, int y, int range) {
		return checkArea(x, y, range, range);
	}

	/** Monkey: 0 near, 1 in sight, 2 away (as checkArea). */
	public static int checkSight(int x, int y, int w, int h) {
		return checkArea(x, y, w, h);
	}

	/** 0 when the player is within rangeX, rangeY of (x, y) and inside [minX - margin, maxX + margin]. */
	public static int trackTarget(int x, int y, int rangeX, int rangeY, int minX, int maxX, int margin) {
		int px = Game.player.getCenterX() >> 6;
		if (px < minX - margin || px > maxX + margin) return 1;
		return checkArea(x, y, rangeX, rangeY) == 0 ? 0 : 1;
	}

	public static boolean isPlayerNear(int x, int y, int w, int range) {
		return Math.abs((Game.player.getCenterX() >> 6) - x) < w + range;
	}

	/** 0 when the player is within range of x and inside [minX - w, maxX + w]. */
	public int checkBlocked(int x, int y, int range, int minX, int maxX, int w) {
		return trackTarget(x, y, range, range, minX, maxX, w);
	}

	/**
	 * The enemy table: builds the enemy of a placement record (x, y in pixels); null for an unknown id.
	 * 0 monkey, 2/6 and 7 the dgfa and dgfn shooters, 9 the bat (each throws its own id's bullet),
	 * 1 bee, 3 frog, 4 chameleon, 5 caterpillar, 8 lizard, 10 hazard, 20 boss 1, 21 boss 2 (with its spring), 25 boss 5.
	 */
	public static GameObject create(int type, int x, int y, int p1, int p2, int p3, int p4) {
		switch (type) {
		case 0: case 2: case 6: case 7: case 9:
			return new Monkey(type, x, y, p1, p2, p3, p4);
		case 1:
			return new BeeEnemy(type, x, y, p1, p2, p3, p4);
		case 3:
			return new Frog(type, x, y, p1, p2, p3, p4);
		case 4:
			return new Chameleon(type, x, y, p1, p2, p3, p4);
		case 5:
			return new Callback(type, x, y, p1, p2, p3, p4);
		case 8:
			return new Lizard(type, x, y, p1, p2, p3, p4);
		case 10:
			Hazard hazard = new Hazard(type, x, y, p1, p2, p3, p4);
			hazard.moveTo(hazard.posX, hazard.posY);
			return hazard;
		case 20:
			return new Boss1(type, x, y, p1, p2, p3, p4);
		case 21:
			return new Boss2(type, x, y, p1, p2, p3, p4);
		case 25:
			return new BossEnemy(type, x, y, p1, p2, p3, p4);
		}
		return null;
	}

	/** Frees the enemies' shared animations (on leaving a stage). */
	public static void clearSharedResources() {
		Monkey.releaseAnim();
		BeeEnemy.clearAnimations();
		Frog.resetCache();
		Chameleon.clearSharedAnimation();
		Callback.resetCache();
		Lizard.releaseAnimations();
		SpringBoss.releaseAnimationSet();
		BossEnemy.clearAssets();
		Boss1.releaseAnimations();
		BossArm.clearSharedAnimations();
	}

	/** An attacking player destroys the enemy and frees an animal; otherwise the enemy hurts the player. */
	public void onPlayerHit(Actor a, int side) {
		if (removed || a != Game.player) return;
		if (a.isAttacking()) {
			a.rebound(side);
			removed = true;
			EffectSpawner.spawnRandom(posX, posY, 1);
			SoundManager.getInstance().playSe(2);
		} else {
			a.onHit();
		}
	}
}
