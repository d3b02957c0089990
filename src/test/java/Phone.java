import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import static org.junit.Assert.fail;

/**
 * Starts GirlsNightOut in MicroEmulator with no display, the way
 * org.microemu.app.Headless does, on a 240x320 screen and on record stores
 * of its own. Keys go in as the phone sends them; the game is read from the
 * running MazeGameCanvas.
 */
final class Phone implements EmulatorContext {
    /**
     * Navigation and soft keys come as these negative codes. Number keys are sent as their
     * characters, so '2' is 50.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final RecordStoreManager records;
    final Object midlet;
    final Object canvas;
    /**
     * These are the parts Common asks its EmulatorContext for. NoUiDisplayComponent draws nothing.
     */
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    Phone() {
        // Each phone made this way starts with empty record stores of its own.
        this(new MemoryRecordStoreManager());
    }

    Phone(RecordStoreManager records) {
        this.records = records;
        Common emulator = new Common(this);
        // The RMS setting is memory, the device is 240x320, and the last argument is the MIDlet
        // class to start.
        emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320", "GirlsNightOut")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Set after initParams so this manager is the one used. A second phone given the same
        // manager sees the first one's records.
        emulator.setRecordStoreManager(records);
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        // Read once and kept, so the canvas can still be read after the MIDlet drops its own
        // field.
        canvas = field(midlet, "canvas");
    }

    /** ends the game loop that this phone started */
    void stop() {
        set("running", false);
        // The wait gives the loop time to see running turn false.
        pause(60);
    }

    Object get(String name) {
        return field(canvas, name);
    }

    int num(String name) {
        return ((Integer) get(name)).intValue();
    }

    boolean is(String name) {
        return ((Boolean) get(name)).booleanValue();
    }

    void set(String name, Object value) {
        try {
            declared(canvas.getClass(), name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    Sprite ship() {
        return (Sprite) get("player");
    }

    boolean shipFree() {
        // True while the ship rests against a wall and can take a new direction.
        return ((Boolean) field(ship(), "canChooseDirection")).booleanValue();
    }

    static Object field(Object owner, String name) {
        try {
            return declared(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Class<?> type, String name) {
        // getDeclaredField sees only one class's own fields, so superclasses are searched in turn.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // A wrong name fails the test rather than returning null.
        throw new AssertionError("no field " + name);
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** presses and releases a key, as a player does */
    void press(int key) {
        display().keyPressed(key);
        // The waits give the game loop time to see the key held and then let go.
        pause(60);
        display().keyReleased(key);
        pause(60);
    }

    /** holds a direction until the ship leaves its wall, then lets go */
    void steer(int key) {
        display().keyPressed(key);
        // The key is held until the ship leaves its wall, so the direction is taken before
        // release.
        waitFor("the ship moves", () -> !shipFree());
        display().keyReleased(key);
    }

    /** steers and waits until a wall stops the ship */
    void move(int key) {
        steer(key);
        // Reaching the key box ends the level without the ship coming to rest, so a change of
        // state also ends the wait.
        waitFor("the ship stops", () -> shipFree() || num("gameState") != 10);
    }

    void waitFor(String what, BooleanSupplier condition) {
        // After 15 seconds the test fails and names the current gameState.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what + " (gameState " + num("gameState") + ")");
            }
            pause(5);
        }
    }

    void waitForState(int state) {
        waitFor("gameState is " + state, () -> num("gameState") == state);
    }

    /** waits until the screen's ship banner has slid in, when the page takes keys */
    void waitForPage(int state) {
        // The banner is in when the ship's y is 45. Keys pressed before then are not taken.
        waitFor("page " + state + " is shown", () -> num("gameState") == state && ship().getRefPixelY() == 45);
    }

    /** from the start: the intro, START, the story intro, on to the level chooser */
    void toLevelChooser() {
        waitForState(1);
        press(SELECT);
        waitForPage(11);
        press(SELECT);
        waitForPage(8);
    }

    /** GO in the level chooser, through the fly-in, to the running level */
    void go() {
        press(SELECT);
        waitForState(10);
    }

    /** level 1 from its start to its key box: left, up, right, down */
    void winLevelOne() {
        move(LEFT);
        move(UP);
        move(RIGHT);
        move(DOWN);
    }

    /** keys for the name entry, which reads them as they are let go */
    void type(int... keys) {
        for (int key : keys) {
            // Only releases are sent, because the name entry reads keys as they are let go.
            display().keyReleased(key);
            pause(30);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    public DisplayComponent getDisplayComponent() {
        return displayComponent;
    }

    public InputMethod getDeviceInputMethod() {
        return inputMethod;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fontManager;
    }

    public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        // Every URL request is refused.
        return false;
    }
}
