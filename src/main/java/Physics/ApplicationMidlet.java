/*
 * MIDlet that creates the splash, main, menu and game canvases, loads the five level worlds from
 * .phy resources chosen by screen size, and switches the display among them. ScreenNo records the
 * current screen (0 splash, 1 menu, 2 game), so startApp and startMainApp can return to it after a
 * pause. Each startLevelN releases the canvas's levels, rebuilds all worlds with Init and hands
 * one to the game canvas. For levels 1, 2 and 4 it also sets a vertical reference from a tagged
 * body. A launch counter kept as one byte in a record store drives a rate-me prompt; checkRateMe
 * depends on the strings and commands that startMainApp creates, so it must run after it.
 */
package Physics;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.DataReader;
import unnamed.Entity;
import unnamed.ItemPainter;
import unnamed.Layer;
import unnamed.LocalizedStrings;
import unnamed.ModeThreeLevel;
import unnamed.ModeTwoLevel;
import unnamed.ObjectRenderer;
import unnamed.RateDialog;
import unnamed.SimpleLayer;

public class ApplicationMidlet extends MIDlet implements CommandListener
{

    /**
     * Shown first: startApp displays it while ScreenNo is 0, and its timer later calls
     * startMainApp or midpStop.
     */
    AdCanvas             splashScreen;
    private MainCanvas   mainCanvas;
    MenuScreen           menuScreen;
    GameCanvas           gameCanvas;

    // For Application Properties
    public static String store;
    private static String contentNo = "";
    private static String commentsUrl = "";
    public static Command RATEME_NOW;
    public static Command RATEME_LATER;
    public static Command RATEME_CANCEL;
    private LocalizedStrings strings;
    private Form rateForm = null;
    /**
     * Launch count as last read or saved; checkRateMe prompts when it reaches 5.
     */
    private int rateCount;
    private RateDialog rateDialog = null;    

    public static boolean sound_on = false;
    public static String App_ID = "";
    /**
     * Static handle to the running midlet, set in the constructor.
     */
    public static ApplicationMidlet Jigsaw ;
    /**
     * 0 splash, 1 menu, 2 game; startApp and startMainApp pick the screen to show from it, and
     * FullScreenAd reads it to decide what opening or closing an ad does.
     */
    public static int ScreenNo;
    public static boolean isSoundOn;


    // User Defined Levels
    private ObjectRenderer level1World;
    private ModeTwoLevel level2World;
    private ModeThreeLevel level3World;
    private ItemPainter level4World;
    private SimpleLayer level5World;

     
    public ApplicationMidlet()
    {
        // Read from the application descriptor. IsSoundon must be present because its value is
        // dereferenced directly; only the exact text "true" turns sound on.
        App_ID = getAppProperty("App-ID");
        store = getAppProperty("store");
        if(getAppProperty("IsSoundon").equals("true"))
            isSoundOn = true;
        else
            isSoundOn = false;

        ScreenNo = 0;
        Jigsaw = this;
        splashScreen = new AdCanvas(this);
        mainCanvas = new MainCanvas(this);
        menuScreen = new MenuScreen(this);
        gameCanvas = new GameCanvas(this);
        // Init chooses level files by GameCanvas.screenWidth and screenHeight, so those must
        // already hold the screen size here.
        Init();
        Display.getDisplay(this);
    }

    //Initialization of User Defined Levels
    public void Init()
    {
        // Every call builds all five worlds afresh from their resources, so bodies moved in a
        // previous round are discarded; each createObjectWorldN result is wrapped again by the
        // mode class.
        level1World = new ObjectRenderer(createObjectWorld1());
        level2World = new ModeTwoLevel(createObjectWorld2());
        level3World = new ModeThreeLevel(createObjectWorld3());
        level4World = new ItemPainter(createObjectWorld4());
        level5World = new SimpleLayer(createObjectWorld5());
   }

