import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Thin wrapper around {@link javax.microedition.media.Player} that adds volume
 * control and file-type mapping for MIDI/WAV/MP3/AMR assets.
 */
public final class AudioPlayer implements PlayerListener {
    
    // --- Configuration tables
    public static final String[] FILE_EXTENSIONS  = {".mid", ".wav", ".mp3", ".amr"};
    /**
     * Each entry equals its index. mediaType then indexes MIME_TYPES, so the tables must stay in
     * the same order.
     */
    public static final int[]    PLAYER_TYPES     = {0,      1,      2,      3};
    public static final String[] MIME_TYPES       = {"audio/midi", "audio/x-wav", "audio/mpeg", "audio/amr"};
    /**
     * Indexed by the state values, from 0 unrealized through 4 closed.
     */
    public static final String[] STATE_NAMES      = {"UNREALIZED", "REALIZED", "PREFETCHED", "STARTED", "CLOSED"};
    
    // --- Runtime state
	public int mediaType;//0=midi,1=wav,2=mp3,3=amr
    public String sourcePath;
    public InputStream mediaStream;
    public Object player;
    public VolumeControl volumeControl;
    public boolean looping;
    public boolean pausedByDevice;
    public int state;
	public int sourceKind;
    public int volume;
    public int volumeLevel;
    
    
    /**
     * Factory that selects the correct MIDP player based on the file extension.
     */
    public static AudioPlayer forFile(String path) {
        int type = -1;
        // A path without '.' makes substring throw. Matching is case-sensitive, and an unknown
        // extension returns null.
        String extension = path.substring(path.lastIndexOf('.'));
        
        for (int index = 0; index < FILE_EXTENSIONS.length; index++) {
            if (extension.equals(FILE_EXTENSIONS[index])) {
                type = PLAYER_TYPES[index];
                break;
            }
        }
        
		return type != -1 ? new AudioPlayer(path, type) : null;
    }
    
    private AudioPlayer(String path, int type) {
        sourcePath = path;
        mediaType = type;
        looping = false;
        state = 0;
        pausedByDevice = false;
        volume = 100;
        volumeLevel = 100;
    }
    
    /**
     * Updates the volume sent to the player (0-100 mapped to 0-100 linear level).
     */
    public final void setVolume(int newVolume) {
        // The check happens before clamping, so a request of 150 while volume is 100 is clamped to
        // 100 and sent again. volumeLevel always equals volume. If there is no control yet, the
        // level is applied in prefetchPlayer.
        if (volume != newVolume) {
            volume = MathUtil.clamp(newVolume, 0, 100);
            volumeLevel = volume;
            if (volumeControl != null) {
                volumeControl.setLevel(volumeLevel);
            }
        }
    }
    
    /**
     * Loads and realizes the player.
     */
    public final void realizePlayer() {
        // Each lifecycle method acts only in the states it lists and does nothing otherwise. If an
        // exception is thrown, the state is left unchanged; here closePlayer then releases what was
        // opened, and the player is closed (state 4).
        switch (state) {
            case 0: // UNREALIZED
            case 4: // CLOSED
                try {
                    mediaStream = LifecycleManager.openStream(sourcePath);
                    // The stream is kept so that closePlayer can close it.
                    player = Manager.createPlayer(mediaStream, MIME_TYPES[mediaType]);
                    ((Player)player).realize();
                    ((Player)player).getDuration();
                    ((Player)player).addPlayerListener(this);
                    state = 1;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    closePlayer();
                }
            default:
                return;
        }
    }
    
    /**
     * Prefetches the player and applies the current volume.
     */
    public final void prefetchPlayer() {
        switch (state) {
            case 1: // REALIZED
                try {
                    ((Player)player).prefetch();
                    // The stored level is applied on every prefetch, because deallocatePlayer drops the
                    // control.
                    volumeControl = (VolumeControl)((Player)player).getControl("VolumeControl");
                    if (volumeControl != null) {
                        volumeControl.setLevel(volumeLevel);
                    }
                    state = 2;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            default:
                return;
        }
    }
    
    /**
     * Starts playback, applying loop count before invoking {@link Player#start()}.
     */
    public final void startPlayer() {
        switch (state) {
            case 2: // PREFETCHED
                try {
                    ((Player)player).setLoopCount(looping ? -1 : 1);
                    ((Player)player).start();
                    state = 3;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            default:
                return;
        }
    }
    
    /**
     * Stops the playback.
     */
    public final void stopPlayer() {
        switch (state) {
            case 3: // STARTED
                try {
                    ((Player)player).stop();
                    // A stopped Player returns to PREFETCHED.
                    state = 2;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            default:
                return;
        }
    }
    
    /**
     * Deallocates player resources while keeping the player realized.
     */
    public final void deallocatePlayer() {
        switch (state) {
            case 3: // STARTED
                // Falls through: after stopping, the player is deallocated back to REALIZED.
                stopPlayer();
            case 2: 
                try {
                    ((Player)player).deallocate();
                    volumeControl = null;
                    state = 1;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            default:
                return;
        }
    }
    
    /**
     * Closes the player and underlying streams, releasing native resources.
     */
    public final void closePlayer() {
        // Falls through from the current state: stop, deallocate, then close. A closed player
        // (state 4) only lets go of a stream or player that a failed realizePlayer left.
        switch (state) {
            case 3: // STARTED
                stopPlayer();
            case 2:
                deallocatePlayer();
            case 0: // UNREALIZED
            case 1: // REALIZED
            case 4: // CLOSED
                if (player != null) {
                    ((Player)player).removePlayerListener(this);
                    ((Player)player).close();
                    volumeControl = null;
                }
                if (mediaStream != null) {
                    try {
                        mediaStream.close();
                    } catch (Exception exception) {}
                    mediaStream = null;
                }
                // With player null and state 4, realizePlayer builds a new Player from a freshly opened
                // stream.
                player = null;
                state = 4;
            default:
                return;
        }
    }
    
    /**
     * Handles player lifecycle events (device availability, end of media).
     */
	@Override
    public final void playerUpdate(Player player, String event, Object data) {
        // Losing the device stops playback. Only looping clips are marked, so only they restart on
        // deviceAvailable.
        if (event.equals("deviceUnavailable")) {
            if (looping) {
                pausedByDevice = true;
            }
            if (state == 3) {
                stopPlayer();
            }
        } else {
            if (event.equals("deviceAvailable")) {
                if (looping && pausedByDevice) {
                    // Playback restarts only if the player is still prefetched. The flag is
                    // cleared either way.
                    if (state == 2) {
                        startPlayer();
                    }
                    pausedByDevice = false;
                }
            } else {
                if (event.equals("endOfMedia")) {
                    // A non-looping Player returns to PREFETCHED at end of media, so the state
                    // follows it.
                    if (!looping) {
                        state = 2;
                    }
                }
            }
        }
    }
}
