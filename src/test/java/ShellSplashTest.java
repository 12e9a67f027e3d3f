/*
 * Runs the splash loop frame by frame into a 320x240 offscreen image to check its state order and
 * pixels. It also checks that the sound question sets music and effects from the left soft key or
 * a touch in the right corner. The last test checks that pause holds both the splash and the music
 * until resume. The static screen and graphics are shared by all three tests, booted once.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import javax.microedition.lcdui.Graphics;

public class ShellSplashTest {
    private static Image screen;
    private static Graphics canvas;

    @BeforeClass
    public static void boot() {
        Emulator.start();
        screen = Image.createImage(320, 240);
        canvas = screen.getGraphics();
    }

    /** Runs n frames of the loop, each 100 ms after the last. */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Backdating lastTime by 100 ms makes each frame see 100 ms passed.
            LoadingScreen.lastTime = System.currentTimeMillis() - 100;
            LifecycleManager.frame(canvas);
        }
    }

    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha so the checks compare RGB only.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void splashGoesThroughItsStatesToTheQuestionAndTheLeftSoftKeyTurnsSoundOn() {
        LoadingScreen.state = 0;
        LifecycleManager.inSplash = true;
        SoundManager.getInstance().setVolume(0);
        String seen = "";
        // Records each new state once; the 200-frame cap stops a splash that never reaches state
        // 2.
        for (int i = 0; i < 200 && LoadingScreen.state != 2; i++) {
            frames(1);
            if (!seen.endsWith("" + LoadingScreen.state)) {
                seen += LoadingScreen.state;
                if (LoadingScreen.state == 4) {
                    assertEquals(0x2060A0, pixel(160, 120));
                } else if (LoadingScreen.state == 3) {
                    assertEquals(0, pixel(0, 0));
                }
            }
        }
        // The splash passes states 1, 4 and 3 before state 2, which asks "Enable sound?".
        assertEquals("1432", seen);
        assertEquals("Enable sound?", TextUtil.texts[157]);

        // Code -6, the left soft key, answers yes.
        LifecycleManager.handleKeyDown(-6);
        LifecycleManager.handleKeyUp(-6);
        frames(1);
        assertEquals(5, LoadingScreen.state);
        assertTrue(SoundPlayer.musicOn && SoundPlayer.effectsOn);
        frames(1);
        assertFalse(LifecycleManager.inSplash);
    }

    @Test
    public void touchingTheRightCornerAnswersNoAndTurnsSoundOff() {
        SoundManager.getInstance().setVolume(10);
        SoundManager.getInstance().setSeEnabled(1);
        LoadingScreen.state = 2;
        LifecycleManager.inSplash = true;
        // A press and release at (310, 230), in the screen's bottom right corner, answers no.
        PointerHandler.onPress(310, 230);
        PointerHandler.onRelease(310, 230);
        frames(1);
        assertEquals(5, LoadingScreen.state);
        assertFalse(SoundPlayer.musicOn || SoundPlayer.effectsOn);
    }

    @Test
    public void pauseHoldsTheSplashAndTheMusicAndResumeRestartsThem() {
        SoundManager.getInstance().setVolume(10);
        SoundManager.getInstance().playBgm(0);
        LoadingScreen.state = 0;
        LifecycleManager.inSplash = true;
        while (LoadingScreen.state != 3) {
            frames(1);
        }
        // While paused, music holds at state 2, and forty frames leave the splash in state 3.
        LifecycleManager.pauseAll();
        assertEquals(2, SoundPlayer.music.state);
        frames(40);
        assertEquals(3, LoadingScreen.state);
        LifecycleManager.resumeAll();
        // Resume moves the music to state 3 and the splash goes on to state 2.
        assertEquals(3, SoundPlayer.music.state);
        frames(40);
        assertEquals(2, LoadingScreen.state);
    }
}
