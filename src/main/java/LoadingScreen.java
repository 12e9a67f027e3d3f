/*
 * Runs a splash sequence as a state machine: tick advances it once per frame, and render draws the
 * current state. The order is 0 setup, 1 image loading, 4 image display, 3 text on black, 2 sound
 * choice, and 5 done. Time between ticks is capped at 100 ms. chooseSoundOn, chooseSoundOff and
 * skip only set flags that tick reads. While skipRequested is set, tick changes nothing and
 * returns 0; only resetTimer clears it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Startup splash sequence.
 */
public final class LoadingScreen {
    public static int state = 0;
    public static boolean started;
    public static boolean finished;
    public static boolean skipRequested = false;
    public static Image[] images;
    public static int imageIndex;
    public static String[] imagePaths = {"/standard/cp.png"};
    /**
     * Each entry is an image index shown for one 3000 ms slot, looked up by elapsed / 3000.
     */
    public static int[] frameDelays = {0};
    /**
     * 3000 ms per entry, so 3000 with the single entry.
     */
    public static final int totalDelay = frameDelays.length * 3000;
    public static int elapsed;
    public static long lastTime;
    public static long now;
    public static long frameTime;
    public static String[] messages;

    public static void chooseSoundOn() {
        started = true;
    }

    public static void chooseSoundOff() {
        finished = true;
    }

    public static void skip() {
        skipRequested = true;
    }

    public static void resetTimer() {
        skipRequested = false;
        now = System.currentTimeMillis();
        lastTime = now;
        frameTime = 0;
    }

    public static int tick() {
        now = System.currentTimeMillis();
        frameTime = now - lastTime;
        // The cap keeps a stall from jumping through a timed state: a 250 ms gap still adds only
        // 100.
        if (frameTime > 100) {
            frameTime = 100;
        }
        int result = 0;
        if (!skipRequested) {
            switch (state) {
                case 0:
                    images = new Image[imagePaths.length];
                    imageIndex = 0;
                    state = 1;
                    elapsed = 0;
                    // messages is filled here, drawn in state 3, and dropped when state 3 ends.
                    messages = TextUtil.wrapText(TextUtil.texts[158], MathUtil.scale(300, true));
                    break;
                case 1:
                    if (imageIndex < images.length) {
                        try {
                            images[imageIndex] = Image.createImage(imagePaths[imageIndex]);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // One image is loaded per tick; after the last one, the next tick moves to
                        // state 4.
                        imageIndex++;
                    } else {
                        state = 4;
                    }
                    break;
                case 2: // holdAtEnd
                    if (started) {
                        // started is checked first. Result 1 means sound on and 2 means sound off;
                        // state 5 then returns 3 on every later tick.
                        result = 1;
                        state = 5;
                    } else if (finished) {
                        result = 2;
                        state = 5;
                    }
                    break;
                case 3:
                    elapsed = (int)((long)elapsed + frameTime);
                    // Strictly greater: with 100 ms ticks, elapsed reaches 3100 and ends the state
                    // on the 31st tick.
                    if (elapsed > totalDelay) {
                        state = 2;
                        messages = null;
                    }
                    break;
                case 4:
                    elapsed = (int)((long)elapsed + frameTime);
                    if (elapsed > totalDelay) {
                        // The images are needed only in state 4, so they are released before the
                        // text state.
                        for(int i = 0; i < images.length; ++i) {
                            images[i] = null;
                        }

                        images = null;
                        state = 3;
                        // Restarts the timer so state 3 gets its own full totalDelay.
                        elapsed = 0;
                    }
                    break;
                case 5:
                    result = 3;
                    break;
            }
        }

        lastTime = now;
        // The choice flags are cleared after every tick, so a choice counts only if made just
        // before a tick in state 2.
        started = false;
        finished = false;
        return result;
    }

    public static void render(Graphics c, int width, int height) {
        // Every state starts from a white screen (0xFFFFFF).
        c.setColor(16777215);
        c.fillRect(0, 0, width, height);
        switch (state) {
            case 0:
            default:
                break;
            case 1:
            case 5:
                return;
            case 2:
                TextUtil.drawText(c, TextUtil.texts[148], 2, MathUtil.scale(height, true) - 10, Graphics.LEFT);
                TextUtil.drawText(c, TextUtil.texts[149], MathUtil.scale(width, true) - 2, MathUtil.scale(height, true) - 10, Graphics.RIGHT);
                TextUtil.drawText(c, TextUtil.texts[157], MathUtil.scale(width, true) >> 1, (MathUtil.scale(height, true) >> 1) + 30, Graphics.HCENTER | Graphics.TOP);
                drawIcon(c, width, height);
                break;
            case 3:
                c.setColor(0);
                // The black area is a fixed 320 by 240, not the passed width and height.
                c.fillRect(0, 0, 320, 240);

                for(int line = 0; line < messages.length; ++line) {
                    // Lines are centred at scaled x 160, starting at scaled y 60, 20 apart.
                    TextUtil.drawText(c, messages[line], MathUtil.scale(160, true), MathUtil.scale(60, true) + line * 20, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 4:
                // elapsed below totalDelay keeps elapsed / 3000 inside frameDelays; for example,
                // 2999 picks slot 0.
                if (elapsed < totalDelay) {
                    c.drawImage(images[frameDelays[elapsed / 3000]], width / 2, height / 2, 3);
                }
        }
    }

    private static void drawIcon(Graphics c, int width, int height) {
        // A 64-square badge centred horizontally, with its top 48 above the screen centre.
        int x = (width >> 1) - 32;
        int y = (height >> 1) - 48;
        c.setColor(5263440);
        c.fillRoundRect(x - 1, y - 1, 66, 66, 16, 16);
        c.setColor(16777215);
        c.fillRoundRect(x, y, 64, 64, 16, 16);
        c.setColor(22708);
        c.fillRoundRect(x + 2, y + 2, 60, 60, 16, 16);
        c.setColor(5263440);
        // The dark shapes are drawn first and the same shapes in white after; the dark copy sits 2
        // px right and 2 px below the white one.
        y += 2;
        c.fillArc(x + 12, y + 36, 16, 16, 0, 360);
        c.fillArc(x + 36, y + 32, 16, 16, 0, 360);
        c.drawLine(x + 12 + 8, y + 36 + 8, x + 12 + 16, y + 36 + 8);
        c.drawLine(x + 36 + 8, y + 32 + 8, x + 36 + 16, y + 32 + 8);
        c.fillRect(x + 24, y + 12, 4, 34);
        c.fillRect(x + 24, y + 12, 24, 4);
        c.fillRect(x + 48, y + 12, 4, 26);
        c.setColor(16777215);
        x -= 2;
        y -= 2;
        c.fillArc(x + 12, y + 36, 16, 16, 0, 360);
        c.fillArc(x + 36, y + 32, 16, 16, 0, 360);
        c.fillRect(x + 24, y + 12, 4, 34);
        c.fillRect(x + 24, y + 12, 24, 4);
        c.fillRect(x + 48, y + 12, 4, 26);
    }

    public static int getResult() {
        // Always 0; tick's return value carries the real result.
        return 0;
    }
}
