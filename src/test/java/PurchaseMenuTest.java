/*
 * Drives the purchase screen's menus with keys on one PurchaseCanvas booted for the whole class,
 * and reads its private fields through PurchaseDriver. Before each test, go(8) returns to the main
 * menu. That makes each test's key sequence count rows from the first main menu item, whatever
 * screen the previous test ended on. The flows checked are language choice and its reload, the buy
 * path to a failed send, and the help, info, GL Club and paged legal screens.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The purchase screen's menu jobs, driven with keys on the PurchaseCanvas the MIDlet creates.
 */
public class PurchaseMenuTest extends PurchaseDriver {
    @BeforeClass
    public static void start() {
        boot();
    }

    @Before
    public void toMainMenu() {
        go(8);
    }

    @Test
    public void languageChoiceIsSavedAndUsedOnTheNextStart() throws Exception {
        // the SMS centre's country has two languages and the device gives none
        go(6);
        assertEquals(6, state());
        String[] labels = (String[]) get("currentLabels");
        assertEquals("English", labels[0]);
        assertEquals("Français", labels[1]);
        key(DOWN);
        key(FIRE);
        waitState(8);
        assertEquals("FR", PurchaseCanvas.readRecord("rmsLanguage"));
        assertTrue(text().startsWith("Jouez à la démo"));
        assertEquals("Quitter", ((String[]) get("messageStrings"))[4]);

        // the next start's language step takes the saved language
        set("selectedLanguage", Integer.valueOf(-1));
        Method step = PurchaseCanvas.class.getDeclaredMethod("handleStage", int.class);
        step.setAccessible(true);
        step.invoke(canvas, Integer.valueOf(5));
        assertEquals(1, ((Integer) get("selectedLanguage")).intValue());
        // Puts English back in the record and in the loaded texts so later tests compare English
        // strings.
        PurchaseCanvas.saveRecord("rmsLanguage", "EN");
        set("selectedLanguage", Integer.valueOf(0));
        Method texts = PurchaseCanvas.class.getDeclaredMethod("loadTextsForLanguage", int.class);
        texts.setAccessible(true);
        texts.invoke(canvas, Integer.valueOf(0));
    }

    @Test
    public void mainMenuShowsTheDemoTimeAndTrialsLeft() {
        PurchaseCanvas.saveRecord("rmsTrials", "2");
        go(8);
        assertEquals("Play the demo for 120 seconds. Trials left: 2.", text());
        // With trials left, item 6 appears among the main menu items.
        assertArrayEquals(new int[] {1, 6, 7, 18}, items());
    }

    @Test
    public void buyGoesThroughCountryCarrierAndTextToTheFailureScreen() {
        key(FIRE);
        waitState(3);
        // Screen 3 lists the countries, then screen 4 the carriers; DOWN picks Beta, the second.
        assertArrayEquals(new String[] {"Utopia", "Other country"}, (String[]) get("currentLabels"));
        key(FIRE);
        waitState(4);
        assertEquals("Beta", ((String[]) get("currentLabels"))[1]);
        key(DOWN);
        key(FIRE);
        waitState(9);
        assertEquals("Get the full game for EUR2.50 (taxes included).", text());
        key(FIRE);
        waitState(21);
        // The send ends on screen 21 with an error and stores no SMS or unlock record.
        assertTrue(((String) get("alternateText")).startsWith("GAME UNLOCK V006 SOAD "));
        assertEquals("SMS sent failed!", get("lastErrorKey"));
        assertFalse(((Boolean) get("confirmed")).booleanValue());
        assertNull(PurchaseCanvas.readRecord("rmsSMS"));
        assertFalse(PurchaseCanvas.isUnlocked());
        assertArrayEquals(new int[] {20, 18}, items());

        // retry sends again and fails again
        set("lastErrorKey", "");
        key(FIRE);
        waitState(21);
        assertEquals("SMS sent failed!", get("lastErrorKey"));
        assertNull(PurchaseCanvas.readRecord("rmsUnlocked"));
    }

    @Test
    public void helpInfoAndGlClubScreensPageTheirTexts() {
        // The third main menu row opens help, screen 10.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(10);
        assertTrue(text().startsWith("Up and down choose"));
        key(BACK);
        waitState(8);

        go(28);
        assertTrue(text().startsWith("This is a demo."));
        key(BACK);
        waitState(8);

        // Utopia, then ClubTel, the GL Club carrier
        key(FIRE);
        waitState(3);
        key(FIRE);
        waitState(4);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(9);
        assertArrayEquals(new int[] {2, 11, 14, 18}, items());

        // GL Club price, then the carrier's info text, and back
        key(DOWN);
        key(FIRE);
        waitState(12);
        assertEquals("GL Club", text());
        assertArrayEquals(new int[] {13, 12}, items());
        key(FIRE);
        waitState(11);
        assertEquals("The full game costs one SMS. Your unlock code comes back by SMS.", text());
        key(BACK);
        waitState(12);

        // the legal text pages forward with select and back with the left soft key
        key(DOWN);
        key(FIRE);
        waitState(14);
        // hitAreaIds here holds the offset in textC where each page starts.
        int[] pageStarts = (int[]) get("hitAreaIds");
        int pages = pageStarts.length;
        assertTrue(pages > 1);
        String lastPage = ((String) get("textC")).substring(pageStarts[pages - 1]);
        assertTrue("the last page holds no more lines than the others",
                lastPage.split("\n", -1).length <= ((Integer) get("maxLines")).intValue() - 1);
        assertNull(items());
        // Pages count from 1 in cursorX, so each FIRE moves to the next page until the last.
        for (int page = 2; page <= pages; page++) {
            key(FIRE);
            assertEquals(page, ((Integer) get("cursorX")).intValue());
        }
        assertArrayEquals(new int[] {17, 15}, items());
        key(BACK);
        // BACK steps back one page and stays on the legal screen.
        assertEquals(pages - 1, ((Integer) get("cursorX")).intValue());
        assertEquals(14, state());

        // "Subscribe", the second row of the last page, sends and ends on the failure screen
        key(FIRE);
        key(DOWN);
        key(FIRE);
        waitState(21);
        assertEquals("SMS sent failed!", get("lastErrorKey"));

        // the offer and its more-legal text
        go(9);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitState(13);
        assertTrue(text().startsWith("GL Club: a new game every month"));
        go(15);
        assertTrue(((String) get("textC")).startsWith("Send STOP to 7005"));
        // The whole text fits on one page, so only one start offset is kept.
        assertEquals(1, ((int[]) get("hitAreaIds")).length);
        assertEquals("one page offers no next key", "", get("rightCommand"));
    }
}
