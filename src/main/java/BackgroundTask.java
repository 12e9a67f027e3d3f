/**
 * Ends the demo on its own thread after the demo time (the alternative to DelayedExitTask).
 * Interrupting the thread cancels it.
 */
public class BackgroundTask implements Runnable {
    public static Thread thread;
    private final long delayMs;

    private BackgroundTask(long delayMs) {
        this.delayMs = delayMs;
    }

    public static void schedule(long delayMs) {
        thread = new Thread(new BackgroundTask(delayMs));
        thread.start();
    }

    public void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            return;
        }
        PurchaseCanvas.instance.endDemo();
    }
}
