/**
 * Boots MicroEmulator headless inside the test JVM and starts the MIDlet as its users start it:
 * GloftSOAD with the JAD's properties, a 320x240 screen and an in-memory record store. The system
 * class loader is used so that tests see the same static state as the running MIDlet.
 */
public final class Emulator {
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread boot = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--usesystemclassloader",
                        "--resizableDevice", "320", "240", "--propertiesjad", "GloftSOAD.jad", "GloftSOAD"});
            }
        };
        boot.setDaemon(true);
        boot.start();
        waitFor(new Condition() {
            public boolean holds() {
                return GloftSOAD.instance != null
                        && org.microemu.MIDletBridge.getCurrentMIDlet() == GloftSOAD.instance;
            }
        }, 10000);
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits until the condition holds or the time runs out; returns whether it holds. */
    public static boolean waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
