/*
 * MIDlet entry point that keeps the game behind a purchase screen. initConfig runs once, from the
 * constructor. It reads the SMS-ConfigFromJad application property into SmsConfig.useJadConfig and
 * can also open and close a MIDI player as a test. startApp shows a shared PurchaseCanvas while
 * the game is locked, or when startState rules out a direct start; otherwise it passes control to
 * BaseMidlet.startApp. pauseApp and destroyApp reach the base class only once the game is
 * unlocked.
 */
import javax.microedition.media.Manager;

public class GloftSOAD extends BaseMidlet {
    public static GloftSOAD instance;
    private static PurchaseCanvas loader;
    public static boolean restartAllowed;
    public static int startState;
    private boolean configLoaded;
    public static boolean paused;

    public void initConfig() {
        if (this.configLoaded) {
            return;
        }
        this.configLoaded = true;
        // instance must be set here because the property read on the next line goes through it,
        // and suspendGame also relies on it.
        instance = this;
        String tempString = instance.getAppProperty("SMS-ConfigFromJad");
        if (tempString != null) {
            // A value that starts with "0" turns the JAD config off and any other value turns it
            // on; when the property is missing, the current default stays.
            if (tempString.startsWith("0")) {
                SmsConfig.useJadConfig = false;
            } else {
                SmsConfig.useJadConfig = true;
            }
        }
        PurchaseCanvas.log(new StringBuffer().append("SMSWrapperConfig.useSmsWrapperConfigFromJad is ").append(SmsConfig.useJadConfig).toString());
        if (SmsConfig.useJadConfig) {
            SmsWrapper.init();
        }
        if (SmsConfig.audioCheck) {
            // Creates and immediately closes a player for a dummy MIDI resource.
            try {
                // Any failure while opening or closing the player is ignored, so startup goes on
                // either way.
                Manager.createPlayer(this.getClass().getResourceAsStream("/dummy.mid"), "audio/midi").close();
            } catch (Throwable _ex) {
            }
        }
    }

    public GloftSOAD() {
        initConfig();
    }

    public void startApp() {
        PurchaseCanvas.isHiddenFlag = false;
        // With threadControl set, the background and game threads are interrupted before the code
        // decides what to show.
        if (SmsConfig.threadControl) {
            if (BackgroundTask.thread != null) {
                BackgroundTask.thread.interrupt();
            }
            if (PurchaseCanvas.gameThread != null) {
                PurchaseCanvas.gameThread.interrupt();
            }
        }
        // While locked, the purchase screen is shown, startState becomes 1, and the base startApp
        // is not reached.
        if (!PurchaseCanvas.isUnlocked()) {
            // loader is static and created lazily, so the same canvas is reused on every start.
            if (loader == null) {
                loader = new PurchaseCanvas();
            }
            if (SmsConfig.threadControl) {
                loader.setLastTapTime(System.currentTimeMillis());
            }
            loader.showCanvas();
            startState = 1;
            return;
        }
        // The base startApp runs only when startState is 0, or when it is 1 and restartAllowed is
        // set; for example, after a locked start (startState 1) with restartAllowed false, the
        // purchase canvas is shown again.
        if ((startState != 0) && ((startState != 1) || !restartAllowed)) {
            if (loader == null) {
                loader = new PurchaseCanvas();
            }
            if (SmsConfig.threadControl) {
                loader.setLastTapTime(System.currentTimeMillis());
            }
            loader.showCanvas();
            startState = 1;
        } else {
            super.startApp();
        }
    }

    public void pauseApp() {
        // The hidden flag is set even while locked, although the base pause runs only once the
        // game is unlocked.
        PurchaseCanvas.isHiddenFlag = true;
        if (PurchaseCanvas.isUnlocked()) {
            try {
                super.pauseApp();
            } catch (Exception _ex) {
            }
        }
    }

    public void destroyApp(boolean paramBoolean) {
        if (PurchaseCanvas.isUnlocked()) {
            try {
                super.destroyApp(true);
            } catch (Exception _ex) {
            }
        }
    }

    public static void suspendGame() {
        // Relies on instance, which the constructor sets through initConfig.
        instance.notifyPaused();
        paused = true;
    }

    public static void resumeGame() {
        paused = false;
    }

    static {
        // startState starts at 0, so the first unlocked start goes straight to the base class.
        restartAllowed = false;
        startState = 0;
        paused = false;
    }
}
