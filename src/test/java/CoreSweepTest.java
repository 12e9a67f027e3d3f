import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * A map with a floor whose top is at 32 px and a wall from x = 192 px on.
 */
public class CoreSweepTest {
	static final int FLOOR = 32 << 6;
	static final int WALL = 192 << 6;
	Game obj;

	@Before
	public void setUp() {
		Emulator.start();
		// Chunk 0: floor from tile row 4; chunk 1: the same plus a wall in tile columns 0..1.
		short[][][] chunks = new short[2][12][12];
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 12; y++) {
				chunks[0][x][y] = (short) (y >= 4 ? 1 : 0);
				chunks[1][x][y] = (short) (y >= 4 || x < 2 ? 1 : 0);
			}
		}
		MapLoader.tileLayers = chunks;
		MapLoader.tileData = new byte[][] { new byte[8], { -120, -120, -120, -120, -120, -120, -120, -120 } };
		MapLoader.tileFlags = new byte[2];
		MapData.mainLayer = new short[][] { { 0 }, { 0 }, { 1 } };
		obj = new Game() {
			public void adjustHitBox(int x, int y) {
				hitBox.setBounds(x - 256, y - 512, 512, 512);
			}
		};
	}

	@Test
	public void stopsAtAWallAndAFloor() {
		obj.posX = WALL + 64;
		obj.posY = FLOOR - 1024;
		obj.sweep(WALL - 64, FLOOR - 1024, obj.posX, obj.posY);
		assertTrue(obj.blocked);
		assertEquals(WALL - 64, obj.posX);
		obj.posY = FLOOR + 256;
		obj.sweep(obj.posX, FLOOR - 64, obj.posX, obj.posY);
		assertTrue(obj.blocked);
		assertEquals(FLOOR - 64, obj.posY);
		// The hit box follows the position sweep leaves.
		assertEquals(FLOOR - 64 - 512, obj.hitBox.top);
		obj.posX -= 4096;
		obj.sweep(WALL - 64, FLOOR - 64, obj.posX, FLOOR - 64);
		assertFalse(obj.blocked);
		assertEquals(WALL - 64 - 4096, obj.posX);
		// A caller that sets the position after the sweep finds the box already there.
		obj.sweep(obj.posX, FLOOR - 64, obj.posX + 1024, FLOOR - 64);
		assertEquals(obj.posX + 1024 - 256, obj.hitBox.left);
	}

	@Test
	public void groundIsTheTopOfTheFloorFromAboveOrInside() {
		assertEquals(FLOOR, obj.groundY(64 << 6, 0));
		assertEquals(FLOOR, obj.groundY(64 << 6, FLOOR + 1024));
		assertTrue(Game.isSolid(WALL, 0));
		assertFalse(Game.isSolid(WALL - 64, FLOOR - 64));
	}
}
