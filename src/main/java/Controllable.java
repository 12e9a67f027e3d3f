/**
 * Basic playback-control contract.
 */
public interface Controllable {
    
    /** Sets the playback volume. */
    void setVolume(int volume);
    
    /** True while the clip/audio is currently playing. */
    boolean isPlaying();
    
    /** True while the clip/audio is paused. */
    boolean isPaused();
}
