/*
 * Builds bosses 1, 2 and 5 through GameObject.create, starts each fight by moving the player to
 * its trigger, and lands hits by calling onPlayerHit directly until the boss is beaten. It then
 * waits for the capsule (a CageGimmick) to appear and for bossFight to clear. With jumping set the
 * player attacks, and with invincibleTimer huge it is never hurt, so only the boss's side of each
 * exchange is exercised. Every loop has a frame cap, so a fight that never ends fails an assert
 * instead of hanging.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The bosses from the enemy table, fought by an attacking (and untouchable) player to their defeat.
 */
public class BossTest extends EnemyWorld {
    @Before
    public void fresh() {
        Game.clearAll();
        Game.bossFight = false;
        Game.player.reset(0, floor << 6);
        Game.player.jumping = true;
        Actor.invincibleTimer = 1000000;
    }

    /** Frames of the world with the view on the boss; the player stands still. */
    static void frames(GameObject boss, int n) {
        for (int i = 0; i < n; i++) {
            // Keeps the camera on the boss, 160 px left of and above it, so the boss stays within
            // the 320x240 view being drawn.
            Game.moveCamera((boss.posX >> 6) - 160, (boss.posY >> 6) - 160, 320, 240);
            Game.updateAll();
            AnimatedEntity.updateAll();
            Game.drawAll(canvas);
        }
    }

    static boolean capsuleOut() {
        for (int i = 0; i < Game.objects.size(); i++) {
            if (Game.objects.elementAt(i) instanceof CageGimmick) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bossOneTakesEightHitsAndLeavesTheCapsule() {
        Boss1 boss = (Boss1) GameObject.create(20, 10900, floor, 0, 0, 0, 0);
        Game.addEntity(boss, 10900, floor);
        frames(boss, 5);
        assertEquals("waits for the player", 0, boss.phase);
        // 686080 is 10720 px, which is 180 px left of the boss at 10900.
        Game.player.posX = 686080;
        frames(boss, 40);
        assertTrue(Game.bossFight);
        for (int hit = 1; hit <= 8; hit++) {
            assertTrue("still fighting before hit " + hit, boss.phase < 5);
            boss.onPlayerHit(Game.player, 1);
            // A second touch in the same flash does not count.
            boss.onPlayerHit(Game.player, 1);
            frames(boss, 10);
        }
        assertEquals(0, boss.hitsLeft);
        for (int n = 0; n < 400 && !capsuleOut(); n++) {
            frames(boss, 1);
        }
        assertFalse(Game.bossFight);
        assertTrue(capsuleOut());
    }

    @Test
    public void bossFiveTakesEightHitsAndLeavesTheCapsule() {
        BossEnemy boss = (BossEnemy) GameObject.create(25, 9464, floor - 40, 0, 0, 0, 0);
        Game.addEntity(boss, 9464, floor - 40);
        // Created 40 px above the floor, boss 5 is placed onto the floor at once.
        assertEquals(floor << 6, boss.posY);
        Game.player.posX = BossEnemy.LOCK_TRIGGER_X;
        frames(boss, 2);
        assertTrue(Game.bossFight);
        int health = boss.health;
        // Lands one pair of touches per frame for up to 20000 frames. The assert inside limits the
        // loss from each pair to one point, however many frames the boss stays open to hits.
        for (int n = 0; n < 20000 && boss.health > 0; n++) {
            boss.onPlayerHit(Game.player, 1);
            boss.onPlayerHit(Game.player, 1);
            assertTrue("one touch costs at most one point", boss.health >= health - 1);
            health = boss.health;
            frames(boss, 1);
        }
        assertEquals(0, boss.health);
        for (int n = 0; n < 2000 && !capsuleOut(); n++) {
            frames(boss, 1);
        }
        assertFalse(Game.bossFight);
        assertTrue(capsuleOut());
    }

    @Test
    public void bossTwoTakesEightHitsAndLeavesTheCapsule() {
        Boss2 boss = (Boss2) GameObject.create(21, 400, floor, 0, 0, 0, 0);
        Game.addEntity(boss, 400, floor);
        assertTrue(Game.objects.contains(boss.spring));
        int launches = 0;
        // The fight ends when the boss creates its explosion. launches counts the frames the boss
        // spends in state 1.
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
            frames(boss, 1);
        }
        assertEquals(0, boss.hitsLeft);
        assertTrue("the spring was launched", launches > 0);
        for (int n = 0; n < 100 && !capsuleOut(); n++) {
            frames(boss, 1);
        }
        assertTrue(capsuleOut());
        assertFalse(Game.bossFight);
        // The spring that was added alongside the boss is removed together with it.
        assertTrue(boss.removed && boss.spring.removed);
    }
}
