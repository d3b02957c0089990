/*
 * Plays the game end to end through Phone, which runs it in an emulator with no screen and reads
 * the canvas's fields by reflection. Each test presses keys, waits for a gameState or a shown
 * page, then checks menus, ship positions, the timer or the saved records. gameState 1 serves
 * every menu, 10 is a running level, 8 the level chooser and 3 the name entry after a record. Two
 * tests open the emulator's record stores directly, and one starts a second Phone on the same
 * stores to see what a restart reads back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** One test for each thing a player does with the game. */
public class GirlsNightOutTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own game on empty
     * in-memory record stores; the options test replaces it midway, and stop then ends the
     * replacement.
     */
    private Phone phone = new Phone();

    @After
    public void stop() {
        // Clears the canvas's running flag and waits briefly, so this test's game loop does not
        // run on into the next test.
        phone.stop();
    }

    @Test
    public void introEndsOnMainMenu() {
        // Read right after construction, while the intro still runs; state 1 is the main menu it
        // ends on.
        assertEquals(0, phone.num("gameState"));
        phone.waitForState(1);
        // Other tests rely on this order: DOWN from START reaches OPTIONS, and UP from START wraps
        // round to EXIT.
        assertArrayEquals(new String[] {"START", "OPTIONS", "ABOUT", "HELP", "EXIT"}, (String[]) phone.get("menu"));
    }

    @Test
    public void aboutHasThreePages() {
        phone.waitForState(1);
        // Two DOWNs from START land on ABOUT, which opens as state 7.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitForState(7);
        // Page expected after each key: LEFT on page 0 stays on 0 and RIGHT on page 2 stays on 2,
        // so the pages stop at both ends instead of wrapping.
        int[] pages = {0, 1, 2, 2, 1};
        int[] keys = {Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.LEFT};
        for (int i = 0; i < keys.length; i++) {
            phone.press(keys[i]);
            // The ship's x marks the page: 120 is the middle of the 240-pixel screen and each page
            // shifts it 240 left, so page 2 gives 120 - 480 = -360.
            int x = 120 - pages[i] * 240;
            phone.waitFor("about page " + pages[i], () -> phone.ship().getRefPixelX() == x);
        }
        phone.press(Phone.SELECT);
        phone.waitForState(1);
        assertEquals("START", ((String[]) phone.get("menu"))[0]);
    }

    @Test
    public void helpHasStoryInstructionsAndControls() {
        phone.waitForState(1);
        // UP from START wraps to EXIT, and the second UP reaches HELP.
        phone.press(Phone.UP);
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"STORY", "INSTRUCTIONS", "CONTROLS", "BACK"}, (String[]) phone.get("menu"));
        // STORY, INSTRUCTIONS and CONTROLS open as states 4, 5 and 6; pagesOf counts DOWNs from
        // STORY, so the help menu must reopen on its first entry each time.
        assertEquals(2, pagesOf(0, 4));
        assertEquals(6, pagesOf(1, 5));
        assertEquals(1, pagesOf(2, 6));
        // From STORY, UP wraps to BACK, which leaves for the main menu.
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        assertEquals("START", ((String[]) phone.get("menu"))[0]);
    }

    /**
     * opens a help entry and turns right until a page no longer starts anew (each new page
     * types its text from the start), then back to the first page and to the help menu
     */
    private int pagesOf(int entry, int state) {
        for (int i = 0; i < entry; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.SELECT);
        // Keys are ignored until the banner has slid in, so pressing earlier could be lost.
        phone.waitForPage(state);
        int pages = 1;
        // The count starts at 1 for the opening page, so an entry with one page leaves the loop on
        // the first try.
        while (turnsPage(Phone.RIGHT)) {
            pages++;
        }
        // Each turn back must restart the text, and one more LEFT on the first page must not,
        // which proves the first page does not wrap to the last.
        for (int i = 1; i < pages; i++) {
            assertTrue(turnsPage(Phone.LEFT));
        }
        assertFalse(turnsPage(Phone.LEFT));
        phone.press(Phone.SELECT);
        phone.waitForState(1);
        return pages;
    }

    private boolean turnsPage(int key) {
        // Waiting for more than 12 characters lets a restart show as a drop; a page that does not
        // turn keeps typing, so its count only grows.
        phone.waitFor("the page is typing", () -> phone.num("smallCharsShown") > 12);
        int typed = phone.num("smallCharsShown");
        phone.press(key);
        // press waits 120 ms in all, which leaves a newly turned page fewer characters than the
        // old one had typed.
        return phone.num("smallCharsShown") < typed;
    }

    @Test
    public void optionsAreSavedAndAppliedAtTheNextStart() throws Exception {
        phone.waitForState(1);
        // DOWN from START is OPTIONS; SELECT on SOUNDS opens the volume menu.
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"SOUNDS", "VIBRATIONS", "BACK"}, (String[]) phone.get("menu"));
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"OFF", "LOW", "MEDIUM", "HIGH", "BACK"}, (String[]) phone.get("menu"));
        assertEquals("LOW is the first start's sound", 1, phone.num("cursor"));
        // Two DOWNs from LOW reach HIGH, and choosing it sets volume 100.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        assertEquals(100, phone.num("volume"));
        // Back in the options menu the cursor is on SOUNDS, so one DOWN reaches VIBRATIONS; below,
        // DOWN from ON picks OFF.
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"ON", "OFF", "BACK"}, (String[]) phone.get("menu"));
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        assertFalse(phone.is("vibra"));

        // Opened with createIfNecessary false, so the store must already exist; record 1 holds a
        // single byte.
        RecordStore settings = phone.records.openRecordStore("LostSTDB", false);
        assertArrayEquals("HIGH is step 3, vibrations off clears bit 2", new byte[] {3}, settings.getRecord(1));
        settings.closeRecordStore();

        phone.stop();
        // A new game on the same stores stands for restarting the phone.
        phone = new Phone(phone.records);
        phone.waitForState(1);
        // At the next start the saved HIGH reads back as 99, not the 100 the menu set.
        assertEquals(99, phone.num("volume"));
        assertFalse(phone.is("vibra"));
        // DOWN and SELECT open OPTIONS, and the second SELECT opens SOUNDS.
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.press(Phone.SELECT);
        assertEquals("the volume menu opens on the saved sound", 3, phone.num("cursor"));
    }

    @Test
    public void startGameShowsStoryThenLevelChooser() {
        phone.waitForState(1);
        phone.press(Phone.SELECT);
        phone.waitForPage(11);
        // LEFT_SOFT on the story intro (state 11) goes back to the main menu.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForState(1);
        phone.toLevelChooser();
        assertEquals(1, phone.num("level"));
        assertEquals("BIANCA", phone.get("levelName"));
        // A bestTime of 0 means the level has no record yet.
        assertEquals("UNCHARTED", 0, phone.num("bestTime"));
        // LEFT on level 1 stays on level 1 rather than wrapping.
        phone.press(Phone.LEFT);
        assertEquals(1, phone.num("level"));
        phone.press(Phone.RIGHT);
        assertEquals(2, phone.num("level"));
        assertEquals("METIS", phone.get("levelName"));
        // getCell takes column 0, row 6 of the minimap layer.
        assertEquals("level 2's minimap", 1, ((javax.microedition.lcdui.game.TiledLayer) phone.get("maze")).getCell(0, 6));
        // LEFT_SOFT in the chooser returns to the story intro, and RIGHT_SOFT there goes straight
        // back to the chooser, still on level 2.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForPage(11);
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForPage(8);
        assertEquals(2, phone.num("level"));
        phone.go();
        assertEquals(72, phone.ship().getX());
    }

    @Test
    public void shipSlidesToWallsAndReachesTheKeyBox() {
        phone.toLevelChooser();
        phone.go();
        // Positions are the ship's reference pixel, the middle of a 12-pixel cell: 30 = 2*12+6, 78
        // = 6*12+6, 42 = 3*12+6, 186 = 15*12+6.
        phone.move(Phone.LEFT);
        assertPosition(30, 78);
        phone.move(Phone.UP);
        assertPosition(30, 42);
        phone.move(Phone.RIGHT);
        assertPosition(186, 42);
        // The last slide ends on the key box; move stops waiting once gameState leaves 10, and
        // state 3 is the name entry.
        phone.move(Phone.DOWN);
        phone.waitForState(3);
    }

    private void assertPosition(int x, int y) {
        assertEquals(x, phone.ship().getRefPixelX());
        assertEquals(y, phone.ship().getRefPixelY());
        assertEquals(10, phone.num("gameState"));
    }

    @Test
    public void bestTimeTakesANameAndSlowerWinKeepsIt() throws Exception {
        phone.toLevelChooser();
        phone.go();
        phone.winLevelOne();
        phone.waitForState(3);
        int time = phone.num("recordTime");
        // Two 2s give B, LEFT_SOFT takes back what 4 put in the second place, 6 gives M, and
        // SELECT stores the name padded to six.
        phone.type('2', '2', '4', Phone.LEFT_SOFT, '6', Phone.SELECT);
        phone.waitForPage(8);
        assertEquals("the chooser moves on", 2, phone.num("level"));
        RecordStore best = phone.records.openRecordStore("LostDB", false);
        byte[] record = best.getRecord(1);
        best.closeRecordStore();
        // Bytes 0 to 5 are the name and bytes 7 to 9 the time, low byte first; byte 6 is not
        // checked.
        assertEquals("BM    ", new String(record, 0, 6, "ISO-8859-1"));
        assertEquals(time, record[7] & 0xff | (record[8] & 0xff) << 8 | (record[9] & 0xff) << 16);

        phone.press(Phone.LEFT);
        assertEquals(time, phone.num("bestTime"));
        assertEquals("BM    ", new String((char[]) phone.get("name")));

        // SELECT plays level 1 again; state 2, the walls flying in, still holds after 100 ms.
        phone.press(Phone.SELECT);
        phone.waitForState(2);
        Phone.pause(100);
        assertEquals("the walls fly in again", 2, phone.num("gameState"));
        phone.waitForState(10);
        // The wait makes this run slower than the record, if recordTime counts tenths of a second.
        Phone.pause(time * 100 + 300);
        phone.winLevelOne();
        // A slower win skips the name entry: straight to the chooser (8), on level 1, with the
        // record kept.
        phone.waitForState(8);
        assertTrue(phone.num("recordTime") > time);
        assertEquals(1, phone.num("level"));
        phone.waitForPage(8);
        assertEquals(time, phone.num("bestTime"));
    }

    @Test
    public void pauseStopsTheTimerAndRestartOrQuitTheLevel() {
        phone.toLevelChooser();
        phone.go();
        // RIGHT_SOFT pauses into the menu state with paused set; played is the time run so far.
        phone.press(Phone.RIGHT_SOFT);
        long played = System.currentTimeMillis() - ((Long) phone.get("startTime")).longValue();
        assertEquals(1, phone.num("gameState"));
        assertTrue(phone.is("paused"));
        assertArrayEquals(new String[] {"RESUME", "SOUNDS", "VIBRATIONS", "MAIN MENU"}, (String[]) phone.get("menu"));
        Phone.pause(1000);
        phone.press(Phone.SELECT);
        assertEquals(10, phone.num("gameState"));
        long after = System.currentTimeMillis() - ((Long) phone.get("startTime")).longValue();
        // After a one-second pause the time since startTime grows by under 500 ms, so startTime is
        // moved on by the paused time.
        assertTrue("the pause is not timed: " + played + " then " + after, after < played + 500);

        phone.move(Phone.LEFT);
        phone.press(Phone.LEFT_SOFT);
        // getX is the top-left corner, not the reference pixel: level 1 starts at (48, 72).
        assertEquals("restarted", 48, phone.ship().getX());
        assertEquals(72, phone.ship().getY());

        phone.press(Phone.RIGHT_SOFT);
        // UP from RESUME wraps to MAIN MENU, which asks first; DOWN picks YES.
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"NO", "YES"}, (String[]) phone.get("menu"));
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        assertFalse(phone.is("paused"));
        assertEquals("START", ((String[]) phone.get("menu"))[0]);

        phone.toLevelChooser();
        phone.go();
        // Showing another screen, as an incoming call would, hides the canvas, and the game pauses
        // itself into the menu.
        Display.getDisplay((MIDlet) phone.midlet).setCurrent(new Form("CALL"));
        phone.waitForState(1);
        assertTrue(phone.is("paused"));
    }

    @Test
    public void exitAsksFirst() {
        phone.waitForState(1);
        // UP wraps to EXIT; SELECT on NO, the first choice, returns to the main menu.
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        assertArrayEquals(new String[] {"NO", "YES"}, (String[]) phone.get("menu"));
        phone.press(Phone.SELECT);
        assertEquals("START", ((String[]) phone.get("menu"))[0]);
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        // Confirming YES stops the game loop and the MIDlet drops its canvas.
        assertFalse(phone.is("running"));
        assertNull(Phone.field(phone.midlet, "canvas"));
    }
}
