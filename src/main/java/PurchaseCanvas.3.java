import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener {

    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static long elapsedTime = 0;
    public static boolean demoPaused = false;
    public static boolean debugMode = false;
    public static boolean autoStartAllowed = true;
    private static int screenWidth;
    private static int screenHeight;
    public static int defaultLanguage = 0;
    public static final String[] languageCodes = {
        "EN", "IT", "FR", "ES", "COLUMBIAN SPANISH", "BR",
        "PT", "DE", "TR", "RU", "ZH", "ZT", "DA",
        "PL", "SV", "NO", "VS", "ET", "FI", "ID", "CS", "NL"
    };
    public static String[] currentLanguages = null;
    public static String[] languageNames = null;
    public static String[] hintLabels;
    public static String[] carrierNames = null;
    public static int englishIndex = -1;
    public static int defaultCarrierIndex = -1;
    public static int detectedProfile = -1;
    public static int extraRecordCount = -1;
    public static String[] messages = null;
    public static boolean demoFlag = false;
    public static boolean isVibrateOn = false;
    public static String[][] profileTable = null;
    public static int cachedLegalIndex = -1;
    public static boolean gameLaunchRequested = false;
    public static int currentPage = 1;
    public static final String bulletMarker = new String("\u00A4");
    public static final String delimiterB = new String("\u00AC");
    public static final String fontRedBeginMarker = new String("\u00AB");
    /**
     * Holds the same character as delimiterB, so the two markers cannot be told apart once they
     * are in a text.
     */
    public static final String fontRedEndMarker = new String("\u00AC");
    public static String buffer = "";
    private static int lastSelectedIndex = -1;
    private static int lastLanguageIndex = -1;
    private static int menuDepth = 0;
    private static double elapsedSeconds = 0;
    public static String bodyText = null;
    public static String currentTheme = null;
    public static String okLabel = null;
    public static String cancelLabel = null;
    /**
     * Depends only on BillingConfig.versionTier: tier 0 gives 2, tier 2 gives 3, any other tier
     * gives 5. The result becomes the first id in several of the key lists below.
     */
    private static final int buildVariant = (0 == BillingConfig.versionTier
            ? 2 : (2 == BillingConfig.versionTier ? 3 : 5));
    /* State Key Definitions */
    private static final int[] keysMainMenu = new int[]{8, 23, 9, 6, 7, 18};
    private static final int[] keysGame = new int[]{8, 23, 9, 7, 18};
    private static final int[] keysDialog = new int[]{1, 6, 7, 18};
    private static final int[] keysPause = new int[]{1, 7, 18};
    /**
     * The second id is 11 only when useAltSoftkey and showPriceInLegal are both set, otherwise 10.
     */
    private static final int[] keysConfirm = new int[]{buildVariant, BillingConfig.useAltSoftkey && BillingConfig.showPriceInLegal ? 11 : 10, 18};
    private static final int[] keysCancel = new int[]{buildVariant, 10, 7, 18};
    private static final int[] keyCodes = new int[]{6, 1, 7, 18};
    private static final int[] keysSettings = new int[]{10, buildVariant};
    private static final int[] keysExit = new int[]{buildVariant};
    private static final int[] keysScore = new int[]{15};
    private static final int[] keysLoading = new int[]{13, 12};
    /**
     * reverseMenuOrder swaps the order of ids 11 and 14. The first and last ids stay in place.
     */
    private static final int[] keysLanguage = new int[]{buildVariant, BillingConfig.reverseMenuOrder ? 14 : 11, BillingConfig.reverseMenuOrder ? 11 : 14, 18};
    /**
     * Not final because state 13 overwrites slot 0 with 15 or 16 on each entry. The array must
     * stay the same object, since state 13's back handling compares activeSizes against it by
     * reference.
     */
    private static int[] glclubItemsA = new int[]{15, 10, 18};
    private static final int[] keysSound = new int[]{buildVariant, 18};
    private static final int[] backItems = new int[]{8, 18};
    private static final int[] cancelItems = new int[]{1, 18};
    private static final int[] keysPrevious = new int[]{0, 18};
    private static final int[] exitItems = new int[]{20, 18};
    private static final int[] keysStore = new int[]{19, 18};
    private static final int[] helpItems = new int[]{21, 18};
    private static final int[] continueItems = new int[]{6, 18};
    private static final int[] endItems = new int[]{18};
    /**
     * Not final: state 13 rewrites slot 0 with 15 or 16 before each use.
     */
    private static int[] glclubOptions = new int[]{15, 10};
    private static final int[] confirmItems = new int[]{17, 15};
    private static Display display;
    private static Displayable currentDisplayable;
    private static Graphics graphics;
    private static int autoDetectedCountry = -1;
    private static int detectedCarrier = -1;
    private static int carrierIndex = -1;
    private static String[] carrierList = null;
    private static int countryIndex = -1;
    private static int lastKey = -1;    //country to return to from the carrier popup
    private static String[][] countryTable = null;
    private static int keyRepeat = -1;
    private static int currentCarrier = -1;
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
    private static boolean compactLayout = false;
    public static boolean isLoggedIn = false;
    public static boolean isBusy = false;
    private static boolean redrawAll = false;
    public static boolean isHiddenFlag = false;
    private static int[] activeSizes;
    private static String[] currentLabels = null;
    private static int drawX = 0;
    private static String displayText = null;
    private static int listEndY = 0;
    private static int firstVisible = 0;
    private static int[] historyFirst;
    private static int[] historySecond;
    private static int historyIndex = 0;
    public static int[] glyphWidths;
    public static int keyStep = 0;
    public static int bottomY = 0;
    private static int bottomMargin;
    private static int footerHeight;
    private static String inputBuffer = "";
    private static String confirmCode;
    private static int pressedIndex = -1;
    private static int clickedIndex = -1;
    private static int gridLeft;
    private static int gridTop;
    private static int cellWidth;
    private Image backgroundImage = null;
    private Image splashImage = null;
    private Image introImage = null;
    private Image actionImage = null;
    private Image[] buttonImages = new Image[12];
    private Image[] buttonImages2 = new Image[8];
    private static boolean bulletsVisible = false;
    private static boolean linesReady = false;
    private static Command okCommand;
    private static long countdownMs; // remaining time in milliseconds
    private static String platformUrl = null;
    private static String carrierName = null;
    private static String operatorName = null;
    private boolean backgroundEvent = false;
    private boolean isDrawn = false;

    //method for determining the state of the automatic state transition
    //that bases on first parameter that indicate the screen and second
    //parameter indicates the stage :0-init,1-action,2-paint
    public void handleState(int screen, int phase) {
        if (currentScreen != screen) {
            currentScreen = screen;
        }
        if (phase == 0) {
            lastKeyCode = 0;    //clear key code upon entering state
            // Without history, every state starts with the first item highlighted and the list
            // scrolled to the top.
            if (!BillingConfig.keepHistory) {
                drawX = 0;
                firstVisible = 0;
            }
            // Pointer state is cleared on entry so that a press begun on the previous screen is
            // not taken as a tap on this one.
            if (BillingConfig.skipTitleFlow) {
                bulletsVisible = false;
                linesReady = false;
                clickedIndex = -1;
                pressedIndex = -1;
            }
            menuVisible = true;
        }
        // With skipTitleFlow, pointer input is processed in both the action and the paint phases,
        // before the state's own handling.
        if (BillingConfig.skipTitleFlow && phase != 0) {
            this.handlePointerInput();
        }
        // Handle menu state history tracking for "back" navigation
        if (BillingConfig.keepHistory && phase == 0) {
            if (actionRequest == 2) {
                // If pressing RIGHT_SOFT ("back"), restore the previous menu state
                popMenuState();
                // popMenuState moves historyIndex to the saved level. drawX and firstVisible are
                // then restored from that level, so back returns to the item that was highlighted
                // before.
                drawX = historyFirst[historyIndex];
                firstVisible = historySecond[historyIndex];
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
                        // In this mode colorBlack counts stages. Each action tick passes the next
                        // stage number to handleStage (0, then 1, then 2, and so on), and the
                        // paint phase draws the splash for the current count.
                        colorBlack = 0;
                    } else if (phase == 1) {
                        handleStage(colorBlack++);
                        menuVisible = true;
                    } else if (phase == 2) {
                        drawSplash(colorBlack);
                    }
                } else {
                    if (phase == 0) {
                        // Without simple start, all stages 0 to 8 run in this single init call, in
                        // order.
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
                        // Any phase other than init moves on, so the first action or paint tick
                        // after the stages are loaded leaves for the splash.
                        this.handleState(1, 0);//go to next state
                    }
                }
                break;
            //Splash
            case 1:
                if (phase == 0) //Init
                {
                    log("STATE_SPLASH: INIT");
                    // operatorName is dereferenced only when an intro image exists, so it must be
                    // non-null in that case. The value "0" skips the splash even when an image is
                    // present.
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
                        // The image is released after the switch. Painting of state 1 no longer
                        // happens once currentScreen has moved on.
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
                        // Releases the second splash image once state 6 has taken over.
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
                        // A carrier name is known but no country was detected, so no country or
                        // carrier can be offered and the flow goes to the platform request.
                        if (autoDetectedCountry == -1) {
                            this.handleState(31, 0);
                            break;
                        } else if (autoDetectedCountry != -1) {
                            if (BillingConfig.allowCountryChange && countryTable.length > 1) {
                                // isLoggedIn selects between two lists. When false, a two-row
                                // choice is shown: the detected country plus messageStrings[29],
                                // left unsorted. When true, the full list without the detected
                                // country is shown.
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
                                    // Sized for every country except the detected one, plus an
                                    // optional last slot. Country names must therefore be unique;
                                    // a second row with the detected name would leave a null slot
                                    // for the sort below.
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
                                    // isBusy marks that the full list is showing. Back from here
                                    // then returns to the two-row choice, and back from the
                                    // carrier step sets isLoggedIn again to reopen the full list.
                                    isLoggedIn = false;
                                    isBusy = true;
                                }
                            } else {
                                countryIndex = autoDetectedCountry;
                                if (!isDrawn) {
                                    this.handleState(4, 0);
                                    break;
                                } else {
                                    // Coming back from the carrier popup with a fixed detected
                                    // country, the whole country list is offered instead of
                                    // jumping straight back into the popup.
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

                    // listOrder stays the identity order, while the labels are sorted in place.
                    // Positions in the list therefore refer to the sorted labels, not to
                    // countryTable rows.
                    if (1 == sortNames) {
                        /* Sort alphabetically */
                        final int len = availableCountries.length;
                        // Exchange sort using String.compareTo, which compares characters by code
                        // and is case sensitive. For example, "Zambia" sorts before "angola".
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
                            // The second test is by reference, so it matches only the exact entry
                            // appended from messageStrings[30], not a country that happens to
                            // carry the same text.
                            if (availableCountries[i].equalsIgnoreCase("International") || availableCountries[i] == messageStrings[30]) {
                                for (int j = i; j < len - 1; j++) {
                                    availableCountries[j] = availableCountries[j + 1];
                                }
                                availableCountries[len - 1] = messageStrings[30];
                                break;
                            }
                        }
                    }

                    // keyStep ends up as the width of the widest uppercased label. The log line is
                    // written only when the maximum grows.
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
                        // lastKey is set when the popup's change-country row is chosen. Back then
                        // reopens that country's popup instead of leaving the selection flow.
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
                        // countryIndex was reset to -1 on entry, so any other value means
                        // handleSelect recorded a choice.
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

                    // A detected carrier skips the list entirely.
                    if (detectedCarrier != -1) {
                        currentCarrier = detectedCarrier;
                        log("STATE_CARRIER_SELECTION: Carrier selection skipped, detected profile: " + currentCarrier);
                        this.handleState(9, 0);
                        break;
                    } else if (carrierList.length == 0) {
                        // A country without carriers gets a one-item placeholder list and goes to
                        // the platform request.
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
                            // Only the first empty name is replaced by messageStrings[31].
                            // optionStyle 0 then stops a second such row from being appended
                            // below.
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

                            // For that one country, two fixed carrier names are appended after the
                            // loaded ones.
                            if (BillingConfig.chileCarrierExtras && "Chile".equalsIgnoreCase(countryTable[countryIndex][0])) {
                                String[] arr = carrierList;
                                carrierList = new String[itemCount + 2];
                                System.arraycopy(arr, 0, carrierList, 0, itemCount);
                                carrierList[itemCount + 0] = "Entel";
                                carrierList[itemCount + 1] = "Antel";
                            }

                            // messageStrings[31] is appended as its own row only when no empty
                            // name took that role and showSkipOption is off.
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
                                // bottomY is reused here as the widest uppercased carrier label.
                                if (itemWidth > bottomY) {
                                    bottomY = itemWidth;
                                }
                            }
                            // Swaps the display position of the messageStrings[31] row, found by
                            // reference, with the last position so it is listed last. For example,
                            // labels [A, S, B] with S at index 1 give listOrder [0, 2, 1]. A row
                            // already last is left alone because the loop stops one short.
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
                            // isBusy means the country list was in its full form. Setting
                            // isLoggedIn makes state 3 rebuild that full form on return.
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
                        // Any row past the profile indices of this country, such as an appended
                        // row, leads to the platform request.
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
                        // The popup adds up to three rows after the carriers: messageStrings[31],
                        // messageStrings[32] (only when several countries exist) and
                        // messageStrings[15]. With a single country the last array slot stays
                        // null, but listOrder is one shorter and never lists it.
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
                        // drawX is the highlighted row. It is 0 on entry unless history restored
                        // it, and it must then lie within the profile indices.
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
                    // After handleSelect moves the highlight on actionRequest 3 or 4, the price is
                    // refilled for the new row. Rows without a profile show the template cut
                    // before its first "(", so messageStrings[63] must contain "(".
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
                        // The row mapping assumes one profile index per loaded carrier name. Row n
                        // is messageStrings[31] and leads to the platform request. Row n+1 is
                        // change country, or with a single country it is the messageStrings[15]
                        // row. Row n+2 is the messageStrings[15] row.
                        int[] operatorIds = getProfileIndices(countryTable[countryIndex][0]);
                        if (carrierIndex == operatorIds.length) {
                            this.handleState(31, 0);
                            break;
                        } else if (carrierIndex == operatorIds.length + 1) {
                            if (countryTable.length > 1) {
                                // Remembers the country so that back in state 3 can return to this
                                // popup.
                                lastKey = countryIndex;
                                this.handleState(3, 0);
                                break;
                            } else {
                                // With a single country, row n+1 holds messageStrings[15], which
                                // opens the first profile's text screen.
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
                                // State 32 routes by the profile's payment column to the SMS or
                                // the WAP flow.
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
                            // A language is already set. Without a detected country, or with
                            // keyRepeat set, it is used alone and the list is skipped.
                            if (autoDetectedCountry == -1
                                    || (autoDetectedCountry != -1 && keyRepeat != -1)) {
                                currentLanguages = new String[]{hintLabels[selectedLanguage]};
                                this.handleState(7, 0);
                                break;
                            } else {
                                countryIndex = autoDetectedCountry;
                                if (keyRepeat == -1) {
                                    // With a detected country, the first of its languages becomes
                                    // the selection and its texts are loaded.
                                    String[] langNames = getCountryLanguages(countryIndex);
                                    currentLanguages = mapLanguageNames(langNames);
                                    selectedLanguage = findLanguageIndex(currentLanguages[0]);
                                    loadTextsForLanguage(selectedLanguage);
                                }
                            }
                        }
                    } else {
                        // When a language choice is required but isVibrateOn is false, the already
                        // selected language is used alone.
                        if (!isVibrateOn) {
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
                    // Cleared so that handleSelect can signal a pick by setting it to something
                    // other than -1.
                    selectedLanguage = -1;
                    activeSizes = idxList;
                    currentLabels = currentLanguages;
                    displayText = messageStrings[64];
                    // Shown in fixed English on the very first screen, when no language has been
                    // picked yet.
                    if (BillingConfig.requireLanguagePick && isVibrateOn && previousScreen == -1) {
                        displayText = "PLEASE, SELECT YOUR LANGUAGE";
                    }
                    this.setSoftKeys(4, 0);
                } else if (phase == 1) {
                    if (actionRequest == 2) {
                        // Back from the language list shuts the application down.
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
                    // bodyText and currentTheme are set before state 8. currentTheme is the
                    // template state 9 fills with (PRICE) and (TAXES).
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
                    // No trials left, or an ended demo, both count as not validated. Only
                    // validated lists (keysMainMenu, keysDialog, keyCodes) contain id 6.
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
                        // countdownMs holds milliseconds and the text shows whole seconds. For
                        // example, 5000 shows 5.
                        displayText = replaceOnce(displayText, "(TIME)", String.valueOf(countdownMs / 1000));
                        // A negative trial count shows the time text without the trials line,
                        // while 0 shows messageStrings[35] instead.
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
                    // demoEnded2 is set again only in state 22. Until then, back keys elsewhere
                    // return here rather than to the demo-end screen.
                    demoEnded2 = false;
                }
                if (phase == 1) {
                    if (actionRequest == 2) {
                        // With several languages, back reopens the language list. Otherwise back
                        // shuts down.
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
                        // The return skips the final clear, but the nested call has already
                        // cleared actionRequest.
                        return;
                    }

                    // A confirmed buyer asking to launch the game goes to the club screen instead
                    // of the SMS text.
                    if (confirmed && gameLaunchRequested) {
                        this.handleState(13, 0);
                        return;
                    }

                    if (isTextHidden(currentCarrier)) {
                        displayText = "";
                    } else if (confirmed && isTextPresentInLanguage2(2, currentCarrier, languageNames[selectedLanguage])) {
                        displayText = getLanguageText(2, currentCarrier, languageNames[selectedLanguage]);
                    } else if (isTextPresentInLanguage2(1, currentCarrier, languageNames[selectedLanguage])) {
                        displayText = getLanguageText(1, currentCarrier, languageNames[selectedLanguage]);
                        if (BillingConfig.showTaxLine && isInSecondList(currentCarrier)) {
                            displayText = displayText + "\n" + messageStrings[38];
                        }
                    } else {
                        // Example of the template path: "BUY (PRICE)" becomes "BUY 1.99". With no
                        // (TAXES) placeholder, "[ ((TAXES))]" is appended and its inner (TAXES)
                        // replaced, giving "BUY 1.99[ (X)]" where X is messageStrings[37].
                        displayText = currentTheme;
                        displayText = replaceOnce(displayText, "(PRICE)", formatProductName(currentCarrier));
                        if (displayText.indexOf("(TAXES)") == -1) {
                            displayText = displayText + "[ ((TAXES))]";
                        }
                        displayText = replaceOnce(displayText, "(TAXES)", messageStrings[37]);
                        int startIdx = displayText.indexOf('[');
                        // Column 5 equal to "1" keeps the bracketed part and drops only the
                        // brackets, giving "BUY 1.99 (X)". Otherwise the first bracketed part is
                        // removed, giving "BUY 1.99". An unclosed "[" removes everything after it.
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
                        // hitAreaIds holds the start offset of each page, and cursorX is the
                        // current page counted from 1. With 3 pages, hitAreaIds is {0, e1, e2}:
                        // page 1 shows [0, e1), page 2 [e1, e2) and page 3 [e2, end).
                        hitAreaIds = new int[countPages(displayText, maxLines)];
                        hitAreaIds[0] = 0;
                        cursorY = 0;
                        cursorX = 1;
                        if (hitAreaIds.length <= 1) {
                            cursorStep = displayText.length();
                            setSoftKeys(3, -1);

                        } else {
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                // Each page starts where the previous one ends after maxLines
                                // lines.
                                hitAreaIds[i - 1] = findLineEnd(displayText, hitAreaIds[i - 2], maxLines);
                            }

                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        }

                    } else {
                        cursorY = 0;
                        cursorStep = displayText.length();
                        // Confirmed users not launching the game get the settings, cancel or
                        // confirm lists. Otherwise, when the legal link is visible, keysLanguage
                        // is used.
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
                        // On later pages, back steps one page back instead of leaving the screen.
                        if (BillingConfig.usePagedText && cursorX > 1 && isInFirstList(currentCarrier)) {
                            setSoftKeys(3, 1);
                            cursorX -= 1;
                        } else {
                            int targetState = 8;
                            if (isNavigating) {
                                targetState = 34;
                            } else {
                                // Back returns into the selection flow only if several profiles
                                // exist, country change is allowed or no country was detected, and
                                // carriers can be chosen. With no detected carrier and several
                                // carriers it goes to the carrier step; otherwise it goes to the
                                // country step.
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
                                        // Reopens the full country list rather than the two-row
                                        // choice.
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

                    // Page bounds are recomputed from cursorX on every action tick, so a page
                    // change becomes visible on the next paint.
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
                    // Pages before the last are drawn without menu items. Only the final page
                    // shows activeSizes.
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
                        // With compact keys, back returns to the SMS text it came from.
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
                    // State 28 shares this code and shows messageStrings[55] instead of a carrier
                    // text.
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
                            // Profile ids in column 0 are compared with the configured carrier
                            // numbers as decimal text.
                            if (String.valueOf(BillingConfig.smsSkipCarriers[k]).equals(profileTable[currentCarrier][0])) {
                                shouldSkip = true;
                            }
                        }

                        // Carriers listed for SMS skip go to state 35 unless the user is confirmed
                        // and not launching the game.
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
                        // A text with bullets is drawn with currentPage 4, otherwise 1. The value
                        // is passed on to the text drawing.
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
                            // On the first page, back leaves the screen. It goes to 12 if that
                            // screen led here, to 9 or 5 for state 11 depending on isDrawn, and to
                            // 8 for state 28.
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

                        // This also runs after a transition. The target's init resets cursorX
                        // wherever it pages text.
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
                    // bodyH is the height left after the header (2 + button image or line height +
                    // 2) and the bottom area. For example, screenHeight 320, lineHeight 16,
                    // bottomMargin 30 and helpImageGap 10 give bodyH 260 and yOffset 170.
                    int bodyH = screenHeight - (2 + (compactLayout ? buttonImages2[2].getHeight() : lineHeight) + 2) - (bottomMargin + helpImageGap);
                    int yOffset = bottomMargin + helpImageGap + (bodyH >> 1);
                    drawWrappedText(content, graphics, maxWidth, screenWidth >> 1, yOffset, 3, maxLines, currentPage);
                }
                break;
            case 12:
                if (phase == 0) {
                    // The price legal screen appears only for unconfirmed users or a game launch
                    // request. Otherwise it is skipped straight to the text screen.
                    if (BillingConfig.showPriceInLegal && (!confirmed || gameLaunchRequested)) {
                        activeSizes = keysLoading;
                        int itemIndex = 18;
                        // This edits messageStrings[18] itself. Once (PRICE) is replaced, later
                        // visits find no placeholder until the table is refilled.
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
                    // Carriers without their own logo fall back to the default image.
                    if (!resourceExists(logoFile)) {
                        logoFile = "GLClubLogo.png";
                    }
                    // buffer keeps the name of the logo loaded last, so the image is read only
                    // when the name changes.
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

                        // Skip carriers are offered only the first option.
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
                        // This is a reference comparison. Only the confirmed branch of state 13
                        // assigns glclubItemsA itself, so back leads to 8 there. The unconfirmed
                        // lists, including the one-item array built for skip carriers, lead back
                        // to 9.
                        final int backTarget = (activeSizes == glclubItemsA)
                                ? 8 : 9;
                        this.handleState(backTarget, 0);
                    }
                    this.handleSelect();
                } else if (phase == 2) {
                    // Soft keys are set on every paint of this screen, not once in init.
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
                        hitAreaIds = new int[countPages(textC, maxLines)];
                        hitAreaIds[0] = 0;
                        cursorY = 0;
                        cursorX = 1;
                        if (hitAreaIds.length > 1) {
                            for (int i = 2; i <= hitAreaIds.length; i++) {
                                // Legal pages leave one line free, so each holds maxLines - 1
                                // lines.
                                hitAreaIds[i - 1] = findLineEnd(textC, hitAreaIds[i - 2], maxLines - 1);
                            }
                            cursorStep = hitAreaIds[1];
                            setSoftKeys(3, 1);
                        } else {
                            // When the text fits one page, the line count is recomputed for the
                            // space left after the footer, logo and button. For example,
                            // screenHeight 320, gap 20, footer 20, logo 40 and button 30 leave 210
                            // pixels: 210 / 18 = 11, minus 1 gives 10 lines.
                            int btnHeight = buttonImages[0].getHeight();
                            int contentGap = 2 + (compactLayout ? buttonImages2[2].getHeight() : lineHeight) + 2;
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
                                // A single page shows the confirm options right away. Otherwise
                                // they appear when paging reaches the last page.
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
                    // Selection is handled only on the last page, and only while a menu is
                    // attached.
                    if (activeSizes != null && ((cursorX == hitAreaIds.length) || (hitAreaIds.length == 1))) {
                        this.handleSelect();
                    }

                    if (actionRequest == 1) {
                        // Clearing the menu first means it stays hidden on every page except the
                        // last.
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
                            // On the first page, back returns to 12 if that screen led here,
                            // otherwise to the club screen.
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
                    // Skip carriers see the longer variant in state 36, which pages differently
                    // and ends with keysScore.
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

                    // One line per page is kept free, as on the legal screen.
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
                            // On the first page, back returns to the club screen.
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
                    // A four-digit value from 1000 to 9999. It is kept as text so that it can be
                    // compared directly with inputBuffer.
                    confirmCode = randomInRange(1000, 9999);
                    activeSizes = null;
                    this.displayText = messageStrings[68];
                    displayText = replaceOnce(displayText, "(CODE)", confirmCode);
                    this.setSoftKeys(3, -1);
                } else if (phase == 1) {
                    // This runs before handleDigitInput further down, so a digit entered during
                    // this tick is compared against the code on the next action tick.
                    if (confirmCode.equals(inputBuffer)) //the input matches the code
                    {
                        this.setSoftKeys(3, 2);
                        // Confirm (actionRequest 1) only moves on while the typed input equals the
                        // generated code.
                        if (actionRequest == 1) {
                            this.handleState(19, 0);
                        }
                    } else {
                        this.setSoftKeys(3, -1);
                    }

                    if (actionRequest == 2) {
                        // Dropping the code means the next visit to state 16 draws a fresh one in
                        // its init phase.
                        confirmCode = null;
                        this.handleState(9, 0);//go back to sms_text screen if clicked RIGHT_SOFT_BUTTON
                    }

                    // Digits are read after the checks above, so input typed now is checked on the
                    // next tick.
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
                        // Clearing the launch request routes the outcome to the purchase result
                        // (20) or failure (21) screens by confirmed alone.
                        gameLaunchRequested = false;
                        this.handleState(19, 0);
                    } else if (actionRequest == 2) {
                        // Returning to state 16 generates a new code.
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
                        // Back here shuts the application down.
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
                    awaitingInput = false;
                    // awaitingInput is cleared before the loading animation starts. The later
                    // ticks wait on it.
                    this.drawLoadingAnimation();
                    this.setSoftKeys(-1, -1);
                } else {
                    if (awaitingInput) {
                        drawMenu(null, messageStrings, 5, displayText, false, false);
                        buildUnlockSms();
                    } else {
                        // Once awaitingInput is false, the outcome is decided by confirmed.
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
                    // An allowed profile keeps the bracketed part and drops the brackets.
                    // Otherwise the first bracketed part is cut out, or the rest of the text if
                    // "]" is missing.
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
                    // A second line set to the literal text "EMPTY" is left out.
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
                    // Coming from 23 or 24 keeps the displayable stored on the first entry, so the
                    // original screen can still be restored.
                    if (previousScreen != 24 && previousScreen != 23) {
                        currentDisplayable = display.getCurrent();
                    }
                    redrawAll = false;
                    // Once marked unavailable, the demo-end screen always switches to the
                    // unavailable screen.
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
                    // The canvas is brought forward unless isHiddenFlag and backgroundEvent are
                    // both set.
                    if (!isHiddenFlag || !backgroundEvent) {
                        showCanvas();
                    }
                    resize(getWidth(), getHeight());
                    // Resets the origin and clip to the full screen, because drawing outside this
                    // canvas may have left a translation or a smaller clip.
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    // Marks the demo-end screen as shown, so back keys in other states return here
                    // while demoEnded holds.
                    demoEnded2 = true;
                    resetPointer();
                    // Discards the key that ended the demo so it is not taken as a menu choice.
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
                    // With skipTitleFlow the intro screen is skipped and code entry opens
                    // directly.
                    if (BillingConfig.skipTitleFlow) {
                        this.handleState(24, 0);
                        break;
                    }
                    activeSizes = null;
                    displayText = messageStrings[50];
                    if (BillingConfig.showExtraNote) {
                        // The blank line separates the two texts only when the first is non-empty.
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
                            // Recording 23 keeps state 22 from replacing its saved displayable.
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
                            // Recording 24 keeps state 22 from replacing its saved displayable.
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
                        // Unless keepDemoOnExit is set, confirming stops the painting of the paged
                        // legal screens.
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
                    // isLegalLinkVisible2 is false.
                    if (!BillingConfig.requireUnlockCheck || isLegalLinkVisible2()) {
                        startGame();
                    }
                    this.setSoftKeys(-1, -1);
                } else if (phase == 1) {
                    // startGame is repeated on every action tick until restartAllowed is set or
                    // the demo ends.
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
                        // Action 0 and action 2 open the URL now, while action 1 only sets
                        // pendingLoad for later. Any other value opens nothing.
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
                        // Without a URL, the previous screen is recorded as the unavailable screen
                        // before resumeAfterFailure runs.
                        this.previousScreen = 33;
                    }
                    this.resumeAfterFailure();
                }
                break;
            case 32:
                if (phase == 0) {
                    // Column 6 selects the payment route: "SMS" goes to the send flow and "WAP"
                    // goes to the platform request. Any other value stays in this state with
                    // nothing set.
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
                    // Setting isUnavailable makes later visits to state 22 come straight back
                    // here.
                    this.isUnavailable = true;
                    // The default language is reloaded after the fixed English text is chosen, so
                    // the menu labels match it.
                    selectedLanguage = defaultLanguage;

                    if (this.demoEnded) {
                        this.displayText = "YOUR GAME ISN'T AVAILABLE YET, PLEASE CONTACT SUPPORT@HELPDESK.EXAMPLE. TO PLAY THE DEMO AGAIN, RESTART THE APPLICATION";
                        this.activeSizes = endItems;
                    } else {
                        this.displayText = "YOUR GAME ISN'T AVAILABLE YET, PLEASE CONTACT SUPPORT@HELPDESK.EXAMPLE. YOU CAN STILL ENJOY THE DEMO";
                        this.activeSizes = continueItems;
                    }

                    loadTextsForLanguage(selectedLanguage);

                    // 5000 ms shows as 5 in state 8's (TIME) text.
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
                        int btnHeight = buttonImages[0].getHeight();
                        int contentGap = 2 + (compactLayout ? buttonImages2[2].getHeight() : lineHeight) + 2;
                        int reserved = footerHeight + actionImage.getHeight() + btnHeight;
                        int availableH = screenHeight - contentGap - reserved;
                        int maxLines2 = (availableH / (lineHeight + 2)) - 1;
                        int lineCount2 = countPages(textC, maxLines2);
                        // If the text fits once room is made for the logo and button, the exit
                        // option shows with it on one page. Otherwise the text is paged with that
                        // smaller line count.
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
                            // On reaching the last page the menu becomes keysExit, unlike the
                            // single-page case, which starts with confirmItems.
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
                            // On the first page, back returns to the price legal screen.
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
                        int btnHeight = buttonImages[0].getHeight();
                        int contentGap = 2 + (compactLayout ? buttonImages2[2].getHeight() : lineHeight) + 2;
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
                            // On reaching the last page the menu becomes keysScore.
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
                            // On the first page, back returns to the club screen.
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
        // Every nested handleState call also ends here. Once a branch has switched state,
        // actionRequest therefore reads 0 for the rest of the outer call, so later checks on it in
        // the same tick cannot fire a second transition.
        actionRequest = 0;//clear the action request after handling
    }
}
