import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundManagerTest {
    @BeforeClass
    public static void boot() {
        Emulator.start();
    }

    @Test
    public void stageAndBossMusicStartThroughAudioPlayerAndSoundOffStopsThem() {
        SoundManager sound = SoundManager.getInstance();
        Player2.setStage(2);
        sound.playBgm(Player2.getStageBgm());
        AudioPlayer stage = SoundPlayer.music;
        assertEquals("/mid/bgm_14_st2_1.mid", stage.sourcePath);
        assertEquals(3, stage.state);
        assertTrue(stage.looping);

        sound.startBgm(9, true);
        assertEquals("/mid/bgm_29_boss1.mid", SoundPlayer.music.sourcePath);
        assertEquals(3, SoundPlayer.music.state);
        assertEquals(2, stage.state);

        sound.setVolume(0);
        assertFalse(sound.isBgmPlaying());
        sound.playBgm(Player2.getStageBgm());
        assertFalse(sound.isBgmPlaying());

        sound.setVolume(10);
        sound.playBgm(Player2.getStageBgm());
        assertTrue(sound.isBgmPlaying());
        sound.stopBgm();
    }

    @Test
    public void effectIndexTwoIsSe111AndPlaysOnlyWithoutMusicOrWhenEnabled() {
        SoundManager sound = SoundManager.getInstance();
        sound.stopBgm();
        sound.setSeEnabled(0);
        sound.playSe(2);
        assertNull(SoundPlayer.players.get("/se/se_111.wav"));

        sound.setSeEnabled(1);
        sound.playBgm(0);
        sound.playSe(2);
        assertNull(SoundPlayer.players.get("/se/se_111.wav"));

        sound.stopBgm();
        sound.playSe(2);
        assertEquals("/se/se_111.wav", ((AudioPlayer) SoundPlayer.players.get("/se/se_111.wav")).sourcePath);
        sound.playSe(15);
        assertNotNull(SoundPlayer.players.get("/se/se_172.wav"));
    }

    @Test
    public void queuedTrackResumesAfterTheJingleAndSpeedUpPicksTheFastTrack() {
        SoundManager sound = SoundManager.getInstance();
        sound.setVolume(10);
        Player2.setStage(2);
        sound.queueBgm(10, Player2.getStageBgm());
        AudioPlayer jingle = SoundPlayer.music;
        assertFalse(jingle.looping);
        sound.resumePending();
        assertSame(jingle, SoundPlayer.music);

        jingle.playerUpdate(null, "endOfMedia", null);
        Actor.speedUpTimer = 100;
        sound.resumePending();
        assertEquals("/mid/bgm_14_st2_1_fast.mid", SoundPlayer.music.sourcePath);
        assertTrue(SoundPlayer.music.looping);
        Actor.speedUpTimer = 0;
        sound.stopBgm();
    }
}
