/*
 * Base MIDlet that passes the platform lifecycle calls on to LifecycleManager and keeps a static
 * reference to the first instance that starts. startApp calls LifecycleManager.onStart only while
 * instance is still null, so later resumes skip it.
 */
import javax.microedition.midlet.MIDlet;

public class BaseMidlet extends MIDlet {
    public static BaseMidlet instance;
    private boolean started = false;

    public void initOnce() {
        if (started) return;
        started = true;
    }

    public MidletBridge createBridge() {
        return new MidletBridge(this);
    }

    public static BaseMidlet getInstance() {
        return instance;
    }

    @Override
    public void destroyApp(boolean unconditional) {
        LifecycleManager.onDestroy();
        System.gc();
    }

    @Override
    public void pauseApp() {
        LifecycleManager.onPause();
    }

    @Override
    public void startApp() {
        initOnce();
        if (instance == null) {
            instance = this;
            LifecycleManager.onStart();
        }
    }
}
