/*
 * Checks the rules under the levels and the stored data: funnels, portals, wrapping past the maze
 * edge, the best-time record's bytes, name-entry keys and the menu cursor. Each test makes its own
 * Phone, by playLevel or directly, and positions are read as cell * 12 + 6, the middle of a
 * 12-pixel cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The rules that the levels, the records and the menus rest on. */
public class RulesTest {
    /**
     * Set in each test, so stop ends whichever phone the test made last.
     */
    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * A new game on empty stores, moved RIGHT level - 1 times in the chooser, then started.
     */
    private void playLevel(int level) {
        phone = new Phone();
        phone.toLevelChooser();
        for (int i = 1; i < level; i++) {
            phone.press(Phone.RIGHT);
        }
        assertEquals(level, phone.num("level"));
        phone.go();
    }

    @Test
    public void funnelLetsTheShipThroughOnlyAlongItsDirection() {
        playLevel(6);
        // the funnel at cell 11 of row 2 points right; the wall is at cell 17
        phone.move(Phone.RIGHT);
        // The wall at cell 17 stops the ship in cell 16, at x 198.
        assertEquals(16 * 12 + 6, phone.ship().getRefPixelX());
        phone.move(Phone.LEFT);
        int x = phone.ship().getRefPixelX();
        // Going back, the funnel blocks travel against its direction, so the ship stops on its
        // right, between x 144 and 168, still in row 2.
        assertTrue("stopped at the funnel's right side: " + x, x > 12 * 12 && x < 14 * 12);
        assertEquals(2 * 12 + 6, phone.ship().getRefPixelY());
    }

    @Test
    public void portalPutsTheShipBesideTheOtherPortal() {
        playLevel(5);
        // row 3 leads right into the portal at cell 17; its twin is at cell 2 of row 17, where the key box lies
        phone.steer(Phone.RIGHT);
        // Also ending on a state change keeps the wait from running on if the level ends first.
        phone.waitFor("the ship comes out in row 17", () -> phone.ship().getRefPixelY() > 17 * 12 || phone.num("gameState") != 10);
        assertEquals(10, phone.num("gameState"));
        assertTrue(phone.ship().getRefPixelX() < 5 * 12);
        phone.waitForState(3);
    }

    @Test
    public void shipInAnEmptyColumnSlidesRoundTheEdge() {
        playLevel(1);
        phone.steer(Phone.DOWN);
        // Seeing the bottom, then the top, then the bottom again shows the ship went round the
        // edge and slides on in column 4.
        phone.waitFor("the ship nears the bottom", () -> phone.ship().getRefPixelY() > 200);
        phone.waitFor("the ship comes in at the top", () -> phone.ship().getRefPixelY() < 40);
        phone.waitFor("the ship nears the bottom again", () -> phone.ship().getRefPixelY() > 200);
        assertEquals(4 * 12 + 6, phone.ship().getRefPixelX());
        assertEquals(10, phone.num("gameState"));
    }

    @Test
    public void storedRecordReadsBackItsThreeTimeBytes() throws Exception {
        // The first game creates the store at its start; it is stopped before record 1 is
        // replaced, so only the second game reads the new bytes.
        Phone first = new Phone();
        first.stop();
        RecordStore best = first.records.openRecordStore("LostDB", false);
        byte[] record = {'Z', 'O', 'E', ' ', ' ', ' ', 0, (byte) 0xff, (byte) 0x80, 0x01};
        best.setRecord(1, record, 0, record.length);
        best.closeRecordStore();
        phone = new Phone(first.records);
        phone.toLevelChooser();
        // Bytes ff 80 01 read low byte first give 0x0180ff; 0xff and 0x80 also prove each byte is
        // read unsigned.
        assertEquals(0x0180ff, phone.num("bestTime"));
        assertEquals("ZOE   ", new String((char[]) phone.get("name")));
    }

    @Test
    public void nameKeysCycleLettersThenTheDigit() {
        phone = new Phone();
        phone.toLevelChooser();
        phone.go();
        phone.winLevelOne();
        phone.waitForState(3);
        // In one place, 2 cycles A, B, C, the digit 2, then A again; 7 cycles up to S; after
        // RIGHT, 9 starts a new place at W, and three more 9s reach Z.
        assertEquals("C", typed('2', '2', '2'));
        assertEquals("2", typed('2'));
        assertEquals("A", typed('2'));
        assertEquals("a new key takes the next place", "AS", typed('7', '7', '7', '7'));
        assertEquals("A7", typed('7'));
        assertEquals("right ends the letter", "A7W", typed(Phone.RIGHT, '9'));
        assertEquals("A7Z", typed('9', '9', '9'));
    }

    private String typed(int... keys) {
        phone.type(keys);
        // trim drops the padding spaces.
        return new String((char[]) phone.get("name")).trim();
    }

    @Test
    public void menuCursorWraps() {
        phone = new Phone();
        phone.waitForState(1);
        phone.press(Phone.UP);
        assertEquals(4, phone.num("cursor"));
        phone.press(Phone.DOWN);
        assertEquals(0, phone.num("cursor"));
        // The 8 key moves the cursor down as DOWN does.
        phone.press('8');
        assertEquals(1, phone.num("cursor"));
    }
}
