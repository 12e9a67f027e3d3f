import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener {

    private static String stored_alt_text = "";
    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static boolean logging = false;
    public static boolean autoStart = true;
    /**
     * Order matters: other code picks stores by index, for example index 3 in saveLanguage.
     */
    public static final String[] rmsKeys = {"rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub"};
    public static int language = 0;
    public static String[] languages;
    public static String[] languagesAux;
    public static String[] languageAux = null;
    public static String[] initialLanguages = null;
    public static int manualProfiles = -1;
    public static int languageCount = -1;
    public static int initialProfileForDemo = -1;
    public static int[] initialProfileIds = null;
    public static int[] demoProfileList = null;
    public static String[] initialLanguagesAux = null;
    public static boolean ALWAYSDEMO = false;
    public static boolean FASTSOUNDS = false;
    public static String[][] profilesMatrix = null;
    public static String[] keyboard = null;
    public static int currentBlock = 1;
    public static final String B = new String("\u00a4");
    public static final String C = new String("\u00ac");
    public static final String CC = new String("\u00ab");
    public static String demoInput = "";
    private static int selected = -1;
    public static String originalInput = null;
    public static String originalOutput = null;
    private static final int[] charWidths = new int[]{8, 3, 32, 32, 32, 32, 29, 10, 23, 28, 11, 12, 14, 11, 13, 13, 13, 13, 34, 29, 19, 23, 25, 3, 35, 36};
    private static final int[] keyCodes = {6, 1, 7, 18};
    private static String[][] initialProfiles = null;
    private static int manualProfile = -1;
    private static boolean allProfilesDebug = false;
    private static int selectedLanguageAux = -1;
    private static boolean reEnterDemoMode = true;
    private static boolean checkPending = false;
    private static boolean FORCELANGUAGES = false;
    public static boolean STOPDEMO = false;
    private static boolean useHighDetailInterface = false;
    private static boolean useSoftkeyIcons = false;
    public static int[] stringSizes;
    private static String[][] languagesMatrix;
    private Image logo = null;
    private Image initialLogo = null;
    private Image logo2 = null;
    private Image arrowUp = null;
    private Image arrowDown = null;
    private Image initialImage = null;
    private Image promoImage = null;
    private Image promoImage2 = null;
    private static Image promoImage3 = null;
    private Image operatorLogo = null;
    private Image loadingImage = null;
    private Image[] buttons = new Image[12];
    private Image[] softKeysImages = new Image[8];
    private static Image[] initialFonts;
    private static Command[] commands = new Command[5];
    private static String demoNotifyName = null;
    private static String demoNotifyPrice = "";
    private static String demoNotifyNumber = "";
    private static int operatorLogoYAux = 0;
    private static int iPos;
    private static String[] initialLanguagesAux2;
    private static short[] initialLanguagesAux3;
    private static short[] initialFontsAux = new short[1000];
    private static byte[] initialFontsAux2;
    private static int textCharHeight;
    /**
     * Evaluated once at class initialisation from SmsConfig.
     */
    private static boolean trialAutoStart = SmsConfig.trialBuild || SmsConfig.demoBuild;
    static Player gameoverPlayer = null;

    private void readHeaderConfiguration() {
        InputStream i;
        i = getClass().getResourceAsStream("/smsWrapperInfo");
        try {
            // The header fields must be read in exactly this order: three counts, the optional
            // demo profile block, one flag byte, then languageCount length-prefixed UTF-8 names.
            // If the resource is missing or short, the catch leaves every field not yet reached at
            // its default.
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
                initialProfiles = new String[n][2];
                initialProfileIds = new int[n];
                for (int j = 0; j < n; j++) {
                    int initialProfileLength = readInt2(raw);
                    int pos = readInt2(raw);
                    initialProfileIds[j] = readInt2(raw);
                    // The profile text starts after the three header values of this entry, so iPos
                    // must already be past them.
                    initialProfiles[j][0] = new String(raw, iPos, initialProfileLength, "UTF-8");
                    initialProfiles[j][1] = "" + pos;
                    iPos += initialProfileLength;
                }
            }
            // A single raw byte, not a readInt2 value; only the value 1 turns the flag on.
            ALWAYSDEMO = raw[iPos++] == 1;
            languagesAux = new String[languageCount];
            for (int j = 0; j < languageCount; j++) {
                int len = readInt2(raw);
                languagesAux[j] = new String(raw, iPos, len, "UTF-8");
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
        // iPos is a shared static cursor; every parser resets it before walking its own buffer, so
        // two parsers must never run at once.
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
                    // Hand decoding of 1- to 3-byte UTF-8. A 4-byte lead or a stray continuation
                    // byte throws, and the catch then makes the method return null. For example,
                    // 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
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
                    // Only this decoding path upper-cases the text; the UTF8 path keeps case.
                    profilesString = buffer.toString().toUpperCase();
                }
            }
        } catch (Exception e) {
            return null;
        }
        // One slot per line: count when positive, otherwise manualProfiles, which
        // readHeaderConfiguration must set first. More lines than slots throws.
        if (count > 0) {
            profilesArray = new String[count];
        } else {
            profilesArray = new String[manualProfiles];
        }
        int profilesLength = profilesString.length();
        int index = 0;
        for (int j = 0; j < profilesLength; j++) {
            char c = profilesString.charAt(j);
            // Lines end with '\n'; text after the last newline is dropped, and a '\r' before a
            // newline stays in the line.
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
        if (!STOPDEMO) {
            // Load initial images
            initialImage = loadImage("/smsSplash.png");
            if (initialImage == null) {
                // Fallback splash, used only when the first one is missing.
                initialImage = loadImage("/demoUnlockerSplashLogo.png");
            }
            initialLogo = loadImage("/smsWrapperLogo.png");
            if (SmsConfig.upperLogo) {
                logo2 = loadImage("/smsWrapperUpperLogo.png");
            }
        }
        operatorLogo = loadImage("/OperatorLogo.png");
        if (operatorLogo != null) {
            operatorLogoYAux = operatorLogo.getHeight();
        }
        loadingImage = loadImage("/loading.png");
        promoImage = loadImage("/promo.png");

        // Load other images
        arrowUp = loadImage("/smsArrow_up.png");
        arrowDown = loadImage("/smsArrow_down.png");
        logo = loadImage("/smsWrapperBackground.png");
        // Even indexes hold the normal images and odd indexes the selected ones; 0 to 5 are the
        // plain set and 6 to 11 the red set.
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

            promoImage2 = loadImage("/GLClubLogo.png");
            demoInput = "GLClubLogo.png";
            promoImage3 = loadImage("/bullet.png");
        }

        // Pairs of normal and selected images: 0-1 tick, 2-3 back, 4-5 cross, 6-7 next.
        softKeysImages[2] = loadImage("/SK_BACK.png");
        softKeysImages[3] = loadImage("/SK_BACK_SELECTED.png");
        softKeysImages[0] = loadImage("/SK_TICK.png");
        softKeysImages[1] = loadImage("/SK_TICK_SELECTED.png");
        softKeysImages[4] = loadImage("/SK_CROSS.png");
        softKeysImages[5] = loadImage("/SK_CROSS_SELECTED.png");
        softKeysImages[6] = loadImage("/SK_NEXT.png");
        softKeysImages[7] = loadImage("/SK_NEXT_SELECTED.png");

        // The detailed interface needs the background and every button image, including the red
        // set when SmsConfig.red is on.
        useHighDetailInterface = hasButtonImages();
        useSoftkeyIcons = hasSoftkeyImages();
        log("useHighDetailInterface: " + useHighDetailInterface);
        log("useSoftkeyIcons: " + useSoftkeyIcons);

        log("Loading Images OK!");
    }

    private boolean hasButtonImages() {
        if (logo == null) return false;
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

    private int stringNumber(String s) {
        // These are identity comparisons, so only the exact String objects stored in
        // initialLanguagesAux2 match. An equal copy, or any string when those slots are null,
        // gives -1.
        if (s == initialLanguagesAux2[3])
            return 2;
        if (s == initialLanguagesAux2[4])
            return 4;
        if (s == initialLanguagesAux2[1])
            return 6;
        if (s == initialLanguagesAux2[0] || s == initialLanguagesAux2[2])
            return 0;
        return -1;
    }

    public void loadFonts() {
        log("Loading Fonts...");
        initialFonts = new Image[3];
        initialFonts[0] = loadImage("/smsWrapperFonts.png");
        initialFonts[1] = loadImage("/smsWrapperFontsRed.png");
        initialFonts[2] = loadImage("/smsWrapperFonts2.png");
        InputStream i = getClass().getResourceAsStream("/smsWrapperDesc.bin");
        byte[] auxBuffer = null;
        try {
            auxBuffer = new byte[i.available()];
            i.read(auxBuffer);
        } catch (Exception e) {
        }
        iPos = 0;
        // The first value sizes the table as (value + 1) * 6 bytes, so record indexes from 0 to
        // that value fit.
        initialFontsAux2 = new byte[(readInt2(auxBuffer) + 1) * 6];
        // Record count assumes 8 bytes per record: the index read plus 6 bytes of glyph data,
        // stored at index * 6.
        int size = auxBuffer.length / 8;
        for (int j = 0; j < size; j++) {
            int iNumberOfChar = readInt2(auxBuffer) * 6;
            System.arraycopy(auxBuffer, iPos, initialFontsAux2, iNumberOfChar, 6);
            iPos += 6;
        }
        // 197 is 32 * 6 + 5, the last byte of record 32.
        textCharHeight = initialFontsAux2[197];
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
        // languageCount must already be set by readHeaderConfiguration. Entries end with ';', so
        // text after the last ';' is dropped, and a missing resource yields an array of nulls.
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
        if (allProfilesDebug) {
            String[] codes = new String[profilesMatrix.length + (trialAutoStart ? 2 : 0)];
            int count = 0;
            for (int p = 0; p < profilesMatrix.length; p++) {
                // The language code is written between brackets in column 13
                int start = profilesMatrix[p][13].indexOf("[") + 1;
                int end = profilesMatrix[p][13].indexOf("]");
                String code = profilesMatrix[p][13].substring(start, end);
                int j;
                for (j = 0; j < count && !codes[j].equals(code); j++) {
                }
                if (j >= count) {
                    codes[count++] = code;
                }
                // Profile id "12" also adds EN, ZH and ZT whenever they are not yet collected.
                if (profilesMatrix[p][0].equals("12")) {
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
            languageAux = new String[count];
            initialLanguages = new String[count];
            for (int j = 0; j < count; j++) {
                System.out.print(codes[j]);
                languageAux[j] = codes[j];
                initialLanguages[j] = getLanguageNames(new String[]{languageAux[j]})[0];
            }
            // The starting language is the first code collected.
            language = findLanguageIndex(getLanguageNames(new String[]{languageAux[0]})[0]);
        } else {
            languageAux = languages;
            initialLanguages = languagesAux;
        }
    }

    private void readInputs(int languageIndex) {
        iPos = 0;
        InputStream i = null;
        if (ALWAYSDEMO) {
            // Without a leading slash, Class.getResourceAsStream resolves this name relative to
            // this class's package.
            i = getClass().getResourceAsStream("sms_" + languages[languageIndex]);
        } else {
            i = getClass().getResourceAsStream("/smsWrapperTexts");
        }
        byte[] auxBuffer = null;
        try {
            auxBuffer = new byte[i.available()];
            i.read(auxBuffer);
        } catch (Exception e) {
        }
        // The combined text file stores one block per language, each preceded by its size.
        // Skipping languageIndex blocks puts iPos at the wanted one, and the next read drops that
        // block's own size.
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
        // Text count as a 16-bit little-endian value, low byte first; bytes 0x05 0x01 give 0x0105
        // = 261.
        int sizeShort = auxBuffer[iPos++] & 255 | (auxBuffer[iPos++] & 255) << 8;
        initialLanguagesAux2 = new String[sizeShort];
        initialLanguagesAux3 = new short[sizeShort];
        // The table holds only sizeShort - 1 end offsets, because the end of the last string is
        // the text length read above.
        for (int y = 0; y < sizeShort - 1; y++) {
            initialLanguagesAux3[y] = (short) ((auxBuffer[iPos++] & 255) + ((auxBuffer[iPos++] & 255) << 8));
        }
        initialLanguagesAux3[sizeShort - 1] = (short) (divideInputs);
        for (int y = 0; y < sizeShort; y++) {
            // String y spans from the previous end offset to its own. Masking with 0xFFFF reads
            // the shorts as unsigned, so offsets up to 65535 work. With ends 4 and 9 and a text
            // length of 12, the strings are 4, 5 and 3 bytes long.
            int z = y == 0 ? 0 : (initialLanguagesAux3[y - 1] & 0xFFFF);
            int num = (initialLanguagesAux3[y] & 0xFFFF) - z;
            // An empty span leaves its slot null rather than "", so callers must handle null
            // entries.
            if (num == 0)
                continue;
            try {
                if (SmsConfig.UTF8) {
                    initialLanguagesAux2[y] = new String(arr, z, num, "UTF-8");
                    initialLanguagesAux2[y] = replaceAll(initialLanguagesAux2[y], "(SPACE)", C);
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
                        // The entry is rewritten after every decoded char. A malformed sequence
                        // then leaves the prefix decoded so far, and the catch below moves on to
                        // the next string.
                        initialLanguagesAux2[y] = buffer.toString().toUpperCase();
                        initialLanguagesAux2[y] = replaceAll(initialLanguagesAux2[y], "(SPACE)", C);
                    }
                }
                // Only strings 5 to 30 feed the per-language maximum width. stringSizes must
                // already hold at least languageIndex + 1 entries; otherwise every width update
                // ends in the empty catch.
                if (y >= 5 && y <= 30) {
                    int stringSize = -1;
                    if (SmsConfig.caps) {
                        stringSize = stringLenDesc(initialLanguagesAux2[y].toUpperCase(), true);
                    } else {
                        stringSize = stringLenDesc(initialLanguagesAux2[y], true);
                    }
                    if (stringSize > stringSizes[languageIndex]) {
                        stringSizes[languageIndex] = stringSize;
                    }
                }

            } catch (Exception e) {

            }
        }
    }


    /**
     * Gives null when the image is missing or cannot be decoded; callers check for null.
     */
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
                    // Stores listed in SmsConfig.rmsNames are deleted first, even when their names
                    // are also in rmsKeys.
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
                // After this pass only stores whose names match an rmsKeys entry, ignoring case,
                // survive.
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
            // Opening with create set to true makes a missing store exist, empty, and the method
            // then returns null. If the open fails, rs stays null and the close below ends in the
            // empty catch.
            rs = RecordStore.openRecordStore(recordname, true);
            if (rs.getNumRecords() >= 1) {
                byte[] data = rs.getRecord(1);
                // Only record 1 is used. It is decoded with the platform default encoding,
                // matching the getBytes call in saveRecord.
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
            // A null value throws here, so nothing is saved, yet the log line still runs.
            byte[] data = value.getBytes();
            // Record 1 is overwritten when present; otherwise it is created, and as the first
            // record in an empty store it gets id 1.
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
        // With no selection an empty string is saved.
        if (selectedLanguageAux >= 0)
            lang = languages[selectedLanguageAux];
        if (lang.equalsIgnoreCase("COLUMBIAN SPANISH"))
            lang = "ES";
        saveRecord(rmsKeys[3], lang);
    }

    /**
     * The pairs are symmetric. An unknown code gives "", never null.
     */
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
        // The four-letter text "null" also counts as empty.
        return (s == null) || (s.length() == 0) || (s.equals("null"));
    }

    private static String getNetworkProperty(int flag) {
        String prop[][] = {
                {"mcc", "phone.mcc", "MCC", "com.nokia.mid.networkID", "com.sonyericsson.net.mcc", "com.lge.net.cmcc"},
                {"mnc", "phone.mnc", "MNC", "com.nokia.mid.mnc", "com.sonyericsson.net.mnc", "com.lge.net.cmnc"}
        };
        // Flag 0 selects the mcc keys and 1 the mnc keys. Keys are tried in order and the first
        // non-empty value wins; an out-of-range flag gives null.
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
        // True only when filtering is on, the list is non-empty and it contains this profile's id.
        // Column 0 must parse as an int.
        if (!SmsConfig.profileFilter)
            return false;
        if (SmsConfig.profilesFilter == null || SmsConfig.profilesFilter.length == 0) {
            return false;
        } else {
            int id = Integer.parseInt(profilesMatrix[i][0]);
            for (int j = 0; j < SmsConfig.profilesFilter.length; j++) {
                if (SmsConfig.profilesFilter[j] == id)
                    return true;
            }
            return false;
        }
    }

    static String getMessage() {
        return demoNotifyName;
    }

    static int getManualProfile() {
        return manualProfile;
    }

    static String getAltInput() {
        return demoNotifyPrice;
    }

    /**
     * These setters return the value just assigned.
     */
    static boolean setRePurchase(boolean redo) {
        return FORCELANGUAGES = redo;
    }

    static String getOutPut() {
        return demoNotifyNumber;
    }

    static boolean setReEnteringDemo(boolean flag) {
        return checkPending = flag;
    }

    static String setInputAndGoToLayer(String layer) {
        return stored_alt_text = layer;
    }

    static String getInput() {
        return stored_alt_text;
    }

    static boolean setDemoNotifyAlwaysTrue(boolean flag) {
        return reEnterDemoMode = flag;
    }

}
