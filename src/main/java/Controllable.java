/**
 * An object that a Mover moves and tells when it lands.
 */
public interface Controllable {
    
    /** Called by the Mover when the object lands. */
    void onLanded(int value);
    
    /** True while the clip/audio is currently playing. */
    boolean isPlaying();
    
    /** True while the clip/audio is paused. */
    boolean isPaused();
}
