/*
 * Runs real stages through MapView. enter sets the stage number, and MapView.update then loads the
 * stage over several frames until loadStep reaches 3, at which point the objects, the player and
 * the background are in place. One test plays stage 2 and draws it offscreen, then ends the act.
 * It checks that the objects, tile data and background are released and that stage 3 loads. The
 * other test lets stage 1's drop platform fall out from under the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import javax.microedition.lcdui.Graphics;

public class LevelStageTest {

    /**
     * Returns the first object of the given class in Game.objects, or null if none matches.
     */
    private static Object find(Class kind) {
        for (int i = 0; i < Game.objects.size(); i++) {
            if (kind.isInstance(Game.objects.elementAt(i))) {
                return Game.objects.elementAt(i);
            }
        }
        return null;
    }

    private static boolean has(Class kind) {
        return find(kind) != null;
    }

    /** Leaves the stage that is loaded, if any, so the next update loads stage n. */
    private static void enter(int n) {
        // A loaded stage has a background, so leaveStage only runs when there is something to
        // release.
        if (MapView.background != null) {
            MapView.leaveStage();
        }
        MapView.stage = n;
    }

    @Test
    public void aStageLoadsRunsAndIsReleasedAtTheActEnd() {
        Emulator.start();
        enter(2);
        int frames = 0;
        // The ten-frame cap makes a stuck load fail the count check instead of looping forever.
        while (MapView.loadStep < 3 && frames < 10) {
            MapView.update();
            frames++;
        }
        assertEquals(6, frames);
        assertEquals(2, PlayerState.stage);
        assertTrue(has(Goal.class));
        assertTrue(has(Chameleon.class));
        assertTrue(has(Ring.class));
        assertEquals(100 << 6, Game.player.posX);
        assertEquals(352 << 6, Game.player.posY);
        assertTrue(MapView.background instanceof ParallaxBackground);

        Graphics c = Image.createImage(320, 240).getGraphics();
        for (int i = 0; i < 5; i++) {
            MapView.update();
            MapView.draw(c);
        }
        assertEquals(0, MapView.getCamera().x);

        // Mode 8 ends the act; 61 updates are enough to unload stage 2 and set stage 3.
        MapView.setMode(8);
        for (int i = 0; i < 61; i++) {
            MapView.update();
        }
        assertEquals(3, MapView.stage);
        assertEquals(0, Game.objects.size());
        assertNull(MapLoader.tileData);
        assertNull(MapView.background);
        while (MapView.loadStep < 3) {
            MapView.update();
        }
        assertTrue(MapView.background instanceof Stage3Background);
    }

    @Test
    public void stageOnesDropPlatformFallsAloneAndLeavesThePlayerOnTheFloor() {
        Emulator.start();
        enter(1);
        while (MapView.loadStep < 3) {
            MapView.update();
        }
        DropPlatform platform = (DropPlatform) find(DropPlatform.class);
        // Puts the player 1024 units, which is 16 px, above the middle of the platform, so it
        // lands on it.
        Game.player.reset(platform.hitBox.centerX(), platform.hitBox.top - 1024);
        for (int i = 0; i < 60; i++) {
            MapView.update();
        }
        // The platform has fallen below the floor line while the player ends up on the floor, not
        // dead.
        assertTrue(platform.hitBox.top > 352 << 6);
        assertFalse(Game.player.dead);
        assertNull(Game.player.standingOn);
        assertEquals(352 << 6, Game.player.posY);
    }
}
