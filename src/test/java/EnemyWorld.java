import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import javax.microedition.lcdui.Graphics;

/**
 * The world the enemy and boss tests run in: the "land" tiles with one floor across the map, a
 * player, and a canvas to draw on.
 */
public abstract class EnemyWorld {
    static Graphics canvas;
    /** The floor's top, pixels. */
    static int floor;

    @BeforeClass
    public static void world() {
        Emulator.start();
        MapData.blocks = new int[7];
        MapData.mainLayer = new short[8][4];
        for (int x = 0; x < 8; x++) {
            MapData.mainLayer[x][3] = 1;
        }
        MapData.altLayer = MapData.mainLayer;
        while (!MapLoader.loadMapStage("land")) {
        }
        floor = new Game().groundY(100 << 6, 0) >> 6;
        Game.player = new Actor();
        Game.moveCamera(0, floor - 160, 320, 240);
        canvas = Image.createImage(320, 240).getGraphics();
    }
}
