import java.util.Timer;
import java.util.TimerTask;

public class DelayedExitTask extends TimerTask {
    
    /**
     * Schedules this task on a new timer after the given delay.
     */
    public static void scheduleExit(long delayMs) {
        // Each call creates its own Timer for a single run.
        Timer timer = new Timer();
        timer.schedule(new DelayedExitTask(), delayMs);
    }
    
    /**
     * Runs on the timer thread. It waits in 500 ms steps while GloftSOAD.paused is set, then
     * resumes PurchaseCanvas.instance.
     */
    public void run() {
        // Wait while the game is paused
        while (GloftSOAD.paused) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
        
        PurchaseCanvas.instance.endDemo();
    }
}
