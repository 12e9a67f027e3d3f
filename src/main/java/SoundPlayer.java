import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The static sound layer between SoundManager and AudioPlayer: one AudioPlayer per file, one
 * music track at a time.
 */
public final class SoundPlayer {
    public static final Hashtable players = new Hashtable();
    public static AudioPlayer music;
    public static boolean musicOn = true;
    public static boolean effectsOn = true;
    public static int volume = 100;

    private static AudioPlayer get(String path) {
        AudioPlayer p = (AudioPlayer) players.get(path);
        if (p == null) {
            p = AudioPlayer.forFile(path);
            players.put(path, p);
        }
        return p;
    }

    private static void start(AudioPlayer p, boolean loop) {
        p.looping = loop;
        p.setVolume(volume);
        p.realizePlayer();
        p.prefetchPlayer();
        p.startPlayer();
    }

    /**
     * Plays a music track, in place of the one playing.
     */
    public static void play(String path, boolean loop) {
        stop();
        if (musicOn) {
            music = get(path);
            start(music, loop);
        }
    }

    /**
     * Plays a sound effect loopCount times (1: once), from a freshly opened player.
     */
    public static void play(String path, int loopCount) {
        if (effectsOn) {
            AudioPlayer p = get(path);
            p.closePlayer();
            start(p, loopCount != 1);
        }
    }

    public static void stop() {
        if (music != null) {
            music.stopPlayer();
            music = null;
        }
    }

    public static void stopAll() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((AudioPlayer) e.nextElement()).stopPlayer();
        }
        music = null;
    }

    public static boolean isPlaying() {
        return music != null && music.state == 3 || isEffectPlaying();
    }

    /**
     * Whether a sound effect (any player but the music track) is playing.
     */
    public static boolean isEffectPlaying() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            AudioPlayer p = (AudioPlayer) e.nextElement();
            if (p != music && p.state == 3) {
                return true;
            }
        }
        return false;
    }

    public static void setVolume(int level) {
        volume = level;
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((AudioPlayer) e.nextElement()).setVolume(level);
        }
    }

    /**
     * Music on (true) or off (false).
     */
    public static void setMusicOn(boolean on) {
        musicOn = on;
        if (!on) {
            stop();
        }
    }

    /**
     * Sound effects on (true) or off (false).
     */
    public static void setEnabled(boolean on) {
        effectsOn = on;
    }

    private static boolean musicHeld;

    /**
     * Holds the playing music track (the game is hidden or paused); a second pause keeps it held.
     */
    public static void pause() {
        if (music != null && music.state == 3) {
            musicHeld = true;
            music.stopPlayer();
        }
    }

    public static void resume() {
        if (musicHeld && music != null) {
            music.startPlayer();
        }
        musicHeld = false;
    }

    public static void load(String path) {
        AudioPlayer p = get(path);
        p.realizePlayer();
        p.prefetchPlayer();
    }
}
