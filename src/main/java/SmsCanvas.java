import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class SmsCanvas extends Canvas implements Runnable, CommandListener
{
    private static Font smallFont = Font.getFont(0, 0, 8);
    public static boolean active = false;
    public static boolean finished = false;
    private static int _screenWidth;
    private static int _screenHeight;
    public static final String[] rmsKeys = { "rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub" };
    public static int currentShiftColor = 0;
    public static final String[] languageCodes = { "EN", "IT", "FR", "ES", "COLUMBIAN SPANISH", "BR", "PT", "DE", "TR", "RU", "ZH",
            "ZT", "DA", "PL", "SV", "NO", "VS", "ET", "FI", "ID", "CS", "NL" };
    public static String[] languageNames;
    public static String[] hintLabels;
    public static int selectedCountry = -1;
    public static int selectedCarrier = -1;
    public static int selectedLanguage = -1;
    public static String[] menuTexts = null;
    public static String[] menuValues = null;
    public static boolean profilesLoaded = false;
    public static String[][] profileTable = (String[][]) null;
    public static String[] keyNames = null;
    public static int lastKey2;
    public static int pendingSelection = -1;
    public static boolean confirmed = false;
    public static final String delimiterB = new String("\u00ac");
    private static final int[] keysLanguage = { SmsCanvas.buildVariant, SmsConfig.swapOrder ? 14 : 11, SmsConfig.swapOrder ? 11 : 14, 18 };
    private static int[] padding = { 15, 10 };
    public static SmsCanvas instance;
    private static Display display;
    private static Displayable lastDisplayable;
    private static Graphics graphics;
    private static int _detectedProfile = -1;
    private static int _currentCarrier = -1;
    private static String[] carrierList = null;
    private static int _currentCountry = -1;
    private static String[][] countryTable = (String[][]) null;
    private static int currentProfile = -1;
    private static int stepY = -1;
    private static int currentScreen = -1;
    public static Thread thread = null;
    private static boolean hasLargeButtons = false;
    protected Object lock = new Object();
    private static int[] currentLanguages;
    private static int iKeyDown;
    public static int[] fontWidths;
    public static int keyStep = 0;
    public static int bottomY = 0;
    private static String inputBuffer = "";
    private static String[][] languageTable;
    private Image logoImage = null;
    private Image loadingImage = null;
    private Image[] buttonImages = new Image[12];
    private Image[] iconImages = new Image[8];
    private static Command command;
    private static String unlockCode = "";
    private static int gameStartY = 0;
    private static int _centerX;
    private static int _centerY;
    public static int animFrame = 0;
    static Player player = null;

    // Carrier entries may list MNC codes as "name(code|code)". When one of them matches the
    // device MNC, that profile is stored in _detectedProfile and null is returned.
    private String[] listCarriers(final String countryName) {
        String currentMNC = getMnc();
        if (currentMNC != null && currentMNC.length() == 0) {
            currentMNC = null;
        }
        Vector<String> vector = new Vector<>();
        for (int i = 0; i < SmsCanvas.profileTable.length; ++i) {
            if (SmsCanvas.profileTable[i][2].indexOf(countryName) != -1 && (!SmsConfig.glClubOnly || SmsCanvas.profileTable[i][1].indexOf("GLClub") != -1)) {
                final String profileCarrierProperty = SmsCanvas.profileTable[i][3];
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
                                SmsCanvas._detectedProfile = i;
                                return null;
                            }
                            index = index2;
                        } while (index2 != -1);
                    }
                }
            }
        }
        if (SmsConfig.glClubOnly) {
            for (int j = 0; j < SmsCanvas.profileTable.length; ++j) {
                if (SmsCanvas.profileTable[j][2].indexOf(countryName) != -1) {
                    final String profileCarrierProperty2 = SmsCanvas.profileTable[j][3];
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
                                    SmsCanvas._detectedProfile = j;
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
    
    private int[] findProfileIndices(final String s) {
        int[] int1;
        final Vector vector = new Vector();
        final Vector vector2 = new Vector();
        for (int i = 0; i < SmsCanvas.profileTable.length; ++i) {
            if (SmsCanvas.profileTable[i][2].indexOf(s) != -1 && (!SmsConfig.glClubOnly || SmsCanvas.profileTable[i][1].indexOf("GLClub") != -1)) {
                final String s2 = SmsCanvas.profileTable[i][3];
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
            for (int j = 0; j < SmsCanvas.profileTable.length; ++j) {
                if (SmsCanvas.profileTable[j][2].indexOf(s) != -1) {
                    final String s3 = SmsCanvas.profileTable[j][3];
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
        for (int i = 0; i < SmsCanvas.profileTable.length; ++i) {
            if (SmsCanvas.profileTable[i][2].indexOf(SmsCanvas.countryTable[SmsCanvas._currentCountry][0]) != -1 && SmsCanvas.profileTable[i][3].indexOf(SmsCanvas.carrierList[SmsCanvas._currentCarrier]) != -1) {
                return i;
            }
        }
        log("getProfileIndex(): Error: no match for currentCountry and currentCarrier");
        return -1;
    }
    
    private String[] getCountryLanguages(final int index) {
        final String s = SmsCanvas.countryTable[index][0];
        Vector<String> vector = new Vector<>();
        for (int i = 0; i < SmsCanvas.profileTable.length; ++i) {
            if (SmsCanvas.profileTable[i][2].indexOf(s) != -1) {
                final String profileLanguageProperty = SmsCanvas.profileTable[i][13];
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
    
    private String detectLanguageFromLocale() {
        String lang = "";
        final String microedition_locale = System.getProperty("microedition.locale");
        String[] keysToSubstrings = SmsCanvas.languageNames;
        if (keysToSubstrings == null || keysToSubstrings.length == 0) {
            keysToSubstrings = SmsCanvas.languageCodes;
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
                final String languageAlias = getLanguageAlias(keysToSubstrings[j]);
                if (!languageAlias.equals("") && upperCase.indexOf(languageAlias) != -1) {
                    lang = keysToSubstrings[j];
                    break;
                }
            }
        }
        return lang;
    }

    private String[] mapLanguageNames(final String[] array) {
        final String[] str = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
            for (int j = 0; j < SmsCanvas.languageNames.length; ++j) {
                if (array[i].equals(SmsCanvas.languageNames[j])) {
                    str[i] = SmsCanvas.hintLabels[j];
                }
            }
        }
        return str;
    }
    
    private String getLanguage() {
        final String recordStore = readRecord(SmsCanvas.rmsKeys[3]);
        if (recordStore != null) {
            return recordStore;
        }
        return "";
    }
    
    private int getTrialCount() {
        final String recordStore = readRecord(SmsCanvas.rmsKeys[4]);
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
                    str2 = SmsCanvas.keyNames[n2];
                    break;
                }
                case 1: {
                    n2 = 1;
                    str2 = SmsCanvas.keyNames[n2];
                    break;
                }
                case 2: {
                    n2 = 2;
                    str2 = SmsCanvas.keyNames[n2];
                    break;
                }
                case 3: {
                    n2 = 3;
                    str2 = SmsCanvas.keyNames[n2];
                    break;
                }
                case 4: {
                    n2 = 4;
                    str2 = SmsCanvas.keyNames[n2];
                    break;
                }
                case 5: {
                    n2 = 5;
                    str2 = SmsCanvas.keyNames[n2];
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
        if (SmsCanvas.keyNames != null && n == SmsCanvas.lastKey2) {
            log("already parsed, returning ...");
            return;
        }
        else {
            if (SmsCanvas.keyNames != null) {
                for (int i = 0; i < SmsCanvas.keyNames.length; ++i) {
                    SmsCanvas.keyNames[i] = null;
                }
                SmsCanvas.keyNames = null;
            }
            final int index = 0;
            final int index2 = 0;
            int index3 = SmsCanvas.profileTable[n][13].indexOf(string);
            int n2;
            if (index3 == -1) {
                n2 = SmsCanvas.profileTable[n][13].indexOf("]") + 1;
            }
            else {
                n2 = index3 + string.length();
            }
            int n4;
            final int n3 = n4 = SmsCanvas.profileTable[n][13].indexOf("[", n2);
            if (n3 == -1) {
                n4 = SmsCanvas.profileTable[n][13].length();
            }
            final String substring = SmsCanvas.profileTable[n][13].substring(n2, n4);
            if (substring == null) {
                return;
            }
            log(new StringBuffer().append("Full language property text: ").append(substring).toString());
            int n5;
            for (n5 = 1, index3 = substring.indexOf("||"); index3 != -1; index3 = substring.indexOf("||", index3 + "||".length())) {
                ++n5;
            }
            log(new StringBuffer().append("textTokenCount: ").append(n5).toString());
            SmsCanvas.keyNames = new String[n5];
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
                SmsCanvas.keyNames[index4++] = substring.substring(n7, length);
                n6 = length + "||".length();
            } while (length != -1);
            length = substring.length();
            if (n7 < length && index4 < SmsCanvas.keyNames.length) {
                SmsCanvas.keyNames[index4] = substring.substring(n7, length);
            }
            for (int j = 0; j < SmsCanvas.keyNames.length; ++j) {
                SmsCanvas.keyNames[j] = this.replaceAll(SmsCanvas.keyNames[j], "(SPACE)", SmsCanvas.delimiterB);
            }
            SmsCanvas.lastKey2 = n;
            return;
        }
    }
    
    private String getCode() {
        final String recordStore = readRecord(SmsCanvas.rmsKeys[2]);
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
        final String recordStore = readRecord(SmsCanvas.rmsKeys[1]);
        return recordStore != null && recordStore.equals("1");
    }

    public String getClubTextPath(final int n) {
        return new StringBuffer().append("/").append(SmsCanvas.profileTable[n][0]).append("_GLClubText").toString();
    }
    
    public String getClubLogoName(final int n) {
        return new StringBuffer().append(SmsCanvas.profileTable[n][0]).append("_GLClubLogo.png").toString();
    }
    
    public boolean isLanguageAvailable(final int n, final int n2) {
        if (SmsConfig.allLanguagesAvailable) {
            return true;
        }
        if (this.resourceExists(this.getClubTextPath(SmsCanvas.currentProfile))) {
            return false;
        }
        if (!isNullOrEmpty(this.getLanguageText(5, n, SmsCanvas.languageNames[n2]))) {
            return false;
        }
        return true;
    }
    
    private static boolean isGlClubEnabled() {
        final String recordStore = readRecord(SmsCanvas.rmsKeys[5]);
        return recordStore != null && recordStore.equals("1");
    }
    
    // The expected input is the unlock code XOR-ed with a fixed key, unless the key is disabled.
    private boolean verifyInputCode() {
        final int parseInt = Integer.parseInt(SmsCanvas.unlockCode);
        int n;
        if (SmsConfig.plainUnlockCode) {
            n = 0;
        }
        else {
            n = 53412;
        }
        if (SmsCanvas.inputBuffer.equals(String.valueOf(parseInt ^ n))) {
            saveRecord(SmsCanvas.rmsKeys[1], "1");
            return true;
        }
        return false;
    }

    private boolean isSmsEnabled() {
        final String recordStore = readRecord(SmsCanvas.rmsKeys[0]);
        return recordStore != null && recordStore.equals("1");
    }
    
    private void fillGradientRect(final Graphics graphics, final int n, int n2, int n3, int n4, final int n5, final int n6) {
        final int n7 = n5 >> 16;
        final int n8 = n5 >> 8 & 0xFF;
        final int n9 = n5 & 0xFF;
        final int n10 = n6 >> 16;
        final int n11 = n6 >> 8 & 0xFF;
        final int n12 = n6 & 0xFF;
        if (n2 + n4 > SmsCanvas._screenHeight) {
            n4 = SmsCanvas._screenHeight - n2;
        }
        if (n + n3 > SmsCanvas._screenWidth) {
            n3 = SmsCanvas._screenWidth - n;
        }
        final int n13 = n10 - n7;
        final int n14 = n11 - n8;
        final int n15 = n12 - n9;
        int n16 = n7;
        int n17 = n8;
        int n18 = n9;
        for (int i = n2; i < n2 + n4; ++i) {
            int n19;
            if (i < SmsCanvas._screenHeight >> 1) {
                n19 = i;
            }
            else if (i == SmsCanvas._screenHeight >> 1) {
                n16 = n10;
                n17 = n11;
                n18 = n12;
                n19 = 0;
            }
            else {
                n19 = (SmsCanvas._screenHeight >> 1) - i;
            }
            graphics.setColor(n16 + n13 * n19 / (SmsCanvas._screenHeight >> 1), n17 + n14 * n19 / (SmsCanvas._screenHeight >> 1), n18 + n15 * n19 / (SmsCanvas._screenHeight >> 1));
            graphics.drawLine(n, i, n + n3, i);
        }
    }
    
    private void drawButtonBar(final int imageIndex, final int n, final int width, final boolean isSelected) {
        this.drawButtonBar(imageIndex, n, width, isSelected, 0);
    }
    
    private void drawButtonBar(final int imageIndex, final int n, int width, final boolean isSelected, final int n2) {
        final int height = this.buttonImages[0].getHeight();
        final int width2 = this.buttonImages[0].getWidth();
        final int width3 = this.buttonImages[2].getWidth();
        final int width4 = this.buttonImages[4].getWidth();
        width -= width2;
        width -= width3;
        int n3 = width / width4;
        int n4 = imageIndex - (width >> 1);
        final int n5 = (isSelected ? 1 : 0) + n2;
        graphics.drawImage(this.buttonImages[0 + n5], n4, n, 8 | 0x2);
        int i;
        for (i = 0; i < n3; ++i) {
            graphics.drawImage(this.buttonImages[4 + n5], n4, n, 4 | 0x2);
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
            graphics.drawImage(this.buttonImages[4 + n5], n4, n, 4 | 0x2);
            sx = 0;
            sy = 0;
            rc2 = SmsCanvas._screenWidth;
            rc3 = SmsCanvas._screenHeight;
            graphics.setClip(sx, sy, rc2, rc3);
            n4 += n3;
        }
        graphics.drawImage(this.buttonImages[2 + n5], n4, n, 4 | 0x2);
    }
    
    private void drawLabel(final String s, final int n, final int n2, final boolean b) {
        this.drawLabel(s, n, n2, b, 0);
    }
    
    private void drawLabel(String text, final int x, final int y, final boolean selected, final int iK) {
        if (SmsCanvas.hasLargeButtons) {
            int width = SmsCanvas._screenWidth - 10;
            if (SmsCanvas.currentScreen == 3) {
                width = SmsCanvas.keyStep;
            }
            else if (SmsCanvas.currentScreen == 4 || SmsCanvas.currentScreen == 5) {
                width = SmsCanvas.bottomY;
            }
            else if (SmsCanvas.currentScreen == 9 && SmsCanvas.currentLanguages == SmsCanvas.keysLanguage) {
                if (this.isInFirstList(SmsCanvas.currentProfile)) {
                    final int measureTextWidth = this.measureTextWidth(text, true);
                    int stepY;
                    if (SmsCanvas.stepY != -1) {
                        stepY = SmsCanvas.fontWidths[SmsCanvas.stepY];
                    }
                    else {
                        stepY = SmsCanvas.fontWidths[SmsCanvas.currentShiftColor];
                    }
                    width = stepY;
                    if (measureTextWidth > width) {
                        width = measureTextWidth;
                    }
                }
            }
            else if (SmsCanvas.stepY != -1) {
                width = SmsCanvas.fontWidths[SmsCanvas.stepY];
            }
            else {
                width = SmsCanvas.fontWidths[SmsCanvas.currentShiftColor];
            }
            final int c = SmsCanvas._screenWidth - 10;
            if (width >= c) {
                width = c;
            }
            this.drawButtonBar(SmsCanvas._screenWidth >> 1, y, selected ? (width + 10) : width, selected, iK);
        }
        else {
            if (iK == 6) {
                graphics.setColor(16711680);
                graphics.fillRect(0, y - (SmsCanvas.iKeyDown >> 1), SmsCanvas._screenWidth, SmsCanvas.iKeyDown);
            }
            if (selected) {
                graphics.setColor(16739616);
                graphics.fillRect(0, y - (SmsCanvas.iKeyDown >> 1), SmsCanvas._screenWidth, SmsCanvas.iKeyDown);
            }
        }
        if (SmsConfig.upperCaseText) {
            text = text.toUpperCase();
        }
        this.drawWrappedText(text, SmsCanvas.graphics, SmsCanvas._screenWidth, x, y, 3, 1, 1);
    }
    
    private void drawLoadingAnimation() {
        SmsCanvas._centerX = SmsCanvas._screenWidth / 2;
        SmsCanvas._centerY = SmsCanvas.gameStartY + (SmsCanvas._screenHeight / 2 - SmsCanvas.gameStartY) * 3 / 4;
        if (SmsCanvas.animFrame >= 15) {
            SmsCanvas.animFrame = 0;
        }
        else {
            SmsCanvas.animFrame++;
        }
        final int[] array = { 0, 5, 3, 6 };
        graphics.drawRegion(this.loadingImage, 0, 0, this.loadingImage.getWidth(), this.loadingImage.getHeight(), array[SmsCanvas.animFrame / 4], SmsCanvas._centerX, SmsCanvas._centerY, 3);
    }
    
    private void drawMenu(final int[] array, final String[] array2, final int n, final String s, final boolean b, final boolean b2) {
        this.drawMenu(array, array2, n, s, b, b2, true, false, 1);
    }
    
    private void drawMenu(final int[] array, final String[] carrierList, final int n, final String s, final boolean b, final boolean b2, final boolean b3) {
        this.drawMenu(array, carrierList, n, s, b, b2, b3, false, 1);
    }
}
