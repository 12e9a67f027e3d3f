/**
 * Touch input: a press in the bottom-left or bottom-right corner works as the left or right soft key.
 */
public final class PointerHandler {
    private static int key;

    public static void onPress(int x, int y) {
        if (y >= ScreenConfig.screenHeight - 40) {
            key = x < ScreenConfig.screenWidth / 2 ? Keys.SOFT_LEFT : Keys.SOFT_RIGHT;
            Keys.press(key);
        }
    }

    public static void onRelease(int x, int y) {
        Keys.release(key);
        key = 0;
    }

    public static void onDrag(int x, int y) {
    }
}
