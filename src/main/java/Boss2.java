/**
 * Boss 2: the owner of the spring (SpringBoss), driven every frame as boss 1 drives its arm. Once
 * the player is within half a view it holds the view on itself, paces the floor and every 64
 * frames winds the spring up (state 2) and jumps on it (state 1). An attacking player takes one of
 * its 8 hits; the last one ends the fight, and after the explosion the capsule comes down.
 */
public final class Boss2 extends BaseEnemy {

	public SpringBoss spring;
	public int hitsLeft = 8;
	public int hitTimer;
	public int state;
	public int timer;
	public int velocityX = -192;
	public int velocityY;
	public int homeX;
	public int floorY;
	public Explosion explosion;

	public Boss2(int type, int x, int y, int offX, int offY, int w, int h) {
		super(type, x, y, offX, offY, w, h);
		spring = new SpringBoss(type, x, y, offX, offY, w, h);
		Game.addEntity(spring, x, y);
		spring.moveTo(posX, posY, 0);
		// The spring is the body: it is drawn by itself and the boss is touched where it is.
		hitBox = spring.hitBox;
		homeX = posX;
		floorY = posY;
	}

	/** An attacking player takes a hit (then 16 frames without one) and rebounds; any other touch hurts. */
	public final void onPlayerHit(Actor a, int side) {
		if (removed || a != Game.player || !triggered || hitsLeft == 0) {
			return;
		}
		if (!a.isAttacking()) {
			a.onHit();
		} else if (hitTimer == 0) {
			hitsLeft--;
			hitTimer = 16;
			spring.hit = true;
			a.rebound(side);
			SoundManager.getInstance().playSe(2);
		}
	}

	public final void update() {
		if (removed) {
			return;
		}
		if (hitTimer > 0 && --hitTimer == 0) {
			spring.hit = false;
		}
		int half = MapView.viewWidth >> 1;
		// The view is held on the arena while the player is in it (again after a restart).
		if (hitsLeft > 0 && Math.abs(Game.player.posX - homeX) < half << 6) {
			MapView.setLeftLimit((homeX >> 6) - half);
			MapView.setRightLimit((homeX >> 6) + half);
			if (!triggered) {
				Game.bossFight = true;
				SoundManager.getInstance().startBgm(Actor.bgmVariant > 0 ? 15 : 9, true);
			}
			triggered = true;
		}
		if (!triggered) {
			return;
		}
		if (explosion != null) {
			if (explosion.finished) {
				Game.bossFight = false;
				Actor.onBossDefeated();
				SoundManager.getInstance().startBgm(PlayerState.getStageBgm(), true);
				Game.addEntity(new CageGimmick(MapView.getCamera().x + (MapView.viewWidth >> 1) << 6, MapView.getCamera().y << 6), MapView.getCamera().x + (MapView.viewWidth >> 1), MapView.getCamera().y);
				removed = true;
			}
			return;
		}
		if (hitsLeft == 0) {
			spring.removed = true;
			explosion = new Explosion(22, posX >> 6, posY >> 6, 0, 0, 0, 0);
			Game.addEntity(explosion, posX >> 6, posY >> 6);
			SoundManager.getInstance().playSe(2);
			return;
		}
		if (state == 0 && ++timer >= 64) {
			timer = 0;
			state = 2;
			spring.bounce = velocityX;
			spring.active = true;
			spring.launch(1, false);
		} else if (state == 2 && spring.launched) {
			state = 1;
			velocityY = -1024;
			spring.launch(0, true);
		}
		if (state != 2) {
			posX += velocityX;
			if (Math.abs(posX - homeX) > half - 32 << 6) {
				velocityX = -velocityX;
			}
		}
		if (state == 1) {
			velocityY += Game.gravity;
			posY += velocityY;
			if (posY >= floorY) {
				posY = floorY;
				state = 0;
				spring.active = false;
			}
		}
		spring.moveTo(posX, posY, state);
	}
}
