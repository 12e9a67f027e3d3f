import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Code entry as a user reaches it: a send the billing answers as paid, then the menu's code entry.
 */
public class PurchaseCodeTest extends PurchaseDriver {
    @BeforeClass
    public static void start() {
        boot();
    }

    @Test
    public void afterAPaidSendAWrongOrEmptyCodeGivesTheWrongCodeScreenAndBackToEntry() {
        org.microemu.cldc.sms.Connection.paid = true;
        // buy: Utopia, Beta, the purchase text, send
        key(FIRE);
        waitState(3);
        key(FIRE);
        waitState(4);
        key(DOWN);
        key(FIRE);
        waitState(9);
        key(FIRE);
        waitState(20);
        assertTrue(((Boolean) get("confirmed")).booleanValue());
        assertArrayEquals(new int[] {0, 18}, items());
        key(FIRE);
        waitState(8);
        assertArrayEquals(new int[] {8, 23, 9, 6, 7, 18}, items());

        // enter code, a wrong one, then an empty one
        key(FIRE);
        waitState(23);
        key(48);
        key(48);
        assertEquals("00", get("inputBuffer"));
        key(FIRE);
        waitState(27);
        assertEquals("Wrong code.", text());
        assertArrayEquals(new int[] {21, 18}, items());
        key(FIRE);
        waitState(23);
        assertEquals("", get("inputBuffer"));
        key(FIRE);
        waitState(27);
        assertNull(PurchaseCanvas.readRecord("rmsUnlocked"));
    }
}
