/*
 * MIDlet that shows one MazeGameCanvas, created on the first startApp and reused on later ones,
 * and offers vibration.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GirlsNightOut extends MIDlet {
    private MazeGameCanvas canvas;
    private Display display;

    public void startApp() {
        if (canvas == null) {
            canvas = new MazeGameCanvas(this);
        }
        display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }

    /**
     * display is assigned in startApp, so this works only after the app has started.
     */
    public void vibra(int ms) {
        display.vibrate(ms);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas = null;
        System.gc();
    }
}
