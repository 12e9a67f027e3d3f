/*
 * Drives SoundManager through the emulator and checks what it does to SoundPlayer's shared music
 * player and cached effect players: stage and boss tracks, volume zero as sound off, ring pickup
 * effects, a queued track after a jingle, and music returning after the game view is hidden and
 * paused. All tests share SoundManager's single instance and SoundPlayer's static fields, so they
 * set the volume or effect switch they rely on and stop sound before returning. Waits on a
 * player's state poll Emulator.waitFor with a limit of 3000.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundManagerTest {
    @BeforeClass
    public static void boot() {
        // Runs once before any test, so the emulator is up before any test reaches SoundManager.
        Emulator.start();
    }

    @Test
    public void stageAndBossMusicStartThroughAudioPlayerAndSoundOffStopsThem() {
        SoundManager sound = SoundManager.getInstance();
        // Stage 2 picks the stage track checked below; the later getStageBgm calls in this test
        // return the same track.
        PlayerState.setStage(2);
        sound.playBgm(PlayerState.getStageBgm());
        AudioPlayer stage = SoundPlayer.music;
        assertEquals("/mid/bgm_14_st2_1.mid", stage.sourcePath);
        assertEquals(3, stage.state);
        assertTrue(stage.looping);

        // The boss track replaces SoundPlayer.music, and the stage player held in stage must fall
        // to state 2.
        sound.startBgm(9, true);
        assertEquals("/mid/bgm_29_boss1.mid", SoundPlayer.music.sourcePath);
        assertEquals(3, SoundPlayer.music.state);
        assertEquals(2, stage.state);

        // Volume 0 stops the current music and keeps playBgm from starting any until the volume is
        // raised again.
        sound.setVolume(0);
        assertFalse(sound.isBgmPlaying());
        sound.playBgm(PlayerState.getStageBgm());
        assertFalse(sound.isBgmPlaying());

        sound.setVolume(10);
        sound.playBgm(PlayerState.getStageBgm());
        assertTrue(sound.isBgmPlaying());
        sound.stopBgm();
    }

    @Test
    public void eachCollectedRingPlaysItsEffectOverTheStageMusicAndEffectsDoNotInterruptEachOther() {
        SoundManager sound = SoundManager.getInstance();
        sound.setVolume(10);
        sound.setSeEnabled(1);
        sound.playBgm(0);
        Game.player = new Actor();
        new Ring(0, 0).onPlayerHit(Game.player, 0);
        // The ring effect's player is cached in SoundPlayer.players under its path, and the stage
        // music keeps state 3 alongside it.
        final AudioPlayer ring = (AudioPlayer) SoundPlayer.players.get("/se/se_109.wav");
        assertEquals(3, ring.state);
        assertEquals(3, SoundPlayer.music.state);

        sound.playSe(2);
        // While the ring effect is still in state 3, playSe(2) leaves no player under its path.
        assertNull(SoundPlayer.players.get("/se/se_111.wav"));
        Emulator.Condition ended = new Emulator.Condition() {
            public boolean holds() {
                return ring.state == 2;
            }
        };
        assertTrue(Emulator.waitFor(ended, 3000));
        // A second ring reuses the cached player and starts it again.
        new Ring(0, 0).onPlayerHit(Game.player, 0);
        assertEquals(3, ring.state);
        assertTrue(Emulator.waitFor(ended, 3000));

        // With effects off, playSe creates no player; the switch is then restored and every player
        // stopped for the tests that follow.
        sound.setSeEnabled(0);
        sound.playSe(15);
        assertNull(SoundPlayer.players.get("/se/se_172.wav"));
        sound.setSeEnabled(1);
        SoundPlayer.stopAll();
    }

    @Test
    public void queuedTrackResumesAfterTheJingleAndSpeedUpPicksTheFastTrack() {
        SoundManager sound = SoundManager.getInstance();
        sound.setVolume(10);
        PlayerState.setStage(2);
        // Track 10 starts at once without looping, and the stage track is held until
        // resumePending.
        sound.queueBgm(10, PlayerState.getStageBgm());
        final AudioPlayer jingle = SoundPlayer.music;
        assertFalse(jingle.looping);
        // The jingle has not yet reached state 2, so resumePending leaves it in place.
        sound.resumePending();
        assertSame(jingle, SoundPlayer.music);

        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return jingle.state == 2;
            }
        }, 3000));
        // A nonzero speedUpTimer makes the resumed stage track the looping fast variant.
        Actor.speedUpTimer = 100;
        sound.resumePending();
        assertEquals("/mid/bgm_14_st2_1_fast.mid", SoundPlayer.music.sourcePath);
        assertTrue(SoundPlayer.music.looping);
        Actor.speedUpTimer = 0;
        sound.stopBgm();
    }

    @Test
    public void stageMusicComesBackAfterTheGameIsHiddenAndPausedInEitherOrder() {
        SoundManager sound = SoundManager.getInstance();
        sound.setVolume(10);
        sound.playBgm(0);
        AudioPlayer stage = SoundPlayer.music;
        GameView view = new GameView();
        // Hide then pause must stop the stage music, and showNotify alone must restart it.
        view.hideNotify();
        LifecycleManager.onPause();
        assertEquals(2, stage.state);
        view.showNotify();
        assertEquals(3, stage.state);

        // Pause before hide must also end with showNotify restarting the music.
        LifecycleManager.onPause();
        view.hideNotify();
        view.showNotify();
        assertEquals(3, stage.state);
        sound.stopBgm();
    }
}
