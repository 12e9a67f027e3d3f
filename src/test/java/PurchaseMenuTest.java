import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The purchase screen's menu jobs, driven with keys on the PurchaseCanvas the MIDlet creates.
 */
public class PurchaseMenuTest {
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -6;
    static PurchaseCanvas canvas;

    @BeforeClass
    public static void boot() {
        Emulator.start();
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return PurchaseCanvas.instance != null && (state() == 6 || state() == 8);
            }
        }, 15000));
        canvas = PurchaseCanvas.instance;
        if (state() == 6) {
            key(FIRE);
            waitState(8);
        }
    }

    @Before
    public void toMainMenu() {
        go(8);
    }

    static Object get(String name) {
        try {
            Field f = PurchaseCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            Field f = PurchaseCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(canvas, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int state() {
        return ((Integer) get("currentScreen")).intValue();
    }

    /** Runs on the display's event thread, where MicroEmulator delivers keys and paints. */
    static void onEventThread(final Runnable r) {
        final boolean[] done = new boolean[1];
        Display.getDisplay(GloftSOAD.instance).callSerially(new Runnable() {
            public void run() {
                r.run();
                done[0] = true;
            }
        });
        waitFor(done);
    }

    static void go(final int screen) {
        onEventThread(new Runnable() {
            public void run() {
                canvas.handleState(screen, 0);
            }
        });
    }

    static void waitFor(final boolean[] done) {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 3000));
    }

    /** Presses and releases a key, then waits until a frame has handled it. */
    static void key(final int code) {
        onEventThread(new Runnable() {
            public void run() {
                canvas.keyPressed(code);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !((Boolean) get("menuVisible")).booleanValue();
            }
        }, 3000));
        try {
            Thread.sleep(120);
        } catch (InterruptedException e) {
        }
    }

    static void waitState(final int screen) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return state() == screen;
            }
        }, 5000);
        assertEquals(screen, state());
    }

    static int[] items() {
        return (int[]) get("activeSizes");
    }

    static String text() {
        return (String) get("displayText");
    }

    @Test
    public void languageChoiceIsSavedAndUsedOnTheNextStart() throws Exception {
        // the SMS centre's country has two languages and the device gives none
        go(6);
        assertEquals(6, state());
        String[] labels = (String[]) get("currentLabels");
        assertEquals("English", labels[0]);
        assertEquals("Français", labels[1]);
        key(DOWN);
        key(FIRE);
        waitState(8);
        assertEquals("FR", PurchaseCanvas.readRecord("rmsLanguage"));
        assertTrue(text().startsWith("Jouez à la démo"));
        assertEquals("Quitter", ((String[]) get("messageStrings"))[4]);

        // the next start's language step takes the saved language
        set("selectedLanguage", Integer.valueOf(-1));
        Method step = PurchaseCanvas.class.getDeclaredMethod("handleStage", int.class);
        step.setAccessible(true);
        step.invoke(canvas, Integer.valueOf(5));
        assertEquals(1, ((Integer) get("selectedLanguage")).intValue());
        PurchaseCanvas.saveRecord("rmsLanguage", "EN");
        set("selectedLanguage", Integer.valueOf(0));
        Method texts = PurchaseCanvas.class.getDeclaredMethod("loadTextsForLanguage", int.class);
        texts.setAccessible(true);
        texts.invoke(canvas, Integer.valueOf(0));
    }

    @Test
    public void mainMenuShowsTheDemoTimeAndTrialsLeft() {
        PurchaseCanvas.saveRecord("rmsTrials", "2");
        go(8);
        assertEquals("Play the demo for 120 seconds. Trials left: 2.", text());
        assertArrayEquals(new int[] {1, 6, 7, 18}, items());
    }

    @Test
    public void buyGoesThroughCountryCarrierAndTextToTheFailureScreen() {
        key(FIRE);
        waitState(3);
        assertArrayEquals(new String[] {"Utopia", "Other country"}, (String[]) get("currentLabels"));
        key(FIRE);
        waitState(4);
        assertEquals("Beta", ((String[]) get("currentLabels"))[1]);
        key(DOWN);
        key(FIRE);
        waitState(9);
        assertEquals("Get the full game for EUR2.50 (taxes included).", text());
        key(FIRE);
        waitState(21);
        assertTrue(((String) get("alternateText")).startsWith("GAME UNLOCK V006 SOAD "));
        assertEquals("SMS sent failed!", get("lastErrorKey"));
        assertFalse(((Boolean) get("confirmed")).booleanValue());
        assertNull(PurchaseCanvas.readRecord("rmsSMS"));
        assertFalse(PurchaseCanvas.isUnlocked());
        assertArrayEquals(new int[] {20, 18}, items());

        // retry sends again and fails again
        set("lastErrorKey", "");
        key(FIRE);
        waitState(21);
        assertEquals("SMS sent failed!", get("lastErrorKey"));
        assertNull(PurchaseCanvas.readRecord("rmsUnlocked"));
    }

    @Test
    public void aWrongOrEmptyCodeGivesTheWrongCodeScreenAndBackToEntry() {
        go(23);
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

    @Test
    public void helpInfoAndGlClubScreensPageTheirTexts() {
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(10);
        assertTrue(text().startsWith("Up and down choose"));
        key(BACK);
        waitState(8);

        go(28);
        assertTrue(text().startsWith("This is a demo."));
        key(BACK);
        waitState(8);

        // Utopia, then ClubTel, the GL Club carrier
        key(FIRE);
        waitState(3);
        key(FIRE);
        waitState(4);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(9);
        assertArrayEquals(new int[] {2, 11, 14, 18}, items());

        // GL Club price, then the carrier's info text, and back
        key(DOWN);
        key(FIRE);
        waitState(12);
        assertEquals("GL Club", text());
        assertArrayEquals(new int[] {13, 12}, items());
        key(FIRE);
        waitState(11);
        assertEquals("The full game costs one SMS. Your unlock code comes back by SMS.", text());
        key(BACK);
        waitState(12);

        // the legal text pages forward with select and back with the left soft key
        key(DOWN);
        key(FIRE);
        waitState(14);
        int pages = ((int[]) get("hitAreaIds")).length;
        assertTrue(pages > 1);
        assertNull(items());
        for (int page = 2; page <= pages; page++) {
            key(FIRE);
            assertEquals(page, ((Integer) get("cursorX")).intValue());
        }
        assertArrayEquals(new int[] {17, 15}, items());
        key(BACK);
        assertEquals(pages - 1, ((Integer) get("cursorX")).intValue());
        assertEquals(14, state());

        // the offer and its more-legal text
        go(9);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(13);
        assertTrue(text().startsWith("GL Club: a new game every month"));
        go(15);
        assertTrue(((String) get("textC")).startsWith("Send STOP to 7005"));
    }
}