    //Creation of User Defined Levels
    public Layer createObjectWorld1()
    {
        Layer world = new Layer();
        // Picks the file by screen size: width up to 240 with height 320 to 400 uses level1.phy,
        // exactly 360x640 uses the 360x640 file, and any other size, e.g. 480x800, gets an empty
        // new Layer.
        if(GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight >= 320 && GameCanvas.screenHeight <= 400)
        {
            DataReader ds = new DataReader("/PhysicsResources/level1.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        else if(GameCanvas.screenWidth == 360 && GameCanvas.screenHeight == 640)
        {
            DataReader ds = new DataReader("/PhysicsResources/level1360x640.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        return world;
    }
    /**
     * Same size rule as createObjectWorld1, with the level 2 files.
     */
    public Layer createObjectWorld2()
    {
        Layer world = new Layer();
        if(GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight >= 320 && GameCanvas.screenHeight <= 400)
        {
          DataReader ds = new DataReader("/PhysicsResources/Level2.phy");
          world = new ObjectRenderer(Layer.load(ds));
        }
        else if(GameCanvas.screenWidth == 360 && GameCanvas.screenHeight == 640)
        {
          DataReader ds = new DataReader("/PhysicsResources/Level2360x640.phy");
          world = new ObjectRenderer(Layer.load(ds));
        }
        return world;
    }
    /**
     * Same size rule with the level 3 files; as in the others, the loaded layer is wrapped in an
     * ObjectRenderer before Init wraps it again.
     */
    public Layer createObjectWorld3()
    {
        Layer world = new Layer();
        if(GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight >= 320 && GameCanvas.screenHeight <= 400)
        {
            DataReader ds = new DataReader("/PhysicsResources/level3.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        else if(GameCanvas.screenWidth == 360 && GameCanvas.screenHeight == 640)
        {
            DataReader ds = new DataReader("/PhysicsResources/level3360x640.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        return world;
    }
    public Layer createObjectWorld4()
    {
        Layer world = new Layer();
        if(GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight >= 320 && GameCanvas.screenHeight <= 400)
        {
            DataReader ds = new DataReader("/PhysicsResources/level4.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        else if(GameCanvas.screenWidth == 360 && GameCanvas.screenHeight == 640)
        {
            DataReader ds = new DataReader("/PhysicsResources/level4360x640.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        return world;
    }
    public Layer createObjectWorld5()
    {
        Layer world = new Layer();
        if(GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight >= 320 && GameCanvas.screenHeight <= 400)
        {
            DataReader ds = new DataReader("/PhysicsResources/level5.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        else if(GameCanvas.screenWidth == 360 && GameCanvas.screenHeight == 640)
        {
            DataReader ds = new DataReader("/PhysicsResources/level5360x640.phy");
            world = new ObjectRenderer(Layer.load(ds));
        }
        return world;
}
    /**
     * Does nothing, so midpStop ends the midlet through notifyDestroyed alone.
     */
    protected void destroyApp(boolean arg0) {}


    public void StartMenuScreen()
    {
        // Drops the level 1 world; every startLevelN calls Init first, so it is rebuilt before
        // use.
        level1World = null;
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void StartGameScreen()
    {
        ScreenNo = 2;
        gameCanvas.reset();  // reset the canvas before showing it
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void startLevel1()
    {
        // Releasing the canvas's levels and then calling Init gives the round freshly loaded
        // bodies.
        gameCanvas.releaseLevels();
        Init();
        int i = 0;
        ObjectRenderer w =  level1World;
        int n = w.getBodyCount();
        Entity[] f = w.getBodies();
        // Puts the star level with the top of the shape-1 entity, e.g. y 200 with a 40 px image
        // gives 180. With several matches the last one wins; with none starY is unchanged.
        while(i<n)
        {
            if(f[i].getShape().getTag() == 1)
                w.starY = f[i].getPosition().getY() - GameCanvas.oneImage.getHeight()/2;
            i++;
        }
        // Handed over only after starY has been set by the loop above.
        gameCanvas.setModeOneLevel(level1World);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void startLevel2()
    {
        gameCanvas.releaseLevels();
        Init();
        int i =0;
        // w is the object just handed to the canvas, so starY set afterwards still reaches it.
        gameCanvas.setModeTwoLevel(level2World);
        ModeTwoLevel w =   level2World;
        int n = w.getBodyCount();
        Entity[] f = w.getBodies();
        while(i<n)
        {
            // Tag 2 marks the round body; its height comes from roundImage, and the last match
            // wins.
            if(f[i].getShape().getTag() == 2)
                w.starY = f[i].getPosition().getY() - GameCanvas.roundImage.getHeight()/2;
            i++;
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void startLevel3()
    {
        // Levels 3 and 5 need no reference height, so the world is passed on as built.
        gameCanvas.releaseLevels();
        Init();
        gameCanvas.setModeThreeLevel(level3World);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void startLevel4()
    {
        gameCanvas.releaseLevels();
        Init();
        int i =0;
        // As in startLevel2, the world is handed over before the scan and baseY is set on that
        // same object; tag 2 bodies are measured with roundSprite.
        gameCanvas.setModeFourLevel(level4World);

        ItemPainter w =  level4World;
        int n = w.getBodyCount();
        Entity[] f = w.getBodies();
        while(i<n)
        {
            if(f[i].getShape().getTag() == 2)
                w.baseY = f[i].getPosition().getY() - GameCanvas.roundSprite.getHeight()/2;
            i++;
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }
    public void startLevel5()
    {
        gameCanvas.releaseLevels();
        Init();
        gameCanvas.setModeFiveLevel(level5World);
        Display.getDisplay(this).setCurrent(gameCanvas);
   }


    /**
     * Asks the platform to open Str; any exception is swallowed, and the boolean result, which
     * tells whether the midlet must exit first, is ignored.
     */
    public void iOpenUrl(String Str) {
        try {
            System.out.println("oepn URL"+Str);
            platformRequest(Str);
        } catch (Exception ex) {
        }
    }


    public void midpStop() {
         destroyApp(true);
         notifyDestroyed();
    }


    /**
     * Does nothing: ScreenNo is kept, so the next startApp returns to the menu or game screen.
     */
    protected void pauseApp() {
    }

    public void startMainApp()
    {
        //Start MainScreen
        contentNo = getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo);
        commentsUrl = "http://store.ovi.mobi/content/" + contentNo + "/comments/add";
        strings = LocalizedStrings.getInstance(null);
        // The commands are rebuilt with localized labels on each call; commandAction compares by
        // identity, so only these latest instances are recognized.
        RATEME_NOW = new Command(strings.getString("RATE_ME_NOW"), Command.OK, 2);
        RATEME_LATER = new Command(strings.getString("RATE_ME_LATER"), Command.CANCEL, 3);
        RATEME_CANCEL = new Command(strings.getString("RATE_ME_CANCEL"), Command.CANCEL, 4);
        rateDialog = new RateDialog(ApplicationMidlet.this);
        rateForm = new Form(strings.getString("SuperSmashHit"));
        // rateForm routes its commands to commandAction and is also the screen the error alert
        // returns to.
        rateForm.setCommandListener(this);
        StringItem either = new StringItem(strings.getString("LABEL"),
                strings.getString("CONTENT"));
        rateForm.append(either);

        rateDialog.show(rateForm);
        // After the dialog, shows the screen ScreenNo names; coming from the splash, ScreenNo is
        // still 0, so the main canvas is shown.
        if(ScreenNo == 1)
            StartMenuScreen();
        else if(ScreenNo == 2)
            showGame();
        else
            Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void constructorMainApp(){}
    
    public void startApp()
    {
        // Runs at launch and on every resume; ScreenNo 0 shows the splash and starts its ads, and
        // values other than 0, 1 and 2 leave the display unchanged.
        if(ScreenNo == 0)
        {
            Display.getDisplay(this).setCurrent(splashScreen);
            splashScreen.showAds(true);
        }
        else if(ScreenNo == 1)
        {
            StartMenuScreen();
        }
        else if(ScreenNo == 2)
        {
            showGame();
        }
    }

    private void showGame()
    {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void commandAction(Command com, Displayable dis) {

		if (com == RATEME_NOW) {
			rateDialog.dismiss();
			boolean leftApp = false;
			try {
				// platformRequest returns true when the midlet must exit before the request can be
				// served, hence notifyDestroyed; false lets it pause instead.
				leftApp = platformRequest(commentsUrl);
				// Saving 6 puts the count past the prompt value 5, so later checkRateMe calls give
				// 7, 8 and so on and do not prompt until the one-byte value wraps round.
				byte count = 6;
				saveRateCount(count);
				if (!leftApp) {
					notifyPaused();
				} else {
					notifyDestroyed();
				}
			} catch (Exception err) {
				// If the request fails, the alert shows for 3 seconds and then the display goes to
				// rateForm.
				Alert alert = new Alert(strings.getString("RATE_ERROR_TITLE"));
				alert.setString(strings.getString("RATE_ERROR_MESSAGE"));
				alert.setType(AlertType.ERROR);
				alert.setTimeout(3000);
				Display.getDisplay(this).setCurrent(alert, rateForm);
			}
		} else if (com == RATEME_LATER || com == RATEME_CANCEL) {
			// Later or cancel resets the count, so the prompt returns on the fifth checkRateMe
			// call after this.
			rateCount = 0;
			saveRateCount(rateCount);
			rateDialog.dismiss();
		}
	}

    public void checkRateMe()
    {
         byte[] rateCount;
		 byte count;
		 // With no record the count starts at 0, so the first call saves 1 and the fifth call,
		 // saving 5, shows the prompt.
		 if ((rateCount = RateDialog.readRecord("RameMyAppBasketball")) != null) {
			count = rateCount[0];
		} else {
			count = 0;
		}
		this.rateCount = count;
		this.rateCount += 1;
		saveRateCount(this.rateCount);
		// Uses strings, RATEME_NOW and RATEME_CANCEL, which exist only after startMainApp has run.
		if (this.rateCount == 5 ) {
			Alert alert = new Alert(strings.getString("RATE_ME_TITLE"));
			alert.setString(strings.getString("RATE_ME_MESSAGE"));
			alert.setCommandListener(this);
			alert.addCommand(RATEME_NOW);
			alert.addCommand(RATEME_CANCEL);
			// The alert stays until a command is chosen.
			alert.setTimeout(Alert.FOREVER);
			rateDialog.show(alert);
		}
    }

    private static void saveRateCount(int rd) {
		// Only the low 8 bits are kept: 128 is stored as -128, and checkRateMe reads it back as
		// that signed byte.
		byte[] rateCount = new byte[1];
		rateCount[0] = (byte) rd;
		String recordStore = "RameMyAppBasketball";
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordStore, true);
			// If any record exists, the store is closed, deleted and reopened empty, so a
			// successful save leaves a single record.
			if (rs.getNumRecords() != 0) {
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(recordStore);
				rs = RecordStore.openRecordStore(recordStore, true);
			}
			rs.addRecord(rateCount, 0, rateCount.length);
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
			// The store must be closed before it can be deleted.
			try {
				// If opening failed, rs is null and this close throws, which the catch absorbs;
				// the store is then deleted, discarding the saved count.
				rs.closeRecordStore();
			} catch (Exception ex) {
			}
			try {
				RecordStore.deleteRecordStore(recordStore);
			} catch (RecordStoreException ex2) {
			}
		}
	}
}
