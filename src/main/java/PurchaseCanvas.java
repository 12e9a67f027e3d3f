import com.nokia.mid.ui.DeviceControl;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener {
    private static String pendingMessage = "";
    private static Font smallFont = Font.getFont(0, 0, 8);
    protected static long elapsedTime = 0;
    public static boolean demoPaused = false;
    public static boolean debugMode = false;
    public static boolean autoStartAllowed = true;
    public static long lastTickTime = 0;
    public static final String[] rmsKeys = {"rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub"};
    public static int selectedLanguageIndex = 0;
    public static final String[] languageCodes = {
        "EN", "IT", "FR", "ES", "COLUMBIAN SPANISH",
        "BR", "PT", "DE", "TR", "RU",
        "ZH", "ZT", "DA", "PL", "SV",
        "NO", "VS", "ET", "FI", "ID",
        "CS", "NL"
    };
    public static String[] currentLanguages = null;
    public static String[] languageNames;
    public static String[] hintLabels;
    public static String[] buttonTexts = null;
    public static String[] carrierNames = null;
    public static int englishIndex = -1;
    public static int defaultCarrierIndex = -1;
    public static int detectedProfile = -1;
    public static int extraRecordCount = -1;
    public static int[] entryKeys = null;
    public static int[] extraValues = null;
    public static String[] messages = null;
    public static String[] carrierNames2 = null;
    public static boolean demoFlag = false;
    public static boolean isVibrateOn = false;
    public static String[][] profileTable = (String[][]) null;
    public static String[] keyNames = null;
    public static int lastKey = 0;
    public static String currentText = null;
    public static int cachedLegalIndex = -1;
    public static boolean gameLaunchRequested = false;
    public static int currentPage = 1;
    public static final String bulletMarker = new String("¤");
    public static final String delimiterB = new String("¬");
    public static final String fontRedBeginMarker = new String("«");
    public static final String fontRedEndMarker = new String("¬");
    public static String buffer = "";
    private static int lastSelectedIndex = -1;
    private static int lastLanguageIndex = -1;
    private static int menuDepth = 0;
    private static double elapsedSeconds = 0;
    /**
     * Integer division on frameRate, which must not be zero. Example: 30 fps gives 33 ms.
     */
    private static final long frameDelayMs = (1000 / SmsConfig.frameRate);
    private static long frameStartTime;
    public static String bodyText = null;
    public static String currentTheme = null;
    public static String okLabel = null;
    public static String cancelLabel = null;
    private static final int[] fontWidths = {8, 3, 32, 32, 32, 32, 29, 10, 23, 28, 11, 12, 14, 11, 13, 13, 13, 13, 34, 29, 19, 23, 25, 3, 35, 36};
    private static final int buildVariant = SmsConfig.purchaseMode == 0 ? 2 : SmsConfig.purchaseMode == 2 ? 3 : 5;
    private static final int[] keysMainMenu = {8, 23, 9, 6, 7, 18};
    private static final int[] keysGame = {8, 23, 9, 7, 18};
    private static final int[] keysDialog = {1, 6, 7, 18};
    private static final int[] keysPause = {1, 7, 18};
    private static final int[] keysConfirm = {buildVariant, (SmsConfig.altConfirmOption && SmsConfig.altConfirmAllowed) ? 11 : 10, 18};
    private static final int[] keysCancel = {buildVariant, 10, 7, 18};
    private static final int[] keyCodes = {6, 1, 7, 18};
    private static final int[] keysSettings = {10, buildVariant};
    private static final int[] keysExit = {buildVariant};
    private static final int[] keysScore = {15};
    private static final int[] keysLoading = {13, 12};
    private static final int[] keysLanguage = {buildVariant, SmsConfig.swapMenuOptions ? 14 : 11, SmsConfig.swapMenuOptions ? 11 : 14, 18};
    private static int[] keysStore = {15, 10, 18};
    private static final int[] keysSound = {buildVariant, 18};
    private static final int[] backItems = {8, 18};
    private static final int[] cancelItems = {1, 18};
    private static final int[] keysPrevious = {0, 18};
    private static final int[] exitItems = {20, 18};
    private static final int[] helpItems = {19, 18};
    private static final int[] continueItems = {21, 18};
    private static final int[] endItems = {6, 18};
    private static final int[] endItemsExtra = {18};
    private static int[] glclubOptions = {15, 10};
    private static final int[] confirmItems = {17, 15};
    public static boolean isLoaded = false;
    public static PurchaseCanvas instance;
    private static Display display;
    private static Displayable currentDisplayable;
    private static Graphics graphics;
    private static int autoDetectedCountry = -1;
    private static int detectedCarrier = -1;
    private static int carrierIndex = -1;
    private static String[] carrierList = null;
    private static int countryIndex = -1;
    private static int lastKey2 = -1;
    private static String[][] countryTable = (String[][]) null;
    private static int keyRepeat = -1;
    private static int currentCarrier = -1;
    private static boolean customProfiles = false;
    private static int selectedLanguage = -1;
    private static int actionRequest = -1;
    private static int focusIndex = -1;
    private static int lastKeyCode = -1;
    private static int currentScreen = -1;
    private static int previousScreen = -1;
    private static boolean demoEnded2 = false;
    public static boolean drawEnabled = true;
    public static Thread gameThread = null;
    private static boolean menuVisible = true;
    private static boolean pendingLoad = false;
    private static boolean confirmed = false;
    public static boolean awaitingInput = false;
    public static boolean isMenuOpen = false;
    public static boolean demoEnded = false;
    public static boolean isUnavailable = false;
    public static boolean isExitRequested = false;
    private static boolean hasLargeButtons = false;
    private static boolean compactLayout = false;
    private static boolean flipHorizontal = false;
    public static boolean isLoggedIn = false;
    public static boolean isBusy = false;
    private static boolean redrawAll = false;
    protected boolean isPaused = false;
    public static boolean isHiddenFlag = false;
    protected Object lock = new Object();
    private static int[] activeSizes;
    private static String[] currentLabels = null;
    private static int screenWidth;
    private static int screenHeight;
    private static int drawX = 0;
    private static String displayText = null;
    private static int listEndY = 0;
    private static int firstVisible = 0;
    private static int[] historyFirst;
    private static int[] historySecond;
    private static int historyIndex = 0;
    private static int visibleRows = 3;
    private static int currentStep;
    public static int[] glyphWidths;
    public static int keyStep = 0;
    public static int bottomY = 0;
    public static int minTextWidth = 0;
    private static int bottomMargin;
    private static int footerHeight;
    private static String inputBuffer = "";
    private static String confirmCode;
    private static Vector hitAreas = new Vector();
    private static int pressedIndex = -1;
    private static int clickedIndex = -1;
    private static int gridLeft;
    private static int gridTop;
    private static int cellWidth;
    private static int cellHeight;
    private static int gridWidth;
    private static int colIndex;
    private static String[][] cachedTable;
    private static String[] keypadLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "←", "0", null};
    private static Image backBuffer = null;
    private Image backgroundImage = null;
    private Image splashImage = null;
    private Image backButtonImage = null;
    private Image arrowUpImage = null;
    private Image arrowDownImage = null;
    private Image introImage = null;
    private Image checkImage = null;
    private Image actionImage = null;
    private static Image bulletImage = null;
    private Image helpImage = null;
    private Image loadingImage = null;
    private Image[] buttonImages = new Image[12];
    private Image[] buttonImages2 = new Image[8];
    private static Image[] fontImages;
    private static String leftCommand2;
    private static String rightCommand;
    private static boolean bulletsVisible = false;
    private static boolean linesReady = false;
    private static Command leftCommand;
    private static Command okCommand;
    private static Command[] commands = new Command[5];
    private static long countdownMs;
    private static String keyPrefix = null;
    private static String gameCodeIgp = null;
    private static String helpUrl = null;
    private static String debugNumber = null;
    private static String platformUrl = null;
    private static String carrierName = null;
    private static String operatorName = null;
    private static String pendingUrl = null;
    private static String defaultLanguage = null;
    private boolean backgroundEvent = false;
    private boolean isDrawn = false;
    private static String alternateText = "";
    private static String unlockCode = "";
    private static String textC = "";
    private static int cursorX;
    private static int cursorY;
    private static int cursorStep;
    private static int[] hitAreaIds;
    private static int helpImageGap = 0;
    private static int maxLines;
    private static int linesPerPage = 0;
    private static int bytePosition;
    private static int centerX;
    private static int centerY;
    private static long startTimeMs = 0;
    private static long endTimeMs = 0;
    public static int animFrame = 0;
    private static long elapsedTime2 = 0;
    private static String[] messageStrings;
    private static short[] glyphData;
    private static int maxWidth;
    private static int[] keyTimeline = new int[1000];
    private static short[] codeTable = new short[1000];
    private static byte[] bitmapData;
    private static int lineHeight;
    private static int gridColumns;
    private static int gridRows;
    private static boolean isPlaying;
    private static boolean firstItemHit = false;
    private static boolean downArrowShifted = false;
    private static int arrowShiftAmount = 5;
    private static boolean openPlatformUrl = false;
    private static boolean isNavigating = false;
    private static int dialogIndex = 0;
    private static boolean hasPendingSms = false;
    private static int sampleIndex = 0;
    private static boolean isTrialBuild = SmsConfig.trialVersion || SmsConfig.demoVersion;
    public static int borderColor = 0xffffff;
    public static int colorRed = 0xff0000;
    public static int colorBlack = 0;
    public static int maxProgress = 9;
    static Player musicPlayer = null;
    static long lastLightsTime;
    public static long demoElapsed = 0l;
    public static String lastUrl = null;

    /* ---- constructor and frame loop ---- */

    public PurchaseCanvas() {
        instance = this;
        if (SmsConfig.useNativeCommands) {
            setCommandListener(this);
        } else {
            setFullScreenMode(true);
        }
        // With an external frame loop no state is entered and no thread is started here.
        // showCanvas enters state 0 once, guarded by autoStartAllowed.
        if (SmsConfig.externalFrameLoop) {
            return;
        }
        handleState(0, 0);
        if (SmsConfig.keepThreadReference) {
            gameThread = new Thread(this);
            gameThread.start();
        } else {
            new Thread(this).start();
        }
    }

    public void paint(Graphics screenGraphics) {
        if (SmsConfig.useBackBuffer) {
            graphics = backBuffer.getGraphics();
        } else {
            graphics = screenGraphics;
            // Without a back-buffer, a screen in the wrong orientation shows only a message.
            // messageStrings must already be loaded by then.
            if (screenWidth < screenHeight && SmsConfig.orientation == 1) {
                drawMessageScreen(null, null, 0, messageStrings[66], false, false, false);
                return;
            }
            if (screenWidth > screenHeight && SmsConfig.orientation == 0) {
                drawMessageScreen(null, null, 0, messageStrings[65], false, false, false);
                return;
            }
        }
        // Paints black and skips every screen step while an interruption is flagged.
        if (SmsConfig.blankOnInterrupt && (redrawAll || GloftSOAD.restartAllowed)) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        // Step 1 runs on every paint. Step 2 runs only once per menuVisible request, and that
        // moment is stored in elapsedTime.
        handleState(currentScreen, 1);
        if (menuVisible) {
            handleState(currentScreen, 2);
            elapsedTime = System.currentTimeMillis();
            menuVisible = false;
        }
        if (SmsConfig.useBackBuffer) {
            int x;
            int y;
            x = 0;
            if (SmsConfig.orientation == 1) {
                x = 5;
            }
            y = 0;
            // Copies the finished back-buffer to the screen, moved 5 px right when orientation is
            // 1.
            screenGraphics.drawRegion(backBuffer, 0, 0, screenWidth, screenHeight, x, y, 0, 0);
        }
        if (!SmsConfig.touchScreen) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    public void run() {
        // In this mode run() does no frame loop. It only launches a pending purchase once and
        // returns.
        if (SmsConfig.externalFrameLoop) {
            if (drawEnabled && pendingLoad) {
                pendingLoad = false;
                launchPurchase();
            }
            return;
        }
        while (drawEnabled) {
            // Checked again under the lock so that a showNotify between the two checks does not
            // leave the thread waiting forever. One notify from showNotify wakes it.
            if (isPaused) {
                synchronized (this.lock) {
                    if (isPaused) {
                        log("run() isPaused == true");
                        try {
                            this.lock.wait();
                        } catch (Exception e) {
                            log("wait Exception e=" + e);
                        }
                    }
                    log("run() continue;");
                }
            } else {
                // Calls the Nokia backlight again every 3 s, at level 100, so the screen stays
                // lit.
                if (System.currentTimeMillis() - lastLightsTime > 3000) {
                    DeviceControl.setLights(0, 100);
                    lastLightsTime = System.currentTimeMillis();
                }
                frameStartTime = System.currentTimeMillis();
                // The size is polled every frame because sizeChanged is not relied on alone.
                resize(getWidth(), getHeight());
                repaint();
                serviceRepaints();
                // Runs from this thread after the repaint has finished, never inside paint.
                if (pendingLoad) {
                    launchPurchase();
                    pendingLoad = false;
                }
                try {
                    // Waits out the rest of the frame. Example: frameRate 20 gives 50 ms, so a 30
                    // ms frame waits about 20 ms more.
                    while (System.currentTimeMillis() - frameStartTime < frameDelayMs) {
                        if (!SmsConfig.touchScreen) {
                            Thread.sleep(1);
                        } else {
                            Thread.yield();
                        }
                    }
                } catch (Exception exception) {
                }
                // The player is created only while musicPlayer is null, so the sound starts once
                // and is not restarted.
                if (SmsConfig.playDummySound) {
                    try {
                        if (musicPlayer == null) {
                            if (musicPlayer != null) {
                                musicPlayer.close();
                                musicPlayer = null;
                            }
                            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/dummy.mid"), "audio/midi");
                            musicPlayer.start();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reached only after shutdown clears drawEnabled. A pending platform URL is opened before
        // the MIDlet may be destroyed.
        try {
            if (openPlatformUrl && pendingUrl != null) {
                ((MIDlet) GloftSOAD.instance).platformRequest(pendingUrl);
            }
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("Wrapper Thread ended!");
        // The MIDlet is destroyed unless the unlocked flag is set. An explicit exit request
        // destroys it in every case.
        if (!hasUnlockedFlag() || isExitRequested) {
            log("notifyDestroyed() called");
            ((MIDlet) GloftSOAD.instance).notifyDestroyed();
        }
    }

    private void initScreenConstants() {
        log("initScreenConstants()");
        if (SmsConfig.useBackBuffer) {
            backBuffer = Image.createImage(screenWidth, screenHeight);
            log("    Back-buffer initialized: (" + backBuffer.getWidth() + "," + backBuffer.getHeight() + ")");
        }
        // Footer and margin are percentages of the height. Example: height 320 and lineHeight 14
        // give margin 6 and maxLines (320-6-36)/16-1 = 16, with no help gap. Below 151 px:
        // 140/16-1 = 7.
        if (screenHeight > 150) {
            int top = screenHeight;
            footerHeight = (top * (flipHorizontal ? 1 : 1)) / 100;
            bottomMargin = (top * (flipHorizontal ? 1 : 2)) / 100;
            maxLines = (top - (bottomMargin + helpImageGap) - (((lineHeight + 2) + 2) * 2)) / (lineHeight + 2) - 1;
        } else {
            maxLines = screenHeight / (lineHeight + 2) - 1;
        }
        // Leaves 5 px on each side. minTextWidth is 40% of the width, for example 96 on a 240 px
        // screen.
        maxWidth = screenWidth - 10;
        minTextWidth = (screenWidth * 40) / 100;
        drawX = 0;
        firstVisible = 0;
    }

    public void setLastTapTime(long j) {
        elapsedSeconds = j;
    }

    public void resize(int i, int i2) {
        updateSize(i, i2, false);
    }

    private void updateSize(int i, int i2, boolean z) {
        // the back-buffer is drawn rotated, so swap width and height when the screen does not match the orientation
        if (SmsConfig.useBackBuffer && ((i > i2 && SmsConfig.orientation == 0) || (i2 > i && SmsConfig.orientation == 1))) {
            // The three XOR assignments swap i and i2 in place, for example 320x240 becomes
            // 240x320. This works only because they are two separate variables.
            i ^= i2;
            i2 = i2 ^ i;
            i ^= i2;
        }
        // Layout is rebuilt only when the size really changes, or when z forces it. Every caller
        // shown passes false for z.
        if (!(i == screenWidth && i2 == screenHeight && z == false)) {
            log("Size Changed");
            flipHorizontal = i > i2;
            screenWidth = i;
            screenHeight = i2;
            // A zero width or height is stored but gets no layout, so the constants stay as they
            // were until a real size arrives.
            if (screenWidth != 0 && screenHeight != 0) {
                initScreenConstants();
            }
            menuVisible = true;
        }
        // Both values are stored even when nothing changed, so the swapped sizes always win.
        screenWidth = i;
        screenHeight = i2;
    }

    public void showCanvas() {
        if (SmsConfig.externalFrameLoop) {
            if (!autoStartAllowed) {
                return;
            }
            handleState(0, 0);
            autoStartAllowed = false;
        }
        display = Display.getDisplay(GloftSOAD.instance);
        display.setCurrent(this);
        if (!SmsConfig.useNativeCommands) {
            setFullScreenMode(true);
        }
        menuVisible = true;
    }

    /**
     * Clearing drawEnabled ends the run loop, which then handles the URL and possible exit.
     */
    private void shutdown() {
        unloadImages();
        drawEnabled = false;
    }

    private void unloadImages() {
        log("Unloading SMS Wrapper Images...");
        if (false == SmsConfig.keepImages) {
            this.splashImage = null;
            this.backButtonImage = null;
            this.arrowUpImage = null;
            this.arrowDownImage = null;
            fontImages = null;
            this.actionImage = null;
            bulletImage = null;
            this.backgroundImage = null;
            int i = 0;
            while (i < this.buttonImages.length) {
                this.buttonImages[i] = null;
                i++;
            }
            int i2 = 0;
            while (i2 < this.buttonImages2.length) {
                this.buttonImages2[i2] = null;
                i2++;
            }
            this.checkImage = null;
        }
        // The intro image is always released, even when keepImages is set.
        if (this.introImage != null) {
            this.introImage = null;
        }
        clearCommands();
        System.gc();
        log("Unload Ok...");
    }

    /**
     * Commands 0-2 are OK type (4) and 3-4 are BACK type (2). commandAction relies on this split:
     * 0-2 map to action 1 and 3-4 to action 2.
     */
    private void createCommands() {
        if (SmsConfig.useNativeCommands) {
            commands[0] = new Command(messageStrings[0], 4, 1);
            commands[1] = new Command(messageStrings[1], 4, 1);
            commands[2] = new Command(messageStrings[2], 4, 1);
            commands[3] = new Command(messageStrings[3], 2, 1);
            commands[4] = new Command(messageStrings[4], 2, 1);
        }
    }

    /**
     * -1 means no label. In native mode the old commands are removed before new ones are added, so
     * at most two are shown. createCommands must have run first.
     */
    private void setSoftKeys(int i, int i2) {
        if (SmsConfig.useNativeCommands) {
            instance.removeCommand(leftCommand);
            instance.removeCommand(okCommand);
            if (i != -1) {
                leftCommand = commands[i];
            } else {
                leftCommand = new Command("", 2, 1);
            }
            instance.addCommand(leftCommand);
            if (i2 != -1) {
                okCommand = commands[i2];
            } else {
                okCommand = new Command("", 4, 1);
            }
            instance.addCommand(okCommand);
            return;
        }
        // Clearing these drops any soft-key highlight left from the previous screen.
        bulletsVisible = false;
        linesReady = false;
        leftCommand2 = "";
        rightCommand = "";
        if (i != -1) {
            if (SmsConfig.swapSoftKeys) {
                rightCommand = messageStrings[i];
            } else {
                leftCommand2 = messageStrings[i];
            }
        }
        // Index 0 is never shown as the OK label when hideOkSoftKey is set.
        if (i2 != -1 && (!SmsConfig.hideOkSoftKey || i2 != 0)) {
            if (SmsConfig.swapSoftKeys) {
                leftCommand2 = messageStrings[i2];
            } else {
                rightCommand = messageStrings[i2];
            }
        }
    }

    private void drawSoftKeys() {
        int offset = 2;
        int height = compactLayout ? buttonImages2[2].getHeight() : lineHeight;
        int y = (screenHeight - height) - 2;
        // A configured margin is used only within 0 to half the width minus 15%. Example: on 240
        // px that is 0..84. Otherwise it stays 2.
        if (SmsConfig.softKeyMargin >= 0 && SmsConfig.softKeyMargin <= (screenWidth / 2) - ((screenWidth * 15) / 100)) {
            offset = SmsConfig.softKeyMargin;
        }
        if (SmsConfig.customSoftKeys) {
        }
        int leftButtonIndex = styleCode(leftCommand2);
        // Compared by reference. This works because setSoftKeys stores the messageStrings entry
        // itself, not a copy. A hidden OK label is still drawn on screen 18 while navigating.
        if (!SmsConfig.hideOkSoftKey || leftCommand2 != messageStrings[0] || (isNavigating && currentScreen == 18)) {
            if (compactLayout) {
                if (leftButtonIndex != -1) {
                    // Button images come in pairs: the style index, plus 1 for the highlighted
                    // form.
                    int sx = bulletsVisible ? 1 : 0;
                    graphics.drawImage(buttonImages2[sx + leftButtonIndex], offset, y, 20);
                }
            } else {
                if (SmsConfig.highlightSoftKeys && bulletsVisible) {
                    if (!leftCommand2.equalsIgnoreCase("")) {
                        int paddedWidth = measureTextWidth(leftCommand2, false) + (offset * 3);
                        int rectX = 0;
                        int rectY = y - 1;
                        int w = paddedWidth;
                        int h = height + 2 + 1;
                        if (hasLargeButtons) {
                            drawTintedRect(graphics, rectX, rectY, w, h, 0x660088D7, false);
                        } else {
                            graphics.setColor(16739616);
                            graphics.fillRect(rectX, rectY, w, h);
                        }
                    }
                }
                drawText(leftCommand2, graphics, screenWidth, offset, y, 20);
            }
        }
        int rightButtonIndex = styleCode(rightCommand);
        if (!SmsConfig.hideOkSoftKey || rightCommand != messageStrings[0]) {
            if (compactLayout) {
                if (rightButtonIndex != -1) {
                    int sx = linesReady ? 1 : 0;
                    // Anchor 24 is TOP|RIGHT, so the right key is aligned to the right edge. 20 is
                    // TOP|LEFT.
                    graphics.drawImage(buttonImages2[sx + rightButtonIndex], screenWidth - offset, y, 24);
                }
            } else {
                if (SmsConfig.highlightSoftKeys && linesReady) {
                    if (!rightCommand.equalsIgnoreCase("")) {
                        int paddedWidth = measureTextWidth(rightCommand, false) + (offset * 3);
                        int rectX = screenWidth - paddedWidth;
                        int rectY = y - 1;
                        int w = paddedWidth;
                        int h = height + 2 + 1;
                        if (hasLargeButtons) {
                            drawTintedRect(graphics, rectX, rectY, w, h, 0x660088D7, false);
                        } else {
                            graphics.setColor(16739616);
                            graphics.fillRect(rectX, rectY, w, h);
                        }
                    }
                }
                drawText(rightCommand, graphics, screenWidth, screenWidth - offset, y, 24);
            }
        }
    }

    public void clearCommands() {
        instance.removeCommand(leftCommand);
        instance.removeCommand(okCommand);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == commands[0] || command == commands[2] || command == commands[1]) {
            actionRequest = 1;
            menuVisible = true;
        } else if (command == commands[3] || command == commands[4]) {
            actionRequest = 2;
            menuVisible = true;
        }
    }

    protected void hideNotify() {
        this.isPaused = true;
        log("SMSWrapperCanvas.hideNotify() called");
    }

    /**
     * Wakes the paused frame loop and forces a full redraw, because the screen may have been
     * covered.
     */
    protected void showNotify() {
        menuVisible = true;
        this.isPaused = false;
        isHiddenFlag = false;
        if (SmsConfig.keepThreadReference) {
            setLastTapTime(System.currentTimeMillis());
        }
        try {
            synchronized (this.lock) {
                this.lock.notify();
            }
        } catch (Exception e) {
            log("SMSWrapperCanvas.showNotify() Exception: " + e);
        }
        log("SMSWrapperCanvas.showNotify() called");
    }

    protected void sizeChanged(int i, int i2) {
        resize(i, i2);
        log("SMSWrapperCanvas.sizeChanged() called");
    }

    protected void keyPressed(int i) {
        // Screens 1 and 2 ignore keys completely, and the last key code is not even recorded.
        if (currentScreen == 2 || currentScreen == 1) {
            return;
        }
        lastKeyCode = i;
        int digitToBit2 = digitToBit(i);
        // Each branch below sets actionRequest from the key code or from the digitToBit value: 3
        // for -1 or 8, 4 for -2 or 512, 5 for -3, and 1 for -5 or 64. On screen 23 the first two
        // mappings are turned off. On screens 23 and 24, 64 no longer selects.
        if ((lastKeyCode != -1 && digitToBit2 != 8) || currentScreen == 23) {
            if ((lastKeyCode != -2 && digitToBit2 != 512) || currentScreen == 23) {
                if (lastKeyCode != -3 && lastKeyCode != -3) {
                    if (lastKeyCode != -5 && (digitToBit2 != 64 || currentScreen == 23 || currentScreen == 24)) {
                        // -6 acts only when there is a left label and -7 only when there is a
                        // right label. swapSoftKeys trades which of them gives 1 and which gives
                        // 2. Any other key gives 0.
                        if (lastKeyCode == -6 && !leftCommand2.equals("")) {
                            if (SmsConfig.swapSoftKeys) {
                                actionRequest = 1;
                            } else {
                                actionRequest = 2;
                            }
                        } else if (lastKeyCode != -7 || rightCommand.equals("")) {
                            actionRequest = 0;
                        } else if (SmsConfig.swapSoftKeys) {
                            actionRequest = 2;
                        } else {
                            actionRequest = 1;
                        }
                    } else {
                        actionRequest = 1;
                    }
                } else {
                    actionRequest = 5;
                }
            } else {
                actionRequest = 4;
            }
        } else {
            actionRequest = 3;
        }
        // Makes the next paint run the screen's step 2 once, so the request is handled.
        menuVisible = true;
    }

    protected synchronized void pointerPressed(int i, int i2) {
        // 1 marks press or drag and 2 marks release. isPointerIn compares this with its type
        // argument.
        menuDepth = 1;
        lastSelectedIndex = i;
        lastLanguageIndex = i2;
        menuVisible = true;
    }

    protected synchronized void pointerDragged(int i, int i2) {
        if (SmsConfig.touchScreen) {
            // Only vertical movement is compared. A drag shorter than dragThreshold keeps the
            // earlier press point and phase.
            if (Math.abs(i2 - lastLanguageIndex) < SmsConfig.dragThreshold) {
                return;
            }
        }
        menuDepth = 1;
        lastSelectedIndex = i;
        lastLanguageIndex = i2;
        menuVisible = true;
    }

    protected synchronized void pointerReleased(int i, int i2) {
        menuDepth = 2;
        lastSelectedIndex = i;
        lastLanguageIndex = i2;
        menuVisible = true;
    }

    private static void addHitArea(int i, int i2, int i3, int i4) {
        HitRect area = new HitRect(i, i2, i3, i4);
        int found = 0;
        for (int index = 0; index < hitAreas.size(); index++) {
            // Linear scan, so duplicate areas are not added again while the same frame is tested
            // each time.
            if (area.matches((HitRect) hitAreas.elementAt(index))) {
                found = 1;
            }
        }
        if (found == 0) {
            hitAreas.addElement(area);
        }
    }

    public static boolean isPointerIn(int x, int y, int width, int height, int type) {
        // A zero or negative size never hits and is not recorded.
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (SmsConfig.useBackBuffer && SmsConfig.orientation != 2) {
            // map the area into the rotated back-buffer coordinates
            int tmp = width ^ height;
            height = height ^ tmp;
            width = tmp ^ height;

            tmp = y;
            y = x;
            x = (screenHeight - tmp) - width;
        }
        // Every tested area is recorded, whether or not the pointer hits it.
        addHitArea(x, y, width, height);
        // The pointer must be strictly inside the area, so a touch on the border does not count.
        // type has to match the current phase: 1 for press or drag, 2 for release.
        if (menuDepth == type && lastSelectedIndex > x && lastLanguageIndex > y && lastSelectedIndex < x + width && lastLanguageIndex < y + height) {
            if (menuDepth == 2) {
                // A release within 500 ms of the last accepted one, or of the time showNotify
                // stored, is ignored. A hit only restarts that window once it is accepted.
                if (((double) System.currentTimeMillis()) - elapsedSeconds < 500.0d) {
                    return false;
                }
                elapsedSeconds = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    public static void resetPointer() {
        menuDepth = 0;
        lastSelectedIndex = -1;
        lastLanguageIndex = -1;
    }

    public static void log(String str) {
    }
}
