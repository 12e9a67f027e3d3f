/*
 * Checks that raw key codes from LifecycleManager become Keys flags, and that Keys.update makes a
 * press count as just pressed for one frame only.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShellKeysTest {
    @Test
    public void rawKeyCodesMapToKeysAndAPressCountsAsJustPressedForOneFrame() {
        // Code -3 maps to LEFT and '6' to RIGHT.
        LifecycleManager.handleKeyDown(-3);
        LifecycleManager.handleKeyDown('6');
        Keys.update();
        assertTrue(Keys.isPressed(Keys.LEFT) && Keys.wasPressed(Keys.LEFT));
        assertTrue(Keys.isPressed(Keys.RIGHT));
        Keys.update();
        assertTrue(Keys.isPressed(Keys.LEFT));
        assertFalse(Keys.wasPressed(Keys.LEFT));
        LifecycleManager.handleKeyUp(-3);
        LifecycleManager.handleKeyUp('6');
        assertFalse(Keys.isPressed(Keys.LEFT));

        // A tap that ends before the next frame still counts for that frame.
        LifecycleManager.handleKeyDown('5');
        LifecycleManager.handleKeyUp('5');
        Keys.update();
        assertTrue(Keys.isPressed(Keys.FIRE) && Keys.wasPressed(Keys.FIRE));
        Keys.update();
        // The update after a tap clears it, even though no frame saw it held.
        assertFalse(Keys.isPressed(Keys.FIRE));
    }
}
