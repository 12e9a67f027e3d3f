import javax.microedition.lcdui.Canvas;

/**
 * Key state, fed with the raw MIDP key codes by LifecycleManager.handleKeyDown/handleKeyUp.
 * isPressed: held (or tapped since the last frame); wasPressed: went down since the last frame.
 */
public final class Keys {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int FIRE = 16;
    public static final int SOFT_LEFT = 32;
    public static final int SOFT_RIGHT = 64;

    private static int held;
    private static int downSinceFrame;
    private static int justPressed;

    /**
     * The key bit of a raw key code: arrows -1..-4 and 2/4/6/8, fire -5 and 5, soft keys -6/-7.
     */
    public static int forCode(int keyCode) {
        switch (keyCode) {
            case -1: case Canvas.KEY_NUM2: return UP;
            case -2: case Canvas.KEY_NUM8: return DOWN;
            case -3: case Canvas.KEY_NUM4: return LEFT;
            case -4: case Canvas.KEY_NUM6: return RIGHT;
            case -5: case Canvas.KEY_NUM5: return FIRE;
            case -6: return SOFT_LEFT;
            case -7: return SOFT_RIGHT;
        }
        return 0;
    }

    public static synchronized void press(int key) {
        held |= key;
        downSinceFrame |= key;
    }

    public static synchronized void release(int key) {
        held &= ~key;
    }

    /**
     * Called once at the start of every frame.
     */
    public static synchronized void update() {
        justPressed = downSinceFrame;
        downSinceFrame = 0;
    }

    public static boolean isPressed(int key) {
        return ((held | justPressed) & key) != 0;
    }

    public static boolean wasPressed(int key) {
        return (justPressed & key) != 0;
    }
}
