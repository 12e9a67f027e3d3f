/*
 * Runs the game's frame loop. onStart shows a full-screen GameView and starts one thread that runs
 * frame() and flushes the view every 50 ms unless paused. Each frame first latches the key state,
 * then drives either the splash (the soft keys choose sound on or off, until LoadingScreen.tick
 * answers 3) or the map's update and draw. Platform key events reach Keys through handleKeyDown
 * and handleKeyUp, pauseAll and resumeAll toggle the loop and the sound player, and onDestroy ends
 * the loop.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Starts the game screen and runs the frame loop: the splash (LoadingScreen), then the level
 * (MapView).
 */
public final class LifecycleManager implements Runnable {
    /**
     * Milliseconds per frame.
     */
    public static final int FRAME_TIME = 50;

    public static GameView view;
    public static Thread thread;
    public static volatile boolean running;
    public static volatile boolean paused;
    /**
     * Starts true, so the first frames go to the splash; it is cleared only when
     * LoadingScreen.tick answers 3 and is never set back.
     */
    public static boolean inSplash = true;

    public static void onStart() {
        view = new GameView();
        view.setFullScreenMode(true);
        Display.getDisplay(BaseMidlet.getInstance()).setCurrent(view);
        LoadingScreen.resetTimer();
        // Set before the thread starts, or its loop would read false and end at once.
        running = true;
        thread = new Thread(new LifecycleManager());
        thread.start();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (!paused) {
                frame(view.getGraphics());
                view.flushGraphics();
            }
            // Sleeps for whatever is left of the 50 ms budget, but at least 1 ms: a 30 ms frame
            // sleeps 20, and a 70 ms frame gives -20 and sleeps 1.
            long left = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 1 ? left : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One frame: input, update, draw.
     */
    public static void frame(Graphics c) {
        // Must come first, because it turns the key presses since the last frame into this frame's
        // wasPressed answers.
        Keys.update();
        if (inSplash) {
            if (Keys.wasPressed(Keys.SOFT_LEFT)) {
                LoadingScreen.chooseSoundOn();
            }
            if (Keys.wasPressed(Keys.SOFT_RIGHT)) {
                LoadingScreen.chooseSoundOff();
            }
            int result = LoadingScreen.tick();
            if (result == 1) {
                SoundManager.getInstance().setVolume(10);
                SoundManager.getInstance().setSeEnabled(1);
            } else if (result == 2) {
                SoundManager.getInstance().setVolume(0);
                SoundManager.getInstance().setSeEnabled(0);
            } else if (result == 3) {
                inSplash = false;
            }
            LoadingScreen.render(c, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        } else {
            MapView.update();
            SoundManager.getInstance().resumePending();
            MapView.draw(c);
        }
    }

    public static void onPause() {
        pauseAll();
    }

    public static void onDestroy() {
        running = false;
        SoundPlayer.stopAll();
    }

    public static void pauseAll() {
        paused = true;
        LoadingScreen.skip();
        SoundPlayer.pause();
    }

    public static void resumeAll() {
        LoadingScreen.resetTimer();
        SoundPlayer.resume();
        paused = false;
    }

    public static void handleKeyDown(int keyCode) {
        Keys.press(Keys.forCode(keyCode));
    }

    public static void handleKeyUp(int keyCode) {
        Keys.release(Keys.forCode(keyCode));
    }

    /**
     * A resource of the MIDlet's jar, or null if there is none.
     */
    public static InputStream openStream(String path) {
        return LifecycleManager.class.getResourceAsStream(path);
    }
}
