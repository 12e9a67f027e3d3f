/*
 * Checks MapView.follow, which centres a 320x240 camera on the player and clamps it to the map
 * edges, arena limits and free scroll.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapCameraTest {

    private static void playerAt(int px, int py) {
        Game.player.posX = px << 6;
        Game.player.posY = py << 6;
        MapView.follow();
    }

    @Test
    public void theCameraFollowsThePlayerWithinTheLimits() {
        Emulator.start();
        Game.player = new Actor();
        MapView.mapWidth = 4000;
        MapView.mapHeight = 384;
        MapView.setFreeScroll(true);
        playerAt(1000, 352);
        // An x of 1000 minus half the 320 view width gives 840; a y of 352 minus 120 would be 232,
        // so it is clamped to the map's last view at 384 - 240 = 144.
        assertEquals(1000 - 160, MapView.getCamera().x);
        assertEquals(384 - 240, MapView.getCamera().y);
        playerAt(50, 100);
        assertEquals(0, MapView.getCamera().x);
        assertEquals(0, MapView.getCamera().y);
        // an arena one view wide pins the camera
        MapView.setLeftLimit(900);
        MapView.setRightLimit(1220);
        playerAt(3000, 352);
        assertEquals(900, MapView.getCamera().x);
        playerAt(500, 352);
        assertEquals(900, MapView.getCamera().x);
        MapView.setFreeScroll(true);
        playerAt(3000, 352);
        // With free scroll set again the limits no longer hold, and Game.cameraRect carries the
        // same x in 1/64 px units.
        assertEquals(2840, MapView.getCamera().x);
        assertEquals((3000 - 160) << 6, Game.cameraRect.left);
    }
}
