/*
 * Builds gimmicks by type with Gimmick.create in GimmickWorld and drives them directly, through
 * their own update, through Gimmick.updateLoadedTypes or through player.update. It counts frames
 * to check each timed effect: a turret that docks only above charge 90, a checkpoint restart, a
 * pole's 30-frame hold, a lever's platform jump, the goal's 60-frame delay and a pipe warp.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Gimmicks that take hold of the player or of the act: the Turret dock, the capsule's button,
 * checkpoints, poles, levers and the goal.
 */
public class GimmickDeviceTest extends GimmickWorld {
	@Test
	public void crusherDocksOnlyATurretChargedAbove90() {
		Turret turret = (Turret) Gimmick.create(75, 40, 20, 0, 0, 2, 2);
		Crusher dock = (Crusher) Gimmick.create(118, 300, 0, 0, 0, 2, 2);
		turret.onPlayerHit(player, 0);
		assertSame(turret, player.held);
		assertTrue(player.grabbing);
		// Each update adds one charge, so after 90 updates the charge is exactly 90, which is not
		// enough to dock.
		for (int i = 0; i < 90; i++) {
			turret.update();
		}
		// The player rides along under the turret.
		assertEquals(turret.hitBox.centerX(), player.posX);
		dock.onPlayerTouch(player, 4);
		assertSame(turret, player.held);
		// The 91st update raises the charge to 91, so the same touch now releases the player and
		// seats the turret at the dock.
		turret.update();
		dock.onPlayerTouch(player, 4);
		assertNull(player.held);
		assertFalse(player.grabbing);
		assertEquals(dock.posX, turret.posX);
		assertEquals(dock.posY, turret.posY);
		// Docked, it can no longer be grabbed.
		turret.onPlayerHit(player, 0);
		assertNull(player.held);
	}

	@Test
	public void aCheckpointBecomesTheRestartPoint() {
		Checkpoint checkpoint = (Checkpoint) Gimmick.create(105, 80, 112, 0, 0, 1, 2);
		player.reset(84 << 6, FLOOR);
		checkpoint.onPlayerHit(player, 4);
		player.posX = 20 << 6;
		player.onHit();
		assertTrue(player.dead);
		for (int i = 0; i < 90; i++) {
			player.update();
		}
		assertFalse(player.dead);
		assertEquals(84 << 6, player.posX);
		assertEquals(FLOOR, player.posY);
	}

	@Test
	public void aPoleHoldsThePlayerThenFlingsItTheWayItFaces() {
		Pole.clear();
		Pole pole = (Pole) Gimmick.create(87, 60, 64, 0, 0, 1, 8);
		player.speedX = 300;
		pole.onPlayerHit(player, 3);
		assertTrue(player.grabbing);
		assertEquals(pole.hitBox.centerX(), player.posX);
		for (int i = 0; i < 29; i++) {
			// Poles are run through updateLoadedTypes rather than pole.update, and the 30th call
			// lets the player go.
			Gimmick.updateLoadedTypes();
		}
		assertTrue(player.grabbing);
		Gimmick.updateLoadedTypes();
		assertFalse(player.grabbing);
		// The rightward entry speed of 300 becomes a fling of 1600 in the same direction.
		assertEquals(1600, player.speedX);
		// Not caught again at once.
		pole.onPlayerHit(player, 3);
		assertFalse(player.grabbing);
	}

	@Test
	public void theLeverMakesItsPlatformJumpWithThePlayerAndSettle() {
		Lever lever = (Lever) Gimmick.create(79, 20, 112, 4, 0, 1, 1);
		SteamPlatform platform = lever.platform;
		int restY = platform.posY;
		player.reset(platform.posX, platform.hitBox.top);
		platform.onPlayerHit(player, 1);
		assertSame(platform, player.standingOn);
		lever.onPlayerHit(player, 4);
		lever.onPlayerHit(player, 4);
		int top = restY;
		int playerTop = player.posY;
		for (int i = 0; i < 200; i++) {
			Gimmick.updateLoadedTypes();
			platform.update();
			player.update();
			top = Math.min(top, platform.posY);
			playerTop = Math.min(playerTop, player.posY);
		}
		// The platform rises more than 64 px (4096) and carries the player with it, then settles
		// back at rest.
		assertTrue(top < restY - 4096);
		assertTrue(playerTop < FLOOR - 4096);
		assertEquals(restY, platform.posY);
		assertFalse(SteamPlatform.isShaking);
	}

	@Test
	public void theGoalEndsTheActOneSecondAfterTheTouch() {
		Goal goal = (Goal) Gimmick.create(76, 200, 96, 0, 0, 2, 4);
		MapView.mode = 0;
		goal.onPlayerHit(player, 4);
		for (int i = 0; i < 59; i++) {
			// 59 updates leave the mode at 0, and the 60th sets it to 8.
			Gimmick.updateLoadedTypes();
		}
		assertEquals(0, MapView.mode);
		Gimmick.updateLoadedTypes();
		assertEquals(8, MapView.mode);
	}

	@Test
	public void aPipeMouthWarpsThePlayerToTheEntranceThatLetsItOut() {
		Assets mouth = (Assets) Gimmick.create(110, 40, 112, 4, 0, 2, 2);
		PipeEntrance exit = (PipeEntrance) Gimmick.create(111, 200, 112, 6, 0, 2, 2);
		// Only the exit is added to Game.objects, while the mouth is touched directly.
		Game.addEntity(exit, 200, 112);
		mouth.onPlayerHit(player, 4);
		assertTrue(player.warping);
		for (int i = 0; i < 100 && player.warping; i++) {
			player.update();
			Game.updateAll();
		}
		assertFalse(player.warping);
		assertTrue(player.controllable);
		// Out past the entrance, at the entrance's speed.
		assertTrue(player.posX > 200 << 6);
		// 6 << 6 is the exit's variant of 6, scaled to 1/64 px.
		assertEquals(6 << 6, player.speedX);
	}
}
