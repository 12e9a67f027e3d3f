/*
 * Checks the demo offered from the purchase main menu through a booted PurchaseCanvas shared by
 * both tests. Starting the demo hands control to the game MIDlet and lowers the trial record by
 * one. When the countdown runs out, the canvas shows the demo-over screen. The main menu then
 * leaves out the demo row, as it also does when no trials are left.
 */
import static org.junit.Assert.*;


import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The demo the purchase screen offers: it starts the game, counts a trial and ends after the demo
 * time.
 */
public class PurchaseDemoTest extends PurchaseDriver {
    @BeforeClass
    public static void start() {
        boot();
    }

    @Test
    public void theDemoStartsTheGameCountsATrialAndEndsAfterTheDemoTime() {
        // A fresh boot starts with three trials stored.
        assertEquals("3", PurchaseCanvas.readRecord("rmsTrials"));
        go(8);
        set("countdownMs", Long.valueOf(1500));
        key(DOWN);
        key(FIRE);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GloftSOAD.restartAllowed;
            }
        }, 5000));
        assertSame(GloftSOAD.instance, BaseMidlet.instance);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return "2".equals(PurchaseCanvas.readRecord("rmsTrials"));
            }
        }, 3000));
        assertFalse(PurchaseCanvas.demoEnded);

        // This waits for the demo-over screen the countdown leads to.
        waitState(22);
        assertTrue(PurchaseCanvas.demoEnded);
        assertFalse(GloftSOAD.restartAllowed);
        assertEquals("The demo is over.", text());
        assertArrayEquals(new int[] {1, 18}, items());
        assertFalse(PurchaseCanvas.isUnlocked());

        // after the demo, the main menu offers no demo
        go(8);
        // The menu is the same as with trials left, minus item 6, the demo row.
        assertArrayEquals(new int[] {1, 7, 18}, items());
    }

    @Test
    public void withNoTrialsLeftTheMainMenuOffersNoDemo() {
        String trials = PurchaseCanvas.readRecord("rmsTrials");
        PurchaseCanvas.saveRecord("rmsTrials", "0");
        go(8);
        assertArrayEquals(new int[] {1, 7, 18}, items());
        assertEquals("No demo trials left. Buy the full game to keep playing.", text());
        // Restores the stored count for whatever test runs next on the shared record store.
        PurchaseCanvas.saveRecord("rmsTrials", trials);
    }
}
