/*
 * Checks the stage gimmicks in the GimmickWorld floor scene. Each one is built by Gimmick.create
 * from a type number and a position, and most are driven by calling onPlayerHit with a face
 * number, update, or the static per-type hook updateLoadedTypes directly. The tests then read back
 * the player's speed, rings, standing platform and gravity, or the gimmick's position, animation
 * and shared static art. Positions are in 1/64 px, so x << 6 turns pixels into these units.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Gimmicks the player stands on, bounces off or is hurt by: springs, spikes, the sinking and the
 * moving platforms.
 */
public class GimmickPlatformTest extends GimmickWorld {
	@Test
	public void springsThrowThePlayerAwayFromTheFaceTheyPointTo() {
		Block up = (Block) Gimmick.create(8, 40, 128, 0, 0, 0, 0);
		// Face 2 leaves the player's speed alone; only face 1 launches.
		up.onPlayerHit(player, 2);
		assertEquals(0, player.speedY);
		up.onPlayerHit(player, 1);
		// The launch speed is the negated first entry of Block.levelOffsets, and airState 1 marks
		// the player as airborne.
		assertEquals(-Block.levelOffsets[0], player.speedY);
		assertEquals(1, player.airState);

		player.reset(40 << 6, FLOOR);
		Spring spring = (Spring) Gimmick.create(0, 32, 120, 0, 0, 2, 1);
		assertEquals(spring.posY, spring.hitBox.top);
		// Face 3 does nothing; face 1 sends the player upward and clears standingOn.
		spring.onPlayerHit(player, 3);
		assertEquals(0, player.speedY);
		spring.onPlayerHit(player, 1);
		assertTrue(player.speedY < 0);
		assertNull(player.standingOn);
	}

	@Test
	public void spikesHurtOnlyFromTheirSharpSide() {
		Ground upward = (Ground) Gimmick.create(1, 40, 128, 0, 0, 0, 0);
		Spike downward = (Spike) Gimmick.create(25, 60, 100, 1, 0, 2, 1);
		Actor.addRings(3);
		// Neither of these faces is the sharp one, so the three rings stay.
		upward.onPlayerHit(player, 2);
		downward.onPlayerHit(player, 1);
		assertEquals(3, Actor.rings);
		assertTrue(player.canInteract());
		// Face 0 is the downward spike's sharp face: it takes all three rings and leaves the
		// player unable to interact.
		downward.onPlayerHit(player, 0);
		assertEquals(0, Actor.rings);
		assertFalse(player.canInteract());

		player.reset(40 << 6, FLOOR);
		// Rings were taken to zero above, so this hit on the upward gimmick's sharp face kills.
		upward.onPlayerHit(player, 1);
		assertTrue(player.dead);
	}

	@Test
	public void aDropPlatformSinksUnderThePlayerThenFalls() {
		DropPlatform platform = (DropPlatform) Gimmick.create(22, 32, 64, 0, 0, 4, 1);
		int top = platform.hitBox.top;
		player.reset(48 << 6, top);
		platform.onPlayerHit(player, 1);
		assertSame(platform, player.standingOn);
		platform.update();
		// The landing update sinks the platform by 256 units, which is 4 px.
		assertEquals(top + 256, platform.hitBox.top);
		int restY = platform.posY;
		// Twenty updates after the landing it starts to fall.
		for (int i = 0; i < 18; i++) {
			platform.update();
		}
		assertEquals(restY, platform.posY);
		// The landing update plus the eighteen above make nineteen at rest, so this twentieth
		// update is the first that moves it.
		platform.update();
		assertTrue(platform.posY > restY);

		// The restart puts it back where it started.
		platform.resetTrigger();
		assertEquals(restY, platform.posY);
		assertFalse(platform.triggered);
	}

