/*
 * Checks that choosing the main menu's fourth row leaves the purchase screen and destroys the
 * MIDlet, with drawing turned off.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exit from the purchase screen's main menu ends the MIDlet.
 */
public class PurchaseExitTest extends PurchaseDriver {
    @BeforeClass
    public static void start() {
        boot();
    }

    @Test
    public void exitEndsTheMidlet() {
        // Three moves down from the first row reach the fourth.
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(34);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // The MIDlet's private destroyed flag is read by reflection.
                    Field destroyed = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
                    destroyed.setAccessible(true);
                    return destroyed.getBoolean(GloftSOAD.instance);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 5000));
        assertFalse(PurchaseCanvas.drawEnabled);
    }
}
