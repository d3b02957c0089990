/*
 * Runs a full-screen maze game on one GameCanvas thread. run() loops about every 20 ms, switches
 * on gameState to draw the intro, menus, help and story pages, level chooser, name entry or play
 * round, and then flushes the off-screen buffer. The key callbacks never draw: keyPressed and
 * keyReleased only write the shared key, name and cursor fields, which the loop reads and clears
 * on its next frame. A level is built in two steps: loadLevelMap sets the walls and the name, then
 * setupLevel places the player, goal, portals and obstacles. Best times and settings are kept in
 * two RMS record stores through small helpers, and the constructor loads art, records, settings
 * and sounds before it starts the loop thread.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * The MazeGame canvas class with main menu, help pages and main maze
 * rendering drawn and updated within its thread. The class handles all events
 * runs the animation and timing events.
 */
public final class MazeGameCanvas extends GameCanvas implements Runnable {

    /**
     * Owning midlet, used to vibrate the phone and to shut the application down when EXIT is
     * confirmed.
     */
    private GirlsNightOut midlet;
    /**
     * The one off-screen Graphics returned by getGraphics. It is static and public so it can be
     * shared; every drawing call targets it, and flushGraphics at the end of each loop pass puts
     * it on screen.
     */
    public static Graphics screenGraphics;
    /**
     * The Ship moved through the maze during play. In the menu, page and transition states its
     * reference pixel is reused as the tween value: its Y positions the sliding ship image, and
     * its X is the scroll offset of the about pages.
     */
    private Ship player;
    /**
     * A 20 by 20 grid of 12-pixel cells (240 by 240 pixels, above the HUD that starts at y 256).
     * Cell value 0 is empty and 1 is a wall; it is created once by loadLevelMap and refilled for
     * each level.
     */
    private TiledLayer maze;
    /**
     * Sixteen animated sprites that share the a.png sheet. playRound walks them in index order and
     * stops at the first hidden one, so the obstacles in use must occupy the lowest indices.
     */
    private AnimatedSprite[] obstacles;
    /**
     * The two linked portals. Touching one passes the other to player.reactTo; setupLevel always
     * shows or hides both together.
     */
    private Chaser[] portals;
    /**
     * The target of a round; touching it ends the round and starts record handling in playRound.
     */
    private Chaser goal;
    /**
     * Source for the scrolling background frames and for the random start positions of the fly-in
     * wall tiles.
     */
    private Random random;
    /**
     * Current level, 1 to 24. It is also the RMS record ID that holds that level's best time,
     * because initRecords creates exactly 24 records.
     */
    private int level = 1;
    /**
     * Loop flag for run(). It is cleared when exit is confirmed or when the frame sleep is
     * interrupted.
     */
    private boolean running = true;
    /**
     * One sprite per maze cell, used only for the level intro animation; only cells that hold a
     * wall are made visible.
     */
    private Sprite[][] tileSprites;
    /* game states in order */
    //0:intro
    //1:titlescreen+menu
    //2:level intro
    //3:win menu
    //4:story
    //5:instructions
    //6:controls
    //7:about
    //8:level chooser
    //9:screen change transition anim
    //10:playround
    //11:story intro
    private int gameState;
    /**
     * The state that transition state 9 switches to once the ship image has slid back down to y
     * 240. Every caller sets it together with gameState = 9.
     */
    private int returnState;
    /* intro frame counter, later also the background scroll offset */
    private int animation = -40;
    /**
     * Counts frames of the level intro fly-in; after 16 frames the tiles are snapped to the grid
     * and play starts.
     */
    private int introFrames;
    /* arrow and font graphics */
    private Sprite smallFont;
    /**
     * 8 by 8 glyph sheet. All text helpers use one mapping: letters at ch - 65 (so 'A' is frame
     * 0), digits at ch - 22 (so '0' is frame 26), and punctuation at frames 36 to 41.
     */
    private Sprite mediumFont;
    /**
     * 16 by 18 glyph sheet that drawMediumText draws at a 15-pixel pitch, the width the menu
     * layout assumes.
     */
    private Sprite largeFont;
    /**
     * 48 by 48 background tiles; frames 0 to 9 are chosen per tile by currentPattern.
     */
    private Sprite background;
    /**
     * Both arrows come from the same image, and the left one is mirrored. They ease toward their
     * targets, so each keeps its last position from frame to frame.
     */
    private Sprite leftArrow, rightArrow;
    /**
     * Which menu updateMenu is serving: 0 main, 1 pause, 2 help, 3 options, 4 volume, 5 vibration,
     * 7 confirmation. State 1 also prints ARE U SURE? when it is 7.
     */
    private int menuIndex;
    /**
     * Index of the highlighted entry in menu. The select handler resets it to 0 after each choice,
     * except when the volume or vibration menus open.
     */
    private int cursor;
    /* ui strings */
    private String[] menu;
    private String[] mainmenu = {"START", "OPTIONS", "ABOUT", "HELP", "EXIT"};
    private String[] storymenu = {"STORY", "INSTRUCTIONS", "CONTROLS", "BACK"};
    private String[] soundmenu = {"SOUNDS", "VIBRATIONS", "BACK"};
    /**
     * Entries line up with the volume values 0, 33, 66 and 100, so volume / 33 gives the matching
     * entry index. BACK at index 4 leaves the volume unchanged.
     */
    private String[] volumemenu = {"OFF", "LOW", "MEDIUM", "HIGH", "BACK"};
    /**
     * Cursor 0 turns vibration on and cursor 1 turns it off.
     */
    private String[] vibramenu = {"ON", "OFF", "BACK"};
    /**
     * NO sits at index 0, which the confirmation handler treats as cancel; any other index
     * confirms.
     */
    private String[] mainmenuconfirm = {"NO", "YES"};
    private String[] pausemenu = {"RESUME", "SOUNDS", "VIBRATIONS", "MAIN MENU"};
    /**
     * Portal animation: frames 4 to 7 of b.png, each held for three ticks, giving a 12-step loop.
     */
    private int[] portalseq = {4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
    /**
     * Obstacle animation goes up and back down through frames 4 to 7 of a.png.
     */
    private int[] obstacleseq = {4, 5, 6, 7, 6, 5};
    /**
     * Goal animation: frames 0 to 3, each shown for two ticks.
     */
    private int[] goalseq = {0, 0, 1, 1, 2, 2, 3, 3};

    /**
     * Page texts for drawMultilineSmall. A '~' starts a new 12-pixel line and a space leaves an
     * 8-pixel gap. Only letters, digits and the punctuation that helper knows are drawn, and each
     * text is revealed one character per frame.
     */
    private String storyIntro = "     STORY~YOU ARE ONE OF THE~CHOSEN ONES TO BE~TAKEN TO THE~HAUNTED LOCATIONS~AND LEFT ALL ALONE~TO BRAVE THE DEAD.~WITH NO CREW,NO~PHONES AND NO~CONNECTIONS WITH~THE OUTSIDE WORLD.~YOU HAVE TO MAKE~YOUR WAY OUT OF~THE DARK ROOMS~WITHOUT LOSING~TRACK OF YOURSELF.";
    private String instructionsIntro = "TO TAKE THE BIG~PRIZE HOME.YOU~WILL BE THROWN~INTO RANDOM ROOMS.~COLLECT THE KEY~FROM THE TREASURE~BOX AND LEAVE THE~ROOM IN MINIMUM~TIME.";
    private String storyPage1 = "  ~     STORY~~YOU ARE ONE OF~THE CHOSEN ONES~TO BE TAKEN TO THE~HAUNTED LOCATIONS~AND LEFT ALL~ALONE TO BRAVE~THE DEAD.~WITH NO CREW,~NO PHONES AND NO~CONNECTIONS WITH~THE OUTSIDE WORLD";
    private String storyPage2 = "~YOU WILL BE THROWN~INTO RANDOM ROOMS~COLLECT THE KEY FROM~THE TREASURE BOX~AND LEAVE THE ROOM~IN MINIMUM TIME.~MAKE YOUR~WAY OUT OF THE~DARK ROOMS WITHOUT~LOSING TRACK OF~YOURSELF TO~TAKE THE BIG~PRIZE HOME.";
    private String howToPlayPage1 = "  ~  HOW TO PLAY :~~~YOU NEED TO RUN SAFELY~ TOWARDS THE WALLS BY~CLEVERLY MANEUVER-~ING YOUR PATH~THROUGH THE MAZE.~THE MAZE CONTAINS~THE FOLLOWING...";
    private String portalsPage = " ~TWO-WAY-PORTALS:~~~YOU WILL BE~TELEPORTED TO~ANOTHER MARKED~LOCATION IN THE~ROOM ON ENTERING~THESE PORTALS.";
    private String funnelsPage = "  ~  FUNNELS:~~~FUNNELS ACT AS~UNI DIRECTIONAL~PATHS WHERE IN~YOU CAN PASS ~THROUGH IN THE~DIRECTION OF THE~FUNNEL.";
    private String wallsPage = "  ~   WALLS:~~~THESE PAVE THE~WAY FOR YOU~TO REACH THE DOORS~WHEN A SHIP COMES~CLOSE TO ONE~OF THEM,";
    private String blockedPage = "~~YOUR WAY WILL BE~BLOCKED AND YOU~CAN SUBSEQUENTLY~GO LEFT, RIGHT~OR BACK IN THE~DIRECTION WHERE~IT CAME FROM.";
    private String blackPage = "~~BEWARE OF STEPPING~IN THE BLACK WHERE~YOU LOSE CONTROL~OF YOURSELF AND~THE MOVE IN~AN INFINITE CURL.";
    /**
     * The keys listed here match keyPressed and playRound: 2, 4, 6 and 8 steer, and the soft keys
     * pause and restart.
     */
    private String controlsText = "~CONTROLS:~~MOVE LEFT : 4~~MOVE RIGHT : 6~~MOVE UP : 2~~MOVE DOWN : 8~~PAUSE : RSK ~~RESTART : LSK";

    /**
     * System fonts used only for the plain drawString text on the about pages.
     */
    private Font largeBoldFont;
    /**
     * Background frame indices for 6 columns by 8 rows of 48-pixel tiles. That covers 288 by 384
     * pixels, more than the 240 by 320 screen, so the one-pixel scroll offset never shows a gap.
     */
    private int[][] currentPattern;

    /**
     * Small bold system font for the smaller about-page lines.
     */
    private Font smallBoldFont;
    /**
     * Letter spacing used by drawCenteredText. It grows from 0 to 10 with each call, so setting it
     * back to 0 replays the fan-out of the letters.
     */
    private int letterSpread;
    /**
     * Spacing used by drawCenteredMediumText; it grows to 12 in the same way.
     */
    private int mediumLetterSpread;
    /**
     * Typewriter counters that say how many characters the multiline helpers draw. Callers reset
     * them to 0 whenever the page changes so the new text types in from its start.
     */
    private int mediumCharsShown, smallCharsShown;
    /**
     * Replaced by loadLevelMap for levels 1 to 24. It is shown in the level chooser and in the win
     * message.
     */
    private String levelName = "john";

    /*storage*/
    private RecordStore rs;
    /**
     * Buffer for one best-time record: bytes 0 to 5 hold the holder's name, one byte per
     * character, and bytes 7 to 9 hold the time from low byte to high byte. loadRecord replaces it
     * with the array it reads from the store.
     */
    private byte[] data = new byte[10];
    /**
     * Number of name slots the name entry offers.
     */
    private static int nameLength = 6;
    /**
     * True while the win screen waits for a name. keyReleased sets it false on confirmation, and
     * that is what makes state 3 save the record.
     */
    private boolean inputName;
    /**
     * Six name slots, where ' ' means empty. The level chooser also uses it to show the name of
     * the loaded record holder.
     */
    private char[] name = {' ', ' ', ' ', ' ', ' ', ' '};
    /**
     * Index of the name slot being edited, 0 to 5.
     */
    private int nmcursor;
    /**
     * How many extra presses of the same digit key have cycled the current slot.
     */
    private int repeatCount;
    /**
     * Pending key for the loop: -1 and 1 mean previous and next, -5 means select, and other codes
     * pass through raw. Each consumer sets it back to 0.
     */
    private int key;
    /**
     * The digit key released last; multi-tap cycling only happens when the same key comes again.
     */
    private int lastKey = -1;
    /**
     * Time in milliseconds after which the letter in the current slot counts as committed; state 3
     * then moves the cursor to the next slot.
     */
    private long timeout;
    /**
     * Multi-tap window: a repeat of the same key within 1000 ms cycles the letter instead of
     * committing it.
     */
    private static long delay = 1000L;
    /* record*/
    private int recordTime;
    /**
     * Best time stored for the current level, in tenths of a second. Zero means no record has been
     * set.
     */
    private int bestTime;
    /**
     * Clock time when timing of the round began. Resuming from the pause menu moves it forward by
     * the paused span.
     */
    private long startTime;
    /**
     * Text typed out on the win screen; '~' separates its lines.
     */
    private String winMessage;

    /*sounds*/
    private void initMedia() {
        // Called at startup and again after every volume choice. The players are created only on
        // the first call, while music is still null; later calls only apply the volume.
        System.out.println("In initMedia ...");
        if (music == null) {
            // Slot i is loaded from sounds[i], and the .mid suffix picks the MIDI content type.
            String[] sounds = {"/bg.mid", "/lc.mid", "/tpt.mid", "/mv.mid", "/rst.mid"};
            String type = "mid";
            music = new Player[6];
            for (int i = 0; i < music.length; i++) {
                try {
                    InputStream iStrm = getClass().getResourceAsStream(sounds[i]);
                    if (sounds[i].endsWith(type)) {
                        music[i] = Manager.createPlayer(iStrm, "audio/midi");
                    } else {
                        music[i] = Manager.createPlayer(iStrm, "audio/X-wav");
                    }
                    // Realizing each player matters because MMAPI's getControl throws
                    // IllegalStateException on an unrealized player. A slot whose load fails is
                    // logged by the catch and stays null.
                    music[i].realize();
                } catch (Exception e) {
                    System.out.println(" " + e.getMessage());
                }
            }
            // A loop count of -1 makes the menu music repeat without end.
            music[0].setLoopCount(-1);
        }
        // A volume of 33, 66 or 100 is passed to the VolumeControl of each of the first five
        // players.
        if (volume > 0) {
            VolumeControl c;
            c = (VolumeControl) music[0].getControl("VolumeControl");
            c.setLevel(volume);
            c = (VolumeControl) music[1].getControl("VolumeControl");
            c.setLevel(volume);
            c = (VolumeControl) music[2].getControl("VolumeControl");
            c.setLevel(volume);
            c = (VolumeControl) music[3].getControl("VolumeControl");
            c.setLevel(volume);
            c = (VolumeControl) music[4].getControl("VolumeControl");
            c.setLevel(volume);
        } else {
            // Volume zero stops the players instead. State 1 and playRound both check volume > 0
            // before starting a sound, so the game then stays silent.
            try {
                music[0].stop();
                music[1].stop();
                music[2].stop();
                music[3].stop();
                music[4].stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Set when the canvas is hidden or a round is paused. It stops state 1 from restarting the
     * menu music until the next menu selection clears it.
     */
    private boolean soundSuspended;
    /**
     * True while the pause menu sits over an unfinished round. The menu handlers use it to choose
     * between the pause menu and the main menu.
     */
    private boolean paused;
    /**
     * Clock time when the pause began; the resume handler adds the time since then to startTime.
     */
    private long pauseStartTime;
    /**
     * Whether the winning vibration and the vibration test are used; it is saved in bit 2 of the
     * settings byte.
     */
    private boolean vibra = true;
    /**
     * 0, 33, 66 or 100 when set from the menu. A value read back by loadSettings for the top step
     * becomes 3 * 33 = 99.
     */
    public static int volume;
    /**
     * Static player array: index 0 is the looping menu music and index 3 is the sound played while
     * the ship moves.
     */
    public static Player[] music;

    /**
     * constructor of drawing canvas
     */
    public MazeGameCanvas(GirlsNightOut midlet) {
        // Passing false keeps keyPressed and keyReleased events coming, and all menu and name
        // input depends on them. Play itself polls getKeyStates.
        super(false);
        this.midlet = midlet;
        // Full-screen mode is set before getGraphics, and every coordinate below assumes a 240 by
        // 320 screen.
        setFullScreenMode(true);
        screenGraphics = getGraphics();
        screenGraphics.setColor(0x0);
        screenGraphics.fillRect(0, 0, 240, 320);

        smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        menu = mainmenu;
        currentPattern = new int[6][8];
        // random has no initializer, so the pattern is always filled here at construction.
        if (random == null) {
            random = new Random();
            screenGraphics.setColor(random.nextInt());
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 8; j++) {
                    // Java's remainder keeps the sign, so nextInt() % 10 lies in -9 to 9, and
                    // Math.abs brings it into the frame range 0 to 9.
                    currentPattern[i][j] = Math.abs(random.nextInt() % 10);
                }
            }
        }
        try {
            // a.png is shared by the ship, the obstacles and, in loadLevelMap, the maze tiles.
            Image sheet = Image.createImage("/a.png");
            player = new Ship(sheet);
            player.setFrame(3);

            obstacles = new AnimatedSprite[16];
            for (int i = 0; i < 16; i++) {
                obstacles[i] = new AnimatedSprite(sheet, 12);
                obstacles[i].setFrameSequence(obstacleseq);
            }
            // b.png supplies 18 by 18 frames for the goal and both portals, each with its own
            // frame sequence.
            sheet = Image.createImage("/b.png");
            goal = new Chaser(sheet, 18, 18, 12);
            goal.setFrameSequence(goalseq);
            portals = new Chaser[2];
            portals[0] = new Chaser(sheet, 18, 18, 12);
            portals[0].setFrameSequence(portalseq);
            portals[1] = new Chaser(sheet, 18, 18, 12);
            portals[1].setFrameSequence(portalseq);
            // level is still 1 here, so the first call builds the TiledLayer and tile sprites and
            // loads level 1's walls.
            loadLevelMap();
            background = new Sprite(Image.createImage("/c.png"), 48, 48);
            smallFont = new Sprite(Image.createImage("/fonttt.png"), 8, 8);
            mediumFont = new Sprite(Image.createImage("/fon1.png"), 8, 12);
            largeFont = new Sprite(Image.createImage("/font.png"), 16, 18);
            leftArrow = new Sprite(Image.createImage("/sl.png"), 20, 19);
            // One image serves both arrows; mirroring makes the left arrow point the other way.
            leftArrow.setTransform(Sprite.TRANS_MIRROR);
            rightArrow = new Sprite(Image.createImage("/sl.png"), 20, 19);
        } catch (IOException ex) {
            System.out.println("can't find art assests...");
            ex.printStackTrace();
            // If any art is missing, construction stops here: records, settings and sounds are not
            // loaded and the loop thread is never started.
            return;
        }

        // initRecords must come before any loadRecord so that records 1 to 24 exist. loadSettings
        // comes before initMedia so the saved volume is applied when the players are created.
        initRecords();
        loadSettings();
        initMedia();
        screenGraphics.setColor(0);
        screenGraphics.fillRect(0, 0, 240, 320);

        running = true;
        // The thread starts last because run() uses every field set above from its first frame.
        new Thread(this).start();
    }

    public final void run() {
        Image splash = null;
        Image logo = null;
        Image hud = null;
        Image shipImage = null;
        try {
            splash = Image.createImage("/lg.png");
            logo = Image.createImage("/sflogo.png");
            hud = Image.createImage("/hud1.png");
            shipImage = Image.createImage("/cs.png");
        } catch (IOException ex) {
            System.out.println("cant find logo");
            ex.printStackTrace();
        }

        // page index on the story, help and about screens
        int selection = 20;
        while (running) {
            // Start of this frame, used to decide whether to sleep after flushing.
            long frameStart = System.currentTimeMillis();
            switch (gameState) {
                case 0:
                    // animation starts at -40. Frames -39 to -1 show the logo, 0 to 39 the first
                    // splash, and 40 to 70 draw nothing, so the last image stays on screen. Frame
                    // 71 loads the next splash, 72 to 120 show it full-screen, and the next frame
                    // enters the menu. That is about 160 frames, at least 3.2 seconds.
                    animation++;
                    if (animation < 0) {
                        screenGraphics.drawImage(logo, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (animation < 40) {
                        screenGraphics.drawImage(splash, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (animation >= 40 && animation <= 70) {
                        // blank pause between logo and splash
                    } else if (animation == 71) {
                        try {
                            splash = Image.createImage("/splash1.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            System.out.println("cant create splash the new one " + ex);
                        }
                    } else if (animation >= 72 && animation <= 120) {
                        screenGraphics.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
                    } else {
                        System.out.println("progress to mainmenu:" + animation);
                        try {
                            // The menu background is loaded into the same variable, so state 1
                            // draws it through splash.
                            splash = Image.createImage("/splash.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            System.out.println("cant create splash" + ex);
                        }
                        // animation is set to 0 so drawBackground's countdown starts from a known
                        // value. The main menu opens with its first entry selected and any pending
                        // key is dropped.
                        animation = 0;
                        selection = 0;
                        menu = mainmenu;
                        menuIndex = 0;
                        gameState = 1;
                        key = 0;
                    }
                    break;
                case 1:
                    // The music state is checked every frame, so menu music restarts by itself
                    // after a pause or hideNotify once soundSuspended has been cleared and the
                    // volume is above zero.
                    if (volume > 0 && !soundSuspended && music[0].getState() != Player.STARTED) {
                        try {
                            music[0].start();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }

                    }
                    // The full-screen image is redrawn first each frame and overwrites the
                    // previous frame.
                    screenGraphics.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);

                    if (menuIndex == 7) {
                        drawCenteredText("ARE U SURE?", 100);
                    } else if (paused) {
                        drawCenteredMediumText("GAME PAUSED", 100);
                    }

                    updateMenu();
                    break;
                case 2:
                    drawBackground();
                    // Level intro: each wall tile moves a fifth of its remaining distance plus one
                    // pixel toward its grid spot at i * 12, j * 12. For example, x goes 200 to 169
                    // when the target is 48 (152 / 5 + 1 = 31).
                    for (int i = 19; i >= 0; i--) {
                        for (int j = 19; j >= 0; j--) {
                            if (tileSprites[i][j].isVisible()) {
                                int x = tileSprites[i][j].getX();
                                int x1 = i * 12;
                                if (x < x1) {
                                    x += ((x1 - x) / 5) + 1;
                                } else {
                                    x -= ((x - x1) / 5) + 1;
                                }
                                int y = tileSprites[i][j].getY();
                                int y1 = j * 12;
                                if (y < y1) {
                                    y += ((y1 - y) / 5) + 1;
                                } else {
                                    y -= ((y - y1) / 5) + 1;
                                }
                                tileSprites[i][j].setPosition(x, y);
                                tileSprites[i][j].paint(screenGraphics);
                            }
                        }
                    }
                    screenGraphics.drawImage(shipImage, 120, 240, Graphics.TOP | Graphics.HCENTER);
                    // The HUD starts at y 256, just below the 240-pixel maze.
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    introFrames++;
                    // After 16 frames every tile is placed exactly on its cell, however far the
                    // easing got.
                    if (introFrames > 15) {
                        for (int i = 19; i >= 0; i--) {
                            for (int j = 19; j >= 0; j--) {
                                tileSprites[i][j].setPosition(i * 12, j * 12);
                                tileSprites[i][j].paint(screenGraphics);
                            }
                        }
                        // setupLevel runs again just before timing starts. It resets the player,
                        // goal and obstacle placement and the Ship flags; state 10 paints the
                        // TiledLayer, not the scattered tile sprites.
                        setupLevel();
                        try {
                            // Menu music stops when the round begins.
                            music[0].stop();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                        // Timing starts only after the fly-in, so the intro is not counted in the
                        // record.
                        startTime = System.currentTimeMillis();
                        // Reading the key states clears GameCanvas's latched presses, so keys
                        // pressed during the intro do not steer on the first play frame.
                        getKeyStates();
                        gameState = 10;
                        introFrames = 0;
                    }
                    break;

                case 3:
                    drawBackground();
                    // The ship image slides to y 45 by a fifth of the gap plus one pixel per
                    // frame, for example 240 to 200 to 168. Because a step never exceeds the
                    // remaining gap, it lands exactly on 45 and the equality test below becomes
                    // true.
                    int newShipY = player.getRefPixelY();
                    int newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);

                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    if (newShipY == 45) {
                        // The win message types out first; the name entry appears once it is
                        // shown.
                        drawMultilineSmall(winMessage, 60, 80);
                        if (smallCharsShown >= winMessage.length() - 1) {
                            // The CLEAR and CONTINUE labels appear only after the cursor has left
                            // slot 0, the same condition keyReleased needs to accept confirmation.
                            if (nmcursor > 0) {
                                drawSmallText("CLEAR", 10, 308);
                                drawSmallText("CONTINUE", 160, 310);
                            }
                            drawSmallText(new String(name), 90, 190);
                            // The underscore sits under the current slot; slots are 10 pixels
                            // apart, matching drawSmallText's pitch.
                            drawSmallText("_", 90 + 10 * nmcursor, 193);
                            // Auto-commit: once the multi-tap window has passed and the slot holds
                            // a letter, the cursor moves to the next slot and the repeat count
                            // restarts. It never moves past the last slot.
                            if (nmcursor < nameLength - 1 && name[nmcursor] != ' ' && timeout < System.currentTimeMillis()) {
                                nmcursor++;
                                repeatCount = 0;
                            }
                            // Runs once the name is confirmed in keyReleased, and then leaves
                            // state 3.
                            if (!inputName) {
                                player.setRefPixelPosition(20, 240);

                                // The record is packed into data: six name bytes, then the time
                                // across bytes 7 to 9. For example, 1234 tenths (0x04D2) gives
                                // 0xD2, 0x04 and 0. Only the low byte of each name character is
                                // kept.
                                data[0] = (byte) name[0];
                                data[1] = (byte) name[1];
                                data[2] = (byte) name[2];
                                data[3] = (byte) name[3];
                                data[4] = (byte) name[4];
                                data[5] = (byte) name[5];
                                data[7] = (byte) (recordTime);
                                data[8] = (byte) (recordTime >>> 8);
                                data[9] = (byte) (recordTime >>> 16);

                                System.out.println("writing to persistence storage level: " + level + " score:" + "timeleft:");
                                try {
                                    rs = RecordStore.openRecordStore("LostDB", true);
                                    // Overwrites the record whose ID equals the level, created by
                                    // initRecords. A failure is only logged, and the game goes on
                                    // without saving.
                                    rs.setRecord(level, data, 0, 10);
                                    rs.closeRecordStore();
                                } catch (Exception ex) {
                                    System.out.println("cant write into rs : " + ex);
                                }
                                // Moves to the next level, capped at 24, so winning level 24 shows
                                // level 24 again.
                                level++;
                                if (level > 24) {
                                    level = 24;
                                }
                                cursor = 0;
                                player.setRefPixelPosition(20, 240);
                                // The next level's map and record are loaded now so the chooser
                                // shows them as soon as it appears.
                                loadLevelMap();
                                loadRecord();
                                // Goes through transition state 9 to the level chooser.
                                returnState = 8;
                                gameState = 9;
                                key = 0;
                            }
                        }
                    }
                    break;
                case 4:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);
                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    // Story pages: the arrows and the BACK label are drawn every frame while the
                    // ship slides in.
                    leftArrow.setPosition(70, 280);
                    leftArrow.nextFrame();
                    leftArrow.paint(screenGraphics);

                    rightArrow.setPosition(150, 280);
                    rightArrow.nextFrame();
                    rightArrow.paint(screenGraphics);
                    // BACK is centred by the 15-pixel pitch: 120 - 4 * 15 / 2 = 90.
                    drawMediumText("BACK", 240 / 2 - "BACK".length() * 15 / 2, 280);
                    if (newShipY == 45) {
                        screenGraphics.setColor(0x99C1CC);
                        // The side triangles show which way more pages lie; the left one is hidden
                        // on the first page and the right one on the last.
                        if (selection != 0) {
                            screenGraphics.fillTriangle(15, 120, 20, 115, 20, 125);
                        }
                        if (selection != 1) {
                            screenGraphics.fillTriangle(225, 120, 220, 115, 220, 125);
                        }
                        switch (selection) {
                            case 0:
                                drawMultilineSmall(storyPage1, 53, 60);
                                break;
                            case 1:
                                drawMultilineSmall(storyPage2, 53, 60);
                                break;
                        }
                        // Changing the page resets both typewriter counters so the new page types
                        // in from its start.
                        if (key == 1 && selection < 1) {
                            selection += key;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        } else if (key == -1 && selection > 0) {
                            selection += key;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        }
                    }
                    // Select leaves the pages. menuIndex 2 brings the help submenu back, and state
                    // 9 slides the ship down before returning to state 1.
                    if (key == -5) {
                        key = 0;
                        menuIndex = 2;
                        cursor = 0;
                        returnState = 1;
                        gameState = 9;
                        selection = 0;
                        mediumCharsShown = 0;
                    }
                    break;
                case 5:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);
                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    leftArrow.setPosition(70, 280);
                    leftArrow.nextFrame();
                    leftArrow.paint(screenGraphics);

                    rightArrow.setPosition(150, 280);
                    rightArrow.nextFrame();
                    rightArrow.paint(screenGraphics);
                    drawMediumText("BACK", 240 / 2 - "BACK".length() * 15 / 2, 280);
                    if (newShipY == 45) {
                        screenGraphics.setColor(0x99C1CC);
                        if (selection != 0) {
                            screenGraphics.fillTriangle(15, 120, 20, 115, 20, 125);
                        }
                        // The how-to-play set has pages 0 to 5, so the right triangle is hidden on
                        // page 5.
                        if (selection != 5) {
                            screenGraphics.fillTriangle(225, 120, 220, 115, 220, 125);
                        }
                        switch (selection) {
                            case 0:
                                drawMultilineSmall(howToPlayPage1, 53, 60);
                                break;
                            case 1:
                                drawMultilineSmall(portalsPage, 53, 60);
                                break;
                            case 2:
                                drawMultilineSmall(funnelsPage, 53, 60);
                                break;
                            case 3:
                                drawMultilineSmall(wallsPage, 53, 60);
                                break;
                            case 4:
                                drawMultilineSmall(blockedPage, 53, 60);
                                break;
                            case 5:
                                drawMultilineSmall(blackPage, 53, 60);
                                break;
                        }
                        // Unlike the story pages, this page flip clears key, so one press moves
                        // exactly one page.
                        if (key == 1 && selection < 5) {
                            selection += key;
                            key = 0;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                            // RIGHT
                        } else if (key == -1 && selection > 0) {
                            selection += key;
                            key = 0;
                            smallCharsShown = 0;
                            mediumCharsShown = 0;
                        }
                    }
                    if (key == -5) {
                        key = 0;
                        menuIndex = 2;
                        cursor = 0;
                        gameState = 9;
                        returnState = 1;
                        selection = 0;
                        smallCharsShown = 0;
                        mediumCharsShown = 0;
                    }
                    break;
                case 6:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);
                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    leftArrow.setPosition(70, 280);
                    leftArrow.nextFrame();
                    leftArrow.paint(screenGraphics);

                    rightArrow.setPosition(150, 280);
                    rightArrow.nextFrame();
                    rightArrow.paint(screenGraphics);
                    drawMediumText("BACK", 240 / 2 - "BACK".length() * 15 / 2, 280);
                    if (newShipY == 45) {
                        screenGraphics.setColor(0x99C1CC);
                        // The controls text is the only page here, shown at selection 0.
                        switch (selection) {
                            case 0:
                                drawMultilineSmall(controlsText, 53, 60);
                                break;
                        }
                        if (key == 1 && selection < 0) {
                            selection += key;
                            mediumCharsShown = 0;
                            // RIGHT
                        } else if (key == -1 && selection > 0) {
                            selection += key;
                            mediumCharsShown = 0;
                        }
                    }
                    // Select returns to the help submenu through the transition, as on the other
                    // pages.
                    if (key == -5) {
                        key = 0;
                        menuIndex = 2;
                        cursor = 0;
                        returnState = 1;
                        gameState = 9;
                        selection = 0;
                        mediumCharsShown = 0;
                    }
                    break;
                case 7:
                    newShipX = player.getRefPixelX();
                    // About pages scroll sideways. The ship's reference X eases toward 120 -
                    // selection * 240, and page n is drawn at newShipX + 240 * n. For selection 1
                    // the target is -120, which puts the second page's centre at 120.
                    int x = (120 - (selection * 240));
                    if (newShipX < x) {
                        newShipX += ((x - newShipX) / 5) + 1;
                    } else if (newShipX > x) {
                        newShipX -= ((newShipX - x) / 5) + 1;
                    }
                    drawBackground();
                    player.setRefPixelPosition(newShipX, 100);
                    // The page triangles, BACK label and arrows appear only once the scroll has
                    // settled.
                    if (newShipX == x) {
                        screenGraphics.setColor(0x99C1CC);
                        if (selection != 0) {
                            screenGraphics.fillTriangle(15, 140, 20, 135, 20, 145);
                        }
                        if (selection != 2) {
                            screenGraphics.fillTriangle(225, 140, 220, 135, 220, 145);
                        }
                        drawMediumText("BACK", 85, 260);
                        leftArrow.setPosition(65, 260);
                        leftArrow.nextFrame();
                        leftArrow.paint(screenGraphics);

                        rightArrow.setPosition(145, 260);
                        rightArrow.nextFrame();
                        rightArrow.paint(screenGraphics);
                    }

                    // Every line is positioned from newShipX, so all pages slide together.
                    screenGraphics.setColor(0xffffff);
                    screenGraphics.setFont(largeBoldFont);
                    screenGraphics.drawString("Girl's Night Out", newShipX, 50, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.setFont(smallBoldFont);
                    screenGraphics.drawString("VERSION 1.0", newShipX, 80, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("\u00A9 2010 Example Studio Pvt. Ltd", newShipX, 100, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("All Rights Reserved", newShipX, 120, Graphics.TOP | Graphics.HCENTER);
                    // The fixed heading appears only from the second page onward.
                    if (selection > 0) {
                        screenGraphics.drawString("ABOUT", 120, 20, Graphics.TOP | Graphics.HCENTER);
                    }
                    screenGraphics.setFont(smallBoldFont);
                    screenGraphics.drawString("Publisher : Example Studio", newShipX, 150, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("Co-Publisher : Sample Mobile", newShipX, 170, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("Developed By : DEMO GAMES", newShipX, 190, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("Build on: 20-12-2010", newShipX, 210, Graphics.TOP | Graphics.HCENTER);

                    screenGraphics.drawString("PROGRAMMERS", newShipX + 240, 80, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("ARTIST", newShipX + 480, 80, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.setFont(largeBoldFont);
                    screenGraphics.drawString("JOHN DOE", newShipX + 240, 110, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawString("JANE ROE", newShipX + 240, 140, Graphics.TOP | Graphics.HCENTER);

                    screenGraphics.drawString("ALEX SMITH", newShipX + 480, 110, Graphics.TOP | Graphics.HCENTER);

                    // Select goes straight back to state 1 without a transition. key is cleared
                    // every frame, so each press moves at most one page.
                    if (key == -5) {
                        gameState = 1;
                        selection = 0;
                    } else if (key == 1 && selection < 2) {
                        selection += key;

                    } else if (key == -1 && selection > 0) {
                        selection += key;
                    }
                    key = 0;
                    break;
                case 8:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);

                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    // The chooser's contents and input wait until the ship image has settled at y
                    // 45.
                    if (newShipY == 45) {
                        screenGraphics.setColor(0xffffff);
                        // The triangles are hidden at the ends of the level range, 1 and 24.
                        if (level != 1) {
                            screenGraphics.fillTriangle(15, 290, 20, 285, 20, 295);
                        }
                        if (level != 24) {
                            screenGraphics.fillTriangle(225, 290, 220, 285, 220, 295);
                        }
                        drawCenteredText(levelName, 300);
                        // A positive bestTime means a record exists. Zero comes from a blank
                        // record written by initRecords or from a failed read.
                        if (bestTime > 0) {
                            drawMultilineSmall("REIGNED BY:~~~RECORD TIME: ~   ", 50, 165);
                            drawMultilineMedium(new String(name), 70, 180);
                            // bestTime is in tenths of a second, so 1234 is shown as "123:4 SECS".
                            drawCenteredMediumText("" + bestTime / 10 + ":" + bestTime % 10 + " SECS", 215);
                        } else {
                            drawMultilineMedium("UNCHARTED", 60, 200);
                        }

                        // minimap of the maze
                        for (int i = 19; i >= 0; i--) {
                            for (int j = 19; j >= 0; j--) {
                                if (maze.getCell(i, j) != 0) {
                                    // Each wall cell becomes a 4-pixel square (12 / 3) from origin
                                    // (80, 80), giving an 80 by 80 map centred at (120, 120).
                                    screenGraphics.fillRect(i * 12 / 3 + 120 - 40, j * 12 / 3 + 120 - 40, 4, 4);
                                }
                            }
                        }
                        drawSmallText("BACK", 12, 310);
                        drawSmallText("GO", 218, 310);

                        // Select or -7 starts the level: setupLevel scatters the wall tiles, and
                        // the transition then leads to the fly-in in state 2.
                        if (key == -5 || key == -7) {
                            setupLevel();
                            returnState = 2;
                            gameState = 9;
                            selection = 0;
                        } else if (key == 1) {
                            //RIGHT
                            level++;
                            if (level > 24) {
                                level = 24;
                            } else {
                                // The map and record are reloaded only when the level really
                                // changed, and the spread and typewriter counters restart so the
                                // name and record text animate again.
                                loadLevelMap();
                                loadRecord();
                                mediumCharsShown = 0;
                                smallCharsShown = 0;
                                letterSpread = 0;
                                mediumLetterSpread = 0;
                            }
                        } else if (key == -1) {
                            level--;
                            if (level < 1) {
                                level = 1;
                            } else {
                                loadLevelMap();
                                loadRecord();
                                mediumCharsShown = 0;
                                letterSpread = 0;
                                mediumLetterSpread = 0;
                                smallCharsShown = 0;
                            }
                        } else if (key == -6) {
                            gameState = 11;
                        }
                        // key is cleared only once the ship has settled, so a press made during
                        // the slide-in is acted on when it arrives.
                        key = 0;
                    }
                    break;
                case 9:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    // Transition: the ship image slides down toward y 240 and then hands over to
                    // returnState. The next screen's slide-in starts from 240 because of this.
                    if (newShipY < 240) {
                        newShipY += ((240 - newShipY) / 5) + 1;
                    } else if (newShipY > 240) {
                        newShipY -= ((newShipY - 240) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);
                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    if (newShipY == 240) {
                        gameState = returnState;
                    }

                    break;
                case 10:
                    playRound();
                    screenGraphics.drawImage(shipImage, 120, 240, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    drawSmallText("RESTART", 10, 310);
                    drawSmallText("PAUSE", 190, 310);
                    // Time since startTime; because resuming shifts startTime, paused time is left
                    // out. For example, 12345 ms prints "TIMER 12:3".
                    long delayTime = System.currentTimeMillis() - startTime;
                    drawSmallText("TIMER " + delayTime / 1000 + ":" + delayTime % 1000 / 100, 90, 282);
                    break;
                case 11:
                    drawBackground();
                    newShipY = player.getRefPixelY();
                    newShipX = 20;
                    if (newShipY < 45) {
                        newShipY += ((45 - newShipY) / 5) + 1;
                    } else if (newShipY > 45) {
                        newShipY -= ((newShipY - 45) / 5) + 1;
                    }
                    player.setRefPixelPosition(newShipX, newShipY);
                    screenGraphics.drawImage(shipImage, 120, newShipY, Graphics.TOP | Graphics.HCENTER);
                    screenGraphics.drawImage(hud, 0, 256, Graphics.LEFT | Graphics.TOP);
                    if (newShipY == 45) {
                        screenGraphics.setColor(0x99C1CC);
                        if (selection != 0) {
                            screenGraphics.fillTriangle(15, 120, 20, 115, 20, 125);
                        }
                        if (selection != 1) {
                            screenGraphics.fillTriangle(225, 120, 220, 115, 220, 125);
                        }
                        switch (selection) {
                            case 0:
                                // Story intro before the level chooser, with two pages and the
                                // same arrows as the story screen.
                                drawMultilineSmall(storyIntro, 53, 60);
                                break;
                            case 1:
                                drawMultilineSmall(instructionsIntro, 53, 60);
                                break;
                        }
                        if (key == 1 && selection < 1) {
                            selection += key;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        } else if (key == -1 && selection > 0) {
                            selection += key;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        }
                        drawSmallText("BACK", 12, 310);
                        drawSmallText("GO", 218, 310);
                        // GO moves on to the level chooser through the transition; setupLevel has
                        // already scattered the tiles for the later fly-in.
                        if (key == -5 || key == -7) {
                            setupLevel();
                            returnState = 8;
                            gameState = 9;
                            selection = 0;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        } else if (key == -6) {
                            gameState = 9;
                            cursor = 0;
                            menu = mainmenu;
                            menuIndex = 0;
                            returnState = 1;
                            selection = 0;
                            mediumCharsShown = 0;
                            smallCharsShown = 0;
                        }
                        key = 0;
                    }
                    break;
                default:
                    // Any unknown gameState is shown on screen instead of being ignored.
                    screenGraphics.setColor(0);
                    screenGraphics.fillRect(0, 0, 240, 320);
                    screenGraphics.setColor(0xffff00);
                    screenGraphics.drawString("INVALID CASE........" + gameState, 120, 160, Graphics.TOP | Graphics.LEFT);
            }

            flushGraphics();
            long frameEnd = System.currentTimeMillis();
            int elapsedTime = (int) (frameEnd - frameStart);
            // A frame that took under 20 ms then sleeps a full 20 ms, so it lasts 20 to 40 ms in
            // total; a slower frame does not sleep at all.
            if (elapsedTime < 20) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt ends the game loop.
                    running = false;
                }
            }
        }
    }

    private void drawBackground() {
        int x;
        int y;
        // animation serves as a countdown. Each call decrements it, and when it reaches zero or
        // below it is set back to 1 and the pattern scrolls. Since the reset value is 1, every
        // later call reaches 0 again, so the pattern moves one tile per call.
        animation--;
        if (animation <= 0) {
            animation = 1;
            for (x = 5; x > 0; x--) {
                for (y = 7; y > 0; y--) {
                    // Each tile takes the frame of its up-left neighbour. The loops run from the
                    // bottom-right so each source is read before it is overwritten.
                    currentPattern[x][y] = currentPattern[x - 1][y - 1];
                }
            }
            for (x = 0; x < 6; x++) {
                // The top row and left column that the shift left behind get new random frames
                // from 0 to 9.
                currentPattern[x][0] = Math.abs(random.nextInt() % 10);
            }
            for (y = 0; y < 8; y++) {
                currentPattern[0][y] = Math.abs(random.nextInt() % 10);
            }
        }
        for (x = 0; x < 6; x++) {
            for (y = 0; y < 8; y++) {
                // x * 12 << 2 equals x * 48, the tile size; the one-pixel offset shifts the whole
                // grid up and left.
                background.setPosition((x * 12 << 2) - animation, (y * 12 << 2) - animation);
                background.setFrame(currentPattern[x][y]);
                background.paint(screenGraphics);
            }
        }
    }

    private void playRound() {
        // The background covers the whole screen, so it is drawn first and clears the previous
        // frame.
        drawBackground();
        // The goal check comes first. On contact the rest of this frame is skipped, and the next
        // state redraws the screen.
        if (player.collidesWith(goal, true)) {
            if (vibra) {
                midlet.vibra(1000);
            }
            //fillup record data
            recordTime = (int) (System.currentTimeMillis() - startTime) / 100;
            System.out.println("record time set:" + recordTime);
            // Only a faster time sets a record. With a best of 123 and a run of 123, the existing
            // holder stays and the game goes straight to the chooser without a transition.
            if (bestTime != 0 && (bestTime <= recordTime)) {
                // Resetting the ship to y 240 makes the chooser's slide-in start from the bottom.
                player.setRefPixelPosition(20, 240);
                gameState = 8;
            } else {
                // Clears the six slots and arms keyReleased for multi-tap name entry before
                // switching to the win screen.
                inputName = true;
                name[0] = ' ';
                name[1] = ' ';
                name[2] = ' ';
                name[3] = ' ';
                name[4] = ' ';
                name[5] = ' ';
                nmcursor = 0;
                gameState = 3;
                winMessage = "~WELL DONE~~WELCOME~TO " + levelName + "!!~~ENTER YOUR NAME :";
                mediumCharsShown = 0;
                smallCharsShown = 0;
                letterSpread = 0;
                player.setRefPixelPosition(20, 240);
            }
        } else {
            // Touching portal 0 hands portal 1 to reactTo, and the reverse. Portal 0 is tested
            // first, so touching both counts as portal 0.
            if (portals != null) {
                if (level == 14) {
                    if (player.collidesWith(portals[0], true)) {
                        player.reactTo(portals[1]);
                    } else if (player.collidesWith(portals[1], true)) {
                        player.reactTo(portals[0]);
                        // On level 14 only, leaving through portal 1 toward portal 0 also nudges
                        // the ship 10 pixels right and 10 pixels up.
                        player.setPosition(player.getX() + 10, player.getY() - 10);
                    }
                } else {
                    if (player.collidesWith(portals[0], true)) {
                        player.reactTo(portals[1]);
                    } else if (
                            player.collidesWith(portals[1], true)) {
                        player.reactTo(portals[0]);
                    }
                }
            }


            // Obstacles are handled in index order; the loop stops at the first hidden one.
            for (int i = 0; i < obstacles.length; i++) {
                if (obstacles[i].isVisible()) {
                    // The collision reaction happens before the obstacle advances its frame and is
                    // painted.
                    if (player.collidesWith(obstacles[i], true)) {
                        player.reactTo(obstacles[i]);
                    }
                    obstacles[i].nextFrame();
                    obstacles[i].paint(screenGraphics);
                } else {
                    break;
                }
            }

            // The maze is painted after the obstacles, so walls cover them where they overlap.
            maze.paint(screenGraphics);
            // While the Ship allows a new direction, the first key found in the order up, down,
            // left, right gives steer code 0, 1, 2 or 3. getKeyStates also reports presses latched
            // since the last call.
            if (player.canChooseDirection) {
                int keyState = getKeyStates();
                if ((keyState & UP_PRESSED) != 0) {
                    player.steer(0);
                } else if ((keyState & DOWN_PRESSED) != 0) {
                    player.steer(1);
                } else if ((keyState & LEFT_PRESSED) != 0) {
                    player.steer(2);
                } else if ((keyState & RIGHT_PRESSED) != 0) {
                    player.steer(3);
                }
            } else {
                // While the ship is moving, the movement sound starts if the volume is on and
                // sound is neither paused nor suspended; moveInMaze then moves the ship against
                // the maze walls.
                if (volume > 0 && !paused && !soundSuspended && music[3].getState() != Player.STARTED) {
                    try {
                        music[3].start();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }

                player.moveInMaze(maze);

            }
            player.paint(screenGraphics);
            goal.nextFrame();
            goal.paint(screenGraphics);
            // Portals animate only when visible, and portal 1 follows portal 0 because setupLevel
            // always sets the two together.
            if (portals[0].isVisible()) {
                portals[0].nextFrame();
                portals[0].paint(screenGraphics);
                portals[1].nextFrame();
                portals[1].paint(screenGraphics);
            }
            // Clears the latched key presses, so at the next stop only keys still held or pressed
            // afterwards choose the direction.
            getKeyStates();
        }
    }

    private void updateMenu() {
        // Select also lifts soundSuspended so state 1 may restart the music. key is cleared first
        // so the cursor-step code below does not move the cursor by -5.
        if (key == -5) {
            soundSuspended = false;
            key = 0;
            switch (menuIndex) {
                // Main menu: cursor 0 START, 1 OPTIONS, 2 ABOUT, 3 HELP, and any other entry
                // (EXIT) opens the confirmation.
                case 0:
                    paused = false;
                    switch (cursor) {
                        case 0:
                            try {
                                music[0].stop();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                            // START always begins at level 1 and shows the story intro before the
                            // chooser; the ship is set to y 240 so the intro slides in.
                            player.setRefPixelPosition(20, 240);
                            level = 1;
                            loadLevelMap();
                            loadRecord();
                            gameState = 11;
                            break;
                        case 1:
                            menu = soundmenu;
                            menuIndex = 3;
                            break;
                        case 2:
                            // Centres the ship's X at 120 so the about screen starts on its first
                            // page without a scroll.
                            player.setRefPixelPosition(120, 160);
                            gameState = 7;
                            break;
                        case 3:
                            menu = storymenu;
                            menuIndex = 2;
                            break;
                        default:

                            menu = mainmenuconfirm;
                            cursor = 0;
                            menuIndex = 7;
                    }
                    break;
                // Pause menu: RESUME, SOUNDS, VIBRATIONS, MAIN MENU.
                case 1: //pause menu
                    switch (cursor) {
                        case 0:
                            soundSuspended = false;
                            paused = false;
                            try {
                                music[0].stop();
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                            }
                            // Adds the paused span to startTime. After a 3000 ms pause the start
                            // moves 3000 ms later, so the timer continues from where it stopped.
                            startTime += System.currentTimeMillis() - pauseStartTime;
                            pauseStartTime = 0L;
                            gameState = 10;
                            break;
                        case 1:
                            // Highlights the current volume: 66 / 33 selects MEDIUM, and 99 or 100
                            // selects HIGH.
                            cursor = volume / 33;
                            menu = volumemenu;
                            menuIndex = 4;
                            break;
                        case 2:
                            // Highlights ON when vibration is enabled, otherwise OFF.
                            if (vibra) {
                                cursor = 0;
                            } else {
                                cursor = 1;
                            }
                            menu = vibramenu;
                            menuIndex = 5;
                            break;
                        case 3:
                            cursor = 0;
                            menu = mainmenuconfirm;
                            menuIndex = 7;
                            break;
                    }
                    break;

                case 2:
                    // Help submenu: the ship is reset to y 240 and the typewriter counters to 0,
                    // so the chosen page slides and types in. The page states are entered
                    // directly, without the transition.
                    player.setRefPixelPosition(20, 240);
                    mediumCharsShown = 0;
                    letterSpread = 0;
                    smallCharsShown = 0;
                    switch (cursor) {
                        case 0:
                            gameState = 4;
                            break;
                        case 1:
                            gameState = 5;
                            break;
                        case 2:
                            gameState = 6;
                            break;
                        case 3:
                            menu = mainmenu;
                            menuIndex = 0;
                            break;
                    }
                    break;
                // Options menu; its BACK returns to the pause menu or the main menu depending on
                // whether a round is paused.
                case 3:
                    switch (cursor) {
                        case 0:
                            cursor = volume / 33;
                            menu = volumemenu;
                            menuIndex = 4;
                            break;
                        case 1:
                            if (vibra) {
                                cursor = 0;
                            } else {
                                cursor = 1;
                            }
                            menu = vibramenu;
                            menuIndex = 5;
                            break;
                        case 2:
                            cursor = 0;
                            if (paused) {
                                menu = pausemenu;
                                menuIndex = 1;
                            } else {
                                menu = mainmenu;
                                menuIndex = 0;
                            }

                            break;
                    }
                    break;
                case 4:
                    // A chosen volume is saved and applied at once through initMedia. BACK (cursor
                    // 4) changes nothing, and either way control returns to the menu that opened
                    // this one.
                    switch (cursor) {
                        case 0:
                            volume = 0;
                            saveSettings();
                            initMedia();
                            break;
                        case 1:
                            volume = 33;
                            saveSettings();
                            initMedia();
                            break;
                        case 2:
                            volume = 66;
                            saveSettings();
                            initMedia();
                            break;
                        case 3:
                            volume = 100;
                            saveSettings();
                            initMedia();
                            break;
                    }
                    if (paused) {
                        menu = pausemenu;
                        menuIndex = 1;
                    } else {
                        menu = soundmenu;
                        menuIndex = 3;
                    }
                    break;
                case 5:
                    switch (cursor) {
                        case 0:
                            vibra = true;
                            // Turning vibration on gives a one-second vibration as feedback.
                            midlet.vibra(1000);
                            saveSettings();
                            break;
                        case 1:
                            vibra = false;
                            saveSettings();
                            break;
                    }
                    if (paused) {
                        menu = pausemenu;
                        menuIndex = 1;
                    } else {
                        menu = soundmenu;
                        menuIndex = 3;
                    }
                    break;
                case 7://confirmmenu
                    // Confirmation: NO returns to the menu it came from. YES while paused abandons
                    // the round to the main menu; otherwise it stops the music and ends the
                    // application.
                    switch (cursor) {
                        case 0:
                            //revert to last main menu
                            if (paused) {
                                cursor = 0;
                                menu = pausemenu;
                                menuIndex = 1;
                            } else {
                                cursor = 0;
                                menu = mainmenu;
                                menuIndex = 0;
                            }
                            break;
                        default:
                            //quit to the main menu, or exit the application
                            if (paused) {
                                paused = false;
                                menu = mainmenu;
                                menuIndex = 0;
                            } else {
                                try {
                                    music[0].stop();
                                } catch (MediaException ex) {
                                    ex.printStackTrace();
                                }
                                // Clearing running ends the loop after the current frame; the
                                // midlet is then destroyed and told it is finished.
                                running = false;
                                midlet.destroyApp(true);
                                midlet.notifyDestroyed();
                            }
                            break;
                    }
                    break;

            }
            // the volume and vibration menus keep their preselected entry
            if (menuIndex != 4 && menuIndex != 5) {
                // Every other menu opens at its first entry.
                cursor = 0;
            }
        }
        if (key != 0) {
            // Steps the cursor by -1 or 1 and wraps at both ends; the loop keeps stepping past any
            // entry whose text starts with '*'. For example, in a five-entry menu, cursor 0 with
            // key -1 becomes 4.
            do {
                cursor += key;
                if (cursor == -1) {
                    cursor = menu.length - 1;
                } else if (cursor == menu.length) {
                    cursor = 0;
                }
            } while (menu[cursor].charAt(0) == '*');
        }
        key = 0;
        screenGraphics.setColor(0xffffff);
        for (int i = 0; i < menu.length; i++) {
            // Entries are centred at 15 pixels per character and placed 30 pixels apart from y
            // 125; "EXIT" starts at 120 - 30 = 90.
            drawMediumText(menu[i], 120 - menu[i].length() * 15 / 2, 125 + i * 30);
        }
        int newX = leftArrow.getX();
        // The left arrow aims 12 pixels before the highlighted entry and closes a third of the gap
        // plus one pixel per frame; for "START" the target is 120 - 37 - 12 = 71.
        int targetX = (120 - (menu[cursor].length() * 15 / 2) - (12));
        if (newX < targetX) {
            newX += ((targetX - newX) / 3) + 1;
        } else if (newX > targetX) {
            newX -= ((newX - targetX) / 3) + 1;
        }
        int newY = leftArrow.getY();
        int targetY = (125 + cursor * 30);
        if (newY < targetY) {
            newY += ((targetY - newY) / 3) + 1;
        } else if (newY > targetY) {
            newY -= ((newY - targetY) / 3) + 1;
        }
        leftArrow.setPosition(newX - 4, newY - 1);
        leftArrow.nextFrame();
        leftArrow.paint(screenGraphics);

        newX = rightArrow.getX();
        // The right arrow aims just past the entry's last glyph; for "START" that is 120 + (37 -
        // 15 + 10) = 152.
        targetX = 120 + (menu[cursor].length() * 15 / 2 - 15 + 10);
        if (newX < targetX) {
            newX += ((targetX - newX) / 3) + 1;
        } else if (newX > targetX) {
            newX -= ((newX - targetX) / 3) + 1;
        }
        newY = rightArrow.getY();
        if (newY < targetY) {
            newY += ((targetY - newY) / 3) + 1;
        } else if (newY > targetY) {
            newY -= ((newY - targetY) / 3) + 1;
        }
        rightArrow.setPosition(newX + 3, newY - 1);
        rightArrow.nextFrame();
        rightArrow.paint(screenGraphics);
    }

    private void setupLevel() {
        // Resets the Ship for a fresh start: previousState copies state, and the round opens with
        // a direction choice allowed.
        player.previousState = player.state;
        player.levelJustStarted = true;
        player.canChooseDirection = true;
        // All 16 obstacles are hidden first so none carry over from another level; the level cases
        // only hide more or set directions and positions.
        for (int i = 0; i < 16; i++) {
            obstacles[i].setVisible(false);
        }
        // Each level places the player by pixel on the 12-pixel grid, the goal and portals through
        // Chaser.setCell, and shows or hides both portals together.
        switch (level) {
            case 1:
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                goal.setCell(15, 6);
                // Pixel (48, 72) is column 4, row 6 of the maze.
                player.setPosition(48, 72);
                break;
            case 2:
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                goal.setCell(15, 6);
                player.setPosition(72, 72);
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                goal.setCell(7, 6);
                player.setPosition(24, 120);
                break;
            case 4:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                goal.setCell(6, 12);
                player.setPosition(24, 24);
                break;
            case 5:
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                goal.setCell(17, 17);
                player.setPosition(36, 36);
                portals[0].setCell(17, 3);
                portals[1].setCell(2, 17);
                break;
            case 6:
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                obstacles[0].setDirection(0);
                obstacles[1].setDirection(1);
                obstacles[2].setDirection(2);
                obstacles[3].setDirection(3);
                goal.setCell(9, 5);
                player.setPosition(24, 24);
                obstacles[3].setPosition(132, 24);
                obstacles[1].setPosition(144, 84);
                obstacles[0].setPosition(72, 72);
                obstacles[2].setPosition(84, 96);
                break;
            case 7:
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                for (int i = 0; i < 4; i++) {
                    obstacles[i].setVisible(false);
                }
                goal.setCell(6, 12);
                player.setPosition(24, 24);
                break;
            case 8:
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                // Level 8 places the goal by pixel position rather than by cell.
                goal.setPosition(20, 92);
                player.setPosition(84, 120);
                portals[0].setCell(18, 1);
                portals[1].setCell(6, 14);
                break;
            case 9:
                portals[0].setVisible(false);
                portals[1].setVisible(false);
                obstacles[0].setDirection(3);
                obstacles[1].setDirection(1);
                obstacles[2].setDirection(3);
                goal.setCell(18, 13);
                player.setPosition(24, 24);
                obstacles[0].setPosition(96, 96);
                obstacles[2].setPosition(144, 24);
                obstacles[1].setPosition(108, 144);
                break;
            case 10:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(3);
                goal.setCell(8, 11);
                player.setPosition(60, 180);
                portals[0].setCell(1, 18);
                portals[1].setCell(17, 1);
                obstacles[0].setPosition(84, 216);
                break;
            case 11:
                for (int i = 0; i < 1; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(3);
                obstacles[1].setDirection(1);
                goal.setCell(4, 1);
                player.setPosition(120, 132);
                portals[0].setCell(15, 1);
                portals[1].setCell(6, 13);
                obstacles[0].setPosition(144, 180);
                obstacles[1].setPosition(216, 180);
                break;
            case 12:
                for (int i = 0; i < 2; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                goal.setCell(12, 4);
                player.setPosition(24, 24);
                portals[0].setCell(18, 8);
                portals[1].setCell(2, 17);
                break;
            case 13:
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(3);
                obstacles[1].setDirection(0);
                goal.setCell(18, 3);
                player.setPosition(144, 180);
                portals[0].setCell(2, 9);
                portals[1].setCell(14, 9);
                obstacles[0].setPosition(72, 72);
                obstacles[1].setPosition(204, 72);
                break;
            case 14:
                for (int i = 0; i < 2; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(3);
                obstacles[1].setDirection(1);
                obstacles[2].setDirection(0);
                obstacles[3].setDirection(2);
                obstacles[4].setDirection(2);
                obstacles[5].setDirection(2);
                obstacles[6].setDirection(2);
                obstacles[7].setDirection(3);
                obstacles[8].setDirection(1);

                goal.setCell(4, 11);
                player.setPosition(84, 132);
                portals[0].setCell(1, 18);
                portals[1].setCell(16, 13);
                obstacles[0].setPosition(180, 120);
                obstacles[1].setPosition(96, 72);
                obstacles[2].setPosition(24, 108);
                obstacles[3].setPosition(84, 120);
                obstacles[4].setPosition(84, 192);
                obstacles[5].setPosition(132, 156);
                obstacles[6].setPosition(72, 156);
                obstacles[7].setPosition(24, 180);
                obstacles[8].setPosition(96, 96);
                break;
            case 15:
                for (int i = 0; i < 9; i++) {
                    obstacles[i].setVisible(false);
                }

                portals[0].setVisible(true);
                portals[1].setVisible(true);

                obstacles[0].setDirection(3);
                obstacles[1].setDirection(1);
                goal.setCell(1, 11);
                player.setPosition(144, 36);
                portals[0].setCell(14, 3);
                portals[1].setCell(13, 17);
                obstacles[0].setPosition(144, 156);
                obstacles[1].setPosition(240, 240);
                break;
            case 16:
                for (int i = 0; i < 2; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(2);
                obstacles[1].setDirection(3);
                obstacles[2].setDirection(2);
                obstacles[3].setDirection(3);
                goal.setCell(17, 6);
                player.setPosition(204, 144);
                portals[0].setCell(3, 2);
                portals[1].setCell(16, 16);
                obstacles[0].setPosition(132, 12);
                obstacles[1].setPosition(48, 24);
                obstacles[2].setPosition(48, 216);
                obstacles[3].setPosition(12, 144);
                break;
            case 17:
                for (int i = 0; i < 4; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(2);
                obstacles[1].setDirection(2);
                obstacles[2].setDirection(1);
                obstacles[3].setDirection(1);
                obstacles[4].setDirection(1);
                obstacles[5].setDirection(3);
                obstacles[6].setDirection(3);
                goal.setCell(4, 18);
                player.setPosition(120, 132);
                portals[0].setCell(15, 3);
                portals[1].setCell(2, 18);
                obstacles[0].setPosition(216, 216);
                obstacles[1].setPosition(192, 36);
                obstacles[2].setPosition(204, 156);
                obstacles[3].setPosition(204, 168);
                obstacles[4].setPosition(180, 72);
                obstacles[5].setPosition(84, 36);
                obstacles[6].setPosition(120, 36);
                break;
            case 18:
                for (int i = 0; i < 7; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(2);
                obstacles[1].setDirection(2);
                obstacles[2].setDirection(1);
                obstacles[3].setDirection(1);
                obstacles[4].setDirection(0);
                obstacles[5].setDirection(0);
                goal.setCell(1, 18);
                player.setPosition(120, 60);
                portals[0].setCell(16, 2);
                portals[1].setCell(16, 4);
                obstacles[0].setPosition(24, 48);
                obstacles[1].setPosition(132, 120);
                obstacles[2].setPosition(156, 72);
                obstacles[3].setPosition(84, 96);
                obstacles[4].setPosition(120, 48);
                obstacles[5].setPosition(120, 84);
                break;
            case 19:
                for (int i = 0; i < 6; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(2);
                obstacles[1].setDirection(3);
                obstacles[2].setDirection(0);
                goal.setCell(4, 6);
                player.setPosition(36, 48);
                portals[0].setCell(9, 2);
                portals[1].setCell(1, 18);
                obstacles[0].setPosition(192, 192);
                obstacles[1].setPosition(36, 24);
                obstacles[2].setPosition(132, 132);
                break;
            case 20:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(2);
                obstacles[1].setDirection(2);
                obstacles[2].setDirection(2);
                obstacles[3].setDirection(2);
                obstacles[4].setDirection(2);
                obstacles[5].setDirection(2);
                obstacles[6].setDirection(2);
                obstacles[7].setDirection(2);
                obstacles[8].setDirection(2);
                obstacles[9].setDirection(2);
                obstacles[10].setDirection(2);
                obstacles[11].setDirection(2);
                obstacles[12].setDirection(2);
                obstacles[13].setDirection(3);
                obstacles[14].setDirection(0);
                obstacles[15].setDirection(0);
                goal.setCell(2, 3);
                player.setPosition(192, 192);
                portals[0].setCell(2, 2);
                portals[1].setCell(9, 18);
                obstacles[0].setPosition(24, 12);
                obstacles[1].setPosition(96, 12);
                obstacles[2].setPosition(120, 12);
                obstacles[3].setPosition(132, 12);
                obstacles[4].setPosition(180, 12);
                obstacles[5].setPosition(192, 12);
                obstacles[6].setPosition(228, 12);
                obstacles[7].setPosition(84, 60);
                obstacles[8].setPosition(144, 132);
                obstacles[9].setPosition(192, 132);
                obstacles[10].setPosition(72, 168);
                obstacles[11].setPosition(108, 192);
                obstacles[12].setPosition(216, 192);
                obstacles[13].setPosition(168, 48);
                obstacles[14].setPosition(24, 60);
                obstacles[15].setPosition(12, 96);
                break;
            case 21:
                for (int i = 0; i < 16; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(1);
                obstacles[1].setDirection(0);
                obstacles[2].setDirection(0);
                goal.setCell(4, 14);
                player.setPosition(192, 192);
                portals[0].setCell(18, 14);
                portals[1].setCell(18, 1);
                obstacles[0].setPosition(192, 180);
                obstacles[1].setPosition(12, 48);
                obstacles[2].setPosition(192, 108);
                break;
            case 22:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(1);
                obstacles[1].setDirection(3);
                obstacles[2].setDirection(3);
                obstacles[3].setDirection(3);
                obstacles[4].setDirection(2);
                obstacles[5].setDirection(2);
                obstacles[6].setDirection(2);
                obstacles[7].setDirection(2);
                obstacles[8].setDirection(2);
                obstacles[9].setDirection(2);
                obstacles[10].setDirection(2);
                obstacles[11].setDirection(2);
                obstacles[12].setDirection(2);
                goal.setCell(2, 13);
                player.setPosition(36, 72);
                portals[0].setCell(1, 18);
                portals[1].setCell(18, 13);
                obstacles[0].setPosition(12, 60);
                obstacles[1].setPosition(216, 216);
                obstacles[2].setPosition(48, 156);
                obstacles[3].setPosition(84, 132);
                obstacles[4].setPosition(12, 96);
                obstacles[5].setPosition(36, 96);
                obstacles[6].setPosition(132, 96);
                obstacles[7].setPosition(156, 168);
                obstacles[8].setPosition(192, 168);
                obstacles[9].setPosition(36, 204);
                obstacles[10].setPosition(168, 204);
                obstacles[11].setPosition(204, 204);
                obstacles[12].setPosition(228, 204);
                break;
            case 23:
                for (int i = 0; i < 13; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(1);
                obstacles[1].setDirection(2);
                obstacles[2].setDirection(3);
                goal.setCell(11, 8);
                player.setPosition(36, 204);
                portals[0].setCell(13, 8);
                portals[1].setCell(6, 3);
                obstacles[0].setPosition(36, 84);
                obstacles[1].setPosition(48, 96);
                obstacles[2].setPosition(120, 180);
                break;
            case 24:
                for (int i = 0; i < 3; i++) {
                    obstacles[i].setVisible(false);
                }
                portals[0].setVisible(true);
                portals[1].setVisible(true);
                obstacles[0].setDirection(1);
                obstacles[1].setDirection(2);
                obstacles[2].setDirection(2);
                obstacles[3].setDirection(3);
                obstacles[4].setDirection(3);
                goal.setCell(16, 12);
                player.setPosition(156, 72);
                portals[0].setCell(17, 16);
                portals[1].setCell(11, 2);
                obstacles[0].setPosition(168, 132);
                obstacles[1].setPosition(204, 36);
                obstacles[2].setPosition(156, 144);
                obstacles[3].setPosition(144, 72);
                obstacles[4].setPosition(168, 168);
                break;

        }
        // scatter the wall tiles for the fly-in animation
        for (int i = 19; i >= 0; i--) {
            for (int j = 19; j >= 0; j--) {
                // TiledLayer tile n is frame n - 1 of the same sheet. Empty cells give -1 and are
                // hidden, and each wall tile starts somewhere in 0 to 239 on both axes.
                int frame = maze.getCell(i, j) - 1;
                if (frame < 0) {
                    tileSprites[i][j].setVisible(false);
                } else {
                    tileSprites[i][j].setVisible(true);
                    tileSprites[i][j].setFrame(frame);
                    tileSprites[i][j].setPosition(Math.abs(random.nextInt() % 240), Math.abs(random.nextInt() % 240));
                }
            }
        }


    }

    private void loadLevelMap() {
        // The TiledLayer and the 400 tile sprites are created only on the first call; later calls
        // reuse them.
        if (maze == null) {
            try {
                Image sheet = Image.createImage("/a.png");
                maze = new TiledLayer(20, 20, sheet, 12, 12);
                tileSprites = new Sprite[20][20];
                for (int i = 19; i >= 0; i--) {
                    for (int j = 19; j >= 0; j--) {
                        tileSprites[i][j] = new Sprite(sheet, 12, 12);
                    }
                }
            } catch (IOException e) {
                System.out.println("Caught in create obstacles layer: " + e);
            }

        }
        // Every cell is cleared to 0 so no walls remain from the previous level. Each case then
        // sets its walls as (column, row) with tile 1 and sets levelName; a level outside 1 to 24
        // leaves the maze empty and the name unchanged.
        maze.fillCells(0, 0, 20, 20, 0);
        switch (level) {
            case 1:
                levelName = "BIANCA";
                // For example, cell (2, 2) is a wall covering pixels 24 to 35 on both axes.
                maze.setCell(2, 2, 1);
                maze.setCell(16, 3, 1);
                maze.setCell(1, 6, 1);
                maze.setCell(9, 6, 1);
                maze.setCell(2, 17, 1);
                maze.setCell(14, 15, 1);
                maze.setCell(5, 12, 1);
                maze.setCell(12, 8, 1);
                break;
            case 2:
                levelName = "METIS";
                maze.setCell(2, 2, 1);
                maze.setCell(16, 3, 1);
                maze.setCell(0, 6, 1);
                maze.setCell(9, 6, 1);
                maze.setCell(5, 7, 1);
                maze.setCell(13, 5, 1);
                maze.setCell(1, 17, 1);
                maze.setCell(13, 16, 1);
                maze.setCell(5, 12, 1);
                maze.setCell(12, 7, 1);
                break;
            case 3:
                levelName = "AMALTHA";
                maze.setCell(12, 6, 1);
                maze.setCell(13, 6, 1);
                maze.setCell(14, 6, 1);
                maze.setCell(6, 7, 1);
                maze.setCell(6, 8, 1);
                maze.setCell(6, 9, 1);
                maze.setCell(1, 9, 1);
                maze.setCell(2, 9, 1);
                maze.setCell(1, 10, 1);
                maze.setCell(1, 11, 1);
                maze.setCell(1, 12, 1);
                maze.setCell(2, 15, 1);
                maze.setCell(2, 16, 1);
                maze.setCell(14, 9, 1);
                maze.setCell(14, 10, 1);
                maze.setCell(14, 11, 1);
                maze.setCell(14, 12, 1);
                maze.setCell(13, 12, 1);
                break;
            case 4:
                levelName = "ADRASTEA";
                maze.setCell(5, 0, 1);
                maze.setCell(1, 1, 1);
                maze.setCell(9, 1, 1);
                maze.setCell(10, 1, 1);
                maze.setCell(11, 1, 1);
                maze.setCell(17, 4, 1);
                maze.setCell(15, 5, 1);
                maze.setCell(16, 5, 1);
                maze.setCell(17, 5, 1);
                maze.setCell(2, 6, 1);
                maze.setCell(3, 6, 1);
                maze.setCell(4, 6, 1);
                maze.setCell(19, 6, 1);
                maze.setCell(4, 7, 1);
                maze.setCell(6, 7, 1);
                maze.setCell(19, 7, 1);
                maze.setCell(14, 8, 1);
                maze.setCell(15, 8, 1);
                maze.setCell(17, 8, 1);
                maze.setCell(17, 9, 1);
                maze.setCell(17, 10, 1);
                maze.setCell(18, 10, 1);
                maze.setCell(2, 11, 1);
                maze.setCell(6, 11, 1);
                maze.setCell(17, 11, 1);
                maze.setCell(0, 12, 1);
                maze.setCell(2, 12, 1);
                maze.setCell(3, 12, 1);
                maze.setCell(4, 12, 1);
                maze.setCell(8, 12, 1);
                maze.setCell(9, 12, 1);
                maze.setCell(17, 12, 1);
                maze.setCell(10, 14, 1);
                maze.setCell(13, 15, 1);
                maze.setCell(16, 15, 1);
                maze.setCell(17, 15, 1);
                break;
            case 5:
                levelName = "CRESSIDA";
                maze.setCell(5, 0, 1);
                maze.setCell(1, 6, 1);
                maze.setCell(9, 6, 1);
                maze.setCell(18, 3, 1);
                maze.setCell(2, 3, 1);
                maze.setCell(2, 4, 1);
                maze.setCell(2, 17, 1);
                maze.setCell(14, 15, 1);
                maze.setCell(5, 12, 1);
                maze.setCell(12, 8, 1);
                break;
            case 6:
                levelName = "DESDEMONA";
                maze.setCell(6, 3, 1);
                maze.setCell(12, 13, 1);

                maze.setCell(17, 2, 1);
                maze.setCell(1, 8, 1);
                break;
            case 7:
                levelName = "IAPETUS";
                maze.setCell(3, 16, 1);
                maze.setCell(12, 13, 1);
                maze.setCell(17, 2, 1);
                maze.setCell(4, 6, 1);
                maze.setCell(13, 7, 1);
                maze.setCell(16, 17, 1);
                break;
            case 8:
                levelName = "SINOPE";
                maze.setCell(1, 1, 1);
                maze.setCell(17, 3, 1);
                maze.setCell(16, 19, 1);
                maze.setCell(10, 18, 1);
                maze.setCell(11, 13, 1);
                maze.setCell(7, 2, 1);
                break;
            case 9:
                levelName = "HELENE";
                maze.setCell(18, 2, 1);
                maze.setCell(3, 7, 1);
                maze.setCell(18, 8, 1);
                maze.setCell(2, 17, 1);
                maze.setCell(13, 18, 1);
                maze.setCell(9, 16, 1);
                break;
            case 10:
                levelName = "TELESTO";
                maze.setCell(1, 0, 1);
                maze.setCell(5, 2, 1);
                maze.setCell(3, 3, 1);
                maze.setCell(15, 5, 1);
                maze.setCell(10, 6, 1);
                maze.setCell(0, 9, 1);
                maze.setCell(18, 3, 1);
                maze.setCell(11, 10, 1);
                maze.setCell(10, 11, 1);
                maze.setCell(13, 11, 1);
                maze.setCell(16, 12, 1);
                maze.setCell(2, 14, 1);
                maze.setCell(5, 16, 1);
                maze.setCell(9, 16, 1);
                maze.setCell(17, 17, 1);
                maze.setCell(1, 19, 1);
                maze.setCell(14, 18, 1);
                break;
            case 11:
                levelName = "JANUS";
                maze.setCell(18, 0, 1);
                maze.setCell(10, 1, 1);
                maze.setCell(18, 1, 1);
                maze.setCell(0, 2, 1);
                maze.setCell(12, 2, 1);
                maze.setCell(19, 2, 1);
                maze.setCell(19, 3, 1);
                maze.setCell(0, 3, 1);
                maze.setCell(13, 4, 1);
                maze.setCell(17, 4, 1);
                maze.setCell(2, 5, 1);
                maze.setCell(17, 8, 1);
                maze.setCell(10, 13, 1);
                maze.setCell(3, 14, 1);
                maze.setCell(0, 15, 1);
                maze.setCell(0, 16, 1);
                maze.setCell(1, 16, 1);
                maze.setCell(19, 16, 1);
                maze.setCell(19, 15, 1);
                maze.setCell(13, 16, 1);
                maze.setCell(17, 16, 1);
                maze.setCell(4, 17, 1);
                maze.setCell(3, 18, 1);
                maze.setCell(18, 19, 1);
                break;
            case 12:
                levelName = "PANDORA";
                maze.setCell(2, 0, 1);
                maze.setCell(18, 2, 1);
                maze.setCell(18, 3, 1);
                maze.setCell(17, 3, 1);
                maze.setCell(19, 8, 1);
                maze.setCell(0, 8, 1);
                maze.setCell(10, 3, 1);
                maze.setCell(11, 4, 1);
                maze.setCell(12, 5, 1);
                maze.setCell(17, 5, 1);
                maze.setCell(1, 5, 1);

                maze.setCell(2, 6, 1);
                maze.setCell(6, 7, 1);
                maze.setCell(14, 7, 1);

                maze.setCell(13, 8, 1);
                maze.setCell(7, 11, 1);
                maze.setCell(15, 13, 1);
                maze.setCell(12, 12, 1);
                maze.setCell(7, 14, 1);
                maze.setCell(8, 14, 1);
                maze.setCell(3, 15, 1);
                maze.setCell(11, 17, 1);


                maze.setCell(2, 19, 1);
                break;
            case 13:
                levelName = "PROMETHEUS";
                maze.setCell(2, 0, 1);
                maze.setCell(5, 0, 1);
                maze.setCell(9, 0, 1);
                maze.setCell(10, 0, 1);
                maze.setCell(15, 0, 1);
                maze.setCell(16, 0, 1);

                maze.setCell(6, 1, 1);
                maze.setCell(12, 1, 1);
                maze.setCell(16, 1, 1);
                maze.setCell(17, 1, 1);

                maze.setCell(11, 2, 1);
                maze.setCell(12, 2, 1);
                maze.setCell(18, 2, 1);

                maze.setCell(6, 3, 1);

                maze.setCell(3, 4, 1);
                maze.setCell(7, 4, 1);
                maze.setCell(16, 4, 1);

                maze.setCell(5, 5, 1);
                maze.setCell(6, 5, 1);
                maze.setCell(13, 5, 1);
                maze.setCell(18, 5, 1);

                maze.setCell(3, 7, 1);
                maze.setCell(4, 7, 1);
                maze.setCell(5, 7, 1);
                maze.setCell(11, 6, 1);
                maze.setCell(12, 6, 1);
                maze.setCell(13, 6, 1);
                maze.setCell(14, 6, 1);

                maze.setCell(13, 7, 1);
                maze.setCell(14, 7, 1);
                maze.setCell(15, 7, 1);

                maze.setCell(7, 9, 1);
                maze.setCell(9, 9, 1);

                maze.setCell(2, 10, 1);
                maze.setCell(4, 10, 1);

                maze.setCell(1, 11, 1);
                maze.setCell(10, 12, 1);
                maze.setCell(18, 12, 1);

                maze.setCell(6, 13, 1);
                maze.setCell(13, 13, 1);

                maze.setCell(14, 14, 1);
                maze.setCell(16, 14, 1);

                maze.setCell(3, 15, 1);
                maze.setCell(11, 15, 1);
                maze.setCell(16, 15, 1);

                maze.setCell(4, 16, 1);
                maze.setCell(9, 16, 1);
                maze.setCell(12, 16, 1);

                maze.setCell(18, 17, 1);

                maze.setCell(2, 18, 1);
                maze.setCell(4, 18, 1);
                maze.setCell(16, 18, 1);
                maze.setCell(17, 18, 1);

                maze.setCell(2, 19, 1);
                maze.setCell(5, 19, 1);
                maze.setCell(9, 19, 1);
                maze.setCell(10, 19, 1);
                maze.setCell(15, 19, 1);
                maze.setCell(16, 19, 1);


                break;
            case 14:
                levelName = "ATLAS";
                //Top
                maze.setCell(0, 0, 1);
                maze.setCell(1, 0, 1);
                maze.setCell(2, 0, 1);
                maze.setCell(3, 0, 1);

                maze.setCell(4, 0, 1);
                maze.setCell(5, 0, 1);
                maze.setCell(6, 0, 1);
                maze.setCell(7, 0, 1);
                maze.setCell(8, 0, 1);
                maze.setCell(9, 0, 1);
                maze.setCell(10, 0, 1);
                maze.setCell(11, 0, 1);
                maze.setCell(12, 0, 1);
                maze.setCell(13, 0, 1);
                maze.setCell(14, 0, 1);
                maze.setCell(15, 0, 1);
                maze.setCell(16, 0, 1);
                maze.setCell(17, 0, 1);
                maze.setCell(18, 0, 1);
                maze.setCell(19, 0, 1);

                // Level 14 also closes the whole bottom row, so together with the top row the maze
                // is sealed top and bottom.
                maze.setCell(0, 19, 1);
                maze.setCell(1, 19, 1);
                maze.setCell(2, 19, 1);
                maze.setCell(3, 19, 1);

                maze.setCell(4, 19, 1);
                maze.setCell(5, 19, 1);
                maze.setCell(6, 19, 1);
                maze.setCell(7, 19, 1);
                maze.setCell(8, 19, 1);
                maze.setCell(9, 19, 1);
                maze.setCell(10, 19, 1);
                maze.setCell(11, 19, 1);
                maze.setCell(12, 19, 1);
                maze.setCell(13, 19, 1);
                maze.setCell(14, 19, 1);
                maze.setCell(15, 19, 1);
                maze.setCell(16, 19, 1);
                maze.setCell(17, 19, 1);
                maze.setCell(18, 19, 1);
                maze.setCell(19, 19, 1);

                //extra blocks
                maze.setCell(2, 2, 1);

                maze.setCell(1, 3, 1);
                maze.setCell(17, 3, 1);

                maze.setCell(11, 4, 1);

                maze.setCell(6, 5, 1);
                maze.setCell(7, 5, 1);

                maze.setCell(1, 6, 1);

                maze.setCell(2, 7, 1);
                maze.setCell(6, 7, 1);

                // Edge cells on columns 0 and 19 form short side walls.
                maze.setCell(0, 8, 1);
                maze.setCell(5, 8, 1);
                maze.setCell(10, 8, 1);
                maze.setCell(19, 8, 1);

                maze.setCell(0, 9, 1);
                maze.setCell(16, 9, 1);
                maze.setCell(18, 9, 1);
                maze.setCell(19, 9, 1);

                maze.setCell(0, 10, 1);
                maze.setCell(19, 10, 1);

                maze.setCell(5, 11, 1);
                maze.setCell(8, 11, 1);

                maze.setCell(1, 13, 1);


                maze.setCell(11, 14, 1);
                maze.setCell(12, 14, 1);
                maze.setCell(16, 14, 1);

                maze.setCell(8, 15, 1);
                maze.setCell(9, 15, 1);
                maze.setCell(13, 15, 1);

                maze.setCell(3, 16, 1);
                maze.setCell(4, 16, 1);
                maze.setCell(5, 16, 1);
                maze.setCell(17, 16, 1);

                maze.setCell(1, 17, 1);
                maze.setCell(17, 17, 1);

                maze.setCell(0, 18, 1);
                maze.setCell(3, 18, 1);
                maze.setCell(7, 18, 1);
                maze.setCell(11, 18, 1);
                maze.setCell(15, 18, 1);
                maze.setCell(19, 18, 1);

                break;
            case 15:
                levelName = "TITEN";
                maze.setCell(2, 0, 1);
                maze.setCell(6, 0, 1);
                maze.setCell(16, 0, 1);

                maze.setCell(1, 2, 1);
                maze.setCell(7, 2, 1);
                maze.setCell(11, 2, 1);

                maze.setCell(1, 3, 1);
                maze.setCell(13, 3, 1);

                maze.setCell(12, 4, 1);

                maze.setCell(0, 5, 1);
                maze.setCell(5, 5, 1);
                maze.setCell(19, 5, 1);

                maze.setCell(13, 6, 1);

                maze.setCell(17, 7, 1);
                maze.setCell(2, 8, 1);

                maze.setCell(5, 9, 1);

                maze.setCell(5, 10, 1);
                maze.setCell(11, 10, 1);
                maze.setCell(14, 10, 1);

                maze.setCell(0, 11, 1);
                maze.setCell(5, 11, 1);
                maze.setCell(6, 11, 1);
                maze.setCell(7, 11, 1);
                maze.setCell(11, 11, 1);
                maze.setCell(19, 11, 1);

                maze.setCell(1, 12, 1);
                maze.setCell(4, 12, 1);
                maze.setCell(16, 12, 1);
                maze.setCell(12, 12, 1);

                maze.setCell(17, 13, 1);

                maze.setCell(0, 15, 1);
                maze.setCell(6, 15, 1);
                maze.setCell(19, 15, 1);

                maze.setCell(5, 16, 1);
                maze.setCell(10, 16, 1);

                maze.setCell(10, 17, 1);
                maze.setCell(12, 17, 1);

                maze.setCell(2, 19, 1);
                maze.setCell(6, 19, 1);
                maze.setCell(16, 19, 1);
                break;
            case 16:
                levelName = "ANANKE";
                //Top
                maze.setCell(11, 0, 1);
                maze.setCell(16, 0, 1);
                maze.setCell(17, 0, 1);


                maze.setCell(5, 1, 1);
                maze.setCell(7, 1, 1);


                maze.setCell(12, 2, 1);


                maze.setCell(2, 3, 1);
                maze.setCell(14, 3, 1);


                maze.setCell(15, 4, 1);
                maze.setCell(17, 4, 1);


                maze.setCell(4, 6, 1);

                maze.setCell(8, 7, 1);
                maze.setCell(17, 7, 1);

                //Bottom
                maze.setCell(2, 15, 1);
                maze.setCell(17, 15, 1);

                maze.setCell(4, 16, 1);
                maze.setCell(15, 16, 1);

                maze.setCell(14, 17, 1);

                maze.setCell(12, 18, 1);

                maze.setCell(11, 19, 1);
                maze.setCell(16, 19, 1);
                maze.setCell(17, 19, 1);
                break;
            case 17:
                levelName = "ELARA";
                maze.setCell(7, 0, 1);

                maze.setCell(12, 1, 1);
                maze.setCell(13, 1, 1);

                maze.setCell(1, 2, 1);
                maze.setCell(14, 2, 1);

                maze.setCell(6, 4, 1);
                maze.setCell(11, 4, 1);
                maze.setCell(14, 4, 1);
                maze.setCell(17, 4, 1);
                maze.setCell(18, 4, 1);

                maze.setCell(14, 5, 1);


                maze.setCell(4, 6, 1);
                maze.setCell(17, 6, 1);

                maze.setCell(16, 7, 1);

                maze.setCell(6, 9, 1);

                maze.setCell(3, 13, 1);
                maze.setCell(11, 13, 1);


                maze.setCell(2, 14, 1);
                maze.setCell(7, 14, 1);
                maze.setCell(15, 14, 1);

                maze.setCell(2, 16, 1);
                maze.setCell(4, 16, 1);
                maze.setCell(10, 16, 1);
                maze.setCell(12, 16, 1);
                maze.setCell(13, 16, 1);
                maze.setCell(16, 16, 1);

                maze.setCell(17, 16, 1);
                maze.setCell(18, 16, 1);

                maze.setCell(7, 17, 1);
                maze.setCell(5, 18, 1);
                maze.setCell(6, 19, 1);

                break;
            case 18:
                levelName = "LYSITHIA";
                //top
                maze.setCell(4, 1, 1);
                maze.setCell(5, 1, 1);
                maze.setCell(6, 2, 1);
                maze.setCell(17, 2, 1);

                maze.setCell(3, 3, 1);

                maze.setCell(1, 6, 1);
                maze.setCell(16, 6, 1);

                maze.setCell(11, 7, 1);
                maze.setCell(17, 7, 1);

                maze.setCell(18, 7, 1);

                maze.setCell(4, 8, 1);

                maze.setCell(4, 9, 1);
                maze.setCell(7, 9, 1);

                maze.setCell(0, 11, 1);
                maze.setCell(1, 11, 1);
                maze.setCell(19, 11, 1);

                maze.setCell(8, 12, 1);
                maze.setCell(14, 12, 1);
                maze.setCell(16, 12, 1);

                maze.setCell(1, 13, 1);
                maze.setCell(10, 13, 1);
                maze.setCell(10, 14, 1);
                maze.setCell(5, 15, 1);
                maze.setCell(7, 15, 1);
                maze.setCell(3, 17, 1);
                maze.setCell(18, 17, 1);


                //bottom
                maze.setCell(0, 18, 1);
                maze.setCell(19, 18, 1);
                break;
            case 19:
                levelName = "HIMALIA";

                maze.setCell(5, 0, 1);
                maze.setCell(8, 0, 1);

                maze.setCell(11, 2, 1);

                maze.setCell(4, 3, 1);
                maze.setCell(15, 3, 1);

                maze.setCell(0, 4, 1);
                maze.setCell(19, 4, 1);

                maze.setCell(1, 6, 1);
                maze.setCell(9, 6, 1);
                maze.setCell(11, 6, 1);
                maze.setCell(16, 6, 1);

                maze.setCell(7, 7, 1);
                maze.setCell(14, 7, 1);

                maze.setCell(14, 8, 1);
                maze.setCell(18, 9, 1);

                maze.setCell(6, 11, 1);
                maze.setCell(1, 12, 1);
                maze.setCell(10, 12, 1);
                maze.setCell(15, 12, 1);

                maze.setCell(8, 13, 1);

                maze.setCell(6, 14, 1);
                maze.setCell(10, 14, 1);
                maze.setCell(5, 15, 1);
                maze.setCell(9, 15, 1);
                maze.setCell(8, 16, 1);
                maze.setCell(7, 17, 1);
                maze.setCell(9, 17, 1);
                maze.setCell(14, 18, 1);
                maze.setCell(5, 19, 1);
                maze.setCell(8, 19, 1);
                break;
            case 20:
                levelName = "CALLISTO";

                maze.setCell(5, 0, 1);
                maze.setCell(7, 0, 1);
                maze.setCell(8, 0, 1);
                maze.setCell(9, 0, 1);
                maze.setCell(11, 0, 1);
                maze.setCell(13, 0, 1);
                maze.setCell(14, 0, 1);

                maze.setCell(1, 2, 1);
                maze.setCell(8, 2, 1);
                maze.setCell(10, 2, 1);
                maze.setCell(18, 2, 1);

                maze.setCell(1, 5, 1);
                maze.setCell(19, 5, 1);

                maze.setCell(0, 6, 1);
                maze.setCell(10, 6, 1);
                maze.setCell(15, 6, 1);
                maze.setCell(19, 6, 1);

                maze.setCell(11, 7, 1);
                maze.setCell(16, 7, 1);

                maze.setCell(0, 8, 1);
                maze.setCell(11, 8, 1);
                maze.setCell(19, 8, 1);

                maze.setCell(5, 9, 1);
                maze.setCell(7, 9, 1);
                maze.setCell(9, 9, 1);
                maze.setCell(13, 9, 1);
                maze.setCell(14, 9, 1);

                maze.setCell(0, 11, 1);
                maze.setCell(19, 11, 1);

                maze.setCell(12, 12, 1);
                maze.setCell(18, 12, 1);

                maze.setCell(11, 13, 1);

                maze.setCell(1, 15, 1);

                maze.setCell(0, 18, 1);
                maze.setCell(6, 18, 1);
                maze.setCell(10, 18, 1);
                maze.setCell(19, 18, 1);

                maze.setCell(5, 19, 1);
                maze.setCell(7, 19, 1);
                maze.setCell(8, 19, 1);
                maze.setCell(9, 19, 1);
                maze.setCell(11, 19, 1);
                maze.setCell(13, 19, 1);
                maze.setCell(14, 19, 1);
                break;
            case 21:
                levelName = "GANYMEDE";

                maze.setCell(0, 1, 1);
                maze.setCell(19, 1, 1);

                maze.setCell(19, 3, 1);
                maze.setCell(0, 3, 1);

                maze.setCell(16, 4, 1);

                maze.setCell(3, 5, 1);
                maze.setCell(14, 5, 1);

                maze.setCell(4, 6, 1);

                maze.setCell(5, 9, 1);
                maze.setCell(9, 10, 1);
                maze.setCell(13, 10, 1);

                maze.setCell(5, 11, 1);
                maze.setCell(14, 11, 1);

                maze.setCell(18, 12, 1);
                maze.setCell(10, 13, 1);
                maze.setCell(14, 13, 1);

                maze.setCell(3, 14, 1);
                maze.setCell(6, 14, 1);
                maze.setCell(17, 14, 1);

                maze.setCell(2, 15, 1);
                maze.setCell(4, 15, 1);
                maze.setCell(13, 15, 1);
                maze.setCell(5, 16, 1);
                maze.setCell(6, 16, 1);
                maze.setCell(16, 18, 1);
                break;
            case 22:
                levelName = "EUROPA";
                maze.setCell(7, 0, 1);
                maze.setCell(18, 0, 1);

                maze.setCell(8, 1, 1);
                maze.setCell(10, 1, 1);
                maze.setCell(17, 1, 1);

                maze.setCell(3, 2, 1);
                maze.setCell(7, 2, 1);
                maze.setCell(6, 2, 1);
                maze.setCell(17, 2, 1);

                maze.setCell(7, 3, 1);
                maze.setCell(10, 3, 1);
                maze.setCell(17, 3, 1);

                maze.setCell(14, 4, 1);

                maze.setCell(17, 5, 1);

                maze.setCell(6, 9, 1);
                maze.setCell(10, 9, 1);
                maze.setCell(14, 9, 1);

                maze.setCell(1, 10, 1);

                maze.setCell(0, 11, 1);
                maze.setCell(4, 11, 1);
                maze.setCell(19, 11, 1);

                maze.setCell(5, 12, 1);
                maze.setCell(7, 12, 1);
                maze.setCell(13, 12, 1);

                maze.setCell(8, 13, 1);
                maze.setCell(17, 13, 1);

                maze.setCell(0, 15, 1);
                maze.setCell(8, 15, 1);
                maze.setCell(19, 15, 1);

                maze.setCell(6, 16, 1);
                maze.setCell(9, 16, 1);
                maze.setCell(16, 16, 1);


                maze.setCell(13, 16, 1);

                maze.setCell(2, 18, 1);

                maze.setCell(18, 19, 1);
                maze.setCell(7, 19, 1);

                break;
            case 23:
                levelName = "JULIET";
                maze.setCell(3, 0, 1);

                maze.setCell(14, 0, 1);
                maze.setCell(9, 1, 1);
                maze.setCell(14, 1, 1);

                maze.setCell(16, 1, 1);
                maze.setCell(18, 1, 1);

                maze.setCell(5, 2, 1);
                maze.setCell(1, 3, 1);
                maze.setCell(2, 3, 1);
                maze.setCell(8, 3, 1);
                maze.setCell(17, 3, 1);

                maze.setCell(6, 4, 1);
                maze.setCell(17, 4, 1);

                maze.setCell(1, 5, 1);
                maze.setCell(10, 5, 1);

                maze.setCell(10, 6, 1);
                maze.setCell(11, 6, 1);

                maze.setCell(5, 7, 1);

                maze.setCell(11, 9, 1);

                maze.setCell(8, 10, 1);
                maze.setCell(10, 10, 1);

                maze.setCell(4, 11, 1);
                maze.setCell(13, 11, 1);
                maze.setCell(16, 11, 1);
                maze.setCell(17, 11, 1);


                maze.setCell(2, 12, 1);
                maze.setCell(9, 12, 1);
                maze.setCell(13, 12, 1);

                maze.setCell(2, 13, 1);
                maze.setCell(13, 13, 1);

                maze.setCell(8, 14, 1);

                maze.setCell(3, 15, 1);
                maze.setCell(6, 15, 1);
                maze.setCell(11, 14, 1);
                maze.setCell(15, 15, 1);

                maze.setCell(11, 17, 1);
                maze.setCell(18, 17, 1);

                maze.setCell(13, 18, 1);
                maze.setCell(18, 18, 1);

                maze.setCell(3, 19, 1);
                maze.setCell(14, 19, 1);

                break;
            case 24:
                levelName = "ROSALIND";
                maze.setCell(2, 1, 1);

                maze.setCell(7, 1, 1);
                maze.setCell(8, 1, 1);

                maze.setCell(13, 2, 1);

                maze.setCell(15, 2, 1);

                maze.setCell(11, 4, 1);
                maze.setCell(15, 4, 1);

                maze.setCell(5, 5, 1);
                maze.setCell(7, 5, 1);

                maze.setCell(0, 6, 1);
                maze.setCell(1, 6, 1);
                maze.setCell(19, 6, 1);

                maze.setCell(4, 7, 1);

                maze.setCell(9, 7, 1);
                maze.setCell(5, 9, 1);
                maze.setCell(13, 9, 1);
                maze.setCell(14, 9, 1);

                maze.setCell(15, 10, 1);
                maze.setCell(16, 10, 1);
                maze.setCell(17, 10, 1);

                maze.setCell(0, 11, 1);
                maze.setCell(10, 11, 1);
                maze.setCell(12, 11, 1);
                maze.setCell(19, 11, 1);

                maze.setCell(8, 12, 1);

                maze.setCell(8, 13, 1);
                maze.setCell(14, 13, 1);

                maze.setCell(5, 14, 1);
                maze.setCell(6, 14, 1);

                maze.setCell(2, 15, 1);
                maze.setCell(4, 15, 1);
                maze.setCell(9, 15, 1);

                maze.setCell(6, 16, 1);
                maze.setCell(4, 17, 1);

                maze.setCell(11, 17, 1);
                maze.setCell(10, 18, 1);

                maze.setCell(15, 18, 1);
                maze.setCell(16, 18, 1);
                break;
        }
    }

    private void drawSmallText(String text, int x, int y) {
        char ch;
        // Each glyph is drawn 3 pixels left of its slot.
        int xShift = 3;
        for (int i = 0; i < text.length(); i++) {
            ch = text.charAt(i);
            // '\\' (code 92) bounds the letter range, so 'A' to 'Z' map to frames 0 to 25. '0' to
            // ';' map to frames 26 to 37 through ch - 22, with '0' at 26 and '9' at 35.
            if (ch >= 'A' && ch <= '\\') {
                smallFont.setFrame(ch - 65);
                // Glyphs sit 10 pixels apart by index, so a space or other undrawn character still
                // leaves its gap.
                smallFont.setPosition(x + i * 10 - xShift, y);
                smallFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= ';') {

                smallFont.setPosition(x + i * 10 - xShift, y);
                smallFont.setFrame(ch - 22);
                smallFont.paint(screenGraphics);
            } else {
                // Punctuation glyphs live at frames 36 to 41 of the small sheet.
                switch (ch) {
                    case '_':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(39);
                        smallFont.paint(screenGraphics);
                        break;
                    case ':':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(36);
                        smallFont.paint(screenGraphics);
                        break;
                    case '-':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(37);
                        smallFont.paint(screenGraphics);
                        break;
                    case '.':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(38);
                        smallFont.paint(screenGraphics);
                        break;
                    case ',':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(40);
                        smallFont.paint(screenGraphics);
                        break;
                    case '!':
                        smallFont.setPosition(x + i * 10 - xShift, y);
                        smallFont.setFrame(41);
                        smallFont.paint(screenGraphics);
                        break;
                }
            }
        }
    }

    private void drawMediumText(String text, int x, int y) {
        char ch;
        int xShift = 3;
        for (int i = 0; i < text.length(); i++) {
            ch = text.charAt(i);
            // Same mapping as drawSmallText but on the large sheet at a 15-pixel pitch; only
            // letters, digits and '_' are drawn.
            if (ch >= 'A' && ch <= '\\') {
                largeFont.setFrame(ch - 65);
                largeFont.setPosition(x + i * 15 - xShift, y);
                largeFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= ';') {
                largeFont.setPosition(x + i * 15 - xShift, y);
                largeFont.setFrame(ch - 22);
                largeFont.paint(screenGraphics);
            } else if (ch == '_') {
                largeFont.setPosition(x + i * 15 - xShift, y);
                largeFont.setFrame(39);
                largeFont.paint(screenGraphics);
            }
        }
    }

    private void drawCenteredText(String text, int y) {
        char ch;
        // The text is split at mid = length / 2: earlier characters sit left of x 120 at (mid - i)
        // * spread, and the rest from 120 rightward. With "BIANCA" and spread 10, 'B' is at 90,
        // the second 'A' at 120 and the last 'A' at 140.
        int mid = (text.length() / 2);
        for (int i = 0; i < mid; i++) {
            ch = text.charAt(i);
            if (ch >= 'A' && ch <= '\\') {
                smallFont.setFrame(ch - 65);
                smallFont.setPosition(120 - (mid - i) * letterSpread, y);
                smallFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {

                smallFont.setPosition(120 - (mid - i) * letterSpread, y);
                smallFont.setFrame(ch - 22);
                smallFont.paint(screenGraphics);
            }
        }
        for (int i = mid; i < text.length(); i++) {
            ch = text.charAt(i);
            if (ch >= 'A' && ch <= '\\') {
                smallFont.setFrame(ch - 65);
                smallFont.setPosition(120 + (i - mid) * letterSpread, y);
                smallFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {

                smallFont.setPosition(120 + (i - mid) * letterSpread, y);
                smallFont.setFrame(ch - 22);
                smallFont.paint(screenGraphics);
            }
        }
        // letters spread out from the centre over the first frames
        if (letterSpread < 10) {
            letterSpread++;
        }
    }

    private void drawCenteredMediumText(String text, int y) {
        char ch;
        int mid = (text.length() / 2);
        for (int i = 0; i < mid; i++) {
            ch = text.charAt(i);
            if (ch >= 'A' && ch <= '\\') {
                mediumFont.setFrame(ch - 65);
                mediumFont.setPosition(120 - (mid - i) * mediumLetterSpread, y);
                mediumFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {
                mediumFont.setPosition(120 - (mid - i) * mediumLetterSpread, y);
                mediumFont.setFrame(ch - 22);
                mediumFont.paint(screenGraphics);
            } else {
                // The medium sheet has no colon, so the small sheet's frame 36 stands in.
                if (ch == ':') {
                    smallFont.setPosition(120 - (mid - i) * mediumLetterSpread, y);
                    smallFont.setFrame(36);
                    smallFont.paint(screenGraphics);
                }
            }
        }
        for (int i = mid; i < text.length(); i++) {
            ch = text.charAt(i);
            if (ch >= 'A' && ch <= '\\') {
                mediumFont.setFrame(ch - 65);
                mediumFont.setPosition(120 + (i - mid) * mediumLetterSpread, y);
                mediumFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {

                mediumFont.setPosition(120 + (i - mid) * mediumLetterSpread, y);
                mediumFont.setFrame(ch - 22);
                mediumFont.paint(screenGraphics);
            } else {
                if (ch == ':') {
                    smallFont.setPosition(120 + (i - mid) * mediumLetterSpread, y);
                    smallFont.setFrame(36);
                    smallFont.paint(screenGraphics);
                }
            }
        }
        if (mediumLetterSpread < 12) {
            mediumLetterSpread++;
        }
    }

    private void drawMultilineMedium(String text, int x, int y) {
        char ch;
        char ch2 = 0;
        int height = 0;
        int lineStart = 0;
        // Draws the first mediumCharsShown characters at a 12-pixel pitch with 12-pixel lines.
        // After each '~', x restarts from lineStart, so in "AB~C" the 'C' is drawn at (x, y + 12).
        for (int i = 0; i < mediumCharsShown; i++) {
            try {
                ch2 = text.charAt(i);
            } catch (StringIndexOutOfBoundsException ex) {
                // Reading past the end of the text throws; the catch lowers the counter to i - 1,
                // and this iteration reuses the previous character.
                mediumCharsShown = i - 1;
                System.out.println("not good exception ..." + ex + " settin msindex:" + mediumCharsShown);
            }
            ch = ch2;
            if (ch >= 'A' && ch <= '\\') {
                mediumFont.setFrame(ch - 65);
                mediumFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                mediumFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {
                mediumFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                mediumFont.setFrame(ch - 22);
                mediumFont.paint(screenGraphics);

            } else if (ch == '~') {
                // line break
                height++;
                lineStart = (i + 1);
            } else {
                switch (ch) {
                    case '!':
                        smallFont.setPosition(i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(41);
                        smallFont.paint(screenGraphics);
                        break;
                    case ',':
                        smallFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(40);
                        smallFont.paint(screenGraphics);
                        break;
                    case '-':
                        smallFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(37);
                        smallFont.paint(screenGraphics);
                        break;
                    case '.':
                        smallFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(38);
                        smallFont.paint(screenGraphics);
                        break;
                    case ':':
                        smallFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(36);
                        smallFont.paint(screenGraphics);
                        break;
                    case '_':
                        smallFont.setPosition(x + i * 12 - lineStart * 12, y + height * 12);
                        smallFont.setFrame(39);
                        smallFont.paint(screenGraphics);
                        break;
                }
            }

        }
        // reveal one more character per frame
        if (mediumCharsShown < text.length()) {
            mediumCharsShown++;
        }
    }

    private void drawMultilineSmall(String text, int x, int y) {
        char ch;
        char ch2 = 0;
        int height = 0;
        int lineStart = 0;
        // Same layout as the medium helper with an 8-pixel pitch (i << 3). At i 10 with lineStart
        // 6 the glyph lands at x + 32.
        for (int i = 0; i < smallCharsShown; i++) {
            try {
                ch2 = text.charAt(i);
            } catch (StringIndexOutOfBoundsException ex) {
                // If the counter has run past a shorter text, it is lowered here so later frames
                // stop before the end.
                smallCharsShown = i - 1;
                System.out.println("not good exception ..." + ex + " settin msindex:" + smallCharsShown);

            }
            ch = ch2;
            if (ch >= 'A' && ch <= '\\') {
                smallFont.setFrame(ch - 65);
                smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                smallFont.paint(screenGraphics);
            } else if (ch >= '0' && ch <= '9') {
                smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                smallFont.setFrame(ch - 22);
                smallFont.paint(screenGraphics);

            } else if (ch == '~') {
                // line break
                height++;
                lineStart = (i + 1);
            } else {
                switch (ch) {
                    case '!':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(41);
                        smallFont.paint(screenGraphics);
                        break;
                    case ',':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(40);
                        smallFont.paint(screenGraphics);
                        break;
                    case '-':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(37);
                        smallFont.paint(screenGraphics);
                        break;
                    case '.':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(38);
                        smallFont.paint(screenGraphics);
                        break;
                    case ':':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(36);
                        smallFont.paint(screenGraphics);
                        break;
                    case '_':
                        smallFont.setPosition(x + (i << 3) - (lineStart << 3), y + height * 12);
                        smallFont.setFrame(39);
                        smallFont.paint(screenGraphics);
                        break;
                }
            }

        }
        // reveal one more character per frame
        if (smallCharsShown < text.length()) {
            smallCharsShown++;
        }
    }

    private void saveSettings() {
        // One byte holds all settings: bits 0 and 1 hold volume / 33 (0 to 3) and bit 2 holds the
        // vibration flag. Volume 66 with vibration stores 2 | 4 = 6.
        byte[] settingsData = new byte[1];
        settingsData[0] = (byte) (volume / 33);
        if (vibra) {
            settingsData[0] |= 4;
        }
        try {
            rs = RecordStore.openRecordStore("LostSTDB", true);
            // Record 1 is overwritten once it exists; in a new store the first addRecord gets ID
            // 1, which loadSettings reads.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, settingsData, 0, 1);
            } else {
                rs.addRecord(settingsData, 0, 1);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("cant write settings into rs : " + ex);
        }
        System.out.println("written..." + Integer.toBinaryString(settingsData[0]));


    }

    private void loadSettings() {
        byte[] settingsData;
        try {
            rs = RecordStore.openRecordStore("LostSTDB", true);
            // On the first run record 1 does not exist, getRecord throws, and the catch sets the
            // defaults of volume 33 with vibration on. Nothing is saved until a choice is made.
            settingsData = rs.getRecord(1);
            rs.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("cant open recordStore for settings" + ex);
            volume = 33;
            vibra = true;
            return;
        }
        // low two bits hold the volume step, bit 2 the vibration flag
        volume = (settingsData[0] & 3) * 33;
        if ((settingsData[0] & 4) == 0) {
            vibra = false;
        } else {
            vibra = true;
        }
        System.out.println("applying settings SV:" + volume + " vib:" + vibra);
    }

    private void loadRecord() {
        System.out.println("reading rms");
        try {
            rs = RecordStore.openRecordStore("LostDB", true);
            // The record ID equals the level, and data is replaced by that record's bytes.
            data = rs.getRecord(level);
            rs.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("cant open recordStore for reading" + ex);
            name[0] = ' ';
            name[1] = ' ';
            name[2] = ' ';
            name[3] = ' ';
            name[4] = ' ';
            name[5] = ' ';
            // On any read failure the chooser shows no holder and treats the level as uncharted.
            bestTime = 0;
            return;
        }
        // Java bytes are signed, so each byte is masked before shifting. Bytes 0xD2, 0x04 and 0
        // rebuild 1234 rather than a negative number.
        bestTime = (data[9] << 16 & 0x00FF0000 | (data[8] << 8 & 0x0000FF00 | (data[7] & 0x0000FF)));
        // A blank record yields NUL characters, which the text helpers do not draw; its zero time
        // already selects UNCHARTED.
        name[0] = (char) data[0];
        name[1] = (char) data[1];
        name[2] = (char) data[2];
        name[3] = (char) data[3];
        name[4] = (char) data[4];
        name[5] = (char) data[5];
        System.out.println("got..." + bestTime + " for levelno:" + level);
    }

    private void initRecords() {
        System.out.println("filling details");
        try {
            rs = RecordStore.openRecordStore("LostDB", true);
            // An existing store is left as it is; only a new, empty store is filled.
            if (rs.getNumRecords() > 0) {
                rs.closeRecordStore();
                return;
            } else {
                byte[] blankData = new byte[10];
                // Creates 24 blank 10-byte records with IDs 1 to 24, so setRecord and getRecord by
                // level always have a target.
                for (int i = 0; i < 24; i++) {
                    rs.addRecord(blankData, 0, blankData.length);
                }
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
            System.out.println("cant write into rs : " + ex);
        }
    }

    /**
     * keypressed events and handling
     */
    public final void keyPressed(int k) {
        if (gameState == 10) {
            // During play only the soft keys act here, since movement is polled with getKeyStates.
            // Going by the controls page, -7 (pause) opens the pause menu, records when the pause
            // began and suspends sound; it does nothing if already paused.
            if (k == -7 && !paused) {
                menu = pausemenu;
                menuIndex = 1;
                cursor = 0;
                gameState = 1;
                pauseStartTime = System.currentTimeMillis();
                paused = true;
                soundSuspended = true;
                return;
            } else if (k == -6) {
                // -6 (restart) clears latched keys and rebuilds the level placement through
                // setupLevel while staying in state 10.
                getKeyStates();
                //restart game level
                setupLevel();
                return;
            }
        } else if (gameState == 1) {
            // In menus, -1 or key 2 moves the cursor up (key -1), -2 or key 8 moves it down (key
            // 1), and -5 or key 5 selects.
            if (k == -1 || k == KEY_NUM2) {
                key = -1;
            } else if (k == -2 || k == KEY_NUM8) {
                key = 1;
            } else if (k == -5 || k == KEY_NUM5) {
                key = -5;
            }
        } else if (gameState == 7 || gameState == 11 || gameState == 8 || gameState == 4 || gameState == 5 || gameState == 6) {
            if (k == -3 || k == KEY_NUM4) {
                key = -1;
            } else if (k == -4 || k == KEY_NUM6) {
                key = 1;
            } else if (k == -5 || k == KEY_NUM5) {
                key = -5;
            } else {
                key = k;
            }
            if (k == -7 || k == -6) {
                key = k;
            }
        }

    }

    /**
     * key released handling for the name entry
     */
    public final void keyReleased(int k) {
        // Name entry works on key release with multi-tap letters, and only while the win screen
        // waits for a name.
        if (inputName) {
            // MIDP key codes for the number keys equal the digits' character codes ('2' is 50 and
            // '9' is 57), so this accepts keys 2 to 9.
            if (k > KEY_NUM1 && k <= KEY_NUM9) {
                // The same key again on a filled slot cycles that slot's character in place, and
                // each press extends the commit window by another 1000 ms.
                if (lastKey == k && name[nmcursor] != ' ') {
                    //cycle character
                    repeatCount++;
                    timeout = System.currentTimeMillis() + delay;
                    lastKey = k;
                    switch (k) {
                        // Key 8 cycles T, U, V, then the digit '8' itself, then back to T.
                        case KEY_NUM8:
                            if (repeatCount < 3) {
                                name[nmcursor] = (char) ('T' + repeatCount);
                            } else if (repeatCount == 3) {
                                name[nmcursor] = (char) k;
                            } else {
                                repeatCount = 0;
                                name[nmcursor] = 'T';
                            }
                            break;
                        // Key 9 has four letters: W, X, Y, Z, then '9', then back to W.
                        case KEY_NUM9:
                            if (repeatCount < 4) {
                                name[nmcursor] = (char) ('W' + repeatCount);
                            } else if (repeatCount == 4) {
                                name[nmcursor] = (char) k;
                            } else {
                                repeatCount = 0;
                                name[nmcursor] = 'W';
                            }
                            break;
                        // Key 7's base is 55 + 15 + 10 = 80, which is 'P', so it cycles P, Q, R,
                        // S, then '7'.
                        case KEY_NUM7:
                            if (repeatCount < 4) {
                                name[nmcursor] = (char) (k + 15 + 2 * (k - KEY_NUM2) + repeatCount);
                            } else if (repeatCount == 4) {
                                name[nmcursor] = (char) k;
                            } else {
                                repeatCount = 0;
                                name[nmcursor] = (char) (k + 15 + 2 * (k - KEY_NUM2));
                            }
                            break;
                        // The other keys have three letters from base k + 15 + 2 * (k - 50): key 2
                        // gives 65 ('A'), key 3 gives 68 ('D') and key 6 gives 77 ('M'), each
                        // followed by its digit.
                        default:
                            if (repeatCount < 3) {
                                name[nmcursor] = (char) (k + 15 + 2 * (k - KEY_NUM2) + repeatCount);
                            } else if (repeatCount == 3) {
                                name[nmcursor] = (char) k;
                            } else {
                                repeatCount = 0;
                                name[nmcursor] = (char) (k + 15 + 2 * (k - KEY_NUM2));
                            }
                            break;
                    }
                } else {
                    if (nmcursor < nameLength) {
                        // A different key, or the same key on an empty slot, first moves past a
                        // filled slot, so a new letter starts without waiting for the timeout; on
                        // the last slot it overwrites instead.
                        if (name[nmcursor] != ' ' && nmcursor < nameLength - 1) {
                            nmcursor++;
                        }
                        repeatCount = 0;
                        timeout = System.currentTimeMillis() + delay;
                        lastKey = k;
                        switch (k) {
                            case KEY_NUM8:
                                name[nmcursor] = 'T';
                                break;
                            case KEY_NUM1:
                                name[nmcursor] = '-';
                                break;
                            case KEY_NUM9:
                                name[nmcursor] = 'W';
                                break;
                            default:
                                name[nmcursor] = (char) (k + 15 + 2 * (k - KEY_NUM2));
                                break;
                        }
                    }
                }
            } else {
                //CLEAR or dell button
                if ((k == -8 || k == -6) && nmcursor > 0) {
                    // -8 or -6 (the CLEAR label) blanks the current slot if it holds a letter;
                    // otherwise it steps back and blanks the previous slot. Either way timeout is
                    // set to now.
                    if (name[nmcursor] != ' ') {
                        name[nmcursor] = ' ';
                        timeout = System.currentTimeMillis();
                    } else {
                        nmcursor--;
                        name[nmcursor] = ' ';
                        timeout = System.currentTimeMillis();
                    }
                } else if (k == -4) {
                    timeout = System.currentTimeMillis();
                    repeatCount = 0;
                    lastKey = 0;
                } else if ((k == -5 || k == -7) && nmcursor >= 1) {
                    //All Done
                    inputName = false;
                }
            }
        }
    }

    protected final void hideNotify() {
        System.out.println("in hide notify with gameState:" + gameState);
        // MIDP calls this when the canvas leaves the screen. It stops the menu music and suspends
        // sound until the next menu selection.
        try {
            soundSuspended = true;
            music[0].stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        // During play it opens the pause menu as the pause key does, recording the pause start so
        // time spent hidden is not counted; other states are left as they are.
        if (gameState == 10) {
            cursor = 0;
            paused = true;
            menu = pausemenu;
            menuIndex = 1;
            gameState = 1;
            pauseStartTime = System.currentTimeMillis();
        }
    }
}
