/*
 * Runs a touch game on one full-screen canvas. The constructor scales its images to the screen
 * size, stores them in static fields and sprites, then schedules a GameStateTask on a Timer that
 * first runs after 100 ms and then every 50 ms. paint draws the screen for the current gameState.
 * During play it draws the chosen mode's bodies, runs the countdown and star animation, and
 * detects a star hit or a fall off screen. It then shows the win or life-lost banner, moves on to
 * the next screen and steps every mode object that is set. pointerPressed handles the corner
 * button, ad strips, sound toggle and menu, while pointerReleased resumes play and marks touched
 * bodies; round state lives in static flags, many of which reset clears.
 */
package Physics;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.Entity;
import unnamed.ItemPainter;
import unnamed.Attachable;
import unnamed.ModeThreeLevel;
import unnamed.ModeTwoLevel;
import unnamed.ObjectRenderer;
import unnamed.SimpleLayer;
import unnamed.SineTable;
import unnamed.SpringJoint;

/**
 * Full-screen canvas for the whole game. It loads the scaled images into static fields that other
 * classes read, and dispatches painting and touches by gameState and, during play, by
 * ModeSelector.selectedLevel.
 */
public final class GameCanvas

        extends Canvas

{

    /**
     * Owning midlet, used to open the start menu, request the rating prompt and open ad links; the
     * constructor also passes it to FullScreenAd and AdImages.
     */
    ApplicationMidlet midlet;
    /**
     * Created at most once; the null check in the constructor keeps a second GameStateTask from
     * being scheduled on this canvas.
     */
    private Timer timer;
    /**
     * Set by pointerReleased when the touched body is inactive; the next play-state paint draws
     * iceBreakImage once at iceX, iceY and clears it.
     */
    private static boolean iceBreakShown = false;

    /**
     * Painted while gameState is stateHelp, and given pointer releases in that state.
     */
    private LevelSelectPanel helpScreen;
    /**
     * Stops the per-paint physics updates and the star animation while true. The end of the star
     * burst, the life-lost banner and releaseLevels set it; reset clears it.
     */
    public boolean gameOver = false;

    /**
     * Three-frame burst strip, shown around the star after it is hit.
     */
    private static Image starAnimImage;
    private static Image iceBreakImage;
    private static Image starImage;
    /**
     * Body images drawn by paint. Each is scaled from the short screen side so the same art keeps
     * its proportions in either orientation.
     */
    public static Image rect5Image;
    public static Image rect3Image;
    public static Image roundImage;
    public static Image oneImage;
    private static Image lowerSlabImage;
    public static Image circleImage;
    public static Image squareBigImage;
    private static Image rectBigImage;
    public static Image circle5Image;
    /**
     * Shadow images with the same sizes as their bodies (except the slab ones), drawn over a body
     * whose isActive returns false.
     */
    public static Image rect5ShadowImage;
    public static Image rect3ShadowImage;
    public static Image roundShadowImage;
    public static Image oneShadowImage;
    public static Image lowerSlabShadowImage;
    public static Image circleShadowImage;
    public static Image squareBigShadowImage;
    public static Image rectBigShadowImage;
    public static Image circle5ShadowImage;
    /**
     * Frame width is one third of starAnimImage, so nextFrame cycles through the three burst
     * frames.
     */
    private static Sprite starAnimSprite;
    /**
     * Built from roundImage with no frame size, so its width and height equal the image's; paint
     * and the hit tests use either interchangeably.
     */
    public static Sprite roundSprite;
    public static Sprite oneSprite;
    /**
     * Six equal frames cut from lowerSlabImage; getWidth gives one frame, which the mode 1 hit
     * test uses as the slab width.
     */
    public static Sprite lowerSlabSprite;
    /**
     * Five frames cut from starImage; paint advances it every third paint while play runs, and its
     * position is set per mode before each draw.
     */
    public static Sprite starSprite;
    /**
     * Six frames cut from rectBigImage; its single-frame width sizes the mode 4 hit box for tag 0
     * bodies.
     */
    public static Sprite rectBigSprite;

    /**
     * Level objects for modes 1 to 5. They stay null until the matching setter runs and become
     * null again in releaseLevels; paint calls update on each one that is not null.
     */
    private ObjectRenderer modeOneLevel;
    private ModeTwoLevel modeTwoLevel;
    private ModeThreeLevel modeThreeLevel;
    private ItemPainter modeFourLevel;
    private SimpleLayer modeFiveLevel;
    /**
     * Copied from GameConfig when the class loads, so every size computed in the constructor and
     * loaders uses these values, not getWidth or getHeight.
     */
    public static int screenWidth = GameConfig.screenWidth;
    public static int screenHeight = GameConfig.screenHeight;
    /**
     * Toggle state for the sound area: 0 means the next tap turns sound off, 1 means it turns
     * sound back on.
     */
    private int soundTouched = 0;

    /**
     * Painted while gameState is stateTitle; receives presses that reach the end of the
     * sound-toggle chain in that state.
     */
    FullScreenAd titleScreen;
    private StatsTracker statsTracker;

    /**
     * On screens 400 px tall or less this is 20, which moves both ad strips 20 px toward the
     * screen edges: the top strip's bottom edge moves from y 50 to 30 and the bottom strip's top
     * edge from height - 50 to height - 30.
     */
    public static int topBarOffset = 0;
    /**
     * drawAds draws a 2 px yellow rule at the top strip when this is 0, and a yellow band at the
     * bottom strip when it equals adPhaseLimit + 1 (2). reset puts it at 1, where neither is
     * drawn.
     */
    private static int adPhase = 1;
    /**
     * Smaller and larger screen dimensions. Sprite sizes are derived from shortSide, so a 240x320
     * and a 320x240 screen get the same body images.
     */
    public static int shortSide = 0;
    private static int longSide = 0;
    private int adPhaseLimit = 1;
    private static Image readyImage;
    private static Image lifeLostImage;
    private static Image counterImage;
    /**
     * Two-frame sound icon. Its bounds are the tap area of the toggle in pointerPressed, and its
     * width also keeps bottom-strip taps from opening the ad over that area. This class never
     * moves it, so it stays at the Sprite default of 0, 0.
     */
    private Sprite soundSprite;
    /**
     * Three-frame countdown; reset puts it on frame 2 and the countdown steps back to frame 0.
     */
    private Sprite counterSprite;

    /**
     * False while the canvas size differs from GameConfig's; paint then shows only the orientation
     * message and pointerReleased ignores all input.
     */
    private static boolean orientationOk = true;
    /**
     * Values for gameState. paint and the pointer handlers compare against them, so each value
     * must stay distinct.
     */
    public static int statePlay = 1;
    private static int stateTitle = 3;
    public static int stateMainMenu = 4;
    public static int stateHelp = 5;
    /**
     * 1 while sound is on by the toggle, 0 after the toggle turns it off; reset sets it back to 1.
     */
    public static int soundOn = 1;
    /**
     * 0 when no countdown runs, 1 during the countdown started by resuming from pause. While it is
     * 1, physics updates, star animation and body touches are all held back.
     */
    private static int counterState = 0;

    /**
     * Only a start value: the constructor calls reset, which replaces it with stateMainMenu or
     * stateTitle.
     */
    public static int gameState = statePlay;
    /**
     * Centre of the last body hit by pointerReleased; the ice-break image is drawn centred here.
     */
    private static int iceX;
    private static int iceY;

    /**
     * starBurst plays the burst animation, winPending shows the win banner, lostPending shows the
     * life-lost banner, and starReached records that the star was hit, which blocks the loss path
     * for the rest of the round.
     */
    private static boolean starBurst = false;
    private static boolean winPending = false;
    /**
     * Set when either banner finishes; paint then leaves the play state. reset does not clear it,
     * and paint clears it only on the path that goes to the help screen.
     */
    public static boolean roundOver = false;
    private static boolean lostPending = false;
    private static boolean starReached = false;

    private ModeSelector levelPicker;
    /**
     * True after reset. paint clears it while the orientation is wrong, and it stays false until
     * the next reset; with it false, play draws no level, the countdown never starts and touches
     * hit no bodies.
     */
    private static boolean active = false;
    /**
     * Set by hideNotify and by taps on either ad strip while active; a release inside the play
     * area clears it. While true, paint draws the pause banner and skips physics and star
     * animation.
     */
    public static boolean paused = false;
    /**
     * While true the ready banner is drawn, touches hit no bodies and the countdown is frozen;
     * updateReady clears it after 20 of its calls.
     */
    public static boolean readyShown = false;
    private int readyTimer = 0;
    private static Image gameWinImage;
    private static Image pauseImage;

    private static Image soundImage;
    private Background background;

    /**
     * Frame counters for the banners: loseTimer runs to 30, starBurstTimer and winTimer to 20, one
     * step per play-state paint.
     */
    private static int loseTimer = 0;
    private static int starBurstTimer;
    private static int winTimer;
    /**
     * counterTick counts paints between countdown frame steps (a step when it reaches 10);
     * counterFrames counts paints of the whole countdown, which ends at 29.
     */
    private static int counterTick;
    private static int counterFrames;

    /**
     * Top-left corner of the last body drawn with roundImage in the current mode; the star hit
     * test and the off-screen loss test read it after drawing.
     */
    public static int targetX;
    public static int targetY;

    /**
     * Counts play-state paints so the star sprite advances one frame every third paint.
     */
    private int idleTimer = 0;


    /**
     * The order below matters: shortSide must be set before the static loaders, which size every
     * body from it, and counterSprite and statsTracker must exist before reset, which uses both.
     * The timer is started last, once all state is ready.
     */
    GameCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;

        // Screens 400 px tall or less get a 20 px offset that pulls both ad strips toward the
        // edges.
        if (screenHeight <= 400) {
            topBarOffset = 20;

        } else {
            topBarOffset = 0;
        }
        // For a 240x320 portrait screen this gives shortSide 240 and longSide 320; a 320x240
        // landscape screen gives the same pair.
        if (screenWidth < screenHeight) {
            shortSide = screenWidth;
            longSide = screenHeight;
        } else {

            shortSide = screenHeight;
            longSide = screenWidth;

        }
        titleScreen = new FullScreenAd(this.midlet, this);
        // The loads share one try, so an IOException on any file skips every load after it in this
        // block; the constructor then goes on with the remaining loaders.
        try {
            Image backScore = Image.createImage("/res/item/background/score.png");
            backScore = ImageScaler.scale(backScore, screenWidth, (int) (0.8166666666666667 * screenHeight));
            backScore = null;
            Image readyImgBefore = Image.createImage("/res/item/decorator/ready.png");
            // Banners are five sixths of the width and a quarter of the height, centred later by
            // paint; a 240x320 screen gives 200x80.
            readyImage = ImageScaler.scale(readyImgBefore, ((screenWidth * 5) / 6), ((screenHeight * 30) / 120));
            readyImgBefore = null;
            Image pauseImageBefore = Image.createImage("/res/item/decorator/pause.png");
            pauseImage = ImageScaler.scale(pauseImageBefore, ((screenWidth * 5) / 6), ((screenHeight * 30) / 120));
            pauseImageBefore = null;
            Image gameWinImgBefore = Image.createImage("/res/item/decorator/gameover.png");
            gameWinImgBefore = ImageScaler.scale(gameWinImgBefore, ((screenWidth * 5) / 6), ((screenHeight * 30) / 120));
            gameWinImgBefore = null;
            Image adOkImg = Image.createImage("/res/item/decorator/ok.png");
            adOkImg = ImageScaler.scale(adOkImg, (int) (0.16666666666666663 * screenWidth), ((screenHeight * 15) / 240));
            adOkImg = null;

            // The strip is scaled to the full width and a fixed height of 30 px, then handed to
            // AdImages with the midlet.
            Image stripImage = Image.createImage("/res/item/decorator/strip.png");
            stripImage = ImageScaler.scale(stripImage, screenWidth, 30);
            new AdImages(midlet, stripImage);

            Image lifeLostBefore = Image.createImage("/res/item/decorator/lifelost.png");
            lifeLostImage = ImageScaler.scale(lifeLostBefore, ((screenWidth * 5) / 6), ((screenHeight * 30) / 120));
            lifeLostBefore = null;

            Image gotoMenu = Image.createImage("/res/item/decorator/press.png");

            // Three eighths of the width by one eighth of the height, 90x40 on a 240x320 screen.
            // Stored in ImageScaler.cornerButtonImage, where drawBottomRight draws it and
            // pointerPressed tests taps against it.
            gotoMenu = ImageScaler.scale(gotoMenu, (screenWidth * 45) / 120, (screenHeight * 15) / 120);
            ImageScaler.cornerButtonImage = gotoMenu;

            Image gameWinBefore = Image.createImage("/res/item/decorator/gamewin.png");
            // Fixed at 200x80 whatever the screen size, unlike the other banners.
            gameWinImage = ImageScaler.scale(gameWinBefore, (200),(80));

        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        // The title screen gets the side lengths rather than width and height, so it can lay
        // itself out for either orientation.
        titleScreen.loadImages(shortSide, longSide);

        this.loadSound();

        this.loadCounter();

        // Static loaders fill the shared images and sprites; each catches its own IOException, so
        // one missing file does not stop the others from loading.
        GameCanvas.loadRoundSprites();
        GameCanvas.loadCircles();
        GameCanvas.loadSlabs();
        GameCanvas.loadSquares();
        GameCanvas.loadStar();
        GameCanvas.loadStarAnim();
        statsTracker = new StatsTracker();
        levelPicker = new ModeSelector(this);

        helpScreen = new LevelSelectPanel(this);
        background = new Background(this);
        reset();
        if(timer == null) {
			timer = new Timer();
			// GameStateTask gets this canvas and runs every 50 ms after a 100 ms delay.
			timer.schedule(new GameStateTask(this), 100, 50);
		}


    }

    /**
     * Setters that install the level object for a mode; paint draws and updates a mode only
     * through these references.
     */
    public final void setModeOneLevel(ObjectRenderer p) {
        modeOneLevel = p;
    }

    public final void setModeTwoLevel(ModeTwoLevel p) {
        modeTwoLevel = p;
    }

    public final void setModeThreeLevel(ModeThreeLevel p) {
        modeThreeLevel = p;
    }

    public final void setModeFourLevel(ItemPainter p) {
        modeFourLevel = p;
    }

    public final void setModeFiveLevel(SimpleLayer p) {
        modeFiveLevel = p;
    }

    /**
     * Returns the round state to its start and chooses the first screen: the title screen when an
     * ad image is loaded, otherwise the main menu. roundOver, targetX, targetY, iceBreakShown and
     * the level objects are left as they are.
     */
    public final void reset()

    {
        idleTimer = 0;
        loseTimer = 0;
        gameOver = false;
        starBurst = false;
        lostPending = false;
        winPending = false;
        starReached = false;
        adPhase = 1;
        // Countdown counters start at 1 and the sprite on frame 2, the state the countdown trace
        // in paint starts from.
        counterTick = 1;
        counterFrames = 1;
        counterState = 0;
        soundOn = 1;
        soundTouched = 0;
        // Marks the canvas able to play again, which also ends the lockout left by a wrong
        // orientation.
        active = true;
        counterSprite.setFrame(2);
        if (FullScreenAd.adImage == null) {
            gameState = stateMainMenu;
        } else {

            gameState = stateTitle;
        }

        paused = false;
        readyTimer = 0;
        readyShown = false;
        // Lets the stats tracker show its ad again in the new round.
        statsTracker.resetAdShown();
        starBurstTimer = 0;
        winTimer = 0;

    }


    /**
     * Any size other than the GameConfig size sets orientationOk false. Returning to that size
     * sets it true again, but active stays false until reset, so play stays inert until then.
     */
    protected final void sizeChanged(int w, int h)

    {
        if (w == GameConfig.screenWidth && h == GameConfig.screenHeight) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }


    }

    /**
     * Sizes the round body and its shadow to 160/768 of the short side, 50 px for a short side of
     * 240. The added zero term and the modulo by 1 leave both sizes unchanged.
     */
    private static void loadRoundSprites() {

        int width = (160 * shortSide) / 768;
        int height = (160 * shortSide) / 768;
        int newWidth = width + (width * 0) / 190;
        newWidth -= (newWidth % 1);
        int newHeight = height + (height * 0) / 190;
        newHeight -= (newHeight % 1);
        try {
            Image round = Image.createImage("/res/item/gameobject/round.png");
            roundImage = ImageScaler.scale(round, newWidth, newHeight);
            round = null;

            Image roundShadow = Image.createImage("/res/item/gameobject/round_s.png");
            roundShadowImage = ImageScaler.scale(roundShadow, newWidth, newHeight);
            roundShadow = null;

        } catch (IOException iOException) {

            iOException.printStackTrace();
        }

        // roundSprite has a single frame the size of roundImage; paint uses its size to position
        // round bodies.
        roundSprite = new Sprite(roundImage);
    }

    /**
     * Each of the three burst frames is 320/768 of the short side square, so a short side of 240
     * gives a 300x100 strip of 100 px frames. Multiplying by 3 already gives a multiple of 3, so
     * the modulo removes nothing.
     */
    private static void loadStarAnim() {

        int width = (320 * shortSide) / 768;
        int height = (320 * shortSide) / 768;
        int newWidth = width * 3;
        newWidth -= (newWidth % 3);
        int newHeight = height + (height * 0) / 190;
        newHeight -= (newHeight % 1);
        try {
            Image starAnimBefore = Image.createImage("/res/item/gameobject/star-anim.png");
            starAnimImage = ImageScaler.scale(starAnimBefore, newWidth, newHeight);


        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        // Cutting the width into thirds gives the frame size used when centring the burst on the
        // star.
        starAnimSprite = new Sprite(starAnimImage, starAnimImage.getWidth() / 3, starAnimImage.getHeight());
    }

    /**
     * Circles are about one sixth of the short side, with shadows of the same size; circle5 and
     * its shadow use 160/768 of the short side instead.
     */
    private static void loadCircles() {

        int width = (int) (shortSide * 0.16666666666666663);
        int height = (int) (shortSide * 0.16666666666666663);
        int newWidth = width + (width * 0) / 190;
        newWidth -= (newWidth % 1);
        int newHeight = height + (height * 0) / 190;
        newHeight -= (newHeight % 1);

        try {
            Image circleBefore = Image.createImage("/res/item/gameobject/circle.png");
            circleImage = ImageScaler.scale(circleBefore, newWidth, newHeight);
            circleBefore = null;

            Image circle5Before = Image.createImage("/res/item/gameobject/circle5.png");
            circle5Image = ImageScaler.scale(circle5Before, (160 * shortSide) / 768, (160 * shortSide) / 768);
            circle5Before = null;

            Image circleShadowBefore = Image.createImage("/res/item/gameobject/circle_s.png");
            circleShadowImage = ImageScaler.scale(circleShadowBefore, newWidth, newHeight);
            circleShadowBefore = null;


            Image circle5ShadowBefore = Image.createImage("/res/item/gameobject/circle5_s.png");
            circle5ShadowImage = ImageScaler.scale(circle5ShadowBefore, (160 * shortSide) / 768, (160 * shortSide) / 768);
            circle5ShadowBefore = null;


        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        new Sprite(circleImage);
    }

    /**
     * Slab and big-rectangle images are strips of six frames. The slab frame is 320/768 of the
     * short side square and the big-rectangle frame 480/768, so a short side of 240 gives a
     * 600x100 slab strip and a 900x150 rectangle strip. The variable named height is used for the
     * rectangle's width.
     */
    private static void loadSlabs() {

        int width = (320 * shortSide) / 768;
        int height = (480 * shortSide) / 768;
        int width1 = (320 * shortSide) / 768;
        int height1 = (480 * shortSide) / 768;
        int newWidth = width * 6;
        newWidth -= (newWidth % 6);
        int newHeight = width1;
        newHeight -= (newHeight % 1);
        int newRectWidth = height * 6;
        newRectWidth -= (newRectWidth % 6);
        int newRectHeight = height1;
        newRectHeight -= (newRectHeight % 1);
        try {
            Image lowerSlabBefore = Image.createImage("/res/item/gameobject/lowerslab.png");
            lowerSlabImage = ImageScaler.scale(lowerSlabBefore, newWidth, newHeight);
            lowerSlabBefore = null;

            Image rect3Before = Image.createImage("/res/item/gameobject/rectangle3.png");
            rect3Image = ImageScaler.scale(rect3Before, (160 * shortSide) / 768, (160 * shortSide) / 768);
            rect3Before = null;

            Image rectBigBefore = Image.createImage("/res/item/gameobject/rectbig.png");
            rectBigImage = ImageScaler.scale(rectBigBefore, newRectWidth, newRectHeight);
            rectBigBefore = null;

            Image rect5Before = Image.createImage("/res/item/gameobject/rectangle5.png");
            rect5Image = ImageScaler.scale(rect5Before, (int) (shortSide * 0.25), (int) (shortSide * 0.25));
            rect5Before = null;

            Image lowerSlabShadowBefore = Image.createImage("/res/item/gameobject/lowerslab_s.png");
            // Slab shadows are one frame wide but only about one twelfth of the short side tall,
            // unlike the body shadows, which match their bodies.
            lowerSlabShadowImage = ImageScaler.scale(lowerSlabShadowBefore, (320 * shortSide) / 768, (int) (shortSide * 0.08333333333333331));
            lowerSlabShadowBefore = null;

            Image rect3ShadowBefore = Image.createImage("/res/item/gameobject/rectangle3_s.png");
            rect3ShadowImage = ImageScaler.scale(rect3ShadowBefore, (160 * shortSide) / 768, (160 * shortSide) / 768);
            rect3ShadowBefore = null;

            Image rectBigShadowBefore = Image.createImage("/res/item/gameobject/rectbig_s.png");
            rectBigShadowImage = ImageScaler.scale(rectBigShadowBefore, (480 * shortSide) / 768, (int) (shortSide * 0.08333333333333331));
            rectBigShadowBefore = null;

            Image rect5ShadowBefore = Image.createImage("/res/item/gameobject/rectangle5_s.png");
            rect5ShadowImage = ImageScaler.scale(rect5ShadowBefore, (int) (shortSide * 0.25), (int) (shortSide * 0.25));
            rect5ShadowBefore = null;

            Image iceBreakBefore = Image.createImage("/res/item/gameobject/ice-break.png");
            // The ice-break image is 480/768 of the short side square, 150x150 for a short side of
            // 240.
            iceBreakImage = ImageScaler.scale(iceBreakBefore, (480 * shortSide) / 768, (480 * shortSide) / 768);
            iceBreakBefore = null;

        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        // Frame width is one sixth of each strip, which matches the per-frame sizes computed
        // above.
        lowerSlabSprite = new Sprite(lowerSlabImage, lowerSlabImage.getWidth() / 6, lowerSlabImage.getHeight());
        rectBigSprite = new Sprite(rectBigImage, rectBigImage.getWidth() / 6, rectBigImage.getHeight());
    }

    /**
     * Small squares are about one twelfth of the short side, around 20 px for a short side of 240;
     * the big square and its shadow are exactly twice that size.
     */
    private static void loadSquares() {


        int width = (int) (shortSide * 0.08333333333333331);
        int height = (int) (shortSide * 0.08333333333333331);
        int newWidth = width + (width * 0) / 190;
        newWidth -= (newWidth % 1);
        int newHeight = height + (height * 0) / 190;
        newHeight -= (newHeight % 1);

        try {
            Image oneBefore = Image.createImage("/res/item/gameobject/1.png");
            oneImage = ImageScaler.scale(oneBefore, newWidth, newHeight);
            oneBefore = null;

            Image squareBef = Image.createImage("/res/item/gameobject/squarebig.png");
            squareBigImage = ImageScaler.scale(squareBef, newWidth * 2, newHeight * 2);
            squareBef = null;

            Image oneShadowBefore = Image.createImage("/res/item/gameobject/1_s.png");
            oneShadowImage = ImageScaler.scale(oneShadowBefore, newWidth, newHeight);
            oneShadowBefore = null;

            Image squareBefShadow = Image.createImage("/res/item/gameobject/squarebig_s.png");
            squareBigShadowImage = ImageScaler.scale(squareBefShadow, newWidth * 2, newHeight * 2);
            squareBefShadow = null;

        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        oneSprite = new Sprite(oneImage);

    }

    /**
     * Three countdown frames, each 75/180 of the width wide and 75/240 of the height tall; a
     * 240x320 screen gives a 300x100 strip of 100 px frames. A load failure is swallowed and
     * leaves counterImage null, so the getWidth call below then throws a NullPointerException.
     */
    private void loadCounter() {

        try {
            Image counter = Image.createImage("/res/item/gameobject/Counter.png");
            counterImage = ImageScaler.scale(counter, ((screenWidth * 75) / 180) * 3, ((screenHeight * 75) / 240));
            counter = null;
        } catch (Exception e) {
        }
        counterSprite = new Sprite(counterImage, counterImage.getWidth() / 3, counterImage.getHeight());
    }

    /**
     * Two sound frames, each about two fifteenths of the width wide (about 32 px at width 240) and
     * 24/480 of the height tall (16 px at height 320). Failures are swallowed, as in loadCounter.
     */
    private void loadSound() {

        try {
            Image sound = Image.createImage("/res/item/gameobject/sound.png");
            soundImage = ImageScaler.scale(sound, ((int) (screenWidth * 0.13333333333333333)) * 2, ((screenHeight * 24) / 480));
            sound = null;
        } catch (Exception e) {
        }
        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }

    /**
     * Five star frames, each about one sixth of the short side square; starSprite cuts the strip
     * back into those frames.
     */
    private static void loadStar() {

        int width = (int) (shortSide * 0.16666666666666663);
        int height = (int) (shortSide * 0.16666666666666663);
        int newWidth = width * 5;
        newWidth -= (newWidth % 5);
        int newHeight = height + (height * 0) / 190;
        newHeight -= (newHeight % 1);

        try {
            Image starBef = Image.createImage("/res/item/gameobject/star.png");
            starImage = ImageScaler.scale(starBef, newWidth, newHeight);
            starBef = null;

        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        starSprite = new Sprite(starImage, starImage.getWidth() / 5, starImage.getHeight());
    }

    /**
     * Pauses when the canvas is hidden, but only while active, so hiding the orientation message
     * does not leave a pause behind.
     */
    protected final void hideNotify()

    {
        super.hideNotify();

        if (active) {
            paused = true;
        }

    }

    /**
     * Draws one frame and, in the play state, also advances the game: banners, timers and the
     * physics step all move one tick per call. How often it runs therefore sets the speed of every
     * timer counted in paints.
     */
    protected final void paint(Graphics g) {

        // With the wrong orientation, only the message is drawn and active is cleared, which keeps
        // play inert until reset.
        if (!orientationOk) {
            active = false;

            int width = getWidth();

            int height = getHeight();

            g.setColor(25, 25, 25);

            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);

            g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);

            g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);

            g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);

            g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);

            return;
        }

        // Clears the whole configured screen and clips to it before the backdrop, so nothing from
        // the last frame remains outside the backdrop.
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);

        Background.backdropSprite.setPosition(0, 0);
        Background.backdropSprite.paint(g);


        // The main menu draws the level picker and the corner button, then returns before any play
        // logic.
        if (GameCanvas.gameState == stateMainMenu) {
            levelPicker.paint(g);
            drawBottomRight(g);
            return;
        } else if (GameCanvas.gameState == statePlay) {

            Background.backdropSprite.setPosition(0, 0);
            Background.backdropSprite.paint(g);


            // With active false the levels, the ready banner and the countdown are skipped, but
            // the pause banner, hit and loss checks, banners and ads below still run.
            if (active) {


                Background.drawBackground(g);

                // ModeSelector.selectedLevel picks the level object to draw. Modes 1 and 4 draw themselves;
                // modes 2, 3 and 5 are drawn here from their body and joint lists.
                if (ModeSelector.selectedLevel == 1) {
                    modeOneLevel.paintObjects(g);
                }
                if (ModeSelector.selectedLevel == 2) {
                    // bodies, then spring joints, then the star
                    g.setColor(0);
                    int bodyCount = modeTwoLevel.getBodyCount();
                    Entity[] bodies = modeTwoLevel.getBodies();
                    for (int i = 0; i < bodyCount; i++) {
                        // Mode 2 tags: 0 circle, 1 small square, 2 round. Circles are centred only
                        // horizontally, with their top edge at the body's y.
                        if (bodies[i].getShape().getTag() == 0) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            ObjectRenderer.drawRotated(circleImage, rotation, g, body.getPosition().getX() - circleImage.getWidth() / 2, body.getPosition().getY());
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(circleShadowImage, rotation, g, body.getPosition().getX() - circleShadowImage.getWidth() / 2, body.getPosition().getY());
                            }
                        }
                        if (bodies[i].getShape().getTag() == 1) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            // The small square's top-left corner is stored on the level object as
                            // drawX and drawY and used for both the body and its shadow.
                            modeTwoLevel.drawX = body.getPosition().getX() - oneImage.getWidth() / 2;
                            modeTwoLevel.drawY = body.getPosition().getY() - oneImage.getHeight() / 2;
                            ObjectRenderer.drawRotated(oneImage, rotation, g, modeTwoLevel.drawX, modeTwoLevel.drawY);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(oneShadowImage, rotation, g, modeTwoLevel.drawX, modeTwoLevel.drawY);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 2) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            // The star test uses roundSprite's size and the draw uses
                            // roundImage's; they are the same size, since roundSprite is a single
                            // frame of roundImage.
                            targetX = body.getPosition().getX() - roundSprite.getWidth() / 2;
                            targetY = body.getPosition().getY() - roundSprite.getHeight() / 2;
                            ObjectRenderer.drawRotated(roundImage, rotation, g, body.getPosition().getX() - roundImage.getWidth() / 2, body.getPosition().getY() - roundImage.getHeight() / 2);
                            // Shadows are drawn after their body at the same spot, so they lie
                            // over it.
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(roundShadowImage, rotation, g, body.getPosition().getX() - roundImage.getWidth() / 2,
                                        body.getPosition().getY() - roundImage.getHeight() / 2);
                            }
                        }
                    }
                    int jointCount = modeTwoLevel.getJointCount();
                    Attachable[] joints = modeTwoLevel.getJoints();
                    g.setColor(255, 0, 0);
                    for (int i = 0; i < jointCount; i++) {
                        if (joints[i] instanceof SpringJoint) {
                            SpringJoint spring = (SpringJoint) joints[i];
                            // Four lines one pixel apart draw each spring as a 4 px thick red
                            // band, moved down by half a circle's height.
                            for (int line = 0; line < 4; line++) {
                                g.drawLine(spring.getAnchorA().getX(), line + spring.getAnchorA().getY() + circleImage.getHeight() / 2, spring.getAnchorB().getX(),
                                        line + spring.getAnchorB().getY() + circleImage.getHeight() / 2);
                            }
                        }
                    }
                    // The star sits left of centre by half plus one third of its frame width; its
                    // y comes from the mode 2 level's starY.
                    starSprite.setPosition(screenWidth / 2 - starSprite.getWidth() / 2 - starSprite.getWidth() / 3, modeTwoLevel.starY);
                    starSprite.paint(g);
                }
                if (ModeSelector.selectedLevel == 3) {
                    // spring joints, then bodies, then the star
                    g.setColor(0);
                    // Springs are drawn before the bodies here, so bodies cover the spring ends.
                    int jointCount = modeThreeLevel.getJointCount();
                    Attachable[] joints = modeThreeLevel.getJoints();
                    g.setColor(255, 0, 0);
                    for (int i = 0; i < jointCount; i++) {
                        if (joints[i] instanceof SpringJoint) {
                            SpringJoint spring = (SpringJoint) joints[i];
                            for (int line = 0; line < 4; line++) {
                                g.drawLine(spring.getAnchorA().getX(), line + spring.getAnchorA().getY() + oneImage.getHeight() / 2, spring.getAnchorB().getX(),
                                        line + spring.getAnchorB().getY() + oneImage.getHeight() / 2);
                            }
                        }
                    }
                    int bodyCount = modeThreeLevel.getBodyCount();
                    Entity[] bodies = modeThreeLevel.getBodies();
                    for (int i = 0; i < bodyCount; i++) {
                        // Mode 3 tags: 0 small square, 1 circle, 2 round, 3 small rectangle.
                        if (bodies[i].getShape().getTag() == 0) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            modeThreeLevel.drawX = body.getPosition().getX() - oneImage.getWidth() / 2;
                            modeThreeLevel.drawY = body.getPosition().getY() - oneImage.getHeight() / 2;
                            ObjectRenderer.drawRotated(oneImage, rotation, g, modeThreeLevel.drawX, modeThreeLevel.drawY);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(oneShadowImage, rotation, g, modeThreeLevel.drawX, modeThreeLevel.drawY);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 1) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            // Circles here are raised by a quarter of their height, not half, so
                            // they sit lower than a centred image.
                            ObjectRenderer.drawRotated(circleImage, rotation, g, body.getPosition().getX() - circleImage.getWidth() / 2,
                                    body.getPosition().getY() - circleImage.getHeight() / 4);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(circleShadowImage, rotation, g, body.getPosition().getX() - circleImage.getWidth() / 2,
                                        body.getPosition().getY() - circleImage.getHeight() / 4);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 2) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            targetX = body.getPosition().getX() - roundSprite.getWidth() / 2;
                            targetY = body.getPosition().getY() - roundSprite.getHeight() / 2;
                            ObjectRenderer.drawRotated(roundImage, rotation, g, body.getPosition().getX() - roundSprite.getWidth() / 2,
                                    body.getPosition().getY() - roundSprite.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(roundShadowImage, rotation, g, body.getPosition().getX() - roundImage.getWidth() / 2,
                                        body.getPosition().getY() - roundImage.getHeight() / 2);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 3) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            ObjectRenderer.drawRotated(rect3Image, rotation, g, body.getPosition().getX() - rect3Image.getWidth() / 2, body.getPosition().getY() - rect3Image.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(rect3ShadowImage, rotation, g, body.getPosition().getX() - rect3Image.getWidth() / 2,
                                        body.getPosition().getY() - rect3Image.getHeight() / 2);
                            }
                        }
                    }
                    // The mode 3 star is flush with the right edge, its top at half the screen
                    // height.
                    starSprite.setPosition(screenWidth - starSprite.getWidth(), screenHeight / 2);
                    starSprite.paint(g);
                }
                if (ModeSelector.selectedLevel == 4) {
                    modeFourLevel.paint(g);
                }
                if (ModeSelector.selectedLevel == 5) {
                    // bodies, then the star
                    g.setColor(0);
                    // Mode 5 tags: 0 large rectangle, 1 small rectangle, 2 circle5, 3 round.
                    int bodyCount = modeFiveLevel.getBodyCount();
                    Entity[] bodies = modeFiveLevel.getBodies();
                    for (int i = 0; i < bodyCount; i++) {
                        if (bodies[i].getShape().getTag() == 0) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            ObjectRenderer.drawRotated(rect5Image, rotation, g, body.getPosition().getX() - rect5Image.getWidth() / 2,
                                    body.getPosition().getY() - rect5Image.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(rect5ShadowImage, rotation, g, body.getPosition().getX() - rect5Image.getWidth() / 2,
                                        body.getPosition().getY() - rect5Image.getHeight() / 2);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 1) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            ObjectRenderer.drawRotated(rect3Image, rotation, g, body.getPosition().getX() - rect3Image.getWidth() / 2, body.getPosition().getY() - rect3Image.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(rect3ShadowImage, rotation, g, body.getPosition().getX() - rect3Image.getWidth() / 2,
                                        body.getPosition().getY() - rect3Image.getHeight() / 2);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 2) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            ObjectRenderer.drawRotated(circle5Image, rotation, g, body.getPosition().getX() - circle5Image.getWidth() / 2, body.getPosition().getY() - circle5Image.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(circle5ShadowImage, rotation, g, body.getPosition().getX() - circle5Image.getWidth() / 2,
                                        body.getPosition().getY() - circle5Image.getHeight() / 2);
                            }
                        }
                        if (bodies[i].getShape().getTag() == 3) {
                            Entity body = bodies[i];
                            int angle = body.getAngle();
                            body.updateTransform();
                            int rotation = SineTable.toDegrees(angle);
                            targetX = body.getPosition().getX() - roundSprite.getWidth() / 2;
                            targetY = body.getPosition().getY() - roundSprite.getHeight() / 2;
                            ObjectRenderer.drawRotated(roundImage, rotation, g, body.getPosition().getX() - roundSprite.getWidth() / 2,
                                    body.getPosition().getY() - roundSprite.getHeight() / 2);
                            if (!body.isActive()) {
                                ObjectRenderer.drawRotated(roundShadowImage, rotation, g, body.getPosition().getX() - roundImage.getWidth() / 2,
                                        body.getPosition().getY() - roundImage.getHeight() / 2);
                            }
                        }
                    }
                    // The mode 5 star is flush with the right edge and raised from the bottom by
                    // the big square's and the round body's heights.
                    starSprite.setPosition(screenWidth - starSprite.getWidth(), screenHeight - squareBigImage.getHeight() - roundImage.getHeight());
                    starSprite.paint(g);
                }
                // Draws the ice-break image once, centred on the last touched body, then clears
                // the flag so it shows for a single paint.
                if (iceBreakShown == true) {
                    System.out.println("in ice break " );
                    System.out.println("icex" + iceX + "ice y" + iceY);
                    g.drawImage(iceBreakImage, iceX, iceY, Graphics.HCENTER | Graphics.VCENTER);
                    iceBreakShown = false;
                }
                if (readyShown) {

                    g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                // Countdown trace from reset (tick 1, count 1, frame 2): counterTick reaches 10 on
                // paint 10, which steps to frame 1; paint 20 steps to frame 0. Paint 29 finds the
                // count at 29 and ends the countdown. The end sets counterFrames to 0, not 1, so
                // later countdowns last one paint longer, and the ready banner freezes the count.
                if (counterState == 1) {

                    counterSprite.setPosition(screenWidth / 2 - counterSprite.getWidth() / 2, screenHeight / 2 - counterSprite.getHeight() / 2);
                    counterSprite.paint(g);

                    if (counterState == 1) {
                        if (!readyShown) {

                            if (counterFrames < 29) {
                                if (counterTick % 10 == 0) {
                                    counterTick = 1;
                                    if (counterSprite.getFrame() > 0) {
                                        counterSprite.prevFrame();
                                    }
                                } else {
                                    counterTick++;
                                }
                                counterFrames++;
                                if (ApplicationMidlet.isSoundOn) {

                                }
                            } else {
                                System.out.println("in counter........");
                                counterState = 0;
                                counterFrames = 0;
                                counterTick=1;
                                counterSprite.setFrame(2);

                            }
                        }
                    }

                }

                // The star advances only while play is running, once every third paint: idleTimer
                // goes 0, 1, 2 and the third paint resets it and steps the frame.
                if (!gameOver && !paused && counterState == 0) {

                    if (idleTimer < 2) {
                        idleTimer++;
                    } else {
                        idleTimer = 0;
                        starSprite.nextFrame();
                    }
                }
            }

            // Drawn after the level, so the pause banner lies over the bodies.
            if (paused) {

                g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // targetX and targetY hold the top-left corner of the last body drawn with roundImage
            // in the mode branches above. A pixel-level hit between the star and that image starts
            // the burst and sets starReached, which from then on blocks the loss check below.
            boolean starTouched;
            try {
                starTouched = starSprite.collidesWith(roundImage, targetX, targetY, true);
            } catch (IllegalArgumentException e) {
                // MicroEmulator's pixel test reads past the image for any frame but the first of a
                // one-row strip; the art is opaque, so the bounds test gives the same answer.
                starTouched = starSprite.collidesWith(roundImage, targetX, targetY, false);
            }
            if (starTouched) {
                starBurst = true;
                starReached = true;

            }
            // A loss is only possible before any star contact: once the round body's top edge is
            // below the screen and starReached is still false, lostPending is set.
            if (targetY > screenHeight && starReached == false) {

                lostPending = true;
            }
            // The burst runs for 20 paints, its centre on the star sprite's top-left corner. Then
            // it ends play with gameOver and starts the win banner.
            if (starBurst) {

                if (starBurstTimer < 20) {
                    starBurstTimer++;
                    starAnimSprite.nextFrame();
                    starAnimSprite.setPosition(starSprite.getX() - starAnimSprite.getWidth() / 2, starSprite.getY() - starAnimSprite.getHeight() / 2);
                    starAnimSprite.paint(g);
                    System.out.println("sprite movement");

                } else {
                    starBurstTimer = 0;
                    starBurst = false;
                    gameOver = true;
                    winPending = true;

                }
            }

            // Shows gameWinImage for 20 paint calls, except in mode 5, then sets roundOver.
            if (winPending) {

                if (winTimer < 20) {
                    winTimer++;
                    // Mode 5 keeps the win timer but draws no win banner.
                    if (ModeSelector.selectedLevel != 5) {
                        g.drawImage(gameWinImage, screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else {
                    winPending = false;
                    roundOver = true;

                }
            }
            // Shows lifeLostImage for 30 paint calls. Both this path and the star path end by
            // setting roundOver, so the flag only marks that the round is over, not how it ended.
            if (lostPending && starReached == false) {

                // gameOver is set on each banner paint, so physics stops for the whole life-lost
                // banner.
                if (loseTimer < 30) {
                    loseTimer++;
                    gameOver = true;
                    g.drawImage(lifeLostImage, screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    lostPending = false;
                    roundOver = true;


                }
            }
            // With an ad image loaded, the title screen follows and roundOver stays set. Otherwise
            // the help screen follows and the flag is cleared here.
            if (roundOver) {
                // Runs the midlet's rating check whenever a round ends in play, before leaving the
                // play state.
                midlet.checkRateMe();
                if (FullScreenAd.adImage != null) {
                    gameState = stateTitle;
                } else {
                    gameState = stateHelp;
                    roundOver = false;
                }


            }
            // Ads are drawn after the banners, so the strips lie over anything under them.
            drawAds(g);

            // Each level object that is set is stepped, not only the selected one, and only while
            // the round is live, not paused and not counting down. Stepping after drawing means
            // the next paint shows this step's result.
            if (modeOneLevel != null) {
                if (!gameOver && !paused && counterState == 0) {
                    modeOneLevel.update();
                }
            }
            if (modeTwoLevel != null) {
                if (!gameOver && !paused && counterState == 0) {

                    modeTwoLevel.update();
                }
            }
            if (modeThreeLevel != null) {
                if (!gameOver && !paused && counterState == 0) {
                    modeThreeLevel.update();
                }
            }
            if (modeFourLevel != null) {
                if (!gameOver && !paused && counterState == 0) {
                    modeFourLevel.update();
                }
            }
            if (modeFiveLevel != null) {
                if (!gameOver && !paused && counterState == 0) {
                    modeFiveLevel.update();
                }
            }
            // The corner button is drawn last so it stays visible over the play area.
            drawBottomRight(g);
            return;
        } else if (GameCanvas.gameState == stateHelp) {

            // The help screen gets ads but no corner button.
            helpScreen.paint(g);
            drawAds(g);
            return;

        } else if (GameCanvas.gameState == stateTitle) {

            // The title screen draws itself over the backdrop with no ads and no corner button.
            titleScreen.paint(g);
        }
    }

    /**
     * Anchors the corner button image so its bottom-right corner meets the screen's.
     */
    private static void drawBottomRight(Graphics g) {

        g.drawImage(ImageScaler.cornerButtonImage, screenWidth - ImageScaler.cornerButtonImage.getWidth(), screenHeight - ImageScaler.cornerButtonImage.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Counts calls while the ready banner is up and hides it on the 20th call. readyTimer changes
     * only while readyShown is true, so a hidden banner leaves it at 0.
     */
    public final void updateReady() {
        if (readyShown) {
            readyTimer++;
            System.out.println("inready");
        }
        if (readyTimer == 20) {
            readyShown = false;
            readyTimer = 0;
        }
    }

    /**
     * Draws the top strip with its bottom edge at 50 - topBarOffset and the bottom strip with its
     * top edge at height - 50 + topBarOffset. Any exception, such as from a strip image that was
     * never loaded, is swallowed and ends drawing for this call.
     */
    private void drawAds(Graphics g) {
        try {
            if (adPhase == 0) {

                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - topBarOffset, AdImages.bottomImage.getWidth(), 2);


            }
            if (adPhase == (adPhaseLimit + 1)) {

                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 50 - 2 + topBarOffset, AdImages.topImage.getWidth(), AdImages.topImage.getHeight());
            }

            // Strips are drawn by the visibility flags alone, independent of adPhase.
            if (adVisible[0] == true) {
                g.drawImage(AdImages.topImage, 0, 50 - topBarOffset, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (adVisible[1] == true) {
                g.drawImage(AdImages.bottomImage, 0, screenHeight - 50 + topBarOffset, Graphics.LEFT | Graphics.TOP);
            }


        } catch (Exception e) {

        }
    }
    /**
     * Index 0 controls the top ad (topImage) and index 1 the bottom ad (bottomImage).
     */
    private static boolean adVisible[] = {true, true};


    /**
     * Press tests run in priority order: corner button, top strip, bottom strip (except above the
     * sound icon's width), then the main menu. A separate chain then checks the sound toggle, and
     * the title screen gets the press only if that toggle missed.
     */
    protected final void pointerPressed(int x, int y) {


        // Corner button hit: strictly right of and below the image's top-left corner, so its left
        // and top edges do not count.
        if ((x > (screenWidth - ImageScaler.cornerButtonImage.getWidth())) && (y > (screenHeight - ImageScaler.cornerButtonImage.getHeight()))) {


            if (gameState == stateMainMenu) {
                midlet.StartMenuScreen();
                if (soundOn == 1) {
                    if (ApplicationMidlet.isSoundOn) {

                    }
                }

            } else {

                // Outside the menu the corner button drops the level objects, resets and forces
                // the main menu, overriding the title screen that reset may have chosen.
                releaseLevels();
                reset();
                gameState = stateMainMenu;

            }
        } else if (y < (50 - topBarOffset)) {
            // Taps above the top strip's lower edge pause play (when active) before opening the
            // top ad link; a failed platform request is ignored.
            System.out.println("Top ADS");
            if (active)

            {
                paused = true;

            }

            try {
                midlet.platformRequest(AdImages.topUrl);

            } catch (Exception exp) {
            }
        } else if (y >= (screenHeight - 50 + topBarOffset) && x > soundSprite.getWidth()) {
            // The bottom strip opens its link only right of the sound icon's width, leaving the
            // left part of the strip free for the sound toggle.
            System.out.println("Bottum ADS");
            if (active)

            {
                paused = true;

            }
            try {
                midlet.platformRequest(AdImages.bottomUrl);

            } catch (Exception exp) {
            }
        } else if (gameState == statePlay) {

        } else if (gameState == stateMainMenu) {
            // In the main menu only the y coordinate picks the entry.
            levelPicker.selectAtY(y);
        }
        // Taps inside the sound icon flip soundTouched between 0 and 1 and set soundOn to the
        // opposite value. The bounds are strict, so a tap on the icon's edge does not count.
        if ((x > soundSprite.getX()) && ((x < (soundSprite.getX() + soundSprite.getWidth()) && soundTouched == 0)) && (y > soundSprite.getY()) && y < (soundSprite.getY() + soundSprite.getHeight())) {
            soundTouched = 1;
            soundOn = 0;
            if (ApplicationMidlet.isSoundOn) {

            }
        } else if ((x > soundSprite.getX()) && (x < (soundSprite.getX() + soundSprite.getWidth()) && soundTouched == 1) && (y > soundSprite.getY()) && y < (soundSprite.getY() + soundSprite.getHeight())) {

            soundTouched = 0;
            soundOn = 1;
            if (ApplicationMidlet.isSoundOn) {
                if (soundOn == 1) {

                }
            }
        } else if (gameState == stateTitle) {
            // Reached only when the press missed the sound icon.
            titleScreen.onPointerPressed(x, y);
        }
    }


    /**
     * Releases count only with the right orientation. In play they resume from pause and, when the
     * game is live, hit-test bodies; on the help screen they go to the help panel.
     */
    protected final void pointerReleased(int x, int y) {

        if (orientationOk) {
            if (gameState == statePlay) {

                // A release inside the play area (between the two ad strips, measured by
                // bottomImage's height) while paused resumes the game. Unless the ready banner is up,
                // it also starts the countdown. Setting counterState to 1 makes the hit test below
                // skip this same release, so the resuming tap never touches a body.
                if (x > 0 && x < screenWidth && y > AdImages.bottomImage.getHeight() && y < (screenHeight - AdImages.bottomImage.getHeight()) && paused) {
                    paused = false;
                    if (active && !readyShown) {
                        counterState = 1;
                    }
                }

                // Each body is hit when the release falls strictly inside a box the size of its
                // image, centred on the body's position. Several bodies can be hit by one release;
                // each hit calls setTouched, and iceX and iceY keep the last hit body. Hitting an
                // inactive body also queues the ice-break image.
                if (active && counterState == 0 && !readyShown) {
                    int touchy = y;
                    int touchx = x;
                    // Mode 1 tags: 1 small square, 2 lower slab.
                    if (ModeSelector.selectedLevel == 1) {

                        int bodyCount = modeOneLevel.getBodyCount();
                        Entity[] bodies = modeOneLevel.getBodies();
                        for (int i = 0; i < bodyCount; i++) {
                            if (bodies[i].getShape().getTag() == 1) {
                                if (touchx > (bodies[i].getPosition().getX() - (oneImage.getWidth() / 2))
                                        && (touchx < (bodies[i].getPosition().getX() + (oneImage.getWidth() / 2)))
                                        && (touchy > (bodies[i].getPosition().getY() - (oneImage.getHeight() / 2)))
                                        && (touchy < (bodies[i].getPosition().getY() + (oneImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    System.out.println("value of " + bodies[i].getPosition().getX() );
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 2) {
                                // The slab box is one frame wide (a sixth of lowerSlabImage) but
                                // uses the full image height; since frames are square, both are
                                // 320/768 of the short side.
                                if (touchx > (bodies[i].getPosition().getX() - (lowerSlabSprite.getWidth() / 2))

                                        && (touchx < (bodies[i].getPosition().getX() + (lowerSlabSprite.getWidth() / 2)))
                                        && (touchy > (bodies[i].getPosition().getY() - (lowerSlabImage.getHeight() / 2)))
                                        && (touchy < (bodies[i].getPosition().getY() + (lowerSlabImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                        }
                    }

                    // Mode 5 tags: 0 large rectangle, 2 circle5, 1 small rectangle; round bodies
                    // (tag 3) are not tested.
                    if (ModeSelector.selectedLevel == 5) {

                        int bodyCount = modeFiveLevel.getBodyCount();
                        Entity[] bodies = modeFiveLevel.getBodies();
                        for (int i = 0; i < bodyCount; i++) {

                            if (bodies[i].getShape().getTag() == 0) {
                                if (touchx > (bodies[i].getPosition().getX() - (rect5Image.getWidth() / 2))
                                        && (touchx < (bodies[i].getPosition().getX() + (rect5Image.getWidth() / 2)))
                                        && (touchy > (bodies[i].getPosition().getY() - (rect5Image.getHeight() / 2)))
                                        && (touchy < (bodies[i].getPosition().getY() + (rect5Image.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 2) {

                                if (touchx > (bodies[i].getPosition().getX() - (circle5Image.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (circle5Image.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (circle5Image.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (circle5Image.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 1) {
                                if (touchx > (bodies[i].getPosition().getX() - (rect3Image.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (rect3Image.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (rect3Image.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (rect3Image.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                        }
                    }
                    // Mode 3 tags: 3 small rectangle, 2 round, 1 circle, 0 small square.
                    if (ModeSelector.selectedLevel == 3) {

                        int bodyCount = modeThreeLevel.getBodyCount();
                        Entity[] bodies = modeThreeLevel.getBodies();
                        for (int i = 0; i < bodyCount; i++) {

                            if (bodies[i].getShape().getTag() == 3) {
                                if (touchx > (bodies[i].getPosition().getX() - (rect3Image.getWidth() / 2))
                                        && (touchx < (bodies[i].getPosition().getX() + (rect3Image.getWidth() / 2)))
                                        && (touchy > (bodies[i].getPosition().getY() - (rect3Image.getHeight() / 2)))
                                        && (touchy < (bodies[i].getPosition().getY() + (rect3Image.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }

                            if (bodies[i].getShape().getTag() == 2) {

                                if (touchx > (bodies[i].getPosition().getX() - (roundImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (roundImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (roundImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (roundImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 1) {

                                if (touchx > (bodies[i].getPosition().getX() - (circleImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (circleImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (circleImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (circleImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 0) {

                                if (touchx > (bodies[i].getPosition().getX() - (oneImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (oneImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (oneImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (oneImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                        }
                    }
                    // Mode 4 tags: 3 big square, 2 round, 1 small square, 0 big rectangle (one
                    // frame wide, full image height) and 4 circle.
                    if (ModeSelector.selectedLevel == 4) {

                        int bodyCount = modeFourLevel.getBodyCount();
                        Entity[] bodies = modeFourLevel.getBodies();
                        for (int i = 0; i < bodyCount; i++) {
                            if (bodies[i].getShape().getTag() == 3) {

                                if (touchx > (bodies[i].getPosition().getX() - (squareBigImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (squareBigImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (squareBigImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (squareBigImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }

                            if (bodies[i].getShape().getTag() == 2) {

                                if (touchx > (bodies[i].getPosition().getX() - (roundImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (roundImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (roundImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (roundImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 1) {

                                if (touchx > (bodies[i].getPosition().getX() - (oneImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (oneImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (oneImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (oneImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 0) {
                                if (touchx > (bodies[i].getPosition().getX() - (rectBigSprite.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (rectBigSprite.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (rectBigImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (rectBigImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 4) {
                                if (touchx > (bodies[i].getPosition().getX() - (circleImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (circleImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (circleImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (circleImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                        }
                    }

                    // Mode 2 tags: 0 circle, 1 small square, 2 round.
                    if (ModeSelector.selectedLevel == 2) {
                        int bodyCount = modeTwoLevel.getBodyCount();
                        Entity[] bodies = modeTwoLevel.getBodies();
                        for (int i = 0; i < bodyCount; i++) {

                            if (bodies[i].getShape().getTag() == 0) {

                                if (touchx > (bodies[i].getPosition().getX() - (circleImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (circleImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (circleImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (circleImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 1) {

                                if (touchx > (bodies[i].getPosition().getX() - (oneImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (oneImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (oneImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (oneImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                            if (bodies[i].getShape().getTag() == 2) {

                                if (touchx > (bodies[i].getPosition().getX() - (roundImage.getWidth() / 2)) && (touchx < (bodies[i].getPosition().getX() + (roundImage.getWidth() / 2))) && (touchy > (bodies[i].getPosition().getY() - (roundImage.getHeight() / 2))) && (touchy < (bodies[i].getPosition().getY() + (roundImage.getHeight() / 2)))) {

                                    if (bodies[i].isActive() == false) {
                                        iceBreakShown = true;
                                    }
                                    bodies[i].setTouched(true);
                                    iceX = bodies[i].getPosition().getX();
                                    iceY = bodies[i].getPosition().getY();
                                }
                            }
                        }
                    }
                    // Ends handling of a play-state release so it never falls through to the help
                    // branch.
                    return;
                }
            } else if (gameState == stateHelp) {

                helpScreen.handlePointer(x, y);
            }
        }
    }

    /**
     * Sets gameOver first so paint stops stepping the levels, then drops all five level objects.
     * Synchronized so two callers cannot interleave; the setters are needed again before any mode
     * can draw or update.
     */
    public final synchronized void releaseLevels()

    {

        gameOver = true;

        modeOneLevel = null;
        modeTwoLevel = null;
        modeThreeLevel = null;
        modeFourLevel = null;
        modeFiveLevel = null;
    }
}
