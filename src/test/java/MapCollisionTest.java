import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapCollisionTest {

    @Test
    public void aStageMapAnswersFloorAndWall() {
        Emulator.start();
        String tileset = MapView.readStage(2);
        int calls = 1;
        while (!MapLoader.loadMapStage(tileset)) {
            calls++;
        }
        assertEquals(4, calls);
        // stage 2: floor top at y 352, a wall one chunk wide at the left end, nothing above the floor
        assertTrue(Game.isSolid(200 << 6, 352 << 6));
        assertFalse(Game.isSolid(200 << 6, 351 << 6));
        assertTrue(Game.isSolid(50 << 6, 200 << 6));
        assertFalse(Game.isSolid(120 << 6, 200 << 6));
        // left of the map is wall, above it is open
        assertTrue(Game.isSolid(-8 << 6, 100 << 6));
        assertFalse(Game.isSolid(200 << 6, -8 << 6));
    }
}
