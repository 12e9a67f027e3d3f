import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Boss 2 from the enemy table (id 21), fought by an attacking (and untouchable) player to its defeat.
 */
public class Boss2Test {

    @Test
    public void bossTwoTakesEightHitsAndLeavesTheCapsule() {
        Emulator.start();
        MapData.blocks = new int[7];
        MapData.mainLayer = new short[8][4];
        for (int x = 0; x < 8; x++) {
            MapData.mainLayer[x][3] = 1;
        }
        MapData.altLayer = MapData.mainLayer;
        while (!MapLoader.loadMapStage("land")) {
        }
        int floor = new Game().groundY(100 << 6, 0) >> 6;
        Game.player = new Actor();
        Canvas2 canvas = new Canvas2(Image.createImage(320, 240).getGraphics());
        Game.clearAll();
        Game.player.reset(0, floor << 6);
        Game.player.jumping = true;
        Actor.invincibleTimer = 1000000;

        Boss2 boss = (Boss2) GameObject.create(21, 400, floor, 0, 0, 0, 0);
        Game.addEntity(boss, 400, floor);
        assertTrue(Game.objects.contains(boss.spring));
        int launches = 0;
        for (int n = 0; n < 2000 && boss.explosion == null; n++) {
            if (n == 5) {
                assertFalse("waits for the player", Game.bossFight);
                Game.player.posX = boss.posX;
            }
            if (n > 5) {
                assertTrue(Game.bossFight);
                int hits = boss.hitsLeft;
                boss.onPlayerHit(Game.player, 1);
                // A second touch in the same hit window does not count.
                boss.onPlayerHit(Game.player, 1);
                assertTrue(boss.hitsLeft >= hits - 1);
            }
            if (boss.state == 1) {
                launches++;
            }
            Game.moveCamera((boss.posX >> 6) - 160, (boss.posY >> 6) - 160, 320, 240);
            Game.updateAll();
            Game.drawAll(canvas);
        }
        assertEquals(0, boss.hitsLeft);
        assertTrue("the spring was launched", launches > 0);
        boolean capsule = false;
        for (int n = 0; n < 100 && !capsule; n++) {
            Game.updateAll();
            Game.drawAll(canvas);
            for (int i = 0; i < Game.objects.size(); i++) {
                capsule |= Game.objects.elementAt(i) instanceof CageGimmick;
            }
        }
        assertTrue(capsule);
        assertFalse(Game.bossFight);
        assertTrue(boss.removed && boss.spring.removed);
    }
}
