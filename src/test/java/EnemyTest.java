/*
 * Places enemies by table id on EnemyWorld's shared floor. It runs frames in the stage's order
 * (objects, bullets, bullets against the player, effects, then drawing) to check their movement,
 * shooting, damage and defeat. fresh() clears objects, bullets and effects and resets the player,
 * rings and invincibility, because all of this is static and would carry over between tests.
 * Contacts between the player and an enemy are made by calling onPlayerHit directly, and setting
 * Game.player.jumping makes the player's touch an attack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Enemies built by the enemy table on a one-floor map, run by the frame's own calls.
 */
public class EnemyTest extends EnemyWorld {
    @Before
    public void fresh() {
        Game.clearAll();
        AnimatedEntity.objects.removeAllElements();
        EffectSpawner.clearAll();
        Game.player.reset(160 << 6, floor << 6);
        Actor.rings = 0;
        Actor.invincibleTimer = 0;
    }

    /** Frames as the stage runs them; the player stands still (its own contact pass is not run). */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.updateAll();
            AnimatedEntity.updateAll();
            AnimatedEntity.processAll(Game.player);
            EffectSpawner.updateAll();
            Game.drawAll(canvas);
        }
    }

    static GameObject place(int type, int x, int y, int p3, int p4) {
        GameObject enemy = GameObject.create(type, x, y, 0, 0, p3, p4);
        Game.addEntity(enemy, x, y);
        return enemy;
    }

    @Test
    public void anEnemyFromTheTableActsAndAnAttackingPlayerDestroysItFreeingAnAnimal() {
        // The monkey sits 8 px above the floor. Invincibility for these 40 frames keeps its bullet
        // from hurting the player while the bob is measured.
        GameObject monkey = place(0, 140, floor - 8, 0, 1024);
        int top = monkey.posY;
        int bottom = top;
        Actor.invincibleTimer = 100000;
        for (int i = 0; i < 40; i++) {
            frames(1);
            bottom = Math.max(bottom, monkey.posY);
        }
        Actor.invincibleTimer = 0;
        // Its lowest point is 16 px (1024) below where it started.
        assertEquals("it bobs", top + 1024, bottom);
        assertTrue("it threw its bullet", AnimatedEntity.objects.elementAt(0) instanceof MonkeyBullet);

        Game.player.jumping = true;
        monkey.onPlayerHit(Game.player, 1);
        assertTrue(monkey.removed);
        assertEquals(1, EffectSpawner.animals.size());
        EffectSpawner animal = (EffectSpawner) EffectSpawner.animals.elementAt(0);
        int animalY = animal.posY;
        frames(3);
        assertTrue("the animal hops", animal.posY < animalY);
    }

    @Test
    public void anEnemyHurtsAPlayerWhoIsNotAttacking() {
        Actor.rings = 5;
        new Explosion(26, 160, floor, 0, 0, 0, 0).onPlayerHit(Game.player, 4);
        assertEquals("a boss's explosion is harmless", 5, Actor.rings);
        GameObject lizard = place(8, 100, floor, 0, 0);
        lizard.onPlayerHit(Game.player, 2);
        assertFalse(lizard.removed);
        assertEquals(0, Actor.rings);
        assertFalse(Game.player.canInteract());
    }

    @Test
    public void eachShooterFiresTheBulletOfItsOwnId() {
        int[] ids = { 0, 1, 2, 7, 8, 9 };
        Class[] bullets = { MonkeyBullet.class, BeeBullet.class, BulletSprite.class, BulletSprite.class, LizardBullet.class, BatBullet.class };
        for (int i = 0; i < ids.length; i++) {
            // @Before runs only once per test, so the state is reset by hand for each id.
            fresh();
            Actor.invincibleTimer = 100000;
            // The bee dives only at a player more than 24 px below it, the others shoot level.
            place(ids[i], ids[i] == 1 ? 120 : 140, ids[i] == 1 ? floor - 48 : floor - 8, 1024, 1024);
            // Waits up to 200 frames for the first bullet. If none appears, elementAt(0) throws
            // and the test fails.
            for (int n = 0; n < 200 && AnimatedEntity.objects.isEmpty(); n++) {
                frames(1);
            }
            assertEquals("id " + ids[i], bullets[i], AnimatedEntity.objects.elementAt(0).getClass());
        }
    }

    @Test
    public void aBulletHurtsThePlayerItMeets() {
        Actor.rings = 3;
        // Spawns bullet type 8 just 8 px above the player, so a single frame's processAll is
        // enough for it to hit.
        AnimatedEntity.spawn(8, Game.player.posX, Game.player.posY - 512, 0, -1200);
        frames(1);
        assertEquals(0, Actor.rings);
        assertFalse(Game.player.canInteract());
    }

    @Test
    public void theCaterpillarsBodyHurtsAndOnlyItsHeadCanBeHitTakingTheWholeBody() {
        Callback caterpillar = (Callback) place(5, 100, floor - 120, 4096, 0);
        for (int i = 0; i < caterpillar.segments.length; i++) {
            assertTrue("segment " + i + " is in the world", Game.objects.contains(caterpillar.segments[i]));
        }
        frames(2);
        Actor.rings = 3;
        // Segment 3 is part of the body, and the player is not jumping yet, so this contact hurts
        // the player.
        caterpillar.segments[3].onPlayerHit(Game.player, 1);
        frames(1);
        assertFalse(caterpillar.removed);
        assertEquals("the body hurts a player it touches", 0, Actor.rings);

        Game.player.jumping = true;
        // Only the head, segment 0, can take the attack, and removing it removes every segment.
        caterpillar.segments[0].onPlayerHit(Game.player, 1);
        frames(1);
        assertTrue(caterpillar.removed);
        for (int i = 0; i < caterpillar.segments.length; i++) {
            assertTrue(caterpillar.segments[i].removed);
        }
    }

    @Test
    public void theChameleonTurnsAtItsBoundAndPausesBeforeAttackingThePlayerNowAhead() {
        Game.player.reset(80 << 6, floor << 6);
        Chameleon chameleon = (Chameleon) place(4, 100, floor, 4096, 0);
        while (chameleon.speed > 0) {
            frames(1);
        }
        assertEquals("at its bound it turns, with the player now ahead", 1, chameleon.state);
        for (int n = 0; n < 200 && chameleon.state == 1; n++) {
            frames(1);
        }
        int patrol = 0;
        // Counts the patrol frames spent in state 0 until the chameleon switches to state 2,
        // capped at 200.
        while (patrol < 200 && chameleon.state == 0) {
            frames(1);
            patrol++;
        }
        assertEquals(2, chameleon.state);
        assertEquals("it attacks after ten patrol updates", 10, patrol);
    }

    @Test
    public void aFrogResetByThePlayersRestartHasItsBoxOnItself() {
        GameObject frog = place(3, 100, floor, 0, 0);
        frames(1);
        Game.player.onHit();
        assertTrue(Game.player.dead);
        // Updates only the player until its restart finishes.
        while (Game.player.dead) {
            Game.player.update();
        }
        // The frog's box must hold a point 1 px (64) above the frog's position, which shows the
        // box was rebuilt around the frog.
        assertTrue(frog.hitBox.contains(frog.posX, frog.posY - 64));
    }
}
