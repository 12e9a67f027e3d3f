/*
 * Drives a real Actor frame by frame on a hand-built tile map and checks running, jumping, wall
 * and floor collision, damage and respawn, the side of a contact with a solid object, and riding
 * what it stands on. setUp rebuilds the map and resets the shared static state (objects, keys,
 * rings, Game.player) before every test, because all of it is global. frames() latches the input
 * before the player updates, so a press counts in that same frame. Positions are in 1/64 px, so 40
 * << 6 is 40 px.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The player on a small map: a floor whose top is at 128 px, and a wall from x = 192 px on.
 */
public class ActorTest {
	static final int FLOOR = 128 << 6;
	Actor player;

	@Before
	public void setUp() {
		Emulator.start();
		// Chunk 0 empty, chunk 1 floor (tile rows 4..11), chunk 2 floor with a wall (tile columns 0..1).
		short[][][] chunks = new short[3][12][12];
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 12; y++) {
				chunks[1][x][y] = (short) (y >= 4 ? 1 : 0);
				chunks[2][x][y] = (short) (y >= 4 || x < 2 ? 1 : 0);
			}
		}
		MapLoader.tileLayers = chunks;
		MapLoader.tileData = new byte[][] { new byte[8], { -120, -120, -120, -120, -120, -120, -120, -120 } };
		MapLoader.tileFlags = new byte[2];
		MapData.mainLayer = new short[][] { { 0, 1 }, { 0, 1 }, { 2, 2 }, { 0, 1 } };
		MapData.altLayer = MapData.mainLayer;
		MapView.mapHeight = 192;
		Game.objects.removeAllElements();
		// Releases every key and latches that with update, so no press left over from an earlier
		// test leaks into this one.
		Keys.release(Keys.LEFT | Keys.RIGHT | Keys.UP | Keys.DOWN | Keys.FIRE);
		Keys.update();
		Actor.rings = 0;
		player = new Actor();
		Game.player = player;
		// Starts 4 px (256) above the floor, so the first frames settle it onto the floor top.
		player.reset(40 << 6, FLOOR - 256);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			Keys.update();
			player.update();
		}
	}

	@Test
	public void runsJumpsAndLandsOnTheFloor() {
		frames(2);
		assertEquals(FLOOR, player.posY);
		assertEquals(0, player.airState);
		Keys.press(Keys.RIGHT);
		frames(20);
		assertTrue(player.posX > 60 << 6);
		assertTrue(player.speedX > 0);
		Keys.press(Keys.FIRE);
		frames(1);
		Keys.release(Keys.FIRE | Keys.RIGHT);
		assertEquals(1, player.airState);
		assertTrue(player.isAttacking());
		frames(4);
		assertTrue(player.posY < FLOOR - (16 << 6));
		frames(40);
		assertEquals(FLOOR, player.posY);
		assertEquals(0, player.airState);
		assertFalse(player.isAttacking());
	}

	@Test
	public void isStoppedByAWall() {
		Keys.press(Keys.RIGHT);
		frames(120);
		assertEquals(0, player.speedX);
		assertTrue(player.hitBox.right <= 192 << 6);
		assertTrue(player.hitBox.right > 184 << 6);
		assertEquals(FLOOR, player.posY);
	}

	@Test
	public void losesRingsWhenHurtAndDiesWithNone() {
		frames(2);
		Actor.addRings(5);
		player.onHit();
		assertEquals(0, Actor.rings);
		assertFalse(player.canInteract());
		assertFalse(player.dead);
		// Still invulnerable: a second hit does nothing.
		player.onHit();
		assertFalse(player.dead);
		frames(150);
		assertTrue(player.canInteract());
		player.onHit();
		assertTrue(player.dead);
		frames(100);
		assertFalse(player.dead);
		assertEquals(40 << 6, player.posX);
	}

	/** Records the side of each contact and is solid on it. */
	static class Box extends Game {
		int side = -1;

		Box(int x, int y) {
			posX = x;
			posY = y;
			hitBox.setBounds(x, y, 2048, 1024);
		}

		public void onPlayerHit(Actor a, int s) {
			side = s;
			a.notify(s, this);
		}
	}

	@Test
	public void givesTheSideOfTheContact() {
		player.reset(40 << 6, FLOOR - (60 << 6));
		Box top = new Box(30 << 6, FLOOR - (40 << 6));
		Game.objects.addElement(top);
		frames(30);
		assertEquals(1, top.side);
		assertEquals(top.hitBox.top, player.posY);
		assertEquals(0, player.airState);
		assertSame(top, player.standingOn);
		// Carried by what it stands on.
		top.posX += 256;
		top.hitBox.setBounds(top.posX, top.posY, 2048, 1024);
		int x = player.posX;
		frames(1);
		assertEquals(x + 256, player.posX);

		Game.objects.removeAllElements();
		player.reset(40 << 6, FLOOR);
		Box face = new Box(80 << 6, FLOOR - 1024);
		Game.objects.addElement(face);
		Keys.press(Keys.RIGHT);
		frames(30);
		assertEquals(3, face.side);
		assertEquals(face.hitBox.left, player.hitBox.right);
	}

	@Test
	public void aBoostDoesNotPassThroughAWall() {
		player.reset(100 << 6, FLOOR);
		player.speedX = 4000;
		// A speed of 4000 is 62.5 px per step, wider than the 16 px wall. The assert therefore
		// holds only if movement is swept rather than sampled at its end points.
		frames(3);
		assertTrue(player.hitBox.right <= 192 << 6);
	}

	@Test
	public void ridesASinkingPlatform() {
		player.reset(40 << 6, FLOOR - (60 << 6));
		Coin coin = new Coin(21, 30 << 6, FLOOR - (40 << 6), 0, 0, 4, 1);
		Game.objects.addElement(coin);
		for (int i = 0; i < 40; i++) {
			frames(1);
			coin.update();
		}
		for (int i = 0; i < 4; i++) {
			frames(1);
			coin.update();
			assertSame(coin, player.standingOn);
			assertEquals(coin.hitBox.top, player.posY);
		}
	}
}