	@Test
	public void movingPlatformsCarryThePlayer() {
		Ladder ladder = (Ladder) Gimmick.create(49, 40, 64, 0, 0, 8, 1);
		player.reset(ladder.hitBox.centerX(), ladder.hitBox.top);
		ladder.onPlayerHit(player, 1);
		assertSame(ladder, player.standingOn);
		int ladderX = ladder.posX;
		int playerX = player.posX;
		for (int i = 0; i < 5; i++) {
			// The per-type hook runs before each instance update, as once a frame.
			Gimmick.updateLoadedTypes();
			ladder.update();
			player.update();
		}
		assertTrue(ladder.posX != ladderX);
		// The player moved by exactly the ladder's own displacement.
		assertEquals(ladder.posX - ladderX, player.posX - playerX);

		// The orbiting platforms turn once a frame together.
		Lava lava = (Lava) Gimmick.create(50, 100, 64, 2, 0, 4, 0);
		int angle = Lava.angle;
		int lavaY = lava.posY;
		Gimmick.updateLoadedTypes();
		// The shared angle goes down by 4 per frame and wraps, so 2 becomes 358.
		assertEquals((angle + 356) % 360, Lava.angle);
		lava.update();
		assertTrue(lava.posY != lavaY);
	}

	@Test
	public void leavingAStageDropsTheSharedArt() {
		Gimmick.create(1, 40, 128, 0, 0, 0, 0);
		Gimmick.create(8, 40, 128, 0, 0, 0, 0);
		Gimmick.create(48, 40, 64, 0, 0, 2, 2);
		Gimmick.create(56, 40, 64, 0, 0, 2, 2);
		Gimmick.create(59, 40, 64, 0, 0, 2, 2);
		Gimmick.create(24, 40, 64, 0, 0, 2, 2);
		// One gimmick of each type loads its class's static art; clearing must null it all.
		Gimmick.clearSharedResources();
		assertNull(Ground.sharedAnimation);
		assertNull(Block.sharedAnimation);
		assertNull(Rope.image);
		assertNull(Cloud.animationSet);
		assertNull(Fan.animationCache);
		assertNull(Cannon.breakTexture);
	}

	@Test
	public void aGravityBoxTurnsThePlayerOverOncePerEntry() {
		Game flip = Gimmick.create(20, 40, 100, 0, 0, 2, 2);
		// Four hits in consecutive frames count as one entry and flip gravity only once.
		for (int i = 0; i < 4; i++) {
			flip.onPlayerHit(player, 4);
			Game.frameCounter++;
		}
		assertEquals(-1, player.gravityDir);
		// A gap of five frames makes the next hit a new entry, which flips gravity back.
		Game.frameCounter += 5;
		flip.onPlayerHit(player, 4);
		assertEquals(1, player.gravityDir);
	}

	@Test
	public void aCloudFlipsOnlyWhenThePlayerHitsItAt3000OrMore() {
		Cloud cloud = (Cloud) Gimmick.create(56, 100, 100, 0, 0, 2, 2);
		Game.addEntity(cloud, 100, 100);
		player.posX = cloud.hitBox.left - 700;
		player.speedX = 384;
		// At 384 the cloud stops the player dead and keeps its first animation.
		player.update();
		assertEquals(0, player.speedX);
		assertEquals(0, cloud.animation.animIndex);

		// This move passes the cloud's whole width in one frame.
		player.reset(cloud.hitBox.left - 1000, FLOOR);
		player.speedX = 3500;
		player.update();
		assertEquals(1, cloud.animation.animIndex);
		assertEquals(2, cloud.animation.direction);

		cloud = (Cloud) Gimmick.create(56, 100, 100, 0, 0, 2, 2);
		// Removing the first cloud leaves the new one as the only object the player can hit.
		Game.objects.removeAllElements();
		Game.addEntity(cloud, 100, 100);
		player.reset(cloud.hitBox.right + 2000, FLOOR);
		player.speedX = -3500;
		player.update();
		assertEquals(1, cloud.animation.animIndex);
		assertEquals(0, cloud.animation.direction);
	}
}
