/**
 * Singleton audio controller.
 * <p>
 * Plays BGM files from {@code /mid/} and sound effects from {@code /se/}
 * through {@link SoundPlayer}, and can queue a track to resume once the
 * current one has finished.
 * </p>
 *
 * @see SoundPlayer
 */
public final class SoundManager {

    /** Lazily initialized singleton instance. */
    public static SoundManager instance;

    public static int counter = 0;

    /** File names of the BGM tracks (without extension). */
    public final String[] bgmNames = new String[]{
        "bgm_12_st1_1",
        "bgm_14_st2_1",
        "bgm_16_st3_1",
        "bgm_20_st5_1",
        "bgm_04_zoneselect",
        "bgm_33_clear1",
        "bgm_37_gameover",
        "bgm_305_NewRecord",
        "bgm_306_TimeAttackGoal",
        "bgm_29_boss1",
        "bgm_307_1up",
        "bgm_12_st1_1_fast",
        "bgm_14_st2_1_fast",
        "bgm_16_st3_1_fast",
        "bgm_20_st5_1_fast",
        "bgm_29_boss1_fast",
        "m_invincible"
    };

    /** File names of the sound effect samples. */
    public final String[] seNames = new String[]{
        "se_109.wav",
        "se_110.wav",
        "se_111.wav",
        "se_112.wav",
        "se_113.wav",
        "se_115.wav",
        "se_116.wav",
        "se_117.wav",
        "se_118.wav",
        "se_135.wav",
        "se_138.wav",
        "se_141.wav",
        "se_143.wav",
        "se_148.wav",
        "se_169.wav",
        "se_172.wav"
    };

    /** Base directory prefix for BGM files. */
    public String basePath;

    /** Sub-folder fragment appended to {@link #basePath}. */
    public String subFolder;

    /** True when a fallback BGM should be played after the current one finishes. */
    public boolean bgmPending;

    /** Track index to switch to once the current BGM completes. */
    public int pendingTrack;

    /** Index of the most recently started BGM, or {@code -1} for none. */
    public static byte currentBgm = -1;

    public SoundManager() {
        basePath = "/mid/";
        subFolder = "";
        bgmPending = false;
        pendingTrack = 0;
    }

    /**
     * Constructs and caches the singleton instance.
     */
    private static void createInstance() {
        instance = new SoundManager();
        // reset runs right after construction, so no swap is queued at start.
        instance.reset();
    }

    /**
     * Returns the cached singleton, constructing it on first access.
     *
     * @return the singleton {@link SoundManager}
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private void reset() {
        bgmPending = false;
    }

    /**
     * Plays the queued track once the previous one has finished. If the
     * player is invincible or sped up at that moment, the matching track
     * is played instead.
     */
    public final void resumePending() {
        // Does nothing until a swap is queued and nothing is playing. The flag is cleared first so
        // the swap happens once.
        if (bgmPending && !isBgmPlaying()) {
            bgmPending = false;
            if (Actor.invincibleTimer > 0) {
                pendingTrack = 16;
            }
            // Speed-up is checked after invincibility, so when both timers run the speed-up track
            // wins. Index 16 is m_invincible.
            if (Actor.speedUpTimer > 0) {
                pendingTrack = PlayerState.getSpeedUpTrack();
            }
            playBgm(pendingTrack);
        }
    }

    /**
     * Plays {@code armedBgm} once and queues {@code playAfter} to resume
     * once {@code armedBgm} ends.
     *
     * @param armedBgm track to play immediately
     * @param playAfter track to resume after {@code armedBgm} finishes
     */
    public final void queueBgm(int armedBgm, int playAfter) {
        // The first track does not loop, so it can end and let resumePending start playAfter.
        startBgm(armedBgm, false);
        bgmPending = true;
        pendingTrack = playAfter;
    }

    /**
     * Plays {@code bgmIndex}, looping.
     *
     * @param bgmIndex track index into {@link #bgmNames}
     */
    public final void playBgm(int bgmIndex) {
        startBgm(bgmIndex, true);
    }

    /**
     * Hands a BGM track to the sound player.
     *
     * @param bgmIndex track index into {@link #bgmNames}
     * @param loop when {@code true}, the track repeats until stopped
     */
    public final void startBgm(int bgmIndex, boolean loop) {
        // Example path: track 0 with an empty subFolder gives /mid/bgm_12_st1_1.mid. An index
        // outside 0 to 16 throws before currentBgm changes.
        SoundPlayer.play(
                basePath.concat(subFolder).concat(bgmNames[bgmIndex]).concat(".mid"),
                loop);
        currentBgm = (byte) bgmIndex;
    }

    /** Stops the current BGM and cancels any pending track swap. */
    public final void stopBgm() {
        SoundPlayer.stop();
        // Clearing the flag keeps resumePending from starting a queued track after this stop.
        bgmPending = false;
    }

    /**
     * Plays a SE sample over the BGM unless another SE is already playing.
     *
     * @param seIndex SE index into {@link #seNames}
     */
    public final void playSe(int seIndex) {
        if (seIndex < seNames.length) {
            // A sound effect never interrupts: while another one plays, the request is dropped.
            if (!SoundPlayer.isEffectPlaying()) {
                SoundPlayer.play("/se/" + seNames[seIndex], 1);
            }
        }
    }

    /**
     * Same as {@link #playSe(int)}.
     *
     * @param seIndex SE index into {@link #seNames}
     */
    public final void playSeNow(int seIndex) {
        playSe(seIndex);
    }

    /** Sets the sound player's volume. */
    private static void setBgmVolume(int volume) {
        SoundPlayer.setVolume(volume);
    }

    /** Passes the flag on to {@link SoundPlayer#setMusicOn(boolean)}. */
    private static void setBgmOn(boolean soundOn) {
        SoundPlayer.setMusicOn(soundOn);
    }

    /** Passes the flag on to {@link SoundPlayer#setEnabled(boolean)}. */
    private static void setSeOn(boolean soundOn) {
        SoundPlayer.setEnabled(soundOn);
    }

    /** Hands back whether any audio is currently active. */
    public static boolean isBgmPlaying() {
        return SoundPlayer.isPlaying();
    }

    /**
     * Applies a volume level.
     *
     * @param level {@code 0} turns sound off, {@code 1} to {@code 10}
     *   set the volume in tenths; other values are ignored
     */
    public final void setVolume(int level) {
        switch (level) {
            case 0:
                setBgmOn(false);
                setSeOn(false);
                return;
            default:
                if (level >= 1 && level <= 10) {
                    setBgmOn(true);
                    // The level maps to a percentage: level 3 gives 100 * 3 / 10 = 30. Multiplying
                    // first keeps the integer result exact for 1..10.
                    setBgmVolume(100 * level / 10);
                }
                return;
        }
    }

    /**
     * Enables or disables the SE layer globally.
     *
     * @param enabled {@code 0} disables SE playback, {@code 1} restores it
     */
    public final void setSeEnabled(int enabled) {
        switch (enabled) {
            case 0:
                setSeOn(false);
                break;
            case 1:
                setSeOn(true);
                break;
        }
    }

    /**
     * Loads every SE sample.
     * <p>
     * Stops any active sound first, then loads every sample via
     * {@link SoundPlayer#load(String)}.
     * </p>
     */
    public final void preloadSe() {
        // Everything is stopped first so no sample is playing while the set loads.
        SoundPlayer.stopAll();
        for (int i = 0; i < seNames.length; i++) {
            SoundPlayer.load("/se/" + seNames[i]);
        }
    }
}
