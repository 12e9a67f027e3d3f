import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Display;

/**
 * Drives the PurchaseCanvas the MIDlet creates: keys and state entries go through the display's
 * event thread, as MicroEmulator delivers them, and private fields are read by reflection.
 */
public class PurchaseDriver {
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -6;
    static PurchaseCanvas canvas;

    /** Boots the MIDlet and takes the first language if the list shows, up to the main menu. */
    static void boot() {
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
}
