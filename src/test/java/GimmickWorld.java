import org.junit.Before;

/**
 * The world the gimmick tests run in: empty air above a floor at 128 px, no objects, no keys held,
 * and a player standing on the floor at x 40 px.
 */
public abstract class GimmickWorld {
	static final int FLOOR = 128 << 6;
	Actor player;

	@Before
	public void setUp() {
		Emulator.start();
		short[][][] chunks = new short[2][12][12];
		for (int x = 0; x < 12; x++) {
			for (int y = 4; y < 12; y++) {
				chunks[1][x][y] = 1;
			}
		}
		MapLoader.tileLayers = chunks;
		MapLoader.tileData = new byte[][] { new byte[8], { -120, -120, -120, -120, -120, -120, -120, -120 } };
		MapLoader.tileFlags = new byte[2];
		MapData.mainLayer = new short[][] { { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 } };
		MapData.altLayer = MapData.mainLayer;
		MapView.mapHeight = 192;
		Game.objects.removeAllElements();
		Gimmick.resetLoadFlags();
		Keys.release(Keys.LEFT | Keys.RIGHT | Keys.UP | Keys.DOWN | Keys.FIRE);
		Keys.update();
		Actor.rings = 0;
		player = new Actor();
		Game.player = player;
		player.reset(40 << 6, FLOOR);
	}
}
