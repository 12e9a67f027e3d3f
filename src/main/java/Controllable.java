/**
 * An object that a Mover moves and tells when it lands. Its implementers (EffectSpawner,
 * CageGimmick) answer false to isPlaying and isPaused, which nothing calls.
 */
public interface Controllable {
    
    /** Called by the Mover when the object lands. */
    void onLanded(int value);
    
    /** True while the clip/audio is currently playing. */
    boolean isPlaying();
    
    /** True while the clip/audio is paused. */
    boolean isPaused();
}
