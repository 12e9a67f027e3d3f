/*
 * Runs a full-screen purchase and unlock front end around a wrapped game. It reads setup from
 * bundled resources, the JAD and the record store, settles language, country and carrier profile,
 * and shows price and legal texts. It then sends an unlock SMS or opens a purchase URL, checks
 * typed codes, and hands the display to the game under a demo timer. run() repaints each frame:
 * paint() calls handleState(screen, 1) for actions and, while menuVisible is set,
 * handleState(screen, 2) to draw. Input callbacks only record actionRequest or pointer data. State
 * is shared through static fields, and handleStage 0 to 8 must run in that order.
 */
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
import java.io.InputStream;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import java.util.Random;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener {
    private static Font smallFont = Font.getFont(0, 0, 8);
    /**
     * Stamped by paint() with the current time each time the draw phase of a screen runs.
     */
    protected static long elapsedTime = 0;
    public static boolean demoPaused = false;
    public static boolean debugMode = false;
    public static boolean autoStartAllowed = true;
    public static long lastTickTime = 0;
    public static String[] currentLanguages = null;
    public static String[] languageNames;
    public static String[] hintLabels;
    public static String[] carrierNames = null;
    public static int englishIndex = -1;
    public static int[] entryKeys = null;
    public static String[] messages = null;
    public static String[] carrierNames2 = null;
    public static String[][] profileTable = (String[][]) null;
    public static String[] keyNames = null;
    /**
     * Legal link URL cached for the profile in cachedLegalIndex. getLegalLink returns it without
     * parsing again while the index matches, and resets it to null before parsing another profile.
     */
    public static String currentText = null;
    /**
     * Profile index that currentText belongs to; -1 until getLegalLink first runs.
     */
    public static int cachedLegalIndex = -1;
    /**
     * Set when the purchase is a club subscription. It is read from the rmsGlclub record at start
     * and set or cleared by the club and SMS screens. buildUnlockSms sends purchase type 3 while
     * it is set, when club options and a legal link apply.
     */
    public static boolean gameLaunchRequested = false;
    /**
     * Font style handed to drawWrappedText as its menuType. Text screens set it to 4 when the text
     * holds (BULLET), so the bullet marker is drawn as bulletImage, and to 1 otherwise.
     */
    public static int currentPage = 1;
    /**
     * Replaces (BULLET) in texts; drawWrappedText draws this character as bulletImage when its
     * menuType is 4 or 8.
     */
    public static final String bulletMarker = new String("¤");
    /**
     * Replaces (SPACE) in loaded texts. breakLines never breaks at it, readGlyphMetric measures it
     * as a space, and drawWrappedText turns it into a real space only after wrapping, so the words
     * around it stay on one line.
     */
    public static final String delimiterB = new String("¬");
    /**
     * Replaces (FONT_RED_BEGIN). From this character on, drawWrappedText switches to fontImages[1]
     * when that image exists, and it draws no glyph for the marker itself.
     */
    public static final String fontRedBeginMarker = new String("«");
    /**
     * File name of the logo currently held in actionImage, so the club screens call loadImage only
     * when the wanted logo file changes.
     */
    public static String buffer = "";
    private static int lastSelectedIndex = -1;
    private static int lastLanguageIndex = -1;
    private static int menuDepth = 0;
    private static double elapsedSeconds = 0;
    /**
     * Minimum frame period for run(), in whole milliseconds per frame; for example a frameRate of
     * 20 gives 50. SmsConfig.frameRate must not be zero, or class initialisation fails on the
     * division.
     */
    private static final long frameDelayMs = (1000 / SmsConfig.frameRate);
    private static long frameStartTime;
    public static String bodyText = null;
    public static String currentTheme = null;
    public static String okLabel = null;
    public static String cancelLabel = null;
    /**
     * Depends only on SmsConfig.purchaseMode: tier 0 gives 2, tier 2 gives 3, any other tier
     * gives 5. The result becomes the first id in several of the key lists below.
     */
    private static final int buildVariant = SmsConfig.purchaseMode == 0 ? 2 : SmsConfig.purchaseMode == 2 ? 3 : 5;
    /**
     * Menu lists hold button ids. drawMenu shows messageStrings[id + 5] for each, and handleSelect
     * turns the chosen id into the next screen through charWidths; for example id 8 leads to
     * screen charWidths[8] = 23 and id 18 to screen 34. This list is the screen 8 menu when an SMS
     * was confirmed but no trial is left or the demo ended.
     */
    private static final int[] keysGame = {8, 23, 9, 7, 18};
    /**
     * Screen 8 menu when no SMS is confirmed, trials remain and isNavigating is off.
     */
    private static final int[] keysDialog = {1, 6, 7, 18};
    /**
     * Screen 8 menu when nothing is confirmed and the trials are used up or the demo ended.
     */
    private static final int[] keysPause = {1, 7, 18};
    /**
     * Purchase list of screen 9 with BillingConfig.useCompactKeys. buildVariant is 2, 3 or 5, and
     * charWidths maps each of these to screen 32, the payment method check.
     */
    private static final int[] keysCancel = {buildVariant, 10, 7, 18};
    /**
     * Screen 8 menu when trials remain, nothing is confirmed and isNavigating is set.
     */
    private static final int[] keyCodes = {6, 1, 7, 18};
    /**
     * Purchase list of screen 9 while isNavigating is set.
     */
    private static final int[] keysSettings = {10, buildVariant};
    /**
     * Shown on the last page of screen 35; its single id leads through charWidths to screen 32.
     */
    private static final int[] keysExit = {buildVariant};
    /**
     * Shown on the last page of screen 36; id 15 maps through charWidths to the club screen 13.
     */
    private static final int[] keysScore = {15};
    /**
     * Club options of screen 12; ids 13 and 12 map to screens 11 and 14.
     */
    private static final int[] keysLoading = {13, 12};
    /**
     * List shown under the paged text of screen 9 for carriers in the first profile list.
     */
    private static final int[] keysSound = {buildVariant, 18};
    /**
     * Demo-over menu of screen 22 after an SMS was confirmed; id 8 opens code entry on screen 23.
     */
    private static final int[] backItems = {8, 18};
    /**
     * Demo-over menu of screen 22 when no SMS is confirmed; id 1 leads to the country choice on
     * screen 3.
     */
    private static final int[] cancelItems = {1, 18};
    /**
     * Menu of the success screen 20; id 0 maps back to the main menu, screen 8.
     */
    private static final int[] keysPrevious = {0, 18};
    /**
     * Menu of the failure screen 21; id 20 maps to screen 19, which builds and sends the SMS
     * again.
     */
    private static final int[] exitItems = {20, 18};
    /**
     * Last-page menu of screens 14, 35 and 36. On screen 14 handleSelect treats id 17 as the legal
     * link and 15 as the club purchase; on 35 and 36 both ids map through charWidths to screen 13.
     */
    private static final int[] confirmItems = {17, 15};
    /**
     * Makes drawWrappedText start from fontImages[2] instead of the regular font.
     */
    public static boolean isLoaded = false;
    /**
     * Set by the constructor; setSoftKeys and clearCommands reach the canvas through it.
     */
    public static PurchaseCanvas instance;
    /**
     * Display of the MIDlet, fetched in showCanvas; screen 22 reads the game's current displayable
     * from it.
     */
    private static Display display;
    /**
     * The game's displayable saved on screen 22, which startGame puts back on the display.
     */
    private static Displayable currentDisplayable;
    private static Graphics graphics;
    /**
     * Index into countryTable whose dial code prefixes the SMS center number, or -1. Set by
     * buildCountryList or detectCountryIndex.
     */
    private static int autoDetectedCountry = -1;
    /**
     * Profile index whose MNC list matched the device in listCarriers, or -1. While set, the
     * carrier screens skip straight to screen 9.
     */
    private static int detectedCarrier = -1;
    /**
     * Carrier chosen on screen 4 or 5 as an index into carrierList. It is taken from activeSizes,
     * so reordered rows still map to the right entry; -1 until chosen.
     */
    private static int carrierIndex = -1;
    /**
     * Carrier labels for countryIndex, from loadTextsForItem plus any extra rows the carrier
     * screens append.
     */
    private static String[] carrierList = null;
    /**
     * Index into countryTable of the chosen or detected country, -1 while none is chosen.
     */
    private static int countryIndex = -1;
    // selected carrier's index
    private static int currentCarrier = -1;
    /**
     * Set by loadProfileConfig when SMS-Default-Profile names profiles (anything but an empty list
     * or a lone 0). readInputsAux then builds the language list from those profiles instead of the
     * whole language file.
     */
    private static boolean customProfiles = false;
    // selected language's index
    private static int selectedLanguage = -1;
    /**
     * Input waiting to be handled: 0 none, 1 select, 2 back, 3 up, 4 down, 5 delete. Callbacks set
     * it, and handleState clears it at the end of every step.
     */
    private static int actionRequest = -1;
    /**
     * Button id last chosen in handleSelect.
     */
    private static int focusIndex = -1;
    /**
     * Raw key code of the last press; handleDigitInput sets it to 0 once it has used it.
     */
    private static int lastKeyCode = -1;
    /**
     * Screen now handled by handleState, -1 before the first call.
     */
    private static int currentScreen = -1;
    /**
     * Screen that was current when the last select was made; back paths and resumeAfterFailure
     * return to it.
     */
    private static int previousScreen = -1;
    /**
     * Set while the demo-over screen 22 has been shown since the last visit to screen 8. Back from
     * the country, carrier and code screens returns to 22 only when both this and demoEnded are
     * set.
     */
    private static boolean demoEnded2 = false;
    /**
     * Keeps run() looping and drawMenu drawing; shutdown() clears it.
     */
    public static boolean drawEnabled = true;
    /**
     * Thread running run(), kept only when SmsConfig.keepThreadReference is set.
     */
    public static Thread gameThread = null;
    /**
     * Redraw request: paint() runs the draw phase only while this is set and clears it afterwards.
     * Input handlers and every screen change set it.
     */
    private static boolean menuVisible = true;
    /**
     * Asks the frame thread to call launchPurchase on its next pass, outside paint().
     */
    private static boolean pendingLoad = false;
    /**
     * True once an unlock SMS is recorded: rmsSMS equals 1 at start, or it is set after sending.
     * Many screens pick their menus and texts from it.
     */
    private static boolean confirmed = false;
    /**
     * Set by buildUnlockSms while the SMS is under way; screen 19 keeps showing the waiting text
     * until it is cleared.
     */
    public static boolean awaitingInput = false;
    /**
     * Result of the last code check made on screen 25.
     */
    public static boolean isMenuOpen = false;
    /**
     * Set by endDemo; screens then show their demo-over variants.
     */
    public static boolean demoEnded = false;
    /**
     * Set by screen 33; screen 22 goes on to 33 while it is set.
     */
    public static boolean isUnavailable = false;
    /**
     * Set when the user exits from the success screen 26; run() then destroys the MIDlet even if
     * the game is unlocked.
     */
    public static boolean isExitRequested = false;
    /**
     * True when the background and every button image loaded (hasButtonImages); drawing then uses
     * images instead of filled rectangles.
     */
    private static boolean hasLargeButtons = false;
    /**
     * True when all eight soft-key icons loaded (hasSoftkeyImages); soft keys are then drawn as
     * icons instead of text.
     */
    private static boolean compactLayout = false;
    /**
     * True in landscape; chooses the background transform and the margin percentages.
     */
    private static boolean flipHorizontal = false;
    /**
     * Asks screen 3 for the expanded country list. Set by choosing the other-country row, or by
     * going back from a carrier screen while the list was expanded.
     */
    public static boolean isLoggedIn = false;
    /**
     * True while screen 3 shows the expanded list, so back returns to the short list first.
     */
    public static boolean isBusy = false;
    /**
     * With blankOnInterrupt, paint() fills the screen black instead of drawing while this is set.
     */
    private static boolean redrawAll = false;
    /**
     * Set by hideNotify; run() then waits on lock until showNotify clears it.
     */
    protected boolean isPaused = false;
    /**
     * Cleared by showNotify. With backgroundEvent, screen 22 leaves the display alone while it is
     * set.
     */
    public static boolean isHiddenFlag = false;
    /**
     * Monitor used by run() to sleep while paused and by showNotify to wake it.
     */
    protected Object lock = new Object();
    /**
     * Entries of the list on screen, either button ids or row numbers. drawX indexes it, and null
     * means the screen has no list.
     */
    private static int[] activeSizes;
    /**
     * Captions for the list screens 3 to 6, indexed by the values in activeSizes.
     */
    private static String[] currentLabels = null;
    /**
     * Current canvas size, swapped to the back-buffer orientation by updateSize when needed.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Selected row, an index into activeSizes.
     */
    private static int drawX = 0;
    /**
     * Title or body text of the current screen.
     */
    private static String displayText = null;
    /**
     * Top of the list rows as last drawn by drawMenu. updatePointer builds its hit areas from it,
     * so touches are tested against the layout of the previous frame.
     */
    private static int listEndY = 0;
    /**
     * First list row shown when the list scrolls.
     */
    private static int firstVisible = 0;
    /**
     * Rows that fit on screen, recomputed by drawMenu on every draw.
     */
    private static int visibleRows = 3;
    /**
     * Row height: the centre button image height when skinned, otherwise the font line height. Set
     * in handleStage 8.
     */
    private static int currentStep;
    /**
     * Width of the widest country label, used as the row width on screen 3.
     */
    public static int keyStep = 0;
    /**
     * Width of the widest carrier label, used as the row width on screens 4 and 5.
     */
    public static int bottomY = 0;
    // minimum width for text display
    public static int minTextWidth = 0;
    /**
     * Top margin: 2% of the height in portrait and 1% in landscape, on screens taller than 150.
     */
    private static int bottomMargin;
    /**
     * 1% of the height on screens taller than 150; reserved above the club image.
     */
    private static int footerHeight;
    /**
     * Digits the user typed on the code screens.
     */
    private static String inputBuffer = "";
    /**
     * Random four-digit code shown on screen 16 that must be typed back; cleared once the SMS text
     * is built.
     */
    private static String confirmCode;
    /**
     * Rectangles tested by isPointerIn, each kept once.
     */
    private static Vector hitAreas = new Vector();
    /**
     * Keypad column under the pointer, -1 when none; paired with keypadRow to highlight a key.
     */
    private static int clickedIndex = -1;
    /**
     * Keypad grid origin and cell size, written by drawMenu and read by updatePointer.
     */
    private static int gridLeft;
    private static int gridTop;
    private static int cellWidth;
    private static int cellHeight;
    /**
     * Keypad grid width; colIndex holds the grid height.
     */
    private static int gridWidth;
    private static int colIndex;
    // Used for drawing the keypad
    private static String[][] cachedTable;
    /**
     * Keypad labels in reading order; null marks an empty cell. drawMenu rebuilds cachedTable from
     * them.
     */
    private static String[] keypadLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "←", "0", null};
    /**
     * Offscreen image of screen size used with SmsConfig.useBackBuffer; created in
     * initScreenConstants.
     */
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
    // font images: [0] regular, [1] switched in by '\u00ab', [2] used when isLoaded is set
    private static Image[] fontImages;
    /**
     * Text captions of the left and right soft keys. drawSoftKeys, styleCode and updatePointer
     * compare them with messageStrings entries by reference, so they must hold the very strings
     * from messageStrings.
     */
    private static String leftCommand2;
    private static String rightCommand;
    /**
     * Pressed highlight of the left soft key on touch screens; linesReady does the same for the
     * right key.
     */
    private static boolean bulletsVisible = false;
    private static boolean linesReady = false;
    /**
     * Native commands now added to the canvas, kept so setSoftKeys can remove them before adding
     * new ones.
     */
    private static Command leftCommand;
    private static Command okCommand;
    /**
     * Native commands built from messageStrings[0] to [4] in createCommands.
     */
    private static Command[] commands = new Command[5];
    /**
     * Demo length in milliseconds from SMS-DemoTime; screen 33 sets it to 5000.
     */
    private static long countdownMs;
    /**
     * Phone model from SMS-PhoneModel, sent as a field of the unlock SMS.
     */
    private static String keyPrefix = null;
    /**
     * Game code from SMS-GameCodeIGP, sent as a field of the unlock SMS.
     */
    private static String gameCodeIgp = null;
    /**
     * Put in place of $4 by buildSecondaryText.
     */
    private static String helpUrl = null;
    /**
     * SMS center number from the system property or SMS-DebugSMSCenter. Its digits from index 1 on
     * are matched against dial codes; null turns country detection off.
     */
    private static String carrierName = null;
    /**
     * Value of SMS-OPERATOR; 0 skips the intro splash.
     */
    private static String operatorName = null;
    /**
     * URL that run() opens after its loop ends when openPlatformUrl is set.
     */
    private static String pendingUrl = null;
    /**
     * Language code from SMS-Default-Language, tried first in handleStage 5.
     */
    private static String defaultLanguage = null;
    /**
     * Set when the background-event JAD attribute is present; screen 22 then does not bring the
     * canvas forward while it is hidden.
     */
    private boolean backgroundEvent = false;
    /**
     * Set by SMS-NewOperaterScreen=1; carrier choice then uses the popup screen 5 instead of the
     * list screen 4.
     */
    private boolean isDrawn = false;
    /**
     * Body of the unlock SMS built by buildUnlockSms.
     */
    private static String alternateText = "";
    /**
     * Unlock code kept in rmsCode, or a new random four-digit one.
     */
    private static String unlockCode = "";
    /**
     * Wrapped text of the paged screens; cursorY and cursorStep cut the current page from it.
     */
    private static String textC = "";
    /**
     * Current page, counting from 1.
     */
    private static int cursorX;
    /**
     * Start offset of the current page in the wrapped text.
     */
    private static int cursorY;
    /**
     * End offset of the current page in the wrapped text.
     */
    private static int cursorStep;
    /**
     * Start offset of each page in the wrapped text; entry 0 is 0 and the length is the page
     * count.
     */
    private static int[] hitAreaIds;
    // for displaying help icon
    private static int helpImageGap = 0;
    /**
     * Text lines per page, from initScreenConstants.
     */
    private static int maxLines;
    /**
     * Set by countPages: total lines divided by pages, plus one.
     */
    private static int linesPerPage = 0;
    private static long startTimeMs = 0;
    private static long endTimeMs = 0;
    /**
     * Frame counter of the loading animation, cycling from 0 to 15.
     */
    public static int animFrame = 0;
    /**
     * Time the current splash screen started.
     */
    private static long elapsedTime2 = 0;
    /**
     * Texts of the loaded language, replaced on every loadTextsForLanguage. Several paths write
     * prices into entries 7, 18, 41 and 56 in place.
     */
    private static String[] messageStrings;
    /**
     * Wrap width for body text, the screen width less 10.
     */
    private static int maxWidth;
    /**
     * Width of each line measured by drawWrappedText, for up to 1000 lines.
     */
    private static int[] keyTimeline = new int[1000];
    /**
     * Shared output of breakLines: entry 0 is the line count, then pairs of break position and
     * line width.
     */
    private static short[] codeTable = new short[1000];
    /**
     * Glyph metrics, six bytes per character code, from smsWrapperDesc.bin.
     */
    private static byte[] bitmapData;
    /**
     * Text line height, read in loadFonts from bitmapData[197], the height byte of the space glyph
     * (32 * 6 + 5).
     */
    private static int lineHeight;
    /**
     * Total height of the last text measured by drawWrappedText; gridRows holds its widest line.
     */
    private static int gridColumns;
    private static int gridRows;
    /**
     * When set, the next drawWrappedText call only measures, then clears it.
     */
    private static boolean isPlaying;
    /**
     * Set when the up arrow is pressed, so drawMenu draws it shifted for one frame;
     * downArrowShifted does the same for the down arrow.
     */
    private static boolean firstItemHit = false;
    private static boolean downArrowShifted = false;
    // value controls the amount of "jump" for up/down arrows when both are drawn
    private static int arrowShiftAmount = 5;
    /**
     * Set by openUrl in deferred mode, so run() opens pendingUrl after its loop.
     */
    private static boolean openPlatformUrl = false;
    /**
     * Set by Turkey(). Screens then use the keyCodes and keysSettings menus and the confirmation
     * screen 18, and back from the main menu closes the wrapper.
     */
    private static boolean isNavigating = false;
    /**
     * Number of selected profiles whose country field is Turkey(90:TR), counted in
     * loadProfileConfig.
     */
    private static int dialogIndex = 0;
    /**
     * Set by Sweden() when every selected profile is Swedish; screen 8 then appends the SV text
     * token 1 of profile 0.
     */
    private static boolean hasPendingSms = false;
    /**
     * Number of selected profiles whose country field is Sweden(46:SE).
     */
    private static int sampleIndex = 0;
    /**
     * True for WAP builds or when any selected profile pays by WAP. A single named carrier then
     * still gets its own choice screen.
     */
    private static boolean isTrialBuild = SmsConfig.wapMode || SmsConfig.useWAPOptionInCountrySelection;
    /**
     * Stage counter for BillingConfig.useSimpleStart: each action step runs
     * handleStage(colorBlack) and increments it, and drawLoading shows it as progress.
     */
    public static int colorBlack = 0;
    /**
     * Player of the silent MIDI that run() starts once when SmsConfig.playDummySound is set.
     */
    static Player musicPlayer = null;
    /**
     * Last time run() turned the lights on.
     */
    static long lastLightsTime;
    public static long demoElapsed = 0l;
    public static String lastUrl = null;

    /* ---- constructor and frame loop ---- */

    public PurchaseCanvas() {
        instance = this;
        // Native commands need the listener; custom soft keys need full-screen mode so the canvas
        // draws in the soft-key area.
        if (SmsConfig.useNativeCommands) {
            setCommandListener(this);
        } else {
            setFullScreenMode(true);
        }
        // With an external frame loop no thread starts here; showCanvas runs the start-up state
        // instead.
        if (SmsConfig.externalFrameLoop) {
            return;
        }
        // Runs the init step of screen 0, which loads everything at once unless useSimpleStart
        // spreads the stages over frames.
        handleState(0, 0);
        if (SmsConfig.keepThreadReference) {
            gameThread = new Thread(this);
            gameThread.start();
        } else {
            new Thread(this).start();
        }
    }

    public void paint(Graphics screenGraphics) {
        // With a back-buffer every state draws into backBuffer, which is copied to the screen at
        // the end. Without it the screen is drawn directly, and a wrong orientation shows only the
        // rotate message (text 66 or 65).
        if (SmsConfig.useBackBuffer) {
            graphics = backBuffer.getGraphics();
        } else {
            graphics = screenGraphics;
            if (screenWidth < screenHeight && SmsConfig.orientation == 1) {
                drawMenu(null, null, 0, messageStrings[66], false, false, false);
                return;
            }
            if (screenWidth > screenHeight && SmsConfig.orientation == 0) {
                drawMenu(null, null, 0, messageStrings[65], false, false, false);
                return;
            }
        }
        // Blanks the screen while redrawAll is set or the game may restart, instead of drawing any
        // screen.
        if (SmsConfig.blankOnInterrupt && (redrawAll || GloftSOAD.restartAllowed)) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        // The action step runs on every paint, so timed screens such as the splashes advance even
        // without input.
        handleState(currentScreen, 1);
        // The draw step runs only after a redraw was requested; elapsedTime records when it ran.
        if (menuVisible) {
            handleState(currentScreen, 2);
            elapsedTime = System.currentTimeMillis();
            menuVisible = false;
        }
        if (SmsConfig.useBackBuffer) {
            int x;
            int y;
            x = 0;
            // Orientation 1 draws the buffer 5 pixels to the right.
            if (SmsConfig.orientation == 1) {
                x = 5;
            }
            y = 0;
            screenGraphics.drawRegion(backBuffer, 0, 0, screenWidth, screenHeight, x, y, 0, 0);
        }
        // Keypad phones sleep 10 ms per paint.
        if (!SmsConfig.touchScreen) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    public void run() {
        // With an external frame loop this only launches a pending purchase once and returns.
        if (SmsConfig.externalFrameLoop) {
            if (drawEnabled && pendingLoad) {
                pendingLoad = false;
                launchPurchase();
            }
            return;
        }
        while (drawEnabled) {
            // Paused: wait on lock. The second check inside the lock avoids sleeping when
            // showNotify already cleared isPaused.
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
                // Sets light 0 to full level every 3 seconds while running.
                if (System.currentTimeMillis() - lastLightsTime > 3000) {
                    DeviceControl.setLights(0, 100);
                    lastLightsTime = System.currentTimeMillis();
                }
                frameStartTime = System.currentTimeMillis();
                // Reads the size every frame, so a rotation or resize rebuilds the layout before
                // drawing.
                resize(getWidth(), getHeight());
                // Paints synchronously, then launches any pending purchase on this thread, outside
                // paint().
                repaint();
                serviceRepaints();
                if (pendingLoad) {
                    launchPurchase();
                    pendingLoad = false;
                }
                try {
                    // Waits until frameDelayMs has passed since the frame began: keypad phones
                    // sleep in 1 ms steps, touch phones yield.
                    while (System.currentTimeMillis() - frameStartTime < frameDelayMs) {
                        if (!SmsConfig.touchScreen) {
                            Thread.sleep(1);
                        } else {
                            Thread.yield();
                        }
                    }
                } catch (Exception exception) {
                }
                // With playDummySound a silent MIDI starts once; failures are ignored.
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
        // After the loop, a URL deferred by openUrl is opened now, once drawing has stopped.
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
        // Destroys the MIDlet when the game is not unlocked or the user asked to exit; otherwise
        // the thread ends and the game keeps running.
        if (!hasUnlockedFlag() || isExitRequested) {
            log("notifyDestroyed() called");
            ((MIDlet) GloftSOAD.instance).notifyDestroyed();
        }
    }

    private void initScreenConstants() {
        log("initScreenConstants()");
        // The back-buffer always matches the current size, so it is rebuilt on every size change.
        if (SmsConfig.useBackBuffer) {
            backBuffer = Image.createImage(screenWidth, screenHeight);
            log("    Back-buffer initialized: (" + backBuffer.getWidth() + "," + backBuffer.getHeight() + ")");
        }
        // Tall screens leave room for the top margin, the operator logo and two rows of line
        // height plus padding. For height 320, lineHeight 10, no logo, portrait: margin 6 and
        // maxLines = (320 - 6 - 28) / 12 - 1 = 22.
        if (screenHeight > 150) {
            int top = screenHeight;
            footerHeight = (top * (flipHorizontal ? 1 : 1)) / 100;
            bottomMargin = (top * (flipHorizontal ? 1 : 2)) / 100;
            maxLines = (top - (bottomMargin + helpImageGap) - (((lineHeight + 2) + 2) * 2)) / (lineHeight + 2) - 1;
        } else {
            // Short screens use the whole height: 128 / (10 + 2) - 1 = 9 lines for lineHeight 10.
            maxLines = screenHeight / (lineHeight + 2) - 1;
        }
        maxWidth = screenWidth - 10;
        // Rows never get narrower than 40% of the screen; measureTextWidth applies this floor to
        // labels measured with margins.
        minTextWidth = (screenWidth * 40) / 100;
        // Resets selection and scroll, since the number of visible rows changes with the size.
        drawX = 0;
        firstVisible = 0;
    }

    public void setLastTapTime(long j) {
        // isPointerIn measures its 500 ms release guard from this time.
        elapsedSeconds = j;
    }

    public void resize(int i, int i2) {
        updateSize(i, i2, false);
    }

    /**
     * z forces the layout to be rebuilt even when the size is unchanged, as handleStage 8 does
     * once fonts and images exist.
     */
    private void updateSize(int i, int i2, boolean z) {
        // the back-buffer is drawn rotated, so swap width and height when the screen does not match the orientation
        if (SmsConfig.useBackBuffer && ((i > i2 && SmsConfig.orientation == 0) || (i2 > i && SmsConfig.orientation == 1))) {
            i ^= i2;
            i2 = i2 ^ i;
            i ^= i2;
        }
        // Only a real change, or a forced call, rebuilds the layout and requests a redraw.
        if (!(i == screenWidth && i2 == screenHeight && z == false)) {
            log("Size Changed");
            flipHorizontal = i > i2;
            screenWidth = i;
            screenHeight = i2;
            // Skipped for a zero dimension, for which Image.createImage would fail.
            if (screenWidth != 0 && screenHeight != 0) {
                initScreenConstants();
            }
            menuVisible = true;
        }
        screenWidth = i;
        screenHeight = i2;
    }

    public void showCanvas() {
        // With an external frame loop, start-up runs here on the first call only; autoStartAllowed
        // blocks it afterwards.
        if (SmsConfig.externalFrameLoop) {
            if (!autoStartAllowed) {
                return;
            }
            handleState(0, 0);
            autoStartAllowed = false;
        }
        // Brings this canvas onto the display and asks for a full redraw.
        display = Display.getDisplay(GloftSOAD.instance);
        display.setCurrent(this);
        if (!SmsConfig.useNativeCommands) {
            setFullScreenMode(true);
        }
        menuVisible = true;
    }

    private void shutdown() {
        // Clearing drawEnabled ends run()'s loop and stops drawMenu from drawing.
        unloadImages();
        drawEnabled = false;
    }

    private void unloadImages() {
        log("Unloading SMS Wrapper Images...");
        // keepImages keeps the menu images; otherwise they are dropped, and endDemo reloads them
        // unless skipResourceReload is set.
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
            while (i < this.buttons.length) {
                this.buttons[i] = null;
                i++;
            }
            int i2 = 0;
            while (i2 < this.softKeysImages.length) {
                this.softKeysImages[i2] = null;
                i2++;
            }
            this.checkImage = null;
        }
        // The intro image is dropped in either case.
        if (this.introImage != null) {
            this.introImage = null;
        }
        // Removes the wrapper's native commands from this canvas.
        clearCommands();
        System.gc();
        log("Unload Ok...");
    }

    private void createCommands() {
        // Entries 0 to 2 become OK-type commands and 3 to 4 BACK-type (Command types 4 and 2);
        // commandAction maps them to select and back.
        if (SmsConfig.useNativeCommands) {
            commands[0] = new Command(messageStrings[0], 4, 1);
            commands[1] = new Command(messageStrings[1], 4, 1);
            commands[2] = new Command(messageStrings[2], 4, 1);
            commands[3] = new Command(messageStrings[3], 2, 1);
            commands[4] = new Command(messageStrings[4], 2, 1);
        }
    }

    /**
     * i and i2 index messageStrings for the left and right keys; -1 means no key.
     */
    private void setSoftKeys(int i, int i2) {
        if (SmsConfig.useNativeCommands) {
            // Native mode replaces both commands; a side with no key gets an empty-label command
            // that commandAction ignores.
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
        // Clearing the highlights means a newly set key is not drawn pressed.
        bulletsVisible = false;
        linesReady = false;
        leftCommand2 = "";
        rightCommand = "";
        if (i != -1) {
            // swapSoftKeys mirrors the sides; keyPressed and updatePointer swap the resulting
            // actions the same way.
            if (SmsConfig.swapSoftKeys) {
                rightCommand = messageStrings[i];
            } else {
                leftCommand2 = messageStrings[i];
            }
        }
        // With hideOkSoftKey a right-hand id 0 gets no caption.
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
        // Keys sit on the bottom edge, 2 pixels up, using the icon height with icons and the text
        // line height otherwise.
        int height = compactLayout ? softKeysImages[2].getHeight() : lineHeight;
        int y = (screenHeight - height) - 2;
        // A configured margin is used only when it stays at least 15% of the width short of half
        // the width; for width 240 it must be at most 84.
        if (SmsConfig.softKeyMargin >= 0 && SmsConfig.softKeyMargin <= (screenWidth / 2) - ((screenWidth * 15) / 100)) {
            offset = SmsConfig.softKeyMargin;
        }
        if (SmsConfig.customSoftKeys) {
        }
        // styleCode picks the icon pair; adding 1 when pressed selects the highlighted image.
        int leftButtonIndex = styleCode(leftCommand2);
        // The left key is skipped when it holds messageStrings[0] and hideOkSoftKey is set, except
        // on screen 18 with isNavigating.
        if (!SmsConfig.hideOkSoftKey || leftCommand2 != messageStrings[0] || (isNavigating && currentScreen == 18)) {
            if (compactLayout) {
                if (leftButtonIndex != -1) {
                    int sx = bulletsVisible ? 1 : 0;
                    // Anchor 20 is TOP|LEFT.
                    graphics.drawImage(softKeysImages[sx + leftButtonIndex], offset, y, 20);
                }
            } else {
                // A pressed text key gets a box three margins wider than its text; the tinted
                // version needs the skinned images.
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
                    // Anchor 24 is TOP|RIGHT, so the icon ends offset pixels from the right edge.
                    graphics.drawImage(softKeysImages[sx + rightButtonIndex], screenWidth - offset, y, 24);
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
        // The commands exist only with useNativeCommands; MicroEmulator throws on a null one.
        if (!SmsConfig.useNativeCommands) return;
        instance.removeCommand(leftCommand);
        instance.removeCommand(okCommand);
    }

    public void commandAction(Command command, Displayable displayable) {
        // OK-type commands select and BACK-type commands go back, the same actionRequest codes as
        // the soft keys.
        if (command == commands[0] || command == commands[2] || command == commands[1]) {
            actionRequest = 1;
            menuVisible = true;
        } else if (command == commands[3] || command == commands[4]) {
            actionRequest = 2;
            menuVisible = true;
        }
    }

    protected void hideNotify() {
        // Makes run() wait on lock until the canvas is shown again.
        this.isPaused = true;
        log("SMSWrapperCanvas.hideNotify() called");
    }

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
        if (currentScreen == 2 || currentScreen == 1) {
            return;
        }
        lastKeyCode = i;
        int digitToBit2 = digitToBit(i);
        if ((lastKeyCode != -1 && digitToBit2 != 8) || currentScreen == 23) {
            if ((lastKeyCode != -2 && digitToBit2 != 512) || currentScreen == 23) {
                if (lastKeyCode != -3 && lastKeyCode != -3) {
                    if (lastKeyCode != -5 && (digitToBit2 != 64 || currentScreen == 23 || currentScreen == 24)) {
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
        menuVisible = true;
    }

    protected synchronized void pointerPressed(int i, int i2) {
        menuDepth = 1;
        lastSelectedIndex = i;
        lastLanguageIndex = i2;
        menuVisible = true;
    }

    protected synchronized void pointerDragged(int i, int i2) {
        if (SmsConfig.touchScreen) {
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
            if (area.matches((HitRect) hitAreas.elementAt(index))) {
                found = 1;
            }
        }
        if (found == 0) {
            hitAreas.addElement(area);
        }
    }

    public static boolean isPointerIn(int x, int y, int width, int height, int type) {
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
        addHitArea(x, y, width, height);
        if (menuDepth == type && lastSelectedIndex > x && lastLanguageIndex > y && lastSelectedIndex < x + width && lastLanguageIndex < y + height) {
            if (menuDepth == 2) {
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
	private static String lastErrorKey = "";

    public static int langSelect = 0;
    public static final String[] languagesId = new String[]{"EN", "IT", "FR", "ES", "COLUMBIAN SPANISH", "BR", "PT", "DE", "TR", "RU", "ZH", "ZT","DA", "PL", "SV", "NO", "VS", "ET", "FI","ID","CS","NL"};
    public static String[] languageCodes = null;
    public static int selectedProfileIndex = -1;
    public static int[] profileData = null;
    public static boolean languageFallback = false;
	private static int detectedLanguage = -1;
	private static int previousLanguage = -1;
	private static int[] selectionStack;
	private static int[] offsetStack;
	private static int stackDepth = 0;
	public static int[] itemWidths;
	// the highlighted keypad cell: row and column
	private static int keypadRow = -1;
	public static int progressBorderColor = 16777215;
	public static int progressFillColor = 16711680;
	public static int progressSteps = 9;

	/**
	 * Reads the SMS settings from the JAD file.
	 * Returns false and stores the failing key in lastErrorKey when a required field is missing.
	 */
	private boolean readJadProperties()
	{
		demoNotifyName = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DebugNumber");
		String systemSmsc = null;
		if (!SmsConfig.skipSystemSmsc)
		{
			systemSmsc = System.getProperty("wireless.messaging.sms.smsc");
		}
		if (systemSmsc != null && systemSmsc.length() > 0)
		{
			carrierName = systemSmsc;
		}
		if (((MIDlet) GloftSOAD.instance).getAppProperty("Nokia-MIDlet-Background-Event") != null)
		{
			backgroundEvent = true;
		}
		String ss = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-NewOperaterScreen");
		if (ss != null && ss.equals("1"))
		{
			isDrawn = true;
			SmsConfig.showOperatorScreen = false;
		}
		operatorName = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-OPERATOR");
		String debugSmsCenter = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DebugSMSCenter");
		if (debugSmsCenter != null)
		{
			carrierName = debugSmsCenter;
		}
		gameCodeIgp = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-GameCodeIGP");
		if (gameCodeIgp == null)
		{
			lastErrorKey = "SMS-GameCodeIGP";
			return false;
		}
		try
		{
			countdownMs = Long.parseLong(((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DemoTime"));
		}
		catch (Exception e)
		{
			lastErrorKey = "SMS-DemoTime";
			return false;
		}
		keyPrefix = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-PhoneModel");
		if (keyPrefix == null)
		{
			lastErrorKey = "SMS-PhoneModel";
			return false;
		}
		String auxStr = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Profiles");
		String auxStr2 = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Default-Profile");
		defaultLanguage = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Default-Language");
		if (auxStr != null && auxStr.length() > 0 && auxStr.charAt(auxStr.length() - 1) != ';')
		{
			auxStr = auxStr + ";";
		}
		if (auxStr2 != null && auxStr2.length() > 0 && auxStr2.charAt(auxStr2.length() - 1) != ';')
		{
			auxStr2 = auxStr2 + ";";
		}
		if (auxStr == null && auxStr2 == null)
		{
			lastErrorKey = "SMS-Profiles";
			lastErrorKey = "SMS-Default-Profile";
			return false;
		}
		messages = splitList(auxStr);
		carrierNames2 = splitList(auxStr2);
		if (messages == null)
		{
			log("Failed: getProfilesID()");
			lastErrorKey = "getProfilesID()";
			return false;
		}
		if (initialProfileForDemo <= 0 && !loadProfileConfig(carrierNames2, messages, readProfiles()))
		{
			log("Failed: loadProfileConfiguration()");
			lastErrorKey = "loadProfileConfiguration()";
			return false;
		}
		log("Profiles loaded OK!");
		platformUrl = ((MIDlet) GloftSOAD.instance).getAppProperty("MIDLET-FULLVERSION-URL");
		if (platformUrl == null)
		{
			lastErrorKey = "midletFullVersion";
			log("MIDLET-FULLVERSION-URL is needed on the JAD file, you have a WAP profile or useWAPOptionInCountrySelection enabled");
		}
		log("SMS Fields parsed OK!");
		return true;
	}

    /**
     * Splits every full profile line into its 14 fields and keeps the profiles
     * listed in cProfileArr (or in dProfileArr when no custom list is given).
     */
    private boolean loadProfileConfig(String[] cProfileArr, String[] dProfileArr, String[] cSMSFull) 
    {	
    	dialogIndex = 0;
        sampleIndex = 0;	
    	
    	log("loadProfileConfiguration()");
    	
    	if(cSMSFull == null)
    		return false;
		
    	String[] smsFull;
		if( cProfileArr.length == 0 )
		{
			smsFull = dProfileArr;
		}
		else if( cProfileArr.length == 1 && cProfileArr[0].equals("0") )
		{
			smsFull = dProfileArr;
		}
		else
		{
			smsFull = cProfileArr;
			customProfiles = true;
		}
		
		int zz = 0;
		int iii[] = new int[cSMSFull.length];
		
		String smsSorted[][] = new String[cSMSFull.length][14];
		
		for(int i = 0; i<cSMSFull.length; i++)
		{
			int indexStr = 0;
			for(int j = 0; j<14; j++)
			{
				int indexEnd = cSMSFull[i].indexOf(";",indexStr);
				String profiStr = cSMSFull[i].substring(indexStr,indexEnd);
				smsSorted[i][j] = profiStr; 
				indexStr = indexEnd + 1 ;
			}
			
			int z = 0;
			while( z<smsFull.length ) 
			{
				String profileId = smsFull[z];
				if( profileId == null || profileId.length() == 0 || !smsSorted[i][0].equals(profileId))
				{
					z++;
					continue;
				}
				iii[zz++]  = i; 
				smsFull[z] = null;
				
				if(smsSorted[i][2].equals("Turkey(90:TR)"))
				{
					dialogIndex++;
				}
				if(smsSorted[i][2].equals("Sweden(46:SE)"))
				{
					sampleIndex++;
				}

				if (smsSorted[i][6].equals("WAP"))
				{
					isTrialBuild = true;
				}
				break;	
			}  
		}
		//no profile matched: keep every line
		if(zz == 0)
		{	
			profileTable = smsSorted;
		}
		else
		{
			profileTable = new String[zz][];
			for( int jj = 0; jj < profileTable.length; jj++)
			{
				profileTable[jj] = smsSorted[iii[jj]];	
			}
		} 
		return true;
    }
    
	private void Turkey()
	{
		if( dialogIndex > 0)
		{
			if(dialogIndex == profileTable.length)
			{
				isNavigating = true;
			}
			else if( autoDetectedCountry > -1 && countryTable[autoDetectedCountry][0].equals("Turkey"))
			{
				isNavigating = true;
			}
		}
	}

	private void Sweden()
	{
		if(sampleIndex > 0 && sampleIndex == profileTable.length) 
		{
			hasPendingSms = true;
		}
	}

	private int digitToBit(int digit)
	{
		switch (digit)
		{
		case 48:
			return 2;
		case 49:
			return 4;
		case 50:
			return 8;
		case 51:
			return 16;
		case 52:
			return 32;
		case 53:
			return 64;
		case 54:
			return 128;
		case 55:
			return 256;
		case 56:
			return 512;
		case 57:
			return 1024;
		default:
			return 0;
		}
	}

	public int bitToDigit(int digit)
	{
		int d = digitToBit(digit);
		for (int i = 0; i <= 9; i++)
		{
			if (((1 << i + 1) & d) != 0) return i;
		}
		return -1;
	}

	/**
	 * Appends the pressed digit to the typed code, or removes the last one on delete.
	 */
	public void handleDigitInput()
	{
		if (lastKeyCode != 0)
		{
			int digit = bitToDigit(lastKeyCode);
			int maxLength = 5;
			if (currentScreen == 16)
			{
				maxLength = confirmCode.length();
			}
			if (digit >= 0 && digit <= 9 && inputBuffer.length() < maxLength)
			{
				inputBuffer = inputBuffer + "" + digit;
			}
			lastKeyCode = 0;
		}
		if (actionRequest == 5 && inputBuffer.length() > 0)
		{
			inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
		}
	}

	/**
	 * Handles the pointer over the list arrows and items, the keypad and the soft keys.
	 */
	public void updatePointer()
	{
		if (currentScreen != 1 && 2 != currentScreen && currentScreen != 29)
		{
			if (menuDepth != 0)
			{
				if (currentScreen != 24 && currentScreen != 16)
				{
					if (activeSizes != null)
					{
						int y = listEndY;
						int arrowWidth = Math.max(arrowUpImage.getWidth(), screenWidth >> 2);
						int arrowHeight = (arrowUpImage.getHeight() >> 2) + arrowUpImage.getHeight();
						if (isPointerIn((screenWidth >> 1) - (arrowWidth >> 1), y - arrowHeight, arrowWidth, arrowHeight + 2, 1))
						{
							firstItemHit = true;
						}
						if (firstVisible > 0 && isPointerIn((screenWidth >> 1) - (arrowWidth >> 1), y - arrowHeight, arrowWidth, arrowHeight + 2, 2))
						{
							actionRequest = 3;
							firstItemHit = false;
						}
						y += 2;
						int lastItem = visibleRows <= activeSizes.length ? firstVisible + visibleRows : activeSizes.length;
						for (int item = firstVisible; item < lastItem; item++)
						{
							int offsetX = 0;
							int offsetY = 0;
							int itemX;
							int itemWidth;
							if (currentScreen == 3)
							{
								itemX = (screenWidth >> 1) - (keyStep >> 1);
								itemWidth = keyStep;
							}
							else if (currentScreen != 4 && currentScreen != 5)
							{
								if (selectedLanguage != -1)
								{
									itemX = (screenWidth >> 1) - (itemWidths[selectedLanguage] >> 1);
									itemWidth = itemWidths[selectedLanguage];
								}
								else
								{
									itemX = (screenWidth >> 1) - (itemWidths[langSelect] >> 1);
									itemWidth = itemWidths[langSelect];
								}
							}
							else
							{
								itemX = (screenWidth >> 1) - (bottomY >> 1);
								itemWidth = bottomY;
							}
							if (isPointerIn(itemX, y, itemWidth, currentStep, 1))
							{
								drawX = item;
							}
							if (isPointerIn(itemX, y, itemWidth, currentStep, 2))
							{
								drawX = item;
								actionRequest = 1;
							}
							y += currentStep + 2;
						}
						y -= 2;
						if (isPointerIn(screenWidth - arrowWidth >> 1, y, arrowWidth, arrowHeight + 2, 1))
						{
							downArrowShifted = true;
						}
						if (visibleRows + firstVisible < activeSizes.length && isPointerIn(screenWidth - arrowWidth >> 1, y, arrowWidth, arrowHeight + 2, 2))
						{
							actionRequest = 4;
							downArrowShifted = false;
						}
					}
				}
				else
				{
					int startX = gridLeft;
					int keyY = gridTop;
					keypadRow = -1;
					clickedIndex = -1;
					for (int row = 0; row < cachedTable.length; row++)
					{
						int keyX = gridLeft;
						for (int col = 0; col < cachedTable[0].length; col++)
						{
							String key = cachedTable[row][col];
							if (isPointerIn(keyX, keyY, cellWidth, cellHeight, 1))
							{
								keypadRow = row;
								clickedIndex = col;
							}
							if (isPointerIn(keyX, keyY, cellWidth, cellHeight, 2) && key != null)
							{
								if (key.equals("OK"))
								{
									if (currentScreen == 16)
									{
										actionRequest = 1;
									}
									else
									{
										handleState(25, 0);
									}
								}
								else if (key.equals("\u2190"))
								{
									if (inputBuffer.length() > 0)
									{
										inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
									}
								}
								else
								{
									int maxLength = 5;
									if (currentScreen == 16)
									{
										maxLength = confirmCode.length();
									}
									if (inputBuffer.length() < maxLength)
									{
										inputBuffer = inputBuffer + "" + cachedTable[row][col];
									}
								}
							}
							keyX += cellWidth + 5;
						}
						keyY += cellHeight + 5;
					}
				}
				if (!SmsConfig.useNativeCommands)
				{
					bulletsVisible = false;
					linesReady = false;
					int softkeyWidth = compactLayout ? softKeysImages[2].getWidth() + softKeysImages[2].getWidth() / 4 : screenWidth / 4;
					int softkeyHeight = compactLayout ? softKeysImages[2].getHeight() + softKeysImages[2].getHeight() / 4 : lineHeight + lineHeight / 2;
					measureTextWidth(leftCommand2, false);
					if (!SmsConfig.hideOkSoftKey || leftCommand2 != messageStrings[0] || isNavigating && currentScreen == 18)
					{
						if (isPointerIn(0, screenHeight - softkeyHeight, softkeyWidth, softkeyHeight, 2) && !leftCommand2.equals(""))
						{
							if (SmsConfig.swapSoftKeys)
							{
								actionRequest = 1;
							}
							else
							{
								actionRequest = 2;
							}
							bulletsVisible = true;
						}
						if (isPointerIn(0, screenHeight - softkeyHeight, softkeyWidth, softkeyHeight, 1) && !leftCommand2.equals(""))
						{
							bulletsVisible = true;
						}
					}
					measureTextWidth(rightCommand, false);
					if (!SmsConfig.hideOkSoftKey || rightCommand != messageStrings[0])
					{
						if (isPointerIn(screenWidth - softkeyWidth, screenHeight - softkeyHeight, softkeyWidth, softkeyHeight, 2) && !rightCommand.equals(""))
						{
							if (SmsConfig.swapSoftKeys)
							{
								actionRequest = 2;
							}
							else
							{
								actionRequest = 1;
							}
							linesReady = true;
						}
						if (isPointerIn(screenWidth - softkeyWidth, screenHeight - softkeyHeight, softkeyWidth, softkeyHeight, 1) && !rightCommand.equals(""))
						{
							linesReady = true;
						}
					}
				}
			}
			resetPointer();
		}
	}

	private static void pushSelection()
	{
		if (selectionStack == null)
		{
			selectionStack = new int[40];
			offsetStack = new int[40];
			offsetStack[0] = 0;
			selectionStack[0] = 0;
		}
		selectionStack[stackDepth] = drawX;
		offsetStack[stackDepth] = firstVisible;
		stackDepth++;
	}

	private static void popSelection()
	{
		if (stackDepth < 1)
		{
			selectionStack = null;
			offsetStack = null;
			pushSelection();
			return;
		}
		offsetStack[stackDepth] = 0;
		selectionStack[stackDepth] = 0;
		stackDepth--;
	}

	/**
	 * Runs one step of the initialisation sequence.
	 */
	private void handleStage(int step)
	{
		switch (step)
		{
		case 0:
			loadImages();
			loadFonts();
			if (SmsConfig.swapSoftKeys)
			{
				//swap the keypad's "OK" slot with the delete key
				int length = keypadLabels.length;
				String label = keypadLabels[length - 1];
				keypadLabels[length - 1] = keypadLabels[length - 3];
				keypadLabels[length - 3] = label;
			}
			break;
		case 1:
			readHeaderConfiguration();
			break;
		case 2:
			initializeRecordStore();
			break;
		case 3:
			languageNames = readLanguages();
			if (!readJadProperties())
			{
				loadTextsForLanguage(langSelect);
				handleState(33, 0);
			}
			itemWidths = new int[languageNames.length];
			break;
		case 4:
			readInputsAux();
			if (initialProfileForDemo > 0)
			{
				autoDetectedCountry = detectCountryIndex();
				break;
			}
			countryTable = buildCountryList();
			break;
		case 5:
			if (defaultLanguage != null)
			{
				for (int i = 0; i < languageCodes.length; i++)
				{
					if (languageCodes[i].equalsIgnoreCase(defaultLanguage))
					{
						detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
					}
				}
				if (detectedLanguage != -1)
				{
					selectedLanguage = detectedLanguage;
				}
			}
			if (selectedLanguage == -1)
			{
				if (!SmsConfig.useDeviceLanguage)
				{
					String savedLanguage = getLanguage();
					boolean notSaved = true;
					int savedIndex = -1;
					if (!savedLanguage.equals(""))
					{
						savedIndex = findLanguageIndex(savedLanguage);
						if (savedIndex < hintLabels.length && savedIndex != -1)
						{
							notSaved = false;
						}
					}
					if (notSaved)
					{
						String locale = detectLocale();
						if (!locale.equals(""))
						{
							for (int i = 0; i < languageCodes.length; i++)
							{
								if (languageCodes[i].equalsIgnoreCase(locale))
								{
									detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
								}
							}
						}
						if (detectedLanguage != -1)
						{
							selectedLanguage = detectedLanguage;
							break;
						}
						selectedLanguage = langSelect;
						break;
					}
					selectedLanguage = savedIndex;
					break;
				}
				String locale = detectLocale();
				for (int i = 0; i < languageCodes.length; i++)
				{
					if (!locale.equals("") && languageCodes[i].equalsIgnoreCase(locale))
					{
						detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
					}
					if (languageCodes[i].equals("EN"))
					{
						englishIndex = findLanguageIndex(mapLanguageCodes(new String[]{"EN"})[0]);
					}
				}
				languageFallback = false;
				if (detectedLanguage != -1)
				{
					selectedLanguage = detectedLanguage;
				}
				else if (englishIndex != -1)
				{
					selectedLanguage = englishIndex;
				}
				else
				{
					selectedLanguage = langSelect;
					languageFallback = true;
				}
				saveLanguage();
			}
			break;
		case 6:
			Turkey();
			Sweden();
			loadTextsForLanguage(selectedLanguage);
			if (SmsConfig.useNativeCommands)
			{
				createCommands();
			}
			break;
		case 7:
			confirmed = isSmsEnabled();
			gameLaunchRequested = isGlClubEnabled();
			unlockCode = getCode();
			if (unlockCode == "")
			{
				unlockCode = randomInRange(1000, 9999);
				if (SmsConfig.debugUnlock)
				{
					unlockCode = "12345";
				}
			}
			log("unlockCode ready");
			break;
		case 8:
			if (getTrialCount() == -1)
			{
				saveRecord(rmsKeys[4], String.valueOf(SmsConfig.trialCount));
			}
			if (hasLargeButtons)
			{
				currentStep = buttons[4].getHeight();
			}
			else
			{
				currentStep = lineHeight;
			}
			updateSize(getWidth(), getHeight(), true);
			break;
		case 9:
			handleState(1, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the splash logo and the loading bar.
	 */
	public void drawLoading(int progress)
	{
		if (progress < 0)
		{
			return;
		}
		int barWidth = screenWidth * 3 / 4;
		int barHeight = screenHeight / 22;
		int barX = screenWidth - barWidth >> 1;
		int barY = screenHeight * 4 / 5;
		if (progress > progressSteps)
		{
			progress = progressSteps;
		}
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (splashImage == null)
		{
			splashImage = loadImage("/smsWrapperLogo.png");
		}
		if (splashImage != null)
		{
			log("Splash state skipped, no image found!");
			graphics.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, 3);
		}
		graphics.setColor(progressBorderColor);
		graphics.drawRect(barX, barY, barWidth, barHeight);
		graphics.setColor(progressFillColor);
		graphics.fillRect(barX + 2, barY + 2, barWidth * progress / progressSteps - 3, barHeight - 3);
	}
    public static final String fontRedEndMarker = new String("\u00AC");
    /* State Key Definitions */
    private static final int[] keysMainMenu = new int[]{8, 23, 9, 6, 7, 18};
    /**
     * The second id is 11 only when useAltSoftkey and showPriceInLegal are both set, otherwise 10.
     */
    // menu item lists; their order depends on the options enabled
    private static final int[] keysConfirm = new int[]{buildVariant, SmsConfig.glClubEnabled && SmsConfig.glClubMenu ? 11 : 10, 18};
    private static final int[] keysLanguage = new int[]{buildVariant, SmsConfig.swapMenuOptions ? 14 : 11, SmsConfig.swapMenuOptions ? 11 : 14, 18};
    private static int[] glclubItemsA = new int[]{15, 10, 18};
    private static final int[] keysStore = new int[]{19, 18};
    private static final int[] helpItems = new int[]{21, 18};
    private static final int[] continueItems = new int[]{6, 18};
    private static final int[] endItems = new int[]{18};
    private static int[] glclubOptions = new int[]{15, 10};
    private static int lastKey = -1;    //country to return to from the carrier popup
    private static String[][] countryTable = null; // remaining time in milliseconds
    private static String platformUrl = null;

    //method for determining the state of the automatic state transition
    //that bases on first parameter that indicate the screen and second
    //parameter indicates the stage :0-init,1-action,2-paint
    public void handleState(int screen, int phase) {
        if (currentScreen != screen) {
            currentScreen = screen;
        }
        if (phase == 0) {
            lastKeyCode = 0;    //clear key code upon entering state
            if (!BillingConfig.keepHistory) {
                drawX = 0;
                firstVisible = 0;
            }
            if (SmsConfig.touchScreen) {
                bulletsVisible = false;
                linesReady = false;
                clickedIndex = -1;
                keypadRow = -1;
            }
            menuVisible = true;
        }
        if (SmsConfig.touchScreen && phase != 0) {
            this.updatePointer();
        }
        // Handle menu state history tracking for "back" navigation
        if (BillingConfig.keepHistory && phase == 0) {
            if (actionRequest == 2) {
                // If pressing RIGHT_SOFT ("back"), restore the previous menu state
                popSelection();
                drawX = selectionStack[stackDepth];
                firstVisible = offsetStack[stackDepth];
            } else if (actionRequest == 1) {
                // If navigating forward, reset the menu state
                drawX = 0;
                firstVisible = 0;
            }
        }
        switch (currentScreen) {
            case 0:
                if (BillingConfig.useSimpleStart) {
                    // Handle one stage per update and draw it.
                    if (phase == 0) {
                        colorBlack = 0;
                    } else if (phase == 1) {
                        handleStage(colorBlack++);
                        menuVisible = true;
                    } else if (phase == 2) {
                        drawLoading(colorBlack);
                    }
                } else {
                    if (phase == 0) {
                        handleStage(0);
                        handleStage(1);
                        handleStage(2);
                        handleStage(3);
                        handleStage(4);
                        handleStage(5);
                        handleStage(6);
                        handleStage(7);
                        handleStage(8);
                    } else {
                        this.handleState(1, 0);//go to next state
                    }
                }
                break;
            //Splash
            case 1:
                if (phase == 0) //Init
                {
                    log("STATE_SPLASH: INIT");
                    if (introImage != null && !operatorName.equals("0")) {
                        this.elapsedTime2 = System.currentTimeMillis();
                    } else {
                        log("Splash state skipped, no image found!");
                        if (BillingConfig.hasSplashScreen) {
                            this.handleState(2, 0);
                        } else {
                            this.handleState(6, 0);
                        }
                    }
                } else if (phase == 1) //Action
                {
                    long timeDiff = System.currentTimeMillis();
                    if (timeDiff - this.elapsedTime2 > BillingConfig.splashDelayMs
                            || timeDiff - this.elapsedTime2 < 0L) {
                        if (BillingConfig.hasSplashScreen) {
                            this.handleState(2, 0);
                        } else {
                            this.handleState(6, 0);
                        }
                        this.introImage = null;
                    }
                } else if (phase == 2) {
                    if (menuVisible) {
                        graphics.setColor(BillingConfig.clearColor);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(this.introImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                break;
            //Second splash screen
            case 2:
                if (phase == 0) //Init
                {
                    this.elapsedTime2 = System.currentTimeMillis();
                } else if (phase == 1) //Action
                {
                    long timeDiff = System.currentTimeMillis();
                    if (timeDiff - this.elapsedTime2 > BillingConfig.introDelayMs
                            || timeDiff - this.elapsedTime2 < 0L) {
                        this.handleState(6, 0);
                        this.splashImage = null;
                    }
                } else if (phase == 2) {
                    if (menuVisible) {
                        graphics.setColor(0);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(this.splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                break;
            //CountrySelection Screen
            case 3:
                if (phase == 0) {
                    log("STATE_COUNTRY_SELECTION: INIT");
                    countryIndex = -1;
                    currentCarrier = -1;
                    detectedCarrier = -1;
                    keyStep = 0;
                    String[] availableCountries = new String[countryTable.length];
                    int[] listOrder = new int[countryTable.length];
                    for (int i = 0; i < listOrder.length; i++) {
                        availableCountries[i] = countryTable[i][0];
                        listOrder[i] = i;
                    }

                    //skip STATE_COUNTRY_SELECTION if there is one selection only
                    if (listOrder.length == 1 && (carrierName == null || autoDetectedCountry == -1)) {
                        countryIndex = 0;
                        if (availableCountries[0].equalsIgnoreCase("International")) {
                            this.handleState(31, 0);
                        } else {
                            if (!isDrawn) {
                                this.handleState(4, 0);
                            } else {
                                this.handleState(5, 0);
                            }
                        }
                        break;
                    }

                    int sortNames = 1;
                    if (carrierName != null) {
                        if (autoDetectedCountry == -1) {
                            this.handleState(31, 0);
                            break;
                        } else if (autoDetectedCountry != -1) {
                            if (BillingConfig.allowCountryChange && countryTable.length > 1) {
                                if (!isLoggedIn) {
                                    availableCountries = new String[2];
                                    availableCountries[0] = countryTable[autoDetectedCountry][0];
                                    availableCountries[1] = messageStrings[29];
                                    sortNames = 0;
                                    listOrder = new int[availableCountries.length];
                                    for (int i = 0; i < availableCountries.length; i++) {
                                        listOrder[i] = i;
                                    }
                                } else {
                                    availableCountries = new String[countryTable.length - 1 + (BillingConfig.addOtherOption ? 1 : 0)];
                                    int count = 0;
                                    for (int i = 0; i < countryTable.length; i++) {
                                        String countryName = countryTable[i][0];
                                        if (!countryName.equalsIgnoreCase(countryTable[autoDetectedCountry][0])) {
                                            availableCountries[count++] = countryName;
                                        }
                                    }
                                    if (BillingConfig.addOtherOption) {
                                        availableCountries[availableCountries.length - 1] = messageStrings[30];
                                    }
                                    listOrder = new int[availableCountries.length];
                                    for (int i = 0; i < listOrder.length; i++) {
                                        listOrder[i] = i;
                                    }
                                    isLoggedIn = false;
                                    isBusy = true;
                                }
                            } else {
                                countryIndex = autoDetectedCountry;
                                if (!isDrawn) {
                                    this.handleState(4, 0);
                                    break;
                                } else {
                                    if (previousScreen == 5) {
                                        countryIndex = -1;
                                        availableCountries = new String[countryTable.length + (BillingConfig.addOtherOption ? 1 : 0)];
                                        for (int i = 0; i < countryTable.length; i++) {
                                            availableCountries[i] = countryTable[i][0];
                                        }
                                        if (BillingConfig.addOtherOption) {
                                            availableCountries[availableCountries.length - 1] = messageStrings[30];
                                        }
                                        listOrder = new int[availableCountries.length];
                                        for (int i = 0; i < availableCountries.length; i++) {
                                            listOrder[i] = i;
                                        }
                                    } else {
                                        this.handleState(5, 0);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (listOrder.length > 1) {
                        availableCountries = new String[countryTable.length + (BillingConfig.addOtherOption ? 1 : 0)];
                        for (int i = 0; i < countryTable.length; i++) {
                            availableCountries[i] = countryTable[i][0];
                        }
                        if (BillingConfig.addOtherOption) {
                            availableCountries[availableCountries.length - 1] = messageStrings[30];
                        }
                        listOrder = new int[availableCountries.length];
                        for (int i = 0; i < availableCountries.length; i++) {
                            listOrder[i] = i;
                        }
                    }

                    if (1 == sortNames) {
                        /* Sort alphabetically */
                        final int len = availableCountries.length;
                        for (int i = 0; i < len - 1; i++) {
                            for (int j = i + 1; j < len; j++) {
                                if (availableCountries[i].compareTo(availableCountries[j]) > 0) {
                                    String temp = availableCountries[i];
                                    availableCountries[i] = availableCountries[j];
                                    availableCountries[j] = temp;
                                }
                            }
                        }

                        /* Put "International" entry in last place */
                        for (int i = 0; i < len; i++) {
                            if (availableCountries[i].equalsIgnoreCase("International") || availableCountries[i] == messageStrings[30]) {
                                for (int j = i; j < len - 1; j++) {
                                    availableCountries[j] = availableCountries[j + 1];
                                }
                                availableCountries[len - 1] = messageStrings[30];
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < availableCountries.length; i++) {
                        int itemWidth = measureTextWidth(availableCountries[i].toUpperCase(), true);
                        if (itemWidth > keyStep) {
                            keyStep = itemWidth;
                            log("countryNames[" + i
                                    + "]: " + availableCountries[i]
                                    + " - width: " + keyStep);
                        }
                    }

                    displayText = messageStrings[61];
                    activeSizes = listOrder;
                    currentLabels = availableCountries;
                    this.setSoftKeys(3, 0);
                }

                if (phase == 1) {
                    if (actionRequest == 2) {
                        if (isDrawn && lastKey != -1) {
                            // go back to the carrier popup of the last selected country
                            countryIndex = lastKey;
                            this.handleState(5, 0);
                        } else if (BillingConfig.allowCountryChange && isBusy) {
                            isBusy = false;
                            this.handleState(3, 0);
                        } else if (demoEnded && demoEnded2) {
                            this.handleState(22, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    } else {
                        this.handleSelect();
                        if (countryIndex != -1) {
                            if (!isDrawn) {
                                this.handleState(4, 0);             //go to carrier selection
                            } else {
                                this.handleState(5, 0);
                            }
                        }
                    }
                }
                if (phase == 2) {
                    this.drawMenu(activeSizes, currentLabels, 0, displayText, false, false);
                }
                break;
            //CarrierSelection Screen
            case 4:
                if (phase == 0 //Init
                        ) {
                    carrierIndex = -1;
                    currentCarrier = -1;
                    bottomY = 0;
                    carrierList = loadTextsForItem(countryIndex);

                    if (detectedCarrier != -1) {
                        currentCarrier = detectedCarrier;
                        log("STATE_CARRIER_SELECTION: Carrier selection skipped, detected profile: " + currentCarrier);
                        this.handleState(9, 0);
                        break;
                    } else if (carrierList.length == 0) {
                        carrierIndex = 0;
                        carrierList = new String[]{""};
                        this.handleState(31, 0);
                        break;
                    } else if (carrierList.length == 1 && (!isTrialBuild || carrierList[0].length() == 0)) {
                        carrierIndex = 0;
                        currentCarrier = getProfileIndex2();
                        log("STATE_CARRIER_SELECTION: currentProfile: " + currentCarrier);
                        if (currentCarrier != -1) {
                            this.handleState(9, 0);
                        }
                        break;
                    } else {
                        if (carrierList.length >= 1) {
                            int optionStyle = 1;    //1 while no carrier name is empty
                            final int itemCount = carrierList.length;
                            for (int i = 0; i < itemCount; i++) {
                                carrierList[i] = carrierList[i].trim();
                                if (carrierList[i].length() == 0) {
                                    optionStyle = 0;
                                    carrierList[i] = messageStrings[31];
                                    break;
                                }
                            }

                            if (BillingConfig.chileCarrierExtras && "Chile".equalsIgnoreCase(countryTable[countryIndex][0])) {
                                String[] arr = carrierList;
                                carrierList = new String[itemCount + 2];
                                System.arraycopy(arr, 0, carrierList, 0, itemCount);
                                carrierList[itemCount + 0] = "Entel";
                                carrierList[itemCount + 1] = "Antel";
                            }

                            if (optionStyle == 1 && !BillingConfig.showSkipOption) {
                                int i = carrierList.length;
                                String[] arr = carrierList;
                                carrierList = new String[i + 1];
                                System.arraycopy(arr, 0, carrierList, 0, i);
                                carrierList[i] = messageStrings[31];
                            }
                            int[] listOrder = new int[carrierList.length];
                            for (int i = 0; i < carrierList.length; i++) {
                                listOrder[i] = i;
                                final int itemWidth = measureTextWidth(carrierList[i].toUpperCase(), true);
                                if (itemWidth > bottomY) {
                                    bottomY = itemWidth;
                                }
                            }
                            for (int i = 0; i < carrierList.length - 1; i++) {
                                if (carrierList[i] == messageStrings[31]) {
                                    listOrder[i] = listOrder.length - 1;
                                    listOrder[listOrder.length - 1] = i;
                                    break;
                                }
                            }
                            activeSizes = listOrder;
                            currentLabels = carrierList;
                            displayText = messageStrings[62];
                            this.setSoftKeys(3, 0);
                        }
                    }
                }
                if (phase == 1) {
                    if (actionRequest == 2) {
                        if ((countryTable.length > 1)
                                && (autoDetectedCountry == -1
                                || autoDetectedCountry != -1 && BillingConfig.allowCountryChange)) {
                            if (isBusy) {
                                isLoggedIn = true;
                            }
                            this.handleState(3, 0);
                        } else if (demoEnded && demoEnded2) {
                            this.handleState(22, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    }
                    this.handleSelect();
                    if (carrierIndex != -1) {
                        int[] operatorIds = getProfileIndices(countryTable[countryIndex][0]);
                        if (carrierIndex >= operatorIds.length) {
                            this.handleState(31, 0);
                            break;
                        }
                        currentCarrier = operatorIds[carrierIndex];
                        if (currentCarrier != -1) {
                            this.handleState(9, 0);
                        }
                    }
                }

                if (phase == 2) {
                    this.drawMenu(activeSizes, currentLabels, 0, displayText, false, false);
                }
                break;
            //CarrierSelection Popup Screen
            case 5:
                if (phase == 0) //Init
                {
                    carrierIndex = -1;
                    currentCarrier = -1;
                    bottomY = 0;
                    carrierList = loadTextsForItem(countryIndex);

                    if (detectedCarrier != -1) {
                        currentCarrier = detectedCarrier;
                        log("STATE_CARRIER_SELECTION: Carrier selection skipped, detected profile: " + currentCarrier);
                        this.handleState(9, 0);
                        break;
                    } else if (carrierList.length == 0) {
                        carrierIndex = 0;
                        carrierList = new String[]{""};
                        this.handleState(31, 0);
                        break;
                    } else if (carrierList.length == 1 && (!isTrialBuild || carrierList[0].length() == 0)) {
                        carrierIndex = 0;
                        currentCarrier = getProfileIndex2();
                        log("STATE_CARRIER_SELECTION: currentProfile: " + currentCarrier);
                        if (currentCarrier != -1) {
                            this.handleState(9, 0);
                        }
                        break;
                    } else if (carrierList.length >= 1) {
                        final int idx1 = carrierList.length;
                        String[] arr = carrierList;
                        carrierList = new String[idx1 + 3];
                        System.arraycopy(arr, 0, carrierList, 0, idx1);
                        carrierList[idx1] = messageStrings[31];
                        int idx2 = idx1 + 1;
                        if (countryTable.length > 1) {
                            carrierList[idx2++] = messageStrings[32];
                        }
                        carrierList[idx2++] = messageStrings[15];

                        int[] listOrder = new int[idx2];
                        for (int i = 0; i < listOrder.length; i++) {
                            listOrder[i] = i;
                            final int itemWidth = measureTextWidth(carrierList[i].toUpperCase(), true);
                            if (itemWidth > bottomY) {
                                bottomY = itemWidth;
                            }
                        }
                        activeSizes = listOrder;
                        currentLabels = carrierList;
                        displayText = messageStrings[63];
                        int[] indicesPrice = getProfileIndices(countryTable[countryIndex][0]);
                        displayText = replaceOnce(displayText, "[PRICE]", formatProductName(indicesPrice[drawX]));
                        this.setSoftKeys(3, 0);
                    }
                }
                if (phase == 1) {
                    if (actionRequest == 2) {
                        if (demoEnded && demoEnded2) {
                            this.handleState(22, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    }
                    this.handleSelect();
                    if (actionRequest == 3 || actionRequest == 4) {
                        displayText = messageStrings[63];
                        int[] indicesPrice = getProfileIndices(countryTable[countryIndex][0]);
                        if (drawX < indicesPrice.length) {
                            displayText = replaceOnce(displayText, "[PRICE]", formatProductName(indicesPrice[drawX]));
                        } else {
                            displayText = displayText.substring(0, displayText.indexOf("("));
                        }
                    }
                    if (carrierIndex != -1) {
                        int[] operatorIds = getProfileIndices(countryTable[countryIndex][0]);
                        if (carrierIndex == operatorIds.length) {
                            this.handleState(31, 0);
                            break;
                        } else if (carrierIndex == operatorIds.length + 1) {
                            if (countryTable.length > 1) {
                                lastKey = countryIndex;
                                this.handleState(3, 0);
                                break;
                            } else {
                                currentCarrier = operatorIds[0];
                                this.handleState(11, 0);
                                break;
                            }
                        } else if (carrierIndex == operatorIds.length + 1 + 1) {
                            currentCarrier = operatorIds[0];
                            this.handleState(11, 0);
                            break;
                        } else {
                            currentCarrier = operatorIds[carrierIndex];
                            if (currentCarrier != -1) {
                                this.handleState(32, 0); //check the payment method in phase == 0 of this screen
                            }
                        }
                    }
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, currentLabels, 0, displayText, false, false);
                }

                break;
            //Language Screen
            case 6:
                if (phase == 0) {
                    log("STATE_LANGUAGE_SELECTION: INIT");
                    if (!BillingConfig.requireLanguagePick) {
                        if (selectedLanguage != -1) {
                            if (autoDetectedCountry == -1
                                    || (autoDetectedCountry != -1 && detectedLanguage != -1)) {
                                currentLanguages = new String[]{hintLabels[selectedLanguage]};
                                this.handleState(7, 0);
                                break;
                            } else {
                                countryIndex = autoDetectedCountry;
                                if (detectedLanguage == -1) {
                                    String[] langNames = getCountryLanguages(countryIndex);
                                    currentLanguages = mapLanguageCodes(langNames);
                                    selectedLanguage = findLanguageIndex(currentLanguages[0]);
                                    loadTextsForLanguage(selectedLanguage);
                                }
                            }
                        }
                    } else {
                        if (!languageFallback) {
                            currentLanguages = new String[]{hintLabels[selectedLanguage]};
                            this.handleState(7, 0);
                            break;
                        }
                        currentLanguages = new String[carrierNames.length];
                        for (int k = 0; k < currentLanguages.length; k++) {
                            currentLanguages[k] = carrierNames[k];
                        }
                    }

                    final int totalLanguages = currentLanguages.length;
                    int[] idxList = new int[totalLanguages];
                    for (int i = 0; i < totalLanguages; i++) {
                        idxList[i] = i;
                        log("currentLanguages[" + i + "]: " + currentLanguages[i]);
                    }

                    //Show selection screen only when multiple languages found
                    if (idxList.length == 1) {
                        this.handleState(7, 0);
                        break;
                    }
                    selectedLanguage = -1;
                    activeSizes = idxList;
                    currentLabels = currentLanguages;
                    displayText = messageStrings[64];
                    if (SmsConfig.requireLanguagePick && languageFallback && previousScreen == -1) {
                        displayText = "PLEASE, SELECT YOUR LANGUAGE";
                    }
                    this.setSoftKeys(4, 0);
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        this.handleState(34, 0);
                    }
                    this.handleSelect();
                    if (selectedLanguage != -1) {
                        this.loadTextsForLanguage(selectedLanguage);
                        this.handleState(7, 0);
                    }
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, currentLabels, 0, displayText, false, false);
                }
                break;
            //Profile_load Screen
            case 7:
                if (phase == 0) {
                    log("STATE_PROFILE_LOAD: INIT");
                    bodyText = messageStrings[41];
                    if (true == BillingConfig.showTaxLine) {
                        currentTheme = messageStrings[39];
                    } else {
                        currentTheme = messageStrings[36];
                    }
                    this.handleState(8, 0);
                }
                break;
            case 8:
                if (phase == 0) {
                    int retryRemaining = getTrialCount();
                    boolean validated = true;
                    if (retryRemaining == 0) {
                        validated = false;
                    }

                    if (demoEnded) {
                        validated = false;
                    }
                    if (confirmed) {
                        if (validated) {
                            activeSizes = keysMainMenu;
                        } else {
                            activeSizes = keysGame;
                        }
                    } else {
                        if (validated) {
                            if (!isNavigating) {
                                activeSizes = keysDialog;
                            } else {
                                activeSizes = keyCodes;
                            }
                        } else {
                            activeSizes = keysPause;
                        }
                    }

                    if (retryRemaining == 0) {
                        displayText = messageStrings[35];
                    } else {
                        displayText = messageStrings[33];
                        displayText = replaceOnce(displayText, "(TIME)", String.valueOf(countdownMs / 1000));
                        if (retryRemaining > 0) {
                            displayText = displayText + " " + replaceOnce(messageStrings[34], "(TRIALS)", String.valueOf(getTrialCount()));
                        }
                    }
                    if (hasPendingSms) {
                        displayText = displayText + getLanguageText(1, 0, "SV");
                    }

                    if (currentLanguages.length > 1) {
                        this.setSoftKeys(3, 0);
                    } else if (isNavigating) {
                        this.setSoftKeys(4, 0);
                    } else {
                        this.setSoftKeys(-1, 0);
                    }
                    demoEnded2 = false;
                }
                if (phase == 1) {
                    if (actionRequest == 2) {
                        if (currentLanguages.length > 1) {
                            this.handleState(6, 0);           //go back to language list
                        } else {
                            this.handleState(34, 0);
                        }
                    }
                    handleSelect();
                }
                if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            //Sms_text Screen
            case 9:
                if (phase == 0) {
                    if (profileTable[currentCarrier][6].equals("WAP")) {
                        this.handleState(32, 0);
                        return;
                    }

                    if (confirmed && gameLaunchRequested) {
                        this.handleState(13, 0);
                        return;
                    }

                    if (profileFilterFunction(currentCarrier)) {
                        displayText = "";
                    } else if (confirmed && isTextPresentInLanguage2(2, currentCarrier, languageNames[selectedLanguage])) {
                        displayText = getLanguageText(2, currentCarrier, languageNames[selectedLanguage]);
                    } else if (isTextPresentInLanguage2(1, currentCarrier, languageNames[selectedLanguage])) {
                        displayText = getLanguageText(1, currentCarrier, languageNames[selectedLanguage]);
                        if (BillingConfig.showTaxLine && isInSecondList(currentCarrier)) {
                            displayText = displayText + "\n" + messageStrings[38];
                        }
                    } else {
                        displayText = currentTheme;
                        displayText = replaceOnce(displayText, "(PRICE)", formatProductName(currentCarrier));
                        if (displayText.indexOf("(TAXES)") == -1) {
                            displayText = displayText + "[ ((TAXES))]";
                        }
                        displayText = replaceOnce(displayText, "(TAXES)", messageStrings[37]);
                        int startIdx = displayText.indexOf('[');
                        if (profileTable[currentCarrier][5].equalsIgnoreCase("1")) {
                            displayText = replaceOnce(displayText, "[", "");
                            displayText = replaceOnce(displayText, "]", "");
                        } else if (startIdx != -1) {
                            int totalLength = displayText.length();
                            int endIdx = displayText.indexOf(']', startIdx) + 1;
                            if (endIdx == 0) {
                                endIdx = totalLength;
                            }
                            displayText = displayText.substring(0, startIdx) + displayText.substring(endIdx, totalLength);
                        }
                    }

                    // Paged text for carriers of the first list
                    if (BillingConfig.usePagedText && isInFirstList(currentCarrier)) {
                        activeSizes = keysSound;
                        if (cancelLabel == null) {
                            cancelLabel = messageStrings[7];
                        }
                        buildPrimaryText();
                        displayText = getLanguageText(0, currentCarrier, languageNames[selectedLanguage]);
                        if (displayText.length() == 0) {
                            buildSecondaryText();
                            displayText = messageStrings[41];
                        }

                        if (BillingConfig.upperCaseText) {
                            displayText = displayText.toUpperCase();
                        }

                        displayText = wrapText(displayText, maxWidth, 1000);
                        hitAreaIds = new int[countPages(displayText, maxLines)];
                        hitAreaIds[0] = 0;
                        cursorY = 0;
                        cursorX = 1;
                        if (hitAreaIds.length <= 1) {
                            cursorStep = displayText.length();
                            setSoftKeys(3, -1);

                        } else {
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                hitAreaIds[i - 1] = findLineEnd(displayText, hitAreaIds[i - 2], maxLines);
                            }

                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        }

                    } else {
                        cursorY = 0;
                        cursorStep = displayText.length();
                        if (isLegalLinkVisible(currentCarrier)) {
                            if (confirmed && !gameLaunchRequested) {
                                if (isNavigating) {
                                    activeSizes = keysSettings;
                                } else if (BillingConfig.useCompactKeys) {
                                    activeSizes = keysCancel;
                                } else {
                                    activeSizes = keysConfirm;
                                }
                            } else {
                                activeSizes = keysLanguage;
                            }
                        } else {
                            if (isNavigating) {
                                activeSizes = keysSettings;
                            } else if (BillingConfig.useCompactKeys) {
                                activeSizes = keysCancel;
                            } else {
                                activeSizes = keysConfirm;
                            }
                        }
                        if (cancelLabel == null) {
                            cancelLabel = messageStrings[7];
                        }
                        buildPrimaryText();

                        if (isNavigating) {
                            this.setSoftKeys(4, 0);
                        } else {
                            this.setSoftKeys(3, 0);
                        }
                    }
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        if (BillingConfig.usePagedText && cursorX > 1 && isInFirstList(currentCarrier)) {
                            setSoftKeys(3, 1);
                            cursorX -= 1;
                        } else {
                            int targetState = 8;
                            if (isNavigating) {
                                targetState = 34;
                            } else {
                                if (profileTable.length > 1
                                        && (autoDetectedCountry == -1
                                        || (autoDetectedCountry != -1 && BillingConfig.allowCountryChange))
                                        && ((detectedCarrier == -1)
                                        || (detectedCarrier != -1 && countryTable.length > 1))) {
                                    if (detectedCarrier == -1 && carrierList.length > 1) {
                                        if (!isDrawn) {
                                            targetState = 4;
                                        } else {
                                            targetState = 5;
                                        }
                                    } else {
                                        if (isBusy) {
                                            isLoggedIn = true;
                                        }
                                        targetState = 3;
                                    }
                                } else if (demoEnded && demoEnded2) {
                                    targetState = 22;
                                }
                            }
                            this.handleState(targetState, 0);
                        }
                    }
                    this.handleSelect();

                    cursorY = 0;
                    if (displayText != null) {
                        cursorStep = displayText.length();
                    }

                    if (hitAreaIds != null && hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }
                } else if (phase == 2) {
                    if (BillingConfig.usePagedText && hitAreaIds != null && cursorX != hitAreaIds.length && hitAreaIds.length != 1 && isInFirstList(currentCarrier)) {
                        this.drawMenu(null, null, 0, displayText.substring(cursorY, cursorStep), false, true, true, isProfileAllowed(currentCarrier), 1);
                        setSoftKeys(3, 1);
                    } else {
                        String contentToDraw = displayText;
                        if (BillingConfig.usePagedText && isInFirstList(currentCarrier)) {
                            contentToDraw = displayText.substring(cursorY, cursorStep);
                        }
                        this.drawMenu(activeSizes, messageStrings, 5, contentToDraw, false, false, true, isProfileAllowed(currentCarrier), 1);
                    }
                }
                break;
            case 10:
                if (phase == 0) {
                    displayText = messageStrings[57];
                    this.setSoftKeys(3, -1);
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        if (BillingConfig.useCompactKeys && previousScreen == 9) {
                            this.handleState(9, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    }
                } else if (phase == 2) {
                    this.drawMenu(null, null, 0, displayText, false, false);
                }
                break;
            case 11:
            case 28:
                if (phase == 0) {
                    activeSizes = null;
                    if (currentScreen == 28) {
                        displayText = messageStrings[55];
                    } else {
                        displayText = getLanguageText(0, currentCarrier, languageNames[selectedLanguage]);
                        if (displayText.length() == 0) {
                            buildSecondaryText();
                            displayText = messageStrings[41];
                        }

                        boolean shouldSkip = false;
                        for (int k = 0; (false == shouldSkip)
                                && (k < BillingConfig.smsSkipCarriers.length); k++) {
                            if (String.valueOf(BillingConfig.smsSkipCarriers[k]).equals(profileTable[currentCarrier][0])) {
                                shouldSkip = true;
                            }
                        }

                        if ((true == shouldSkip) && (!confirmed || gameLaunchRequested)) {
                            this.handleState(35, 0);
                            break;
                        }
                    }

                    if (BillingConfig.upperCaseText) {
                        displayText = displayText.toUpperCase();
                    }
                    currentPage = 1;
                    if (displayText.indexOf("(BULLET)") != -1) {
                        displayText = replaceAll(displayText, "(BULLET)", bulletMarker);
                        currentPage = 4;
                    }
                    displayText = replaceAll(displayText, "(FONT_RED_BEGIN)", fontRedBeginMarker);
                    displayText = replaceAll(displayText, "(FONT_RED_END)", fontRedEndMarker);
                    textC = wrapText(displayText, maxWidth, 1000);
                    hitAreaIds = new int[countPages(textC, maxLines)];
                    hitAreaIds[0] = 0;
                    cursorY = 0;
                    cursorX = 1;
                    if (hitAreaIds.length <= 1) {
                        cursorStep = textC.length();
                        this.setSoftKeys(3, -1);
                    } else {
                        for (int i = 2; i <= hitAreaIds.length; i++) {
                            hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines);
                        }

                        cursorStep = hitAreaIds[1];
                        this.setSoftKeys(3, 1);
                    }
                } else if (phase == 1) {
                    if (actionRequest == 1) {
                        //if not in last page then auto increase cursorX
                        if (cursorX != hitAreaIds.length) {
                            cursorX++;
                        }

                        if ((cursorX == hitAreaIds.length)
                                || (hitAreaIds.length == 1)) {
                            this.setSoftKeys(3, -1);
                        } else {
                            this.setSoftKeys(3, 1);
                        }
                    } else if (actionRequest == 2) {
                        if (cursorX > 1 && hitAreaIds.length > 1) {
                            this.setSoftKeys(3, 1);
                        } else {
                            if (previousScreen == 12) {
                                this.handleState(12, 0);
                            } else if (currentScreen == 11) {
                                if (!isDrawn) {
                                    this.handleState(9, 0);
                                } else {
                                    this.handleState(5, 0);
                                }
                            } else {
                                this.handleState(8, 0);
                            }
                        }

                        cursorX--;
                    }

                    cursorY = 0;// start at the beginning of the text
                    cursorStep = textC.length();// end of the displayed page
                    if (hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }

                } else if (phase == 2) {
                    this.drawMenu(null, null, 0, isInFirstList(currentCarrier) ? "" : displayText, false, true);
                    String content = textC.substring(cursorY, cursorStep);
                    int bodyH = screenHeight - (2 + (compactLayout ? softKeysImages[2].getHeight() : lineHeight) + 2) - (bottomMargin + helpImageGap);
                    int yOffset = bottomMargin + helpImageGap + (bodyH >> 1);
                    drawWrappedText(content, graphics, maxWidth, screenWidth >> 1, yOffset, 3, maxLines, currentPage);
                }
                break;
            case 12:
                if (phase == 0) {
                    if (SmsConfig.glClubMenu && (!confirmed || gameLaunchRequested)) {
                        activeSizes = keysLoading;
                        int itemIndex = 18;
                        messageStrings[itemIndex] = replaceOnce(messageStrings[itemIndex], "(PRICE)", formatProductName(currentCarrier));
                        displayText = messageStrings[40];
                        this.setSoftKeys(3, -1);
                    } else {
                        this.handleState(11, 0);
                    }
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        this.handleState(9, 0);
                    } else {
                        this.handleSelect();
                    }
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 13:
                if (phase == 0) {
                    String logoFile = getClubLogoName(currentCarrier);
                    if (!resourceExists(logoFile)) {
                        logoFile = "GLClubLogo.png";
                    }
                    if (!buffer.equals(logoFile)) {
                        actionImage = loadImage("/" + logoFile);
                        buffer = logoFile;
                    }

                    if (confirmed) {
                        if (isProfileListed(currentCarrier)) {
                            glclubItemsA[0] = 16;
                        } else {
                            glclubItemsA[0] = 15;
                        }
                        activeSizes = glclubItemsA;
                    } else {
                        if (isProfileListed(currentCarrier)) {
                            glclubOptions[0] = 16;
                        } else {
                            glclubOptions[0] = 15;
                        }
                        boolean shouldSkip = false;
                        for (int k = 0; k < BillingConfig.glclubSkipCarriers.length; k++) {
                            if (String.valueOf(BillingConfig.glclubSkipCarriers[k]).equals(profileTable[currentCarrier][0])) {
                                shouldSkip = true;
                            }
                        }

                        if (shouldSkip) {
                            activeSizes = new int[]{glclubOptions[0]};
                        } else {
                            activeSizes = glclubOptions;
                        }
                    }

                    String path = getClubTextPath(currentCarrier);
                    String token = "<glclub_buy_screen>";
                    displayText = extractBetween(path, token, "</glclub_buy_screen>");
                    if (isNullOrEmpty(displayText)) {
                        displayText = getLanguageText(3, currentCarrier, languageNames[selectedLanguage]);
                        if (isNullOrEmpty(displayText)) {
                            displayText = "USE GLCLUB TEXT FROM SPREADSHEET NOT IMPLEMENTED.";
                        }
                    }

                    currentPage = 1;
                    if (displayText.indexOf("(BULLET)") != -1) {
                        displayText = replaceAll(displayText, "(BULLET)", bulletMarker);
                        currentPage = 4;
                    }
                    displayText = replaceAll(displayText, "(FONT_RED_BEGIN)", fontRedBeginMarker);
                    displayText = replaceAll(displayText, "(FONT_RED_END)", fontRedEndMarker);
                    displayText = replaceOnce(displayText, "(SERVER_NUMBER)", profileTable[currentCarrier][11]);
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        final int backTarget = (activeSizes == glclubItemsA)
                                ? 8 : 9;
                        this.handleState(backTarget, 0);
                    }
                    this.handleSelect();
                } else if (phase == 2) {
                    this.setSoftKeys(3, 0);
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false, true, false, currentPage);
                }
                break;
            case 14:
                if (phase == 0) {
                    String logoFile = getClubLogoName(currentCarrier);
                    if (!resourceExists(logoFile)) {
                        logoFile = "GLClubLogo.png";
                    }
                    if (!buffer.equals(logoFile)) {
                        actionImage = loadImage("/" + logoFile);
                        buffer = logoFile;
                    }
                    activeSizes = null;
                    String path = getClubTextPath(currentCarrier);
                    String token = "<glclub_legal>";
                    displayText = extractBetween(path, token, "</glclub_legal>");
                    if (isNullOrEmpty(displayText)) {
                        displayText = getLanguageText(4, currentCarrier, languageNames[selectedLanguage]);

                    }

                    currentPage = 1;
                    if (displayText.indexOf("(BULLET)") != -1) {
                        displayText = replaceAll(displayText, "(BULLET)", bulletMarker);
                        currentPage = 4;
                    }

                    if (isNullOrEmpty(displayText)) {
                        displayText = "USE GLCLUB LEGAL TEXT FROM SPREADSHEET NOT IMPLEMENTED.";

                        if (BillingConfig.upperCaseText) {
                            displayText = displayText.toUpperCase();
                        }

                        textC = wrapText(displayText, maxWidth, 1000);
                        hitAreaIds = new int[1];
                        hitAreaIds[0] = 0;
                        cursorY = 0;
                        cursorX = 1;
                        cursorStep = textC.length();
                    } else {
                        displayText = replaceAll(displayText, "(FONT_RED_BEGIN)", fontRedBeginMarker);
                        displayText = replaceAll(displayText, "(FONT_RED_END)", fontRedEndMarker);
                        displayText = replaceOnce(displayText, "(SERVER_NUMBER)", profileTable[currentCarrier][11]);

                        if (BillingConfig.upperCaseText) {
                            displayText = displayText.toUpperCase();
                        }

                        textC = wrapText(displayText, maxWidth, 1000);
                        hitAreaIds = new int[countPages(textC, maxLines - 1)];
                        hitAreaIds[0] = 0;
                        cursorY = 0;
                        cursorX = 1;
                        if (hitAreaIds.length > 1) {
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines - 1);
                            }
                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        } else {
                            int btnHeight = buttons[0].getHeight();
                            int contentGap = 2 + (compactLayout ? softKeysImages[2].getHeight() : lineHeight) + 2;
                            int reserved = footerHeight + actionImage.getHeight() + btnHeight;
                            int availableH = screenHeight - contentGap - reserved;
                            int maxLines2 = (availableH / (lineHeight + 2)) - 1;
                            int lineCount2 = countPages(textC, maxLines2);
                            if (lineCount2 == 1) {
                                hitAreaIds = new int[lineCount2];
                                hitAreaIds[0] = 0;
                                cursorY = 0;
                                cursorX = 1;
                                cursorStep = textC.length();
                                activeSizes = confirmItems;
                                this.setSoftKeys(3, 0);
                            } else {
                                hitAreaIds = new int[lineCount2];
                                hitAreaIds[0] = 0;
                                cursorY = 0;
                                cursorX = 1;
                                for (int i = 2; i <= hitAreaIds.length; i++) {
                                    hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines2);
                                }
                                cursorStep = hitAreaIds[1];
                                setSoftKeys(3, 1);
                            }
                        }
                    }
                } else if (phase == 1) {
                    if (activeSizes != null && ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1))) {
                        this.handleSelect();
                    }

                    if (actionRequest == 1) {
                        activeSizes = null;

                        //if not in last page then auto increase cursorX
                        if (cursorX != hitAreaIds.length) {
                            cursorX++;
                        }

                        if ((cursorX == hitAreaIds.length)
                                || (hitAreaIds.length == 1)) {
                            activeSizes = confirmItems;
                            this.setSoftKeys(3, 0);
                        } else {
                            this.setSoftKeys(3, 1);
                        }
                    } else if (actionRequest == 2) {
                        activeSizes = null;
                        if (cursorX > 1 && hitAreaIds.length > 1) {
                            this.setSoftKeys(3, 1);
                        } else {
                            if (previousScreen == 12) {
                                this.handleState(12, 0);
                            } else {
                                this.handleState(13, 0);
                            }
                        }
                        cursorX--;
                    }

                    cursorY = 0;// start at the beginning of the text
                    cursorStep = textC.length();// end of the displayed page
                    if (hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }
                } else if (phase == 2 && drawEnabled) {
                    if (cursorX != hitAreaIds.length && hitAreaIds.length != 1) {
                        this.drawMenu(null, null, 0, displayText.substring(cursorY, cursorStep).trim(), false, false, true, false, currentPage);
                    } else {
                        String finalText = displayText.substring(cursorY, cursorStep).trim();
                        this.drawMenu(activeSizes, messageStrings, 5, finalText, false, false, true, false, currentPage);
                    }
                }
                break;
            case 15:
                if (phase == 0) {
                    boolean shouldSkip = false;
                    for (int k = 0; (false == shouldSkip)
                            && (k < BillingConfig.smsSkipCarriers.length); k++) {
                        if (String.valueOf(BillingConfig.smsSkipCarriers[k])
                                .equals(profileTable[currentCarrier][0])) {
                            shouldSkip = true;
                        }
                    }
                    if (shouldSkip) {
                        this.handleState(36, 0);
                        break;
                    } else {
                        activeSizes = null;
                        String path = getClubTextPath(currentCarrier);
                        String token = "<glclub_more_legal>";
                        displayText = extractBetween(path, token, "</glclub_more_legal>");
                        if (isNullOrEmpty(displayText)) {
                            displayText = getLanguageText(5, currentCarrier, languageNames[selectedLanguage]);
                            if (isNullOrEmpty(displayText)) {
                                displayText = "USE GLCLUB MORE LEGAL TEXT FROM SPREADSHEET NOT IMPLEMENTED.";
                            }
                        }
                    }
                    displayText = replaceAll(displayText, "(FONT_RED_BEGIN)", fontRedBeginMarker);
                    displayText = replaceAll(displayText, "(FONT_RED_END)", fontRedEndMarker);
                    displayText = replaceOnce(displayText, "(SERVER_NUMBER)", profileTable[currentCarrier][11]);
                    currentPage = 1;
                    if (displayText.indexOf("(BULLET)") != -1) {
                        displayText = replaceAll(displayText, "(BULLET)", bulletMarker);
                        currentPage = 4;
                    }
                    if (BillingConfig.upperCaseText) {
                        displayText = displayText.toUpperCase();
                    }

                    textC = wrapText(displayText, maxWidth, 1000);

                    int pageLines = maxLines - 1;
                    hitAreaIds = new int[countPages(textC, pageLines)];
                    hitAreaIds[0] = 0;
                    cursorY = 0;
                    cursorX = 1;
                    if (hitAreaIds.length > 1) {
                        for (int i = 2; i <= hitAreaIds.length; i++) {
                            hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], pageLines);
                        }
                        cursorStep = hitAreaIds[1];
                        setSoftKeys(3, 1);
                    } else {
                        cursorStep = textC.length();
                        setSoftKeys(3, -1);
                    }
                } else if (phase == 1) {
                    if (actionRequest == 1) {
                        //if not in last page then auto increase cursorX
                        if (cursorX != hitAreaIds.length) {
                            cursorX++;
                        }

                        if ((cursorX == hitAreaIds.length)
                                || (hitAreaIds.length == 1)) {
                            this.setSoftKeys(3, -1);
                        } else {
                            this.setSoftKeys(3, 1);
                        }
                    } else if (actionRequest == 2) {
                        if (cursorX > 1 && hitAreaIds.length > 1) {
                            this.setSoftKeys(3, 1);
                        } else {
                            this.handleState(13, 0);
                        }

                        cursorX--;
                    }

                    cursorY = 0;// start at the beginning of the text
                    cursorStep = textC.length();// end of the displayed page
                    if (hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }
                } else if (phase == 2 && drawEnabled) {
                    this.drawMenu(null, null, 0, displayText.substring(cursorY, cursorStep).trim(), false, false, true, false, currentPage);
                }
                break;
            //Code_input
            case 16:
                if (phase == 0) {
                    inputBuffer = "";
                    confirmCode = randomInRange(1000, 9999);
                    activeSizes = null;
                    this.displayText = messageStrings[68];
                    displayText = replaceOnce(displayText, "(CODE)", confirmCode);
                    this.setSoftKeys(3, -1);
                } else if (phase == 1) {
                    if (confirmCode.equals(inputBuffer)) //the input matches the code
                    {
                        this.setSoftKeys(3, 2);
                        if (actionRequest == 1) {
                            this.handleState(19, 0);
                        }
                    } else {
                        this.setSoftKeys(3, -1);
                    }

                    if (actionRequest == 2) {
                        confirmCode = null;
                        this.handleState(9, 0);//go back to sms_text screen if clicked RIGHT_SOFT_BUTTON
                    }

                    handleDigitInput();
                    menuVisible = true;
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, true, false);
                }
                break;
            case 17:
                if (phase == 0) {
                    this.displayText = messageStrings[69];
                } else if (phase == 1) {
                    if (actionRequest == 1) {
                        gameLaunchRequested = false;
                        this.handleState(19, 0);
                    } else if (actionRequest == 2) {
                        this.handleState(16, 0);//go back to input_code screen
                    }
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 18:
                if (phase == 0) {
                    displayText = messageStrings[69];
                    activeSizes = null;
                    this.setSoftKeys(4, 0);
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        this.handleState(34, 0);
                    } else if (actionRequest == 1) {
                        this.handleState(19, 0);
                    }
                } else if (phase == 2) {
                    this.drawMenu(null, null, 0, displayText, false, false);
                }
                break;
            case 19:
                if (phase == 0) {
                    this.activeSizes = null;
                    displayText = messageStrings[43];
                    buildUnlockSms();
                    // buildUnlockSms sets awaitingInput until the SMS thread ends. The later
                    // ticks wait on it.
                    this.drawLoadingAnimation();
                    this.setSoftKeys(-1, -1);
                } else {
                    if (awaitingInput) {
                        drawMenu(null, messageStrings, 5, displayText, false, false);
                    } else {
                        if (confirmed) {
                            this.handleState(20, 0);
                        } else {
                            this.handleState(21, 0);
                        }
                    }
                }
                break;
            case 20:
                if (phase == 0) {
                    this.displayText = messageStrings[44];
                    this.displayText = replaceOnce(displayText, "(PROMO)", messageStrings[45]);
                    int startIdx = displayText.indexOf('[');
                    if (isProfileAllowed(currentCarrier)) {
                        this.displayText = replaceOnce(displayText, "[", "");
                        this.displayText = replaceOnce(displayText, "]", "");
                    } else if (startIdx != -1) {
                        int totalLength = displayText.length();
                        int endIdx = displayText.indexOf(']', startIdx) + 1;
                        if (endIdx == 0) {
                            endIdx = totalLength;
                        }
                        this.displayText = displayText.substring(0, startIdx) + displayText.substring(endIdx, totalLength);
                    }
                    this.activeSizes = keysPrevious;
                    this.setSoftKeys(-1, 0);
                } else if (phase == 1) {
                    this.handleSelect();
                    menuVisible = true;
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 21:
                if (phase == 0) {
                    boolean shouldNotify = messageStrings[47].equalsIgnoreCase("EMPTY");
                    this.displayText = messageStrings[46] + (shouldNotify ? "" : " " + messageStrings[47]);
                    activeSizes = exitItems;
                    this.setSoftKeys(-1, 0);

                } else if (phase == 1) {
                    this.handleSelect();
                    menuVisible = true;
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 22:
                if (phase == 0) {
                    this.displayText = messageStrings[48];
                    if (previousScreen != 24 && previousScreen != 23) {
                        currentDisplayable = display.getCurrent();
                    }
                    redrawAll = false;
                    if (isUnavailable) {
                        this.handleState(33, 0);
                    } else if (confirmed) {
                        activeSizes = backItems;
                    } else {
                        activeSizes = cancelItems;
                    }
                    this.setSoftKeys(-1, 0);
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                    if (!isHiddenFlag || !backgroundEvent) {
                        showCanvas();
                    }
                    resize(getWidth(), getHeight());
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    demoEnded2 = true;
                    resetPointer();
                    actionRequest = 0;
                    System.out.println("demo ended............");
                } else if (phase == 1) {
                    this.handleSelect();
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 23:
                if (phase == 0) {
                    inputBuffer = "";
                    if (SmsConfig.touchScreen) {
                        this.handleState(24, 0);
                        break;
                    }
                    activeSizes = null;
                    displayText = messageStrings[50];
                    if (BillingConfig.showExtraNote) {
                        if (displayText != null && !displayText.equals("")) {
                            displayText = displayText + "\n\n";
                        }
                        displayText = displayText + messageStrings[51];
                    }
                    if (compactLayout) {
                        this.setSoftKeys(3, 0);
                    } else {
                        this.setSoftKeys(3, 27);
                    }
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        if (demoEnded && demoEnded2) {
                            this.previousScreen = 23;
                            this.handleState(22, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    } else if (actionRequest == 1) {
                        this.handleState(25, 0);
                    }
                    this.handleDigitInput();
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, true, false);
                }
                break;
            case 24:
                if (phase == 0) {
                    inputBuffer = "";
                    activeSizes = null;
                    this.displayText = messageStrings[49];
                    this.setSoftKeys(3, 2);
                } else if (phase == 1) {
                    if (actionRequest == 1) {
                        this.handleState(25, 0);

                    } else if (actionRequest == 2) {
                        if (demoEnded && demoEnded2) {
                            this.previousScreen = 24;
                            this.handleState(22, 0);
                        } else {
                            this.handleState(8, 0);
                        }
                    }
                    this.handleDigitInput();
                } else if (phase == 2) {
                    this.drawMenu(null, null, 0, displayText, true, false);
                }
                break;
            case 25:
                if (phase == 0) {
                    // verify code then navigate to next state
                    isMenuOpen = verifyInputCode();
                    if (isMenuOpen) {
                        this.handleState(26, 0);
                    } else {
                        this.handleState(27, 0);
                    }
                }
                break;
            case 26:
                if (phase == 0) {
                    this.displayText = messageStrings[52];
                    activeSizes = keysStore;
                    this.setSoftKeys(-1, 0);
                } else if (phase == 1) {
                    if (actionRequest == 1) {
                        if (!BillingConfig.keepDemoOnExit) {
                            drawEnabled = false;
                        }
                    }
                    this.handleSelect();
                    menuVisible = true;
                } else if (phase == 2) {
                    if (!GloftSOAD.restartAllowed) {
                        this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                    }
                }
                break;
            case 27:
                if (phase == 0) {
                    this.displayText = messageStrings[53];
                    activeSizes = helpItems;
                    this.setSoftKeys(-1, 0);
                } else if (phase == 1) {
                    this.handleSelect();
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 29:
                if (phase == 0) {
                    activeSizes = null;
                    this.displayText = messageStrings[54];
                    if (BillingConfig.repaintOnPause) {
                        redrawAll = true;
                        repaint();
                    }
                    // The game starts here unless an unlock check is required and
                    // isLegalLinkVisible is false.
                    if (!SmsConfig.requireUnlockCheck || isLegalLinkVisible(currentCarrier)) {
                        startGame();
                    }
                    this.setSoftKeys(-1, -1);
                } else if (phase == 1) {
                    if (!GloftSOAD.restartAllowed && !demoEnded) {
                        startGame();
                    }
                } else if (phase == 2) {
                    if (!GloftSOAD.restartAllowed) {
                        this.drawMenu(null, messageStrings, 5, displayText, false, false);
                    }
                }
                break;
            case 31:
                if (phase == 0) {
                    log("STATE_PLATFORM_REQUEST: midletFullVersion: " + platformUrl);
                    if (platformUrl != null) {
                        switch (BillingConfig.platformAction) {
                            case 0:
                                log("platformRequest() on paint()");
                                openUrl(platformUrl);
                                break;
                            case 1:
                                pendingLoad = true;
                                break;
                            case 2:
                                openUrl(platformUrl);
                                break;
                            default:
                                break;
                        }
                    } else {
                        this.previousScreen = 33;
                    }
                    this.resumeAfterFailure();
                }
                break;
            case 32:
                if (phase == 0) {
                    if (profileTable[currentCarrier][6].equals("SMS")) {
                        if (isNavigating) {
                            this.handleState(18, 0);
                        } else {
                            gameLaunchRequested = false;
                            this.handleState(19, 0);
                        }
                    } else if (profileTable[currentCarrier][6].equals("WAP")) {
                        this.handleState(31, 0);
                    }
                }
                break;
            case 33:
                if (phase == 0) {
                    this.isUnavailable = true;
                    selectedLanguage = langSelect;

                    if (this.demoEnded) {
                        this.displayText = "YOUR GAME ISN'T AVAILABLE YET, PLEASE CONTACT SUPPORT@HELPDESK.EXAMPLE. TO PLAY THE DEMO AGAIN, RESTART THE APPLICATION";
                        this.activeSizes = endItems;
                    } else {
                        this.displayText = "YOUR GAME ISN'T AVAILABLE YET, PLEASE CONTACT SUPPORT@HELPDESK.EXAMPLE. YOU CAN STILL ENJOY THE DEMO";
                        this.activeSizes = continueItems;
                    }

                    loadTextsForLanguage(selectedLanguage);

                    this.countdownMs = 5000L;
                    this.createCommands();
                    this.updateTimestamp();
                    this.setSoftKeys(-1, 0);
                } else if (phase == 1) {
                    this.handleSelect();
                } else if (phase == 2) {
                    this.drawMenu(activeSizes, messageStrings, 5, displayText, false, false);
                }
                break;
            case 34:
                if (phase == 0) {
                    shutdown();
                }
                break;
            case 35:
                if (phase == 0) {
                    displayText = getLanguageText(0, currentCarrier, languageNames[selectedLanguage]);
                    if (displayText.length() == 0) {
                        buildSecondaryText();
                        displayText = messageStrings[41];
                    }

                    if (BillingConfig.upperCaseText) {
                        displayText = displayText.toUpperCase();
                    }
                    activeSizes = null;

                    currentPage = 1;
                    displayText = replaceOnce(displayText, "(SERVER_NUMBER)", profileTable[currentCarrier][11]);

                    textC = wrapText(displayText, maxWidth, 1000);
                    hitAreaIds = new int[countPages(textC, maxLines)];
                    hitAreaIds[0] = 0;
                    cursorY = 0;
                    cursorX = 1;
                    if (hitAreaIds.length <= 1) {
                        int btnHeight = buttons[0].getHeight();
                        int contentGap = 2 + (compactLayout ? softKeysImages[2].getHeight() : lineHeight) + 2;
                        int reserved = footerHeight + actionImage.getHeight() + btnHeight;
                        int availableH = screenHeight - contentGap - reserved;
                        int maxLines2 = (availableH / (lineHeight + 2)) - 1;
                        int lineCount2 = countPages(textC, maxLines2);
                        if (lineCount2 == 1) {
                            hitAreaIds = new int[lineCount2];
                            hitAreaIds[0] = 0;
                            cursorY = 0;
                            cursorX = 1;
                            cursorStep = textC.length();
                            activeSizes = confirmItems;
                            this.setSoftKeys(3, 0);
                        } else {
                            hitAreaIds = new int[lineCount2];
                            hitAreaIds[0] = 0;
                            cursorY = 0;
                            cursorX = 1;
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines2);
                            }
                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        }
                    } else {
                        for (int i = 2; i <= hitAreaIds.length; i++) {
                            hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines);
                        }

                        cursorStep = hitAreaIds[1];
                        setSoftKeys(3, 1);
                    }
                } else if (phase == 1) {
                    if ((activeSizes != null) && ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1))) {
                        this.handleSelect();
                    }

                    if (actionRequest == 1) {
                        activeSizes = null;

                        //if not in last page then auto increase cursorX
                        if (cursorX != hitAreaIds.length) {
                            cursorX++;
                        }

                        if ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1)) {
                            activeSizes = keysExit;
                            this.setSoftKeys(3, 0);
                        } else {
                            this.setSoftKeys(3, 1);
                        }
                    } else if (actionRequest == 2) {
                        activeSizes = null;
                        if (cursorX > 1 && hitAreaIds.length > 1) {
                            this.setSoftKeys(3, 1);
                        } else {
                            this.handleState(12, 0);
                        }
                        cursorX--;
                    }

                    cursorY = 0;// start at the beginning
                    cursorStep = textC.length();// end of the displayed page
                    if (hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }
                } else if (phase == 2 && drawEnabled) {
                    if (cursorX != hitAreaIds.length && hitAreaIds.length != 1) {
                        this.drawMenu(null, null, 0, displayText.substring(cursorY, cursorStep).trim(), false, false, true, false, currentPage);
                    } else {
                        String finalText = displayText.substring(cursorY, cursorStep).trim();
                        this.drawMenu(activeSizes, messageStrings, 5, finalText, false, false, true, false, currentPage);
                    }
                }
                break;
            case 36:
                if (phase == 0) {
                    activeSizes = null;
                    displayText = extractBetween(getClubTextPath(currentCarrier), "<glclub_more_legal>", "</glclub_more_legal>");
                    if (isNullOrEmpty(displayText)) {
                        displayText = getLanguageText(5, currentCarrier, languageNames[selectedLanguage]);
                        if (isNullOrEmpty(displayText)) {
                            displayText = "USE GLCLUB MORE LEGAL TEXT FROM SPREADSHEET NOT IMPLEMENTED.";
                        }
                    }
                    displayText = replaceAll(displayText, "(FONT_RED_BEGIN)", fontRedBeginMarker);
                    displayText = replaceAll(displayText, "(FONT_RED_END)", fontRedEndMarker);
                    displayText = replaceOnce(displayText, "(SERVER_NUMBER)", profileTable[currentCarrier][11]);
                    currentPage = 1;
                    if (displayText.indexOf("(BULLET)") != -1) {
                        displayText = replaceAll(displayText, "(BULLET)", bulletMarker);
                        currentPage = 4;
                    }

                    if (BillingConfig.upperCaseText) {
                        displayText = displayText.toUpperCase();
                    }

                    textC = wrapText(displayText, maxWidth, 1000);

                    int pageLines = maxLines - 1;
                    hitAreaIds = new int[countPages(textC, pageLines)];
                    hitAreaIds[0] = 0;
                    cursorY = 0;
                    cursorX = 1;
                    if (hitAreaIds.length <= 1) {
                        int btnHeight = buttons[0].getHeight();
                        int contentGap = 2 + (compactLayout ? softKeysImages[2].getHeight() : lineHeight) + 2;
                        int reserved = footerHeight + actionImage.getHeight() + btnHeight;
                        int availableH = screenHeight - contentGap - reserved;
                        int maxLines2 = (availableH / (lineHeight + 2)) - 1;
                        int lineCount2 = countPages(textC, maxLines2);
                        if (lineCount2 == 1) {
                            hitAreaIds = new int[lineCount2];
                            hitAreaIds[0] = 0;
                            cursorY = 0;
                            cursorX = 1;
                            cursorStep = textC.length();
                            activeSizes = confirmItems;
                            this.setSoftKeys(3, 0);
                        } else {
                            hitAreaIds = new int[lineCount2];
                            hitAreaIds[0] = 0;
                            cursorY = 0;
                            cursorX = 1;
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines2);
                            }
                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        }
                    } else {
                        for (int i = 2; i <= hitAreaIds.length; i++) {
                            hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], pageLines);
                        }
                        cursorStep = hitAreaIds[1];
                        setSoftKeys(3, 1);
                    }
                } else if (phase == 1) {
                    if ((activeSizes != null) && ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1))) {
                        this.handleSelect();
                    }
                    if (actionRequest == 1) {
                        activeSizes = null;

                        //if not in last page then auto increase cursorX
                        if (cursorX != hitAreaIds.length) {
                            cursorX++;
                        }

                        if ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1)) {
                            activeSizes = keysScore;
                            this.setSoftKeys(3, 0);
                        } else {
                            this.setSoftKeys(3, 1);
                        }
                    } else if (actionRequest == 2) {
                        activeSizes = null;
                        if (cursorX > 1 && hitAreaIds.length > 1) {
                            this.setSoftKeys(3, 1);
                        } else {
                            this.handleState(13, 0);
                        }
                        cursorX--;
                    }

                    cursorY = 0;// start at the beginning of the text
                    cursorStep = textC.length();// end of the displayed page
                    if (hitAreaIds.length > 1) {
                        if (cursorX > 1) {
                            cursorY = hitAreaIds[cursorX - 1];
                        }
                        if (cursorX < hitAreaIds.length) {
                            cursorStep = hitAreaIds[cursorX];
                        }
                    }

                } else if (phase == 2 && drawEnabled) {
                    if (cursorX != hitAreaIds.length && hitAreaIds.length != 1) {
                        this.drawMenu(null, null, 0, displayText.substring(cursorY, cursorStep).trim(), false, false, true, false, currentPage);
                    } else {
                        String finalText = displayText.substring(cursorY, cursorStep).trim();
                        this.drawMenu(activeSizes, messageStrings, 5, finalText, false, false, true, false, currentPage);
                    }
                }
                break;
            default:
                break;
        }
        actionRequest = 0;//clear the action request after handling
    }

	private void handleSelect()
	{
		if (actionRequest == 0)
		{
			return;
		}

		switch (actionRequest)
		{
		case 1:
		{
			if (SmsConfig.keepHistory)
			{
				pushSelection();
			}
			previousScreen = currentScreen;
			switch (currentScreen)
			{
			case 3:
			{
				if (currentLabels[drawX].equalsIgnoreCase(messageStrings[29]))
				{
					isLoggedIn = true;
					handleState(3, 0);
					return;
				}
				if (currentLabels[drawX].equalsIgnoreCase(messageStrings[30]))
				{
					handleState(31, 0);
					return;
				}
				countryIndex = findCountryIndex(currentLabels[drawX]);
				return;
			}

			case 4:
			case 5:
			{
				carrierIndex = activeSizes[drawX];
				return;
			}

			case 6:
			{
				log("currentMenuTexts[currentMenuPosition]: "
						+ currentLabels[drawX]);
				log("currentLanguage: " + selectedLanguage);
				selectedLanguage = findLanguageIndex(currentLabels[drawX]);
				log("currentLanguage: " + selectedLanguage);
				saveLanguage();
				return;
			}

			case 26:
			{
				if (activeSizes[drawX] == 18)
				{
					isExitRequested = true;
				}
			}
			// falls through
			case 9:
			{
				if (SmsConfig.usePagedText && !isExitRequested
						&& isInFirstList(currentCarrier))
				{
					// Step through the hit areas before acting on the selection.
					boolean addOne = false;
					if (cursorX < hitAreaIds.length)
					{
						cursorX++;
					}
					else
					{
						addOne = true;
					}

					if (cursorX != hitAreaIds.length && hitAreaIds.length != 1)
					{
						setSoftKeys(3, 1);
						return;
					}

					setSoftKeys(3, 2);
					if (!addOne)
					{
						return;
					}
				}

				if (activeSizes[drawX] == 11
						&& profileTable[currentCarrier][1]
								.indexOf("GLClub") == -1)
				{
					handleState(11, 0);
					return;
				}
				break;
			}

			case 13:
			{
				if (drawX == 0)
				{
					gameLaunchRequested = true;
					handleState(19, 0);
					return;
				}
				if (drawX == 1)
				{
					handleState(14, 0);
					return;
				}
				if (activeSizes == glclubItemsA && drawX == 2)
				{
					handleState(34, 0);
				}
				return;
			}

			case 14:
			{
				if (activeSizes != null)
				{
					if (activeSizes[drawX] == 17)
					{
						if (isLanguageAvailable(currentCarrier,
								selectedLanguage))
						{
							String tempURL;
							if (WrapperConfig.useGlClubLegalLink)
							{
								tempURL = getLegalLink(currentCarrier, 0);
							}
							else
							{
								tempURL = getLegalLink(currentCarrier, 1);
							}
							openUrl(tempURL);
						}
						else
						{
							handleState(15, 0);
						}
					}
					else if (activeSizes[drawX] == 15)
					{
						gameLaunchRequested = true;
						handleState(19, 0);
					}
				}
				return;
			}

			default:
				break;
			}

			focusIndex = activeSizes[drawX];
			handleState(charWidths[focusIndex], 0);

			break;
		}

		case 3:
		{
			if (drawX > 0)
			{
				drawX--;
				if ( drawX < firstVisible )
				{ 
					firstVisible--;
				}
			}
			break;
		}

		case 4:
		{
			if (drawX < activeSizes.length - 1 )
			{
				drawX++;
				if ( drawX > ( visibleRows - 1 + firstVisible ) )
				{
					firstVisible++;
				}
			}
			break;
		}

		default:
			break;
		}
	}

	private void startGame()
	{
		GloftSOAD.restartAllowed = true;
		unloadImages();

		if (!WrapperConfig.embeddedMode && currentDisplayable != null)
		{
			display.setCurrent(currentDisplayable);
		}

		if (!WrapperConfig.embeddedMode)
		{
			try
			{
				if (WrapperConfig.pauseBeforeStart)
				{
					GloftSOAD.instance.pauseApp();
				}
				GloftSOAD.instance.startApp();
			}
			catch (Exception e)
			{
			}
		}

		int trialCount = getTrialCount();

		if (trialCount != -1)
		{
			saveRecord(rmsKeys[4], String
					.valueOf(trialCount - 1));
		}

		log("Wrapped GAME Started!");

		if (WrapperConfig.embeddedMode)
		{
			debugMode = true;
			demoPaused = false;
			drawEnabled = true;
			demoElapsed = 0;
			lastTickTime = System.currentTimeMillis();
		}

		if (hasUnlockedFlag())
		{
			return;
		}

		if (!WrapperConfig.embeddedMode || WrapperConfig.embeddedMode && WrapperConfig.timerInEmbeddedMode)
		{
			if (WrapperConfig.useBackgroundTimer)
			{
				BackgroundTask.schedule(countdownMs);
			}
			else
			{
				DelayedExitTask.scheduleExit(countdownMs);
			}
		}
	}

	public void endDemo()
	{
		log("Demo Time ended!");
		GloftSOAD.restartAllowed = false;
		demoEnded = true;

		if( WrapperConfig.embeddedMode )
		{
			debugMode = false;
			demoPaused = true;
		}
				
		if ( false == WrapperConfig.skipResourceReload)
		{
			loadImages();
			loadFonts();
		}

		handleState(22, 0);
		repaint();
		if( WrapperConfig.pauseOnDemoEnd )
		{
			GloftSOAD.restartAllowed = true;
			GloftSOAD.instance.pauseApp();
			GloftSOAD.restartAllowed = false;
		}
	}

	private void launchPurchase()
	{
		if ( currentCarrier != -1 )
		{			
			if (profileTable[currentCarrier][6].equals("SMS"))
			{
				if ( carrierName == null && !WrapperConfig.smsAllowedWithoutNumber && !WrapperConfig.smsServerSideSend )
				{
					confirmed = false;
					pendingLoad = false;
					lastErrorKey = "SMS sent failed!";
					log(lastErrorKey);
					awaitingInput = false;
					menuVisible = true;					
				}
				else
				{
					SmsSenderThread thread = new SmsSenderThread(this); 
					thread.start(); 					

				}
			}
			else if (profileTable[currentCarrier][6]
					.equals("WAP"))
			{
				log("platformRequest() called on Thread");
				openUrl( platformUrl );
			}
		}
		else
		// there is no profile
		{
			log("platformRequest() called on Thread");
			openUrl( platformUrl );			
		}
	}
			
	

	private void openUrl(String url)
	{
		boolean midletShouldExit = false;
		try
		{
			if( WrapperConfig.urlRequestMode == 2 )
			{
				// Defer the request; the URL is opened later.
				pendingUrl = url;
				openPlatformUrl = true;				
				
				midletShouldExit = true;
			}			
			else
			{
				((MIDlet) GloftSOAD.instance).platformRequest(url);
			}
			
			if( hasFlag( WrapperConfig.exitFlags , 1 ) )
			{
				midletShouldExit = true;
			}
		}
		catch (ConnectionNotFoundException ce)
		{
			if( hasFlag( WrapperConfig.exitFlags , 2 ) )
			{
				midletShouldExit = true;				
			}			
			resumeAfterFailure();
		}
		catch (Exception e1)
		{
			if( hasFlag( WrapperConfig.exitFlags , 2 ) )
			{
				midletShouldExit = true;				
			}
			
			resumeAfterFailure();
		}
		
		if( midletShouldExit )
		{
			shutdown();
		}
	}

	public void resumeAfterFailure()
	{
		if (currentScreen == 31)
		{
			if (previousScreen == 3 && isBusy)
			{
				isLoggedIn = true;
			}
			
			if ( SmsConfig.keepHistory )
			{
				popSelection();
			}
			
			handleState(previousScreen, 0);
		}
	}

	private String getJadProperty(String propertyName)
	{
		return ((MIDlet) GloftSOAD.instance)
				.getAppProperty(propertyName);
	}

	private String formatProductName(int listPosition)
	{
		String tmppricestring = profileTable[listPosition][4];
		String tmpres = "";
		String tmpstring = "";
		tmpres = tmppricestring.substring(0, tmppricestring.indexOf("("));
		tmpstring = tmppricestring.substring(tmppricestring
				.indexOf(tmpres)
				+ tmpres.length(), tmppricestring.length());
		tmpres = "";
		if (tmpstring.equalsIgnoreCase("(R)"))
		{
			tmpres = profileTable[listPosition][9]
					+ tmppricestring.substring(0, tmppricestring
							.indexOf("("));
		}
		else
		{
			tmpres = tmppricestring.substring(0, tmppricestring
					.indexOf("("))
					+ profileTable[listPosition][9];
		}
		return tmpres;
	}

	private String replaceAll(String input, String find, String replace)
	{
		String tmp = input;
		for (int i = tmp.indexOf(find, 0); i != -1; i = tmp.indexOf(find,
				i + 1))
		{
			tmp = replaceOnce(tmp, find, replace);
		}

		return tmp;
	}

	private String replaceOnce(String input, String find, String replace)
	{
		return replaceText(input, find, replace, true);
	}

	private String replaceText(String input, String find, String replace,
			boolean ignoreCase)
	{
		String tmp = input;
		int index = tmp.indexOf(find);
		if (index == -1 && ignoreCase)
		{
			index = tmp.toLowerCase().indexOf(find.toLowerCase());
		}
		if (index != -1)
		{
			tmp = tmp.substring(0, index)
					+ replace
					+ tmp.substring(index + find.length(), tmp.length());
		}
		return tmp;
	}
	
    private boolean isTextPresentInLanguage2(int _INDEX, int LANGUAGE, String TEXT) 
	{
		boolean result = false;
		
		parseLanguageText(LANGUAGE, TEXT);
		switch(_INDEX) 
		{	        	
		case 0:
			result = keyNames.length > 0 && ! isNullOrEmpty( keyNames[0] ) ; break;
			
		case 1:
			result = keyNames.length > 1 && ! isNullOrEmpty( keyNames[1] ) ; break;
			
		case 2:
			result = keyNames.length > 2 && ! isNullOrEmpty( keyNames[2] ) ; break;	
			
		case 3:
			result = keyNames.length > 3 && ! isNullOrEmpty( keyNames[3] ); break;	
			
		case 4:
			result = keyNames.length > 4 && ! isNullOrEmpty( keyNames[4] ) ; break;
			
		case 5:
			result = keyNames.length > 5 && ! isNullOrEmpty( keyNames[5] ) ; break;
			
		default:
			log( "isTextPresentInLanguage(...): textId " + _INDEX + " not valid." ); break;
		}
		
		return result;
	}
    
    
    public boolean resourceExists(final String fileName)
    {
		InputStream isDescriptor = null;
		
		try
		{
		    isDescriptor = this.getClass().getResourceAsStream( fileName );
		}
		catch(Exception ev)
		{
		}
		finally
		{
			if (isDescriptor != null)
			{
				try
				{
					isDescriptor.close();
				}
				catch(Exception e)
				{				
				}				
			}
		}
    	
    	return isDescriptor != null;
    }
    
	public String extractBetween(String file, String tag1, String tag2)
	{
		String contents = readResourceText( file );
		
		if( contents.length() == 0 )
		{
			return "";
		}
		
		int from = contents.indexOf(tag1 , 0);
		
		if( from == -1 )
			return "";
		
		int to = contents.indexOf(tag2 , from + tag1.length() );
		
		if( to == -1 )
			return "";
		
		return contents.substring( from + tag1.length() , to );
	}
	
	public String readResourceText( String file )
	{
		if( ! resourceExists( file ) )
		{
			return "";
		}
		
		InputStream is = null;
		StringBuffer sb = new StringBuffer("");
		
		try
		{
		    
			is = (this.getClass()).getResourceAsStream( file );
			
			int ch;
			
			while((ch = is.read()) != -1)
			{
				if(ch != '\n' && ch != '\r')
				{	
					sb.append((char)ch);
				}	
			}
		
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(Exception e)
				{				
				}				
			}
		}
		
		return sb.toString();
		
	}

	public boolean isSelectableMenu(int index)
	{
		return index != 11
				&& index != 23
				&& index != 24
				&& index != 13
				&& index != 14 
				&& index != 15
				&& index != 36;
	}

	public boolean isLegalLinkVisible(int index)
	{
		return WrapperConfig.legalLinksEnabled && hasLegalLink(currentCarrier);
	}

	public boolean isPaymentMenu(int index)
	{
		return index == 13 || index == 14
				|| index == 15;
	}

	public boolean isInFirstList(int index)
	{
		if (WrapperConfig.firstListProfileIds != null && WrapperConfig.firstListProfileIds.length != 0)
		{
			int profileId = Integer
					.parseInt(profileTable[currentCarrier][0]);
			for (int i = 0; i < WrapperConfig.firstListProfileIds.length; i++)
			{
				if (WrapperConfig.firstListProfileIds[i] == profileId)
					return true;
			}

			return false;
		}

		return false;
	}

	private boolean isInSecondList(int index)
	{
		if (WrapperConfig.secondListProfileIds != null && WrapperConfig.secondListProfileIds.length != 0)
		{
			int profileId = Integer
					.parseInt(profileTable[currentCarrier][0]);
					
			for (int i = 0; i < WrapperConfig.secondListProfileIds.length; i++)
			{
				if (WrapperConfig.secondListProfileIds[i] == profileId)
				{
					return true;
				}
			}

			return false;
		}

		return false;
	}

	private boolean hasLegalLink(int index)
	{
		if (currentText != null && index == cachedLegalIndex)
		{
			return true;
		}

		String commandText;
		if (WrapperConfig.useGlClubLegalLink)
		{
			commandText = getLegalLink( index, 0);
		}
		else
		{
			commandText = getLegalLink( index, 1);
		}

		return commandText != null;
	}

	private String getLegalLink(int index, int legalLink)
	{
		if( currentText != null && index == cachedLegalIndex )
		{
			return currentText;
		}
		else
		{
			cachedLegalIndex = index;
		}
		
		currentText = null;

		String legalLinkFileSystemLocation = WrapperConfig.legalBaseUrl;
		if (legalLinkFileSystemLocation.charAt( WrapperConfig.legalBaseUrl.length() - 1) != '/')
		{
			legalLinkFileSystemLocation = legalLinkFileSystemLocation.concat("/");
		}

		switch (legalLink)
		{
		case 0:

			currentText = getJadProperty("SMS-GLClubLegalUrl");

			if (isNullOrEmpty(currentText))
			{
				log("getGLClubLegalLink(...): getJadField(SMS-GLClubLegalUrlObject) returned a not valid info.");
				currentText = null;
			}

			break;

		case 1:
			String profileTableEntry = profileTable[index][3];
			if (profileTableEntry != null)
			{
				int firstParenthesisIndex = 0, secondParenthesisIndex = 0, thirdParenthesisIndex = 0, fourthParenthesisIndex = 0;

				firstParenthesisIndex = profileTableEntry.indexOf('(', 0);

				if (firstParenthesisIndex == -1)
				{
					break;
				}

				secondParenthesisIndex = profileTableEntry.indexOf(')',
						firstParenthesisIndex);

				if (secondParenthesisIndex == -1)
				{
					break;
				}

				// Skip a leading "(r)" marker when present.
				int searchStart;
				if (profileTableEntry.substring(firstParenthesisIndex,
						secondParenthesisIndex + 1).equalsIgnoreCase("(r)"))
				{
					searchStart = secondParenthesisIndex;
				}
				else
				{
					searchStart = -1;
				}

				thirdParenthesisIndex = profileTableEntry.indexOf('(',
						searchStart + 1);

				if (thirdParenthesisIndex < 0)
				{
					break;
				}

				fourthParenthesisIndex = profileTableEntry.indexOf('(',
						thirdParenthesisIndex + 1);

				if (fourthParenthesisIndex < 0)
				{
					break;
				}

				String url = profileTableEntry.substring(
						fourthParenthesisIndex + 1, profileTableEntry.indexOf(
								')', fourthParenthesisIndex + 1));

				if (!isNullOrEmpty(url))
				{
					// Relative links are resolved against the base location.
					if (url.indexOf(
							"http://wapshop.example/", 0) == -1)
					{
						currentText = new StringBuffer(legalLinkFileSystemLocation)
								.append(url).toString();
					}
					else
					{
						currentText = url;
					}
				}
			}

			break;

		default:
			log("getGLClubLegalLink(...): bad searchType param value.");
			break;
		}

		// replaces '\' to '/' for all legal documents.
		if (currentText != null)
		{
			currentText = currentText.replace('\\', '/');
		}

		return currentText;
	}

	private void buildPrimaryText()
	{
		String mainText, pricePart = "", optionalPart = "";

		messageStrings[7] = bodyText;

		mainText = messageStrings[7];

		if (profileTable[currentCarrier][4].length() >= 3)
		{
			optionalPart = profileTable[currentCarrier][4]
					.substring(profileTable[currentCarrier][4]
							.length() - 3, profileTable[currentCarrier][4]
							.length());

			pricePart = profileTable[currentCarrier][4]
					.substring(0, profileTable[currentCarrier][4]
							.length() - 3);
		}

		if (!optionalPart.equals("(R)") && !optionalPart.equals("(L)"))
		{
			optionalPart = "(R)";
			pricePart = profileTable[currentCarrier][4];
		}

		int param1Pos = mainText.indexOf("$");

		if (param1Pos != -1)
		{
			if (optionalPart.equals("(L)"))
			{
				mainText = mainText.substring(0, param1Pos)
						+ pricePart +
						profileTable[currentCarrier][9]
						+ mainText.substring(param1Pos
								+ "$".length(), mainText
								.length());
			}
			else
			{
				mainText = mainText.substring(0, param1Pos)
						+ profileTable[currentCarrier][9]
						+ " "
						+ pricePart
						+ mainText.substring(param1Pos
								+ "$".length(), mainText
								.length());
			}
		}

		messageStrings[7] = mainText;
	}

	private void buildSecondaryText()
	{
		String complexString = "", pricePart = "", optionalPart = "";

		messageStrings[41] = cancelLabel;

		complexString = messageStrings[41];

		// Remove optional part if not valid.
		if (profileTable[currentCarrier][4].length() >= 3)
		{
			optionalPart = profileTable[currentCarrier][4]
					.substring(profileTable[currentCarrier][4]
							.length() - 3, profileTable[currentCarrier][4]
							.length());

			pricePart = profileTable[currentCarrier][4]
					.substring(0, profileTable[currentCarrier][4]
							.length() - 3);
		}

		if (!optionalPart.equals("(R)") && !optionalPart.equals("(L)"))
		{
			optionalPart = "(R)";
			pricePart = profileTable[currentCarrier][4];
		}

		int pos = complexString.indexOf("$1");
		if (pos != -1)
		{

			if (optionalPart.equals("(L)"))
			{
				complexString = complexString.substring(0, pos)
						+ pricePart +
						profileTable[currentCarrier][9]
						+ complexString.substring(pos + "$1".length(),
								complexString.length());
			}
			else
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][9]
						+ " " + pricePart
						+ complexString.substring(pos + "$1".length(),
								complexString.length());
			}
		}

		pos = complexString.indexOf("$2");
		if (pos != -1)
		{
			if (optionalPart.equals("(L)"))
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][4]
						+ profileTable[currentCarrier][7]
						+ complexString.substring(pos + "$2".length(),
								complexString.length());
			}
			else
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][7] + " "
						+ pricePart
						+ complexString.substring(pos + "$2".length(),
								complexString.length());
			}
		}

		pos = complexString.indexOf("$3");
		if (pos != -1)
		{
			complexString = complexString.substring(0, pos)
					+ profileTable[currentCarrier][8]
					+ complexString.substring(pos + "$3".length(), complexString
							.length());
		}

		pos = complexString.indexOf("$4");
		if (pos != -1)
		{
			complexString = complexString.substring(0, pos)
					+ helpUrl
					+ complexString.substring(pos + "$4".length(), complexString
							.length());
		}

		messageStrings[41] = complexString;

	}
	
	private void updateTimestamp()
	{
		for (int languageIndex = 0; languageIndex < languagesId.length; ++languageIndex)
		{
			String complexString = messageStrings[56];

			int pos = complexString.indexOf('$');
			if (pos != -1)
			{
				complexString = complexString.substring(0, pos) + countdownMs
						/ 1000
						+ complexString.substring(pos + 1, complexString
								.length());

				messageStrings[56] = complexString;
			}

		}
	}

	private int detectCountryIndex()
	{
		if ( carrierName == null )
		{
			return -1;
		}
		
		int detectedCountryIndex = -1, matchingSubStringLength = -1;	    							      
		
		for ( int i = 0; i < countryTable.length; ++i )
		{					
			if ( carrierName.startsWith( countryTable[i][1] , 1) && ( matchingSubStringLength < countryTable[i][1].length() ) )
			{
				
				matchingSubStringLength = countryTable[i][1].length();
				detectedCountryIndex = i;
			}
		}			
		
		return detectedCountryIndex;
	}
	
	private String[][] buildCountryList()
	{
		Vector countriesTemp = new Vector();
		String[][] countriesConfig;
		String[] clistTemp;
		
		for (int i = 0; i < profileTable.length; ++i)
		{
			String profileCountry = profileTable[i][2];
			
			boolean countryIsRegistered = false;
			
			for (int j = 0; countryIsRegistered == false
					&& j < countriesTemp.size(); ++j)
			{
				if (profileCountry
						.equalsIgnoreCase((String) countriesTemp.elementAt(j)))
				{
					countryIsRegistered = true;
				}
			}
			
			if (countryIsRegistered == false)
			{
				countriesTemp.addElement(profileTable[i][2]);
			}
		}
		
		clistTemp = new String[countriesTemp.size()];
		countriesTemp.copyInto(clistTemp);
		
		countriesConfig = new String[clistTemp.length][2];
		
		int longestCommonCountry = 0;
		
		log( "Countries: ");
		for (int i = 0; i < clistTemp.length; ++i)
		{
			String country = clistTemp[i];
			int parenthesesIndex = country.indexOf('(');
			
			if (parenthesesIndex == -1)
			{
				countriesConfig[i][0] = country;
			}
			else
			{			
		    	countriesConfig[i][0] = country.substring(0, parenthesesIndex);
		    	log( "    countriesConfig[" + i + "][COUNTRY_NAME]: " + countriesConfig[i][0] );
				parenthesesIndex += "(".length();
		    	int countryNameEndIndex = country.indexOf(':', parenthesesIndex);
		    	
		    	if (countryNameEndIndex == -1)
		    	{
		    		countryNameEndIndex = country.indexOf(')',
						                     parenthesesIndex);
		    	}
		   	
		    	if (countryNameEndIndex != -1)
				{
		    		countriesConfig[i][1] = country.substring(
		    				parenthesesIndex, countryNameEndIndex);
		    		
		    		log( "    countriesConfig[" + i + "][COUNTRY_CODE]: " + countriesConfig[i][1] );
					
		    		if( carrierName != null &&
						carrierName.startsWith(countriesConfig[i][1], 1) &&
						longestCommonCountry < countryNameEndIndex - parenthesesIndex)
					{
						longestCommonCountry = countryNameEndIndex - parenthesesIndex;
						autoDetectedCountry = i;
					}
				}
			}
		}
		
		log( "    Auto-detected: " + ( ( autoDetectedCountry == -1 ) ? "NONE" : countriesConfig[autoDetectedCountry][0] ) );
		return countriesConfig;

	}
	
	private int findCountryIndex(String countryName)
	{
		if (countryTable == null || countryTable.length == 0)
		{
			return -1;
		}
		for (int i = 0; i < countryTable.length; ++i)
		{
			if (countryTable[i][0].indexOf(countryName) != -1)
			{
				return i;
			}
		}

		return -1;
	}
	
	private int findLanguageIndex(String name)
	{
		for (int i = 0; i < languageNames.length; ++i)
		{
			if (name.equalsIgnoreCase( languageNames[i]) || name.equalsIgnoreCase(hintLabels[i]))
			{
				return i;
			}
		}

		return -1;
	}
	
	// Loads the profile configuration for the item, then lists its carriers.
	private String[] loadTextsForItem(int askForItemsIndex)
	{
		if( initialProfileForDemo > 0 )
		{
			int index = entryKeys[askForItemsIndex];
			String[] loadedPropertiesFile = readProfiles( index , demoProfileList[index] );
			keyNames = null;
			
			if( ! loadProfileConfig( PurchaseCanvas.carrierNames2 , PurchaseCanvas.messages , loadedPropertiesFile ) )
			{
				return null;
			}

		}
		
		return ( listCarriers( countryTable[askForItemsIndex][0] ) );
	}

	static
	{
		smallFont = Font.getFont(0, 0, 8);

		debugMode = false;
		autoStartAllowed = true;

		langSelect = 0;
		currentLanguages = null;
		languageCodes = null;
		carrierNames = null;
		messages = null;
		profileTable = null;

		gameLaunchRequested = false;
		lastSelectedIndex = -1;
		cancelLabel = null;



		isLoaded = false;
		currentCarrier = -1;
		selectedLanguage = -1;
		currentScreen = -1;
		drawEnabled = true;
		pendingLoad = false;
		confirmed = false;
		awaitingInput = false;

		hasLargeButtons = false;
		compactLayout = false;
		flipHorizontal = false;

		drawX = 0;
		listEndY = 0;
		firstVisible = 0;
		visibleRows = 3;

		minTextWidth = 0;
		inputBuffer = "";

		hitAreas = new Vector();
		keypadRow = -1;
		clickedIndex = -1;

		keypadLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "\u2190", "0", null};

		backBuffer = null;
		bulletImage = null;

		keyPrefix = null;
		gameCodeIgp = null;
		alternateText = "";
		unlockCode = "";

		helpImageGap = 0;
		linesPerPage = 0;

		keyTimeline = new int[1000];
		codeTable = new short[1000];
		firstItemHit = false;
		downArrowShifted = false;
		arrowShiftAmount = 5;
	}

	private void drawMenu(final int[] items, final String[] captions, final int offset, String header, final boolean drawInput, final boolean drawCheckbox, final boolean drawSoftkeys, boolean drawPromo, final int style)
	{
		if (!drawEnabled)
		{
			return;
		}

		// skinned screens use the background image, the others a gradient
		if (hasLargeButtons)
		{
			graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), flipHorizontal ? 6 : 0, 0, 0, 0);
		}
		else
		{
			fillGradientRect(graphics, 0, 0, screenWidth, screenHeight, 201756, 35031);
		}

		// space left above the soft keys
		int availHeight = screenHeight - (2 + (compactLayout ? softKeysImages[2].getHeight() : lineHeight) + 2);
		int requiredHeight = 0;
		int blocks = 0;
		// default number of lines to display for title
		short titleLines = 1;
		// default width for text
		int effectiveWidth = screenWidth;
		int titleH = 0;
		Image marquee = null;
		int adLen = 0;
		int adStop = 0;
		boolean showPromo = (helpImage != null && !drawInput && !isPaymentMenu(currentScreen));

		if (showPromo)
		{
			adLen = bottomMargin;
			adStop = adLen + helpImageGap;
			marquee = helpImage;
			availHeight -= adStop;
		}

		boolean shouldDrawActionIcon = (actionImage != null && isPaymentMenu(currentScreen));

		if (shouldDrawActionIcon)
		{
			if (screenWidth >= screenHeight && screenHeight <= 240)
			{
				adLen = adStop = 1;
				marquee = null;
				availHeight -= 5;
			}
			else
			{
				adLen = footerHeight;
				marquee = actionImage;
				adStop = adLen + marquee.getHeight();
				availHeight -= footerHeight + marquee.getHeight();
			}
		}

		boolean shouldDrawBackIcon = (backButtonImage != null && SmsConfig.showBackIcon && !shouldDrawActionIcon && !showPromo && isSelectableMenu(currentScreen));

		if (shouldDrawBackIcon)
		{
			if (screenWidth >= screenHeight && screenHeight <= 240)
			{
				adLen = adStop = 1;
				marquee = null;
				availHeight -= 5;
			}
			else
			{
				adLen = 1;
				marquee = backButtonImage;
				adStop = adLen + marquee.getHeight();
				availHeight -= footerHeight + marquee.getHeight();
			}
		}

		// measure the title
		if (header != null && header.length() > 0 && (!drawCheckbox || isInFirstList(currentCarrier)))
		{
			header = header.trim();
			drawPromo = isProfileAllowed(currentCarrier) && drawPromo && checkImage != null;

			if (drawPromo)
			{
				effectiveWidth -= checkImage.getWidth() + 4;
			}

			titleLines = breakLines(header, effectiveWidth, 0)[0];

			if (currentScreen == 5)
			{
				titleLines = 3;
			}

			titleH = (lineHeight + 2) * titleLines;

			if (drawPromo)
			{
				titleH = Math.max(checkImage.getHeight(), titleH);
			}

			requiredHeight += titleH;
			++blocks;
		}

		boolean hasKeypad = (SmsConfig.touchScreen && (currentScreen == 24 || currentScreen == 16));

		if (drawInput)
		{
			requiredHeight += currentStep;
			++blocks;

			if (hasKeypad)
			{
				cellWidth = hasLargeButtons ? currentStep : screenWidth >> 2;
				cellHeight = hasLargeButtons ? currentStep : ((screenHeight - requiredHeight) / 5);

				// start with 4 rows and use fewer until the grid fits
				int rows;

				for (rows = 4; rows >= 2; --rows)
				{
					colIndex = cellHeight * rows + 5 * (rows - 1);

					if (colIndex + requiredHeight <= availHeight)
					{
						break;
					}
				}

				int cols = keypadLabels.length / rows;
				gridWidth = cellWidth * cols + 5 * (cols - 1);

				if (cachedTable == null || cols != cachedTable[0].length)
				{
					int total = keypadLabels.length;
					cachedTable = new String[rows][cols];
					int columnPos = 0;
					int rowPos = 0;
					int k = 0;

					while (k < total)
					{
						if (columnPos >= cols)
						{
							columnPos = 0;
							++rowPos;
						}
						cachedTable[rowPos][columnPos] = keypadLabels[k++];
						++columnPos;
					}

					// rotate the last row so its labels line up
					int rem = (total - 3) % cols;
					String[] lastRow = cachedTable[rows - 1];

					if (rem != 0)
					{
						String ch = lastRow[rem];

						for (int n = rem; n > 0; --n)
						{
							lastRow[n] = lastRow[n - 1];
						}
						lastRow[0] = ch;
					}
				}

				requiredHeight += colIndex;
				++blocks;
			}
		}

		if (items != null)
		{
			boolean isResumedList = false;
			int visibleHeight = 2 * arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 1);
			int drawableSpace = availHeight - requiredHeight;
			if (SmsConfig.touchScreen)
			{
				visibleHeight = 2 * arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 1) + arrowShiftAmount;
			}

			// number of rows that fit in the remaining space
			visibleRows = drawableSpace / (currentStep + 2);

			while (items.length > visibleRows)
			{
				if (!isResumedList)
				{
					// make room for the scroll arrows
					isResumedList = true;
					drawableSpace -= visibleHeight;
					visibleRows = drawableSpace / (currentStep + 2);
				}
				else
				{
					if (SmsConfig.hidePromoWhenFull)
					{
						if (showPromo && visibleRows == 0)
						{
							showPromo = false;
							availHeight += adStop;
							drawableSpace += adStop;
							visibleRows = drawableSpace / (currentStep + 2);
							continue;
						}
					}

					break;
				}
			}

			requiredHeight += 2;

			// a list longer than the space shows only the visible rows plus the arrows
			if (items.length > visibleRows)
			{
				requiredHeight = requiredHeight + visibleHeight + (visibleRows * (currentStep + 2));
			}
			else
			{
				requiredHeight += (items.length) * (currentStep + 2);
			}

			++blocks;
		}

		int margin = (availHeight - requiredHeight) / (blocks + 1) + 2;
		int topMargin = 0;

		if (marquee != null)
		{
			graphics.drawImage(marquee, screenWidth >> 1, adLen, Graphics.HCENTER | Graphics.TOP);
			topMargin += adStop;
		}

		// the menu should start at the 1st normal spacing margin from the top
		topMargin += margin;

		if (header != null && (!drawCheckbox || isInFirstList(currentCarrier)))
		{
			if (SmsConfig.titleBox && items == null && drawCheckbox && !isInFirstList(currentCarrier) && !drawInput)
			{
				int padding = (titleH) + 5;
				drawTintedRect(graphics, 0, topMargin + ((lineHeight + 2) * titleLines >> 1) - (padding >> 1), screenWidth, padding, SmsConfig.titleBoxColor, true);
			}

			if (drawPromo)
			{
				graphics.drawImage(checkImage, 2, topMargin + (titleH >> 1), Graphics.LEFT | Graphics.VCENTER);
				drawWrappedText(header, graphics, effectiveWidth, screenWidth - (effectiveWidth >> 1), topMargin + (titleH >> 1), Graphics.HCENTER | Graphics.VCENTER, titleLines, 1);
			}
			else
			{
				int xOffset = screenWidth >> 1;
				int anchor = Graphics.HCENTER | Graphics.TOP;

				if (style == 4)
				{
					xOffset = 5;
					effectiveWidth -= xOffset;
					anchor = Graphics.LEFT | Graphics.TOP;
				}

				drawWrappedText(header, graphics, effectiveWidth, xOffset, topMargin, anchor, titleLines, style);
			}

			topMargin += titleH;

			if (titleH > 0)
			{
				topMargin += margin;
			}
		}

		if (drawInput)
		{
			// draw the input text centred in the menu body
			drawLabel(inputBuffer, screenWidth >> 1, topMargin + (currentStep >> 1) + 2, true);
			topMargin += currentStep + margin;

			// draw the on-screen keypad
			if (hasKeypad)
			{
				gridLeft = (screenWidth >> 1) - (gridWidth >> 1);
				gridTop = topMargin;

				int startX = gridLeft;
				int startY = gridTop;

				for (int r = 0; r < cachedTable.length; ++r)
				{
					startX = gridLeft;

					for (int c = 0; c < cachedTable[0].length; ++c)
					{
						String ch = cachedTable[r][c];

						if (ch != null)
						{
							boolean isPressed = (keypadRow == r && clickedIndex == c);

							if (hasLargeButtons)
							{
								drawButtonBar(startX + (cellWidth >> 1), startY + (cellHeight >> 1), cellWidth, isPressed);
							}
							else
							{
								if (isPressed)
								{
									graphics.setColor(0xFF6D20);
								}
								else
								{
									graphics.setColor(0x404040);
								}

								graphics.fillRect(startX, startY, cellWidth, cellHeight);

								graphics.setColor(0xFF6D20);
								graphics.drawRect(startX, startY, cellWidth, cellHeight);
							}

							drawWrappedText(ch, graphics, cellWidth, startX + cellWidth / 2, startY + cellHeight / 2 - lineHeight / 2, Graphics.HCENTER | Graphics.TOP, 1, 1);
						}

						startX += cellWidth + 5;
					}

					startY += cellHeight + 5;
				}

				topMargin += lineHeight + 2 + margin;
			}
		}

		if (items != null)
		{
			// draw the up arrow if the list is scrolled down
			if (items.length > visibleRows)
			{
				if (firstVisible > 0)
				{
					// animate the up arrow when clicked
					if (SmsConfig.touchScreen)
					{
						int shift = 0;

						if (firstItemHit)
						{
							shift = arrowShiftAmount;
							firstItemHit = false;
						}
						graphics.drawImage(arrowUpImage, screenWidth >> 1, topMargin - shift, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						graphics.drawImage(arrowUpImage, screenWidth >> 1, topMargin, Graphics.HCENTER | Graphics.TOP);
					}
				}
				topMargin = topMargin + arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 2);
			}

			listEndY = topMargin;

			int itemLocation = listEndY + ((currentStep >> 1) + 2);

			int end;

			if (visibleRows <= items.length)
			{
				end = firstVisible + visibleRows;
			}
			else
			{
				end = items.length;
			}

			for (int l = firstVisible; l < end; ++l)
			{
				String label = captions[items[l] + offset];
				int iconMoveDown = 0;

				if (items == keysLanguage || items == keysConfirm)
				{
					if (items[l] == 14)
					{
						iconMoveDown = 6;
					}
					else if (items[l] == buildVariant && isInFirstList(currentCarrier))
					{
						label = label + " " + formatProductName(currentCarrier);
					}
				}

				if (items == keysConfirm && isProfileAllowed(currentCarrier))
				{
					if (items[l] == buildVariant)
					{
						label = messageStrings[9];
					}
				}

				if (l == drawX)
				{
					// highlight selected item
					drawLabel(label, screenWidth / 2, itemLocation, true, iconMoveDown);
				}
				else
				{
					drawLabel(label, screenWidth / 2, itemLocation, false, iconMoveDown);
				}
				itemLocation += currentStep + 2;
			}

			int ending = itemLocation - (currentStep >> 1);

			// draw the down arrow if more items follow
			if (visibleRows + firstVisible < items.length)
			{
				if (SmsConfig.touchScreen)
				{
					int shift = 0;

					if (downArrowShifted)
					{
						shift = arrowShiftAmount;
						downArrowShifted = false;
					}
					graphics.drawImage(arrowDownImage, screenWidth / 2, ending + (arrowDownImage.getHeight() >> 2) + shift, Graphics.HCENTER | Graphics.TOP);
				}
				else
				{
					graphics.drawImage(arrowDownImage, screenWidth / 2, ending + (arrowDownImage.getHeight() >> 2), Graphics.HCENTER | Graphics.TOP);
				}
			}
		}

		if (!SmsConfig.useNativeCommands && drawSoftkeys)
		{
			drawSoftKeys();
		}
	}

	private static void drawTintedRect(final Graphics g, final int x, final int y, final int width, final int height, final int color, final boolean paintEdge)
	{
		if (!hasLargeButtons)
		{
			return;
		}

		int[] area = new int[width * height];

		// fill a buffer with the (alpha) colour and blend it in one call
		for (int i = 0; i < area.length; ++i)
		{
			area[i] = color;
		}

		g.drawRGB(area, 0, width, x, y, width, height, true);

		if (paintEdge)
		{
			// draw horizontal line at top
			g.setColor(color & 0xFFFFFF);
			g.drawLine(0, y, width, y);

			// draw horizontal line at bottom
			g.drawLine(0, y + height, width, y + height);
		}
	}

	private static int measureTextWidth(final String text, final boolean addMargin)
	{
		int width = 0;
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; ++i)
		{
			// metric 4 is the glyph width
			width += readGlyphMetric(chars[i], 4) - 1;
		}

		// add a space on each side as margin
		if (addMargin)
		{
			width += 2 * readGlyphMetric(32, 4);

			if (width < minTextWidth)
			{
				width = minTextWidth;
			}
		}
		return width;
	}

	private static void drawText(final String text, final Graphics g, final int width, final int x, final int y, final int style)
	{
		drawWrappedText(text, g, width, x, y, style, 1000, 1);
	}

	// draws text with the bitmap font; always paints on the shared graphics
	private static void drawWrappedText(String text, final Graphics gfx, final int width, final int x, int y, final int style, final int maxLines, final int menuType)
	{
		String phrase;

		if (SmsConfig.upperCaseText)
		{
			text = text.toUpperCase();
		}

		phrase = wrapText(text, width, maxLines).replace('\u00ac', ' ');

		// clear previous line widths
		keyTimeline[0] = 0;
		gridRows = 0;

		char ch;
		int lineIndex = 0;
		int posMax = phrase.length();

		// first loop measures the width of each line
		for (int u = 0; u < posMax; ++u)
		{
			ch = phrase.charAt(u);

			if (ch == '\n' && lineIndex < 1000)
			{
				++keyTimeline[lineIndex];

				if (keyTimeline[lineIndex] > gridRows)
				{
					gridRows = keyTimeline[lineIndex];
				}

				++lineIndex;
				keyTimeline[lineIndex] = 0;
			}
			else
			{
				// "\N" is a line break
				if (ch == '\\' && u + 1 < posMax && phrase.charAt(u + 1) == 'N')
				{
					++u;
					++keyTimeline[lineIndex];

					if (keyTimeline[lineIndex] > gridRows)
					{
						gridRows = keyTimeline[lineIndex];
					}

					++lineIndex;
					keyTimeline[lineIndex] = 0;
					continue;
				}

				// control characters take no width
				if (!(ch == (char) 0 || ch == (char) 1 || ch == (char) 171 || ch == (char) 172 || ch == '^' || ch == '^'))
				{
					keyTimeline[lineIndex] += readGlyphMetric(ch, 4) - 1;
				}
			}
		}

		++keyTimeline[lineIndex];

		if (keyTimeline[lineIndex] > gridRows)
		{
			gridRows = keyTimeline[lineIndex];
		}

		gridColumns = ((lineIndex + 1) * lineHeight) + lineIndex * 2;

		if (isPlaying)
		{
			// measure only, skip drawing once
			isPlaying = false;
		}
		else
		{
			int line = 0;

			if ((style & Graphics.BOTTOM) != 0)
			{
				y -= gridColumns;
			}
			else if ((style & Graphics.VCENTER) != 0)
			{
				y -= gridColumns >> 1;
			}

			int posX = x;

			// flag indicating whether we are at the start of a line
			boolean beginning = true;
			Image img = fontImages[0];

			if (isLoaded)
			{
				img = fontImages[2];
			}

			for (int pos = 0; pos < posMax; ++pos)
			{
				ch = phrase.charAt(pos);

				if ((char) 171 == ch)
				{
					if (fontImages[1] != null)
					{
						img = fontImages[1];
					}
				}
				else if ((char) 172 == ch)
				{
					img = fontImages[0];
				}
				else
				{
					// if starting new line, align text based on flags
					if (beginning)
					{
						beginning = false;
						posX = x;

						if ((style & Graphics.RIGHT) != 0)
						{
							posX -= keyTimeline[line];
						}
						else if ((style & Graphics.HCENTER) != 0)
						{
							posX -= keyTimeline[line] >> 1;
						}
					}

					if (ch == '\n' && line < 1000)
					{
						y += lineHeight + 2;
						++line;
						beginning = true;
						continue;
					}
					else
					{
						// "\N" is a line break
						if (ch == '\\' && pos + 1 < posMax && phrase.charAt(pos + 1) == 'N')
						{
							++pos;
							y += lineHeight + 2;
							++line;
							beginning = true;
							continue;
						}
					}

					int glyphX = readGlyphMetric(ch, 0);
					int glyphY = readGlyphMetric(ch, 2);
					int glyphW = readGlyphMetric(ch, 4);
					int glyphH = readGlyphMetric(ch, 5);

					// in menu types 4 and 8 the currency sign is drawn as a bullet image
					if ((menuType == 4 || menuType == 8) && '\u00a4' == (char) ch)
					{
						if (bulletImage != null)
						{
							graphics.drawImage(bulletImage, posX, y, Graphics.TOP | Graphics.LEFT);
						}

						// advance by the width of a space
						posX += readGlyphMetric(32, 4) - 1;
					}
					else
					{
						// skip glyphs lying outside the font image
						if (glyphH + glyphY <= fontImages[0].getHeight())
						{
							graphics.drawRegion(img, glyphX, glyphY, glyphW, glyphH, 0, posX, y, Graphics.TOP | Graphics.LEFT);
						}

						// advance the position by the glyph width
						posX += readGlyphMetric(ch, 4) - 1;
					}
				}
			}
		}
	}

	private static String wrapText(final String str, int width, final int maxLines)
	{
		String phrase = "";
		// position of the last inserted break
		short dashes = (short) 0;
		// number of inserted breaks
		int breakLoop = 0;

		short[] lines = breakLines(str, width, 0);

		char[] temp = str.toCharArray();

		for (int i = 0; i < lines[0] - 1 && breakLoop < maxLines; ++i)
		{
			short lastIndex = lines[(i << 1) + 1];

			if (lastIndex >= 0 && lastIndex < temp.length)
			{
				// turn the break position into a line feed
				temp[lastIndex] = '\n';
				dashes = lastIndex;
				++breakLoop;
			}
		}

		if (breakLoop >= maxLines)
		{
			// cut the text after the last allowed line
			phrase = new String(temp, 0, dashes);
		}
		else
		{
			phrase = new String(temp);
		}

		phrase = phrase.replace('|', '\b');
		phrase = phrase.replace('^', '\b');

		return phrase;
	}

	// fills codeTable with [count, (break position, line width)...]
	private static short[] breakLines(final String p, int wordWidth, int prevIdx)
	{
		int s = p.length();

		// current line width in pixels
		short li = 0;
		// line width at the last possible break
		short breakWidth = 0;
		// write index into codeTable
		short im = 1;

		short lastBreakPos = -1;
		char ch;

		for (int i = 0; i < s; ++i)
		{
			ch = p.charAt(i);

			// space and | are possible break points
			if (ch == ' ' || ch == '|')
			{
				if (!(ch == '|'))
				{
					li += readGlyphMetric(ch, 4);
				}

				// do not break before ! ? or .
				char next = (i + 1 < s) ? p.charAt(i + 1) : ' ';

				if (!(next == '!' || next == '?' || next == '.'))
				{
					lastBreakPos = (short) i;
					breakWidth = li;
				}
			}
			else
			{
				if (ch == '\n' || ch == '^')
				{
					codeTable[im++] = (short) i;
					codeTable[im++] = li;

					// reset the current total width
					li = 0;
					lastBreakPos = -1;
					breakWidth = 0;
					continue;
				}

				li += readGlyphMetric(ch, 4) - 1;
			}

			// line too wide: break at the last break point
			if (li > wordWidth && lastBreakPos > 0)
			{
				codeTable[im++] = lastBreakPos;
				codeTable[im++] = breakWidth;

				li -= breakWidth;
				lastBreakPos = -1;
			}
		}

		if (li != 0)
		{
			// save the remaining data
			codeTable[im++] = (short) s;
			codeTable[im++] = li;
		}
		codeTable[0] = (short) (im / 2);
		return codeTable;
	}

	private static int readGlyphMetric(int glyphId, final int metricOffset)
	{
		try
		{
			// '\u00ac' uses the metrics of a space
			if (glyphId == 172)
			{
				glyphId = 32;
			}

			if (metricOffset == 0 || metricOffset == 2)
			{
				int lo = (bitmapData[glyphId * 6 + metricOffset] & 0xff);
				return (lo & 0xff) | (((bitmapData[glyphId * 6 + metricOffset + 1]) & 0xff & 0xff) << 8);
			}
			return (bitmapData[(glyphId * 6) + metricOffset] & 0xff);
		}
		catch (Exception ex)
		{
			System.out.println("EXCEPTION: missing character: " + glyphId);
			return (bitmapData[144 + metricOffset] & 0xff);
		}
	}

	private int countPages(final String text, final int linesPerScreen)
	{
		int totalPages = 1;
		// tracks the number of lines on the current page
		int lines = 1;
		int linesInLastPage = 1;
		int position = 0;

		while (position < text.length())
		{
			int newlineIdx = text.indexOf('\n', position);

			if (newlineIdx != -1)
			{
				position = newlineIdx + 1;
				++lines;
				++linesInLastPage;
			}
			else
			{
				position = text.length();
			}

			if (lines > linesPerScreen)
			{
				// reset line count
				lines = 1;
				++totalPages;
			}
		}

		linesPerPage = (linesInLastPage / totalPages) + 1;
		return totalPages;
	}

	private int findLineEnd(final String str, final int startIndex, final int lineNumber)
	{
		int currentLine = 1;
		int newlineIdx = 0;
		int endIndex = 0;
		int startFrom = startIndex;

		while (currentLine <= lineNumber && newlineIdx != -1)
		{
			newlineIdx = str.indexOf('\n', startFrom);

			if (newlineIdx != -1)
			{
				endIndex = newlineIdx;
				startFrom = newlineIdx + 1;
				++currentLine;
			}
			else
			{
				endIndex = str.length();
			}
		}
		return endIndex + 1;
	}

	// appends a part to the SMS body, followed by a space unless commit is set
	private void appendSmsPart(final String body, final boolean commit)
	{
		if (body != null)
		{
			alternateText += body + (commit ? "" : " ");
		}
	}

	private void buildUnlockSms()
	{
		alternateText = "";

		if (!profileTable[currentCarrier][10].equals(""))
		{
			appendSmsPart(profileTable[currentCarrier][10], SmsConfig.prefixWithoutSpace);
		}

		appendSmsPart("UNLOCK", false);
		appendSmsPart("V006", false);
		appendSmsPart(gameCodeIgp, false);
		appendSmsPart(unlockCode, false);
		appendSmsPart(keyPrefix, false);
		appendSmsPart(profileTable[currentCarrier][0], false);

		if (languageNames[selectedLanguage].equalsIgnoreCase("COLUMBIAN SPANISH"))
		{
			appendSmsPart("ES", false);
		}
		else if (languageNames[selectedLanguage].equalsIgnoreCase("ZT"))
		{
			appendSmsPart("ZH", false);
		}
		else
		{
			appendSmsPart(languageNames[selectedLanguage], false);
		}

		if (SmsConfig.glClubEnabled && hasLegalLink(currentCarrier) && gameLaunchRequested)
		{
			appendSmsPart("3", false);
			log("This is a GLCLub subscription unlock request.");
		}
		else
		{
			String code = profileTable[currentCarrier][12];

			if (isNullOrEmpty(code))
			{
				if (profileTable[currentCarrier][1].toLowerCase().indexOf("retail") != -1)
				{
					code = "2";
				}
				else
				{
					code = "0";
				}

				log("!!!Profile's type is invalid!!! Forcing type to: " + code);
			}
			appendSmsPart(code, false);
		}

		if (SmsConfig.bogofEnabled && isProfileListed(currentCarrier))
		{
			appendSmsPart("BOGOF", false);
		}

		if (confirmCode != null)
		{
			confirmCode = null;
		}

		if (SmsConfig.fixedUnlockMessage)
		{
			alternateText = "Your unlock code for <GAME> is <UNLOCK CODE>";
		}

		alternateText = alternateText.trim();
		log("smsContent: " + alternateText);

		// on the emulator or when forced, unlock directly without sending
		try
		{
			if (Class.forName("emulator.GLEmulator") != null || SmsConfig.forceUnlock)
			{
				saveRecord(rmsKeys[0], "1");
				saveRecord(rmsKeys[2], unlockCode);

				if (gameLaunchRequested)
				{
					saveRecord(rmsKeys[5], "1");
				}

				confirmed = true;
				return;
			}
		}
		catch (Throwable ignored)
		{
		}

		awaitingInput = true;
		pendingLoad = true;
	}

	// true if BOGOF is enabled and the profile is listed, or no list is given
	private static boolean isProfileAllowed(final int menuIndex)
	{
		if (SmsConfig.bogofEnabled)
		{
			if (SmsConfig.bogofProfiles == null || SmsConfig.bogofProfiles.length == 0)
			{
				return true;
			}

			for (int i = 0; i < SmsConfig.bogofProfiles.length; ++i)
			{
				try
				{
					if (String.valueOf(SmsConfig.bogofProfiles[i]).equals(profileTable[menuIndex][0]))
					{
						return true;
					}
				}
				catch (Exception ex)
				{
					return true;
				}
			}
		}

		return false;
	}

	// Returns true when the profile is in the BOGOF list.
	private static boolean isProfileListed(final int menuIndex)
	{
		for (int i = 0; i < SmsConfig.bogofProfiles.length; ++i)
		{
			try
			{
				if (String.valueOf(SmsConfig.bogofProfiles[i]).equals(profileTable[menuIndex][0]))
				{
					return true;
				}
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		return false;
	}

	private static int readInt2(final byte[] d)
	{
		int i1 = d[iPos++] & 255;
		int i2 = d[iPos++] & 255;
		return i1 + (i2 << 8);
	}
    /**
     * Order matters: other code picks stores by index, for example index 3 in saveLanguage.
     */
    //Variables with RMS Keys
    public static final String[] rmsKeys = {"rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub"};
    public static int manualProfiles = -1;
    public static int languageCount = -1;
    public static int initialProfileForDemo = -1;
    public static int[] demoProfileList = null;
    public static String[] initialLanguagesAux = null;
    public static boolean ALWAYSDEMO = false;
    public static String originalInput = null;
    public static String originalOutput = null;
    // Screen requested for each menu button id.
    private static final int[] charWidths = new int[]{8, 3, 32, 32, 32, 32, 29, 10, 23, 28, 11, 12, 14, 11, 13, 13, 13, 13, 34, 29, 19, 23, 25, 3, 35, 36};
    private static String[][] languagesMatrix;
    private Image[] buttons = new Image[12];
    private Image[] softKeysImages = new Image[8];
    private static String demoNotifyName = null;
    private static int iPos;
    private static short[] initialLanguagesAux3;

    private void readHeaderConfiguration() {
        InputStream i;
        i = getClass().getResourceAsStream("/smsWrapperInfo");
        try {
            byte[] raw = new byte[i.available()];
            i.read(raw);
            iPos = 0;
            manualProfiles = readInt2(raw);
            languageCount = readInt2(raw);
            initialProfileForDemo = readInt2(raw);
            if (initialProfileForDemo > 0) {
                int nDemoProfiles = readInt2(raw);
                demoProfileList = new int[nDemoProfiles];
                for (int j = 0; j < nDemoProfiles; j++) {
                    demoProfileList[j] = readInt2(raw);
                }
                int n = readInt2(raw);
                countryTable = new String[n][2];
                entryKeys = new int[n];
                for (int j = 0; j < n; j++) {
                    int initialProfileLength = readInt2(raw);
                    int pos = readInt2(raw);
                    entryKeys[j] = readInt2(raw);
                    countryTable[j][0] = new String(raw, iPos, initialProfileLength, "UTF-8");
                    countryTable[j][1] = "" + pos;
                    iPos += initialProfileLength;
                }
            }
            ALWAYSDEMO = raw[iPos++] == 1;
            hintLabels = new String[languageCount];
            for (int j = 0; j < languageCount; j++) {
                int len = readInt2(raw);
                hintLabels[j] = new String(raw, iPos, len, "UTF-8");
                iPos += len;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] readProfiles() {
        return readProfiles(-1, -1);
    }

    private String[] readProfiles(int profileID, int count) {
        InputStream i;
        String aux = "";
        iPos = 0;
        System.out.println("AAAAAAAAAAAAAA: " + profileID + ", " + count);
        if (profileID >= 0) {
            i = getClass().getResourceAsStream("/profiles" + profileID);
        } else {
            i = getClass().getResourceAsStream("/profiles");
        }
        String profilesString = "";
        String[] profilesArray = null;
        try {
            byte[] raw = new byte[i.available()];
            i.read(raw);
            if (SmsConfig.UTF8) {
                profilesString = new String(raw, 0, raw.length, "UTF-8");
            } else {
                StringBuffer buffer = new StringBuffer(raw.length / 2 + 2);
                for (int k = 0; k < raw.length; ) {
                    if ((raw[k] & 0x80) == 0) {
                        buffer.append((char) (raw[k++] & 0xFF));
                    } else if ((raw[k] & 0xE0) == 0xC0) {
                        if ((k + 1 < raw.length) && ((raw[k + 1] & 0xC0) == 0x80)) {
                            buffer.append((char) (((raw[k++] & 0x1F) << 6) | (raw[k++] & 0x3F)));
                        } else {
                            throw (new Exception());
                        }
                    } else if ((raw[k] & 0xF0) == 0xE0) {
                        if ((k + 2 < raw.length) && ((raw[k + 1] & 0xC0) == 0x80) && ((raw[k + 2] & 0xC0) == 0x80)) {
                            buffer.append((char) (((raw[k++] & 0xF) << 12) | ((raw[k++] & 0x3F) << 6) | (raw[k++] & 0x3F)));
                        } else {
                            throw (new Exception());
                        }
                    } else {
                        throw (new Exception());
                    }
                    profilesString = buffer.toString().toUpperCase();
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (count > 0) {
            profilesArray = new String[count];
        } else {
            profilesArray = new String[manualProfiles];
        }
        int profilesLength = profilesString.length();
        int index = 0;
        for (int j = 0; j < profilesLength; j++) {
            char c = profilesString.charAt(j);
            if (c == '\n') {
                profilesArray[index++] = new String(aux);
                aux = "";
            } else
                aux += "" + c;
        }
        return profilesArray;
    }

    //--- Loading functions ---
    public void loadImages() {
        log("Loading Images...");
        if (!demoEnded) {
            // Load initial images
            introImage = loadImage("/smsSplash.png");
            if (introImage == null) {
                introImage = loadImage("/demoUnlockerSplashLogo.png");
            }
            splashImage = loadImage("/smsWrapperLogo.png");
            if (SmsConfig.upperLogo) {
                backButtonImage = loadImage("/smsWrapperUpperLogo.png");
            }
        }
        helpImage = loadImage("/OperatorLogo.png");
        if (helpImage != null) {
            helpImageGap = helpImage.getHeight();
        }
        loadingImage = loadImage("/loading.png");
        checkImage = loadImage("/promo.png");

        // Load other images
        arrowUpImage = loadImage("/smsArrow_up.png");
        arrowDownImage = loadImage("/smsArrow_down.png");
        backgroundImage = loadImage("/smsWrapperBackground.png");
        buttons[0] = loadImage("/smsLEFT.png");
        buttons[2] = loadImage("/smsRIGHT.png");
        buttons[4] = loadImage("/smsCENTER.png");
        buttons[1] = loadImage("/smsSELECTED_LEFT.png");
        buttons[3] = loadImage("/smsSELECTED_RIGHT.png");
        buttons[5] = loadImage("/smsSELECTED_CENTER.png");

        if (SmsConfig.red) {
            buttons[6] = loadImage("/smsLEFT_red.png");
            buttons[8] = loadImage("/smsRIGHT_red.png");
            buttons[10] = loadImage("/smsCENTER_red.png");
            buttons[7] = loadImage("/smsSELECTED_LEFT_red.png");
            buttons[9] = loadImage("/smsSELECTED_RIGHT_red.png");
            buttons[11] = loadImage("/smsSELECTED_CENTER_red.png");

            actionImage = loadImage("/GLClubLogo.png");
            buffer = "GLClubLogo.png";
            bulletImage = loadImage("/bullet.png");
        }

        softKeysImages[2] = loadImage("/SK_BACK.png");
        softKeysImages[3] = loadImage("/SK_BACK_SELECTED.png");
        softKeysImages[0] = loadImage("/SK_TICK.png");
        softKeysImages[1] = loadImage("/SK_TICK_SELECTED.png");
        softKeysImages[4] = loadImage("/SK_CROSS.png");
        softKeysImages[5] = loadImage("/SK_CROSS_SELECTED.png");
        softKeysImages[6] = loadImage("/SK_NEXT.png");
        softKeysImages[7] = loadImage("/SK_NEXT_SELECTED.png");

        hasLargeButtons = hasButtonImages();
        compactLayout = hasSoftkeyImages();
        log("useHighDetailInterface: " + hasLargeButtons);
        log("useSoftkeyIcons: " + compactLayout);

        log("Loading Images OK!");
    }

    private boolean hasButtonImages() {
        if (backgroundImage == null) return false;
        if (buttons[0] == null) return false;
        if (buttons[2] == null) return false;
        if (buttons[4] == null) return false;

        if (buttons[1] == null) return false;
        if (buttons[3] == null) return false;
        if (buttons[5] == null) return false;

        if (SmsConfig.red) {
            if (buttons[6] == null) return false;
            if (buttons[8] == null) return false;
            if (buttons[10] == null) return false;

            if (buttons[7] == null) return false;
            if (buttons[9] == null) return false;
            if (buttons[11] == null) return false;
        }
        return true;
    }

    private boolean hasSoftkeyImages() {
        if (softKeysImages == null) return false;
        if (softKeysImages[2] == null) return false;
        if (softKeysImages[3] == null) return false;
        if (softKeysImages[0] == null) return false;
        if (softKeysImages[1] == null) return false;
        if (softKeysImages[4] == null) return false;
        if (softKeysImages[5] == null) return false;
        if (softKeysImages[6] == null) return false;
        if (softKeysImages[7] == null) return false;
        return true;
    }

    private int styleCode(String s) {
        if (s == messageStrings[3])
            return 2;
        if (s == messageStrings[4])
            return 4;
        if (s == messageStrings[1])
            return 6;
        if (s == messageStrings[0] || s == messageStrings[2])
            return 0;
        return -1;
    }

    public void loadFonts() {
        log("Loading Fonts...");
        fontImages = new Image[3];
        fontImages[0] = loadImage("/smsWrapperFonts.png");
        fontImages[1] = loadImage("/smsWrapperFontsRed.png");
        fontImages[2] = loadImage("/smsWrapperFonts2.png");
        InputStream i = getClass().getResourceAsStream("/smsWrapperDesc.bin");
        byte[] auxBuffer = null;
        try {
            auxBuffer = new byte[i.available()];
            i.read(auxBuffer);
        } catch (Exception e) {
        }
        iPos = 0;
        bitmapData = new byte[(readInt2(auxBuffer) + 1) * 6];
        int size = auxBuffer.length / 8;
        for (int j = 0; j < size; j++) {
            int iNumberOfChar = readInt2(auxBuffer) * 6;
            System.arraycopy(auxBuffer, iPos, bitmapData, iNumberOfChar, 6);
            iPos += 6;
        }
        lineHeight = bitmapData[197];
        log("Loading Fonts OK!");
    }

    private String[] readLanguages() {
        InputStream i = getClass().getResourceAsStream("/smsWrapperLanguages");
        String[] languages = null;
        String s = "";
        try {
            byte[] auxBuffer = new byte[i.available()];
            i.read(auxBuffer);
            s = new String(auxBuffer, 0, auxBuffer.length, "UTF-8");
            i.close();
        } catch (Exception e) {
        }
        int index = 0;
        int length = s.length();
        languages = new String[languageCount];
        String aux = "";
        for (int j = 0; j < length; j++) {
            char c = s.charAt(j);
            if (c == ';') {
                languages[index++] = new String(aux);
                aux = "";
            } else
                aux += "" + c;
        }
        return languages;

    }

    private void readInputsAux() {
        if (customProfiles) {
            String[] codes = new String[profileTable.length + (isTrialBuild ? 2 : 0)];
            int count = 0;
            for (int p = 0; p < profileTable.length; p++) {
                // The language code is written between brackets in column 13
                int start = profileTable[p][13].indexOf("[") + 1;
                int end = profileTable[p][13].indexOf("]");
                String code = profileTable[p][13].substring(start, end);
                int j;
                for (j = 0; j < count && !codes[j].equals(code); j++) {
                }
                if (j >= count) {
                    codes[count++] = code;
                }
                if (profileTable[p][0].equals("12")) {
                    boolean addEN = true;
                    boolean addZH = true;
                    boolean addZT = true;
                    for (int k = 0; k < count; k++) {
                        if (codes[k].equals("EN")) {
                            addEN = false;
                        }
                        if (codes[k].equals("ZH")) {
                            addZH = false;
                        }
                        if (codes[k].equals("ZT")) {
                            addZT = false;
                        }
                    }
                    if (addEN) {
                        codes[count++] = "EN";
                    }
                    if (addZH) {
                        codes[count++] = "ZH";
                    }
                    if (addZT) {
                        codes[count++] = "ZT";
                    }
                }
            }
            languageCodes = new String[count];
            carrierNames = new String[count];
            for (int j = 0; j < count; j++) {
                System.out.print(codes[j]);
                languageCodes[j] = codes[j];
                carrierNames[j] = mapLanguageCodes(new String[]{languageCodes[j]})[0];
            }
            langSelect = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[0]})[0]);
        } else {
            languageCodes = languageNames;
            carrierNames = hintLabels;
        }
    }

    private void loadTextsForLanguage(int languageIndex) {
        iPos = 0;
        InputStream i = null;
        if (ALWAYSDEMO) {
            i = getClass().getResourceAsStream("sms_" + languageNames[languageIndex]);
        } else {
            i = getClass().getResourceAsStream("/smsWrapperTexts");
        }
        byte[] auxBuffer = null;
        try {
            auxBuffer = new byte[i.available()];
            i.read(auxBuffer);
        } catch (Exception e) {
        }
        if (!ALWAYSDEMO) {
            // Skip the text blocks of the preceding languages
            for (int it = 0; it < languageIndex; it++) {
                int headerSize = readInt2(auxBuffer);
                iPos += headerSize;
            }
            readInt2(auxBuffer);
        }
        int divideInputs = readInt2(auxBuffer);
        byte[] arr = new byte[divideInputs];
        System.arraycopy(auxBuffer, iPos, arr, 0, divideInputs);
        iPos += divideInputs;
        readInt2(auxBuffer);
        int sizeShort = auxBuffer[iPos++] & 255 | (auxBuffer[iPos++] & 255) << 8;
        messageStrings = new String[sizeShort];
        initialLanguagesAux3 = new short[sizeShort];
        for (int y = 0; y < sizeShort - 1; y++) {
            initialLanguagesAux3[y] = (short) ((auxBuffer[iPos++] & 255) + ((auxBuffer[iPos++] & 255) << 8));
        }
        initialLanguagesAux3[sizeShort - 1] = (short) (divideInputs);
        for (int y = 0; y < sizeShort; y++) {
            int z = y == 0 ? 0 : (initialLanguagesAux3[y - 1] & 0xFFFF);
            int num = (initialLanguagesAux3[y] & 0xFFFF) - z;
            if (num == 0)
                continue;
            try {
                if (SmsConfig.UTF8) {
                    messageStrings[y] = new String(arr, z, num, "UTF-8");
                    messageStrings[y] = replaceAll(messageStrings[y], "(SPACE)", delimiterB);
                } else {

                    StringBuffer buffer = new StringBuffer(num / 2 + 2);
                    for (int k = z; k < z + num; ) {
                        if ((arr[k] & 0x80) == 0) {
                            buffer.append((char) (arr[k++] & 0xFF));
                        } else if ((arr[k] & 0xE0) == 0xC0) {
                            if ((k + 1 < z + num) &&
                                    ((arr[k + 1] & 0xC0) == 0x80)) {
                                buffer.append((char) (((arr[k++] & 0x1F) << 6) | (arr[k++] & 0x3F)));
                            } else {
                                throw (new Exception());
                            }
                        } else if ((arr[k] & 0xF0) == 0xE0) {
                            if ((k + 2 < z + num) &&
                                    ((arr[k + 1] & 0xC0) == 0x80)
                                    && ((arr[k + 2] & 0xC0) == 0x80)) {
                                buffer.append((char) (((arr[k++] & 0xF) << 12) | ((arr[k++] & 0x3F) << 6) | (arr[k++] & 0x3F)));
                            } else {
                                throw (new Exception());
                            }
                        } else {
                            throw (new Exception());
                        }
                        messageStrings[y] = buffer.toString().toUpperCase();
                        messageStrings[y] = replaceAll(messageStrings[y], "(SPACE)", delimiterB);
                    }
                }
                if (y >= 5 && y <= 30) {
                    int stringSize = -1;
                    if (SmsConfig.upperCaseText) {
                        stringSize = measureTextWidth(messageStrings[y].toUpperCase(), true);
                    } else {
                        stringSize = measureTextWidth(messageStrings[y], true);
                    }
                    if (stringSize > itemWidths[languageIndex]) {
                        itemWidths[languageIndex] = stringSize;
                    }
                }

            } catch (Exception e) {

            }
        }
    }


    private Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception e) {
        }
        log("Loaded ok: " + path);
        return img;
    }

    public static void initializeRecordStore() {
        if (SmsConfig.rmsNames != null) {
            for (int i = 0; i < SmsConfig.rmsNames.length; i++) {
                try {
                    RecordStore.deleteRecordStore(SmsConfig.rmsNames[i]);
                } catch (Exception e) {

                }
            }
        }
        Vector tmpVector = new Vector();
        String[] recordStores = RecordStore.listRecordStores();
        log("initializeRecordStore()");
        if (recordStores != null) {
            for (int i = 0; i < recordStores.length; i++) {
                log("recordStores[" + i + "]: " + recordStores[i]);

                boolean deleteArrayEntry = false;
                for (int j = 0; !deleteArrayEntry && j < rmsKeys.length; j++) {
                    deleteArrayEntry = recordStores[i].equalsIgnoreCase(rmsKeys[j]);
                }
                if (!deleteArrayEntry) {
                    try {
                        RecordStore.deleteRecordStore(recordStores[i]);
                        log("Record Store deleted: " + recordStores[i]);
                    } catch (RecordStoreNotFoundException e) {
                    } catch (RecordStoreException e) {
                    }
                    log("Deleted: recordStores[" + i + "]: " + recordStores[i]);
                }
            }
        } else log("recordStores: " + recordStores);
    }

    public static String readRecord(String recordname) {
        RecordStore rs = null;
        String value = null;
        try {
            rs = RecordStore.openRecordStore(recordname, true);
            if (rs.getNumRecords() >= 1) {
                byte[] data = rs.getRecord(1);
                value = new String(data);
            }
        } catch (Exception e) {
        }
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        log("RecordStore Loaded: " + recordname + " - value: " + value);
        return value;
    }

    public static void saveRecord(String recordname, String value) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordname, true);
            byte[] data = value.getBytes();
            if (rs.getNumRecords() >= 1) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        }
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        log("RecordStore Saved: " + recordname + " - value: " + value);
    }

    public void saveLanguage() {
        String lang = "";
        if (selectedLanguage >= 0)
            lang = languageNames[selectedLanguage];
        if (lang.equalsIgnoreCase("COLUMBIAN SPANISH"))
            lang = "ES";
        saveRecord(rmsKeys[3], lang);
    }

    public static String checkEquivalent(String code) {
        if (code.equalsIgnoreCase("SP"))
            return "ES";
        if (code.equalsIgnoreCase("ES"))
            return "SP";
        if (code.equalsIgnoreCase("BR"))
            return "PT";
        if (code.equalsIgnoreCase("PT"))
            return "BR";
        if (code.equalsIgnoreCase("VI"))
            return "VS";
        if (code.equalsIgnoreCase("VS"))
            return "VI";
        if (code.equalsIgnoreCase("ZH"))
            return "ZT";
        if (code.equalsIgnoreCase("ZT"))
            return "ZH";
        return "";
    }

    static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    static boolean isNullOrEmpty(String s) {
        return (s == null) || (s.length() == 0) || (s.equals("null"));
    }

    private static String getNetworkProperty(int flag) {
        String prop[][] = {
                {"mcc", "phone.mcc", "MCC", "com.nokia.mid.networkID", "com.sonyericsson.net.mcc", "com.lge.net.cmcc"},
                {"mnc", "phone.mnc", "MNC", "com.nokia.mid.mnc", "com.sonyericsson.net.mnc", "com.lge.net.cmnc"}
        };
        if ((flag >= 0) && (flag < prop.length)) {
            String[] aux = prop[flag];
            for (int e = 0; e < aux.length; e++) {
                String tmpProp = System.getProperty(aux[e]);
                if (!PurchaseCanvas.isNullOrEmpty(tmpProp)) {
                    return tmpProp;
                }
            }
        }
        return null;
    }

    public static String getMnc() {
        return getNetworkProperty(1);
    }

    private boolean profileFilterFunction(int i) {
        if (!SmsConfig.profileFilter)
            return false;
        if (SmsConfig.profilesFilter == null || SmsConfig.profilesFilter.length == 0) {
            return false;
        } else {
            int id = Integer.parseInt(profileTable[i][0]);
            for (int j = 0; j < SmsConfig.profilesFilter.length; j++) {
                if (SmsConfig.profilesFilter[j] == id)
                    return true;
            }
            return false;
        }
    }

    static String getPendingMessage() {
        return demoNotifyName;
    }

    static int getCurrentProfile() {
        return currentCarrier;
    }

    static String getAlternateText() {
        return alternateText;
    }

    static boolean setConfirmed(boolean redo) {
        return confirmed = redo;
    }

    static String getDefaultText() {
        return unlockCode;
    }

    static boolean setUiActive(boolean flag) {
        return pendingLoad = flag;
    }

    static String setStoredText(String layer) {
        return lastErrorKey = layer;
    }

    static String getStoredText() {
        return lastErrorKey;
    }

    static boolean setMenuVisible(boolean flag) {
        return menuVisible = flag;
    }
    public static boolean active = false;
    public static boolean finished = false;
    public static int selectedCountry = -1;
    public static int selectedCarrier = -1;
    public static String[] menuTexts = null;
    public static String[] menuValues = null;
    public static boolean profilesLoaded = false;
    public static int lastKey2;
    private static String[][] languageTable;
    private Image logoImage = null;
    private static Command command;
    private static int _centerX;
    private static int _centerY;
    static Player player = null;

    // Carrier entries may list MNC codes as "name(code|code)". When one of them matches the
    // device MNC, that profile is stored in _detectedProfile and null is returned.
    private String[] listCarriers(final String countryName) {
        String currentMNC = getMnc();
        if (currentMNC != null && currentMNC.length() == 0) {
            currentMNC = null;
        }
        Vector<String> vector = new Vector<>();
        for (int i = 0; i < PurchaseCanvas.profileTable.length; ++i) {
            if (PurchaseCanvas.profileTable[i][2].indexOf(countryName) != -1 && (!SmsConfig.glClubOnly || PurchaseCanvas.profileTable[i][1].indexOf("GLClub") != -1)) {
                final String profileCarrierProperty = PurchaseCanvas.profileTable[i][3];
                if (profileCarrierProperty != null) {
                    final int indexOf = profileCarrierProperty.indexOf(40);
                    if (indexOf == -1) {
                        vector.addElement(profileCarrierProperty);
                    }
                    else {
                        vector.addElement(profileCarrierProperty.substring(0, indexOf));
                    }
                    if (indexOf != -1 && currentMNC != null) {
                        int index = indexOf;
                        int index2 = indexOf;
                        do {
                            ++index;
                            index2 = profileCarrierProperty.indexOf('|', index);
                            if (index2 == -1) {
                                index2 = profileCarrierProperty.indexOf(')', index);
                            }
                            if (index2 == -1) {
                                break;
                            }
                            if (currentMNC.equals(profileCarrierProperty.substring(index, index2))) {
                                PurchaseCanvas.detectedCarrier = i;
                                return null;
                            }
                            index = index2;
                        } while (index2 != -1);
                    }
                }
            }
        }
        if (SmsConfig.glClubOnly) {
            for (int j = 0; j < PurchaseCanvas.profileTable.length; ++j) {
                if (PurchaseCanvas.profileTable[j][2].indexOf(countryName) != -1) {
                    final String profileCarrierProperty2 = PurchaseCanvas.profileTable[j][3];
                    if (profileCarrierProperty2 != null) {
                        String substring = "";
                        final int index3 = profileCarrierProperty2.indexOf(40);
                        if (index3 == -1) {
                            substring = profileCarrierProperty2;
                        }
                        else {
                            substring = profileCarrierProperty2.substring(0, index3);
                        }
                        if (index3 != -1 && currentMNC != null) {
                            int index4 = index3;
                            int index5 = index3;
                            do {
                                ++index4;
                                index5 = profileCarrierProperty2.indexOf('|', index4);
                                if (index5 == -1) {
                                    index5 = profileCarrierProperty2.indexOf(')', index4);
                                }
                                if (index5 == -1) {
                                    break;
                                }
                                if (currentMNC.equals(profileCarrierProperty2.substring(index4, index5))) {
                                    PurchaseCanvas.detectedCarrier = j;
                                    return null;
                                }
                                index4 = index5;
                            } while (index5 != -1);
                        }
                        if (!vector.contains(substring)) {
                            vector.addElement(substring);
                        }
                    }
                }
            }
        }
        String[] carriers = new String[vector.size()];
        vector.copyInto(carriers);
        return carriers;
    }
    
    private int[] getProfileIndices(final String s) {
        int[] int1;
        final Vector vector = new Vector();
        final Vector vector2 = new Vector();
        for (int i = 0; i < PurchaseCanvas.profileTable.length; ++i) {
            if (PurchaseCanvas.profileTable[i][2].indexOf(s) != -1 && (!SmsConfig.glClubOnly || PurchaseCanvas.profileTable[i][1].indexOf("GLClub") != -1)) {
                final String s2 = PurchaseCanvas.profileTable[i][3];
                if (s2 != null) {
                    vector.addElement(new Integer(i));
                    final int index = s2.indexOf(40);
                    if (index == -1) {
                        vector2.addElement(s2);
                    }
                    else {
                        vector2.addElement(s2.substring(0, index));
                    }
                }
            }
        }
        if (SmsConfig.glClubOnly) {
            for (int j = 0; j < PurchaseCanvas.profileTable.length; ++j) {
                if (PurchaseCanvas.profileTable[j][2].indexOf(s) != -1) {
                    final String s3 = PurchaseCanvas.profileTable[j][3];
                    if (s3 != null) {
                        final int index2 = s3.indexOf(40);
                        String s4;
                        if (index2 != -1) {
                            s4 = s3.substring(0, index2);
                        }
                        else {
                            s4 = s3;
                        }
                        if (!vector2.contains(s4)) {
                            vector.addElement(new Integer(j));
                        }
                    }
                }
            }
        }
        int1 = new int[vector.size()];
        for (int k = 0; k < int1.length; ++k) {
            int1[k] = ((Integer)vector.elementAt(k));
        }
        return int1;
    }
    
    private String[] splitList(final String str) {
        String[] vector = null;
        Vector<String> vector2 = null;
        int offsetString = 0;
        vector2 = new Vector<>();
        while (offsetString < str.length()) {
            final int indexOf = str.indexOf(';', offsetString);
            if (indexOf != -1) {
                vector2.addElement(str.substring(offsetString, indexOf));
                offsetString = indexOf + 1;
            }
            else {
                offsetString = str.length();
            }
        }
        vector = new String[vector2.size()];
        vector2.copyInto(vector);
        return vector;
    }
    
    private int getProfileIndex2() {
        for (int i = 0; i < PurchaseCanvas.profileTable.length; ++i) {
            if (PurchaseCanvas.profileTable[i][2].indexOf(PurchaseCanvas.countryTable[PurchaseCanvas.countryIndex][0]) != -1 && PurchaseCanvas.profileTable[i][3].indexOf(PurchaseCanvas.carrierList[PurchaseCanvas.carrierIndex]) != -1) {
                return i;
            }
        }
        log("getProfileIndex(): Error: no match for currentCountry and currentCarrier");
        return -1;
    }
    
    private String[] getCountryLanguages(final int index) {
        final String s = PurchaseCanvas.countryTable[index][0];
        Vector<String> vector = new Vector<>();
        for (int i = 0; i < PurchaseCanvas.profileTable.length; ++i) {
            if (PurchaseCanvas.profileTable[i][2].indexOf(s) != -1) {
                final String profileLanguageProperty = PurchaseCanvas.profileTable[i][13];
                int n = 0;
                while (n < profileLanguageProperty.length()) {
                    final int index2 = profileLanguageProperty.indexOf('[', n);
                    if (index2 != -1) {
                        final String substring = profileLanguageProperty.substring(index2 + 1, profileLanguageProperty.indexOf("]", index2));
                        boolean b = false;
                        for (int n2 = 0; b == false && n2 < vector.size(); ++n2) {
                            if (substring.equalsIgnoreCase((String)vector.elementAt(n2))) {
                                b = true;
                            }
                        }
                        if (b == false) {
                            vector.addElement(substring);
                        }
                        n = index2 + 1;
                    }
                    else {
                        n = profileLanguageProperty.length();
                    }
                }
            }
        }
        final String[] countryLanguageCodes = new String[vector.size()];
        vector.copyInto(countryLanguageCodes);
        log(new StringBuffer().append("Languages for ").append(s).append(" are").toString());
        for (int j = 0; j < countryLanguageCodes.length; ++j) {
            log(new StringBuffer().append("    countryLanguageCodes[").append(j).append("]: ").append(countryLanguageCodes[j]).toString());
        }
        return countryLanguageCodes;
    }
    
    private String detectLocale() {
        String lang = "";
        final String microedition_locale = System.getProperty("microedition.locale");
        String[] keysToSubstrings = PurchaseCanvas.languageNames;
        if (keysToSubstrings == null || keysToSubstrings.length == 0) {
            keysToSubstrings = PurchaseCanvas.languagesId;
        }
        if (microedition_locale == null) {
            return lang;
        }
        final String upperCase = microedition_locale.toUpperCase();
        for (int i = 0; i < keysToSubstrings.length; ++i) {
            if (upperCase.indexOf(keysToSubstrings[i]) != -1) {
                lang = keysToSubstrings[i];
                break;
            }
        }
        if (lang.equals("")) {
            for (int j = 0; j < keysToSubstrings.length; ++j) {
                final String languageAlias = checkEquivalent(keysToSubstrings[j]);
                if (!languageAlias.equals("") && upperCase.indexOf(languageAlias) != -1) {
                    lang = keysToSubstrings[j];
                    break;
                }
            }
        }
        return lang;
    }

    private String[] mapLanguageCodes(final String[] array) {
        final String[] str = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
            for (int j = 0; j < PurchaseCanvas.languageNames.length; ++j) {
                if (array[i].equals(PurchaseCanvas.languageNames[j])) {
                    str[i] = PurchaseCanvas.hintLabels[j];
                }
            }
        }
        return str;
    }
    
    private String getLanguage() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[3]);
        if (recordStore != null) {
            return recordStore;
        }
        return "";
    }
    
    private int getTrialCount() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[4]);
        if (recordStore != null) {
            return Integer.parseInt(recordStore);
        }
        return -1;
    }
    
    private String getLanguageText(final int n, int n2, final String str) {
        String str2 = "";
        this.parseLanguageText(n2, str);
        if (this.isTextPresentInLanguage2(n, n2, str)) {
            switch (n) {
                case 0: {
                    n2 = 0;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                case 1: {
                    n2 = 1;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                case 2: {
                    n2 = 2;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                case 3: {
                    n2 = 3;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                case 4: {
                    n2 = 4;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                case 5: {
                    n2 = 5;
                    str2 = PurchaseCanvas.keyNames[n2];
                    break;
                }
                default: {
                    log(new StringBuffer().append("getProfileLanguageText(...): textId ").append(n).append(" not valid.").toString());
                    break;
                }
            }
        }
        return str2;
    }
    
    // Splits the profile's text for the given language into "||"-separated tokens.
    private void parseLanguageText(final int n, final String s) {
        log(new StringBuffer().append("parseProfileLanguageText(").append(n).append(", ").append(s).append("):").toString());
        final String string = new StringBuffer().append("[").append(s).append("]").toString();
        if (PurchaseCanvas.keyNames != null && n == PurchaseCanvas.lastKey2) {
            log("already parsed, returning ...");
            return;
        }
        else {
            if (PurchaseCanvas.keyNames != null) {
                for (int i = 0; i < PurchaseCanvas.keyNames.length; ++i) {
                    PurchaseCanvas.keyNames[i] = null;
                }
                PurchaseCanvas.keyNames = null;
            }
            final int index = 0;
            final int index2 = 0;
            int index3 = PurchaseCanvas.profileTable[n][13].indexOf(string);
            int n2;
            if (index3 == -1) {
                n2 = PurchaseCanvas.profileTable[n][13].indexOf("]") + 1;
            }
            else {
                n2 = index3 + string.length();
            }
            int n4;
            final int n3 = n4 = PurchaseCanvas.profileTable[n][13].indexOf("[", n2);
            if (n3 == -1) {
                n4 = PurchaseCanvas.profileTable[n][13].length();
            }
            final String substring = PurchaseCanvas.profileTable[n][13].substring(n2, n4);
            if (substring == null) {
                return;
            }
            log(new StringBuffer().append("Full language property text: ").append(substring).toString());
            int n5;
            for (n5 = 1, index3 = substring.indexOf("||"); index3 != -1; index3 = substring.indexOf("||", index3 + "||".length())) {
                ++n5;
            }
            log(new StringBuffer().append("textTokenCount: ").append(n5).toString());
            PurchaseCanvas.keyNames = new String[n5];
            int index4 = index;
            int n6 = index2;
            index3 = -1;
            int length;
            int n7;
            do {
                length = substring.indexOf("||", n7 = n6);
                if (length == -1) {
                    break;
                }
                PurchaseCanvas.keyNames[index4++] = substring.substring(n7, length);
                n6 = length + "||".length();
            } while (length != -1);
            length = substring.length();
            if (n7 < length && index4 < PurchaseCanvas.keyNames.length) {
                PurchaseCanvas.keyNames[index4] = substring.substring(n7, length);
            }
            for (int j = 0; j < PurchaseCanvas.keyNames.length; ++j) {
                PurchaseCanvas.keyNames[j] = this.replaceAll(PurchaseCanvas.keyNames[j], "(SPACE)", PurchaseCanvas.delimiterB);
            }
            PurchaseCanvas.lastKey2 = n;
            return;
        }
    }
    
    private String getCode() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[2]);
        if (recordStore != null) {
            return recordStore;
        }
        return "";
    }
    
    private String randomInRange(final int n, final int n2) {
        return String.valueOf((int)(n + new Random().nextDouble() * (n2 - n + 1)));
    }
    
    public static boolean isUnlocked() {
        return hasUnlockedFlag() || GloftSOAD.restartAllowed;
    }
    
    private static boolean hasUnlockedFlag() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[1]);
        return recordStore != null && recordStore.equals("1");
    }

    public String getClubTextPath(final int n) {
        return new StringBuffer().append("/").append(PurchaseCanvas.profileTable[n][0]).append("_GLClubText").toString();
    }
    
    public String getClubLogoName(final int n) {
        return new StringBuffer().append(PurchaseCanvas.profileTable[n][0]).append("_GLClubLogo.png").toString();
    }
    
    public boolean isLanguageAvailable(final int n, final int n2) {
        if (SmsConfig.allLanguagesAvailable) {
            return true;
        }
        if (this.resourceExists(this.getClubTextPath(PurchaseCanvas.currentCarrier))) {
            return false;
        }
        if (!isNullOrEmpty(this.getLanguageText(5, n, PurchaseCanvas.languageNames[n2]))) {
            return false;
        }
        return true;
    }
    
    private static boolean isGlClubEnabled() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[5]);
        return recordStore != null && recordStore.equals("1");
    }
    
    // The expected input is the unlock code XOR-ed with a fixed key, unless the key is disabled.
    private boolean verifyInputCode() {
        final int parseInt = Integer.parseInt(PurchaseCanvas.unlockCode);
        int n;
        if (SmsConfig.plainUnlockCode) {
            n = 0;
        }
        else {
            n = 53412;
        }
        if (PurchaseCanvas.inputBuffer.equals(String.valueOf(parseInt ^ n))) {
            saveRecord(PurchaseCanvas.rmsKeys[1], "1");
            return true;
        }
        return false;
    }

    private boolean isSmsEnabled() {
        final String recordStore = readRecord(PurchaseCanvas.rmsKeys[0]);
        return recordStore != null && recordStore.equals("1");
    }
    
    private void fillGradientRect(final Graphics graphics, final int n, int n2, int n3, int n4, final int n5, final int n6) {
        final int n7 = n5 >> 16;
        final int n8 = n5 >> 8 & 0xFF;
        final int n9 = n5 & 0xFF;
        final int n10 = n6 >> 16;
        final int n11 = n6 >> 8 & 0xFF;
        final int n12 = n6 & 0xFF;
        if (n2 + n4 > PurchaseCanvas.screenHeight) {
            n4 = PurchaseCanvas.screenHeight - n2;
        }
        if (n + n3 > PurchaseCanvas.screenWidth) {
            n3 = PurchaseCanvas.screenWidth - n;
        }
        final int n13 = n10 - n7;
        final int n14 = n11 - n8;
        final int n15 = n12 - n9;
        int n16 = n7;
        int n17 = n8;
        int n18 = n9;
        for (int i = n2; i < n2 + n4; ++i) {
            int n19;
            if (i < PurchaseCanvas.screenHeight >> 1) {
                n19 = i;
            }
            else if (i == PurchaseCanvas.screenHeight >> 1) {
                n16 = n10;
                n17 = n11;
                n18 = n12;
                n19 = 0;
            }
            else {
                n19 = (PurchaseCanvas.screenHeight >> 1) - i;
            }
            graphics.setColor(n16 + n13 * n19 / (PurchaseCanvas.screenHeight >> 1), n17 + n14 * n19 / (PurchaseCanvas.screenHeight >> 1), n18 + n15 * n19 / (PurchaseCanvas.screenHeight >> 1));
            graphics.drawLine(n, i, n + n3, i);
        }
    }
    
    private void drawButtonBar(final int imageIndex, final int n, final int width, final boolean isSelected) {
        this.drawButtonBar(imageIndex, n, width, isSelected, 0);
    }
    
    private void drawButtonBar(final int imageIndex, final int n, int width, final boolean isSelected, final int n2) {
        final int height = this.buttons[0].getHeight();
        final int width2 = this.buttons[0].getWidth();
        final int width3 = this.buttons[2].getWidth();
        final int width4 = this.buttons[4].getWidth();
        width -= width2;
        width -= width3;
        int n3 = width / width4;
        int n4 = imageIndex - (width >> 1);
        final int n5 = (isSelected ? 1 : 0) + n2;
        graphics.drawImage(this.buttons[0 + n5], n4, n, 8 | 0x2);
        int i;
        for (i = 0; i < n3; ++i) {
            graphics.drawImage(this.buttons[4 + n5], n4, n, 4 | 0x2);
            n4 += width4;
        }
        n3 = width - width4 * n3;
        if (n3 > 0) {
            final int rc = n - (height >> 1);
            int sx = n4;
            int sy = rc;
            int rc2 = n3;
            int rc3 = height;
            graphics.setClip(sx, sy, rc2, rc3);
            graphics.drawImage(this.buttons[4 + n5], n4, n, 4 | 0x2);
            sx = 0;
            sy = 0;
            rc2 = PurchaseCanvas.screenWidth;
            rc3 = PurchaseCanvas.screenHeight;
            graphics.setClip(sx, sy, rc2, rc3);
            n4 += n3;
        }
        graphics.drawImage(this.buttons[2 + n5], n4, n, 4 | 0x2);
    }
    
    private void drawLabel(final String s, final int n, final int n2, final boolean b) {
        this.drawLabel(s, n, n2, b, 0);
    }
    
    private void drawLabel(String text, final int x, final int y, final boolean selected, final int iK) {
        if (PurchaseCanvas.hasLargeButtons) {
            int width = PurchaseCanvas.screenWidth - 10;
            if (PurchaseCanvas.currentScreen == 3) {
                width = PurchaseCanvas.keyStep;
            }
            else if (PurchaseCanvas.currentScreen == 4 || PurchaseCanvas.currentScreen == 5) {
                width = PurchaseCanvas.bottomY;
            }
            else if (PurchaseCanvas.currentScreen == 9 && PurchaseCanvas.activeSizes == PurchaseCanvas.keysLanguage) {
                if (this.isInFirstList(PurchaseCanvas.currentCarrier)) {
                    final int measureTextWidth = this.measureTextWidth(text, true);
                    int stepY;
                    if (PurchaseCanvas.selectedLanguage != -1) {
                        stepY = PurchaseCanvas.itemWidths[PurchaseCanvas.selectedLanguage];
                    }
                    else {
                        stepY = PurchaseCanvas.itemWidths[PurchaseCanvas.langSelect];
                    }
                    width = stepY;
                    if (measureTextWidth > width) {
                        width = measureTextWidth;
                    }
                }
            }
            else if (PurchaseCanvas.selectedLanguage != -1) {
                width = PurchaseCanvas.itemWidths[PurchaseCanvas.selectedLanguage];
            }
            else {
                width = PurchaseCanvas.itemWidths[PurchaseCanvas.langSelect];
            }
            final int c = PurchaseCanvas.screenWidth - 10;
            if (width >= c) {
                width = c;
            }
            this.drawButtonBar(PurchaseCanvas.screenWidth >> 1, y, selected ? (width + 10) : width, selected, iK);
        }
        else {
            if (iK == 6) {
                graphics.setColor(16711680);
                graphics.fillRect(0, y - (PurchaseCanvas.currentStep >> 1), PurchaseCanvas.screenWidth, PurchaseCanvas.currentStep);
            }
            if (selected) {
                graphics.setColor(16739616);
                graphics.fillRect(0, y - (PurchaseCanvas.currentStep >> 1), PurchaseCanvas.screenWidth, PurchaseCanvas.currentStep);
            }
        }
        if (SmsConfig.upperCaseText) {
            text = text.toUpperCase();
        }
        this.drawWrappedText(text, PurchaseCanvas.graphics, PurchaseCanvas.screenWidth, x, y, 3, 1, 1);
    }
    
    private void drawLoadingAnimation() {
        PurchaseCanvas._centerX = PurchaseCanvas.screenWidth / 2;
        PurchaseCanvas._centerY = PurchaseCanvas.helpImageGap + (PurchaseCanvas.screenHeight / 2 - PurchaseCanvas.helpImageGap) * 3 / 4;
        if (PurchaseCanvas.animFrame >= 15) {
            PurchaseCanvas.animFrame = 0;
        }
        else {
            PurchaseCanvas.animFrame++;
        }
        final int[] array = { 0, 5, 3, 6 };
        graphics.drawRegion(this.loadingImage, 0, 0, this.loadingImage.getWidth(), this.loadingImage.getHeight(), array[PurchaseCanvas.animFrame / 4], PurchaseCanvas._centerX, PurchaseCanvas._centerY, 3);
    }
    
    private void drawMenu(final int[] array, final String[] array2, final int n, final String s, final boolean b, final boolean b2) {
        this.drawMenu(array, array2, n, s, b, b2, true, false, 1);
    }
    
    private void drawMenu(final int[] array, final String[] carrierList, final int n, final String s, final boolean b, final boolean b2, final boolean b3) {
        this.drawMenu(array, carrierList, n, s, b, b2, b3, false, 1);
    }
}
