/*
 * Shows a single ad on a full-screen canvas, then hands control back to the midlet. showAds builds
 * a new Player for the current size, starts a 500 ms repaint timer and requests an ad; the Player
 * answers through adsReceived or adsReceivedError. While waiting, paint shows a text message and
 * the animated loading sprite. When an image arrives, the soft keys become Click and Option. When
 * there is no image, or on error, control goes straight to startMainApp or midpStop, as chosen by
 * mainAppFlow, and each of these callback paths stops the timer.
 */
package Physics;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdsListener;
import unnamed.Player;

public final class AdCanvas extends Canvas implements AdsListener, CommandListener {

    /**
     * Static, and replaced by a fresh Player on every showAds call.
     */
    private static Player adsManager;
    private Image adImage = null;
    private Command clickCommand, skipCommand, exitCommand, optionCommand, altOptionCommand;
    private String clickUrl;
    private String adMessage = "Example Studio believes in rapid, iterative customer driven development. Please download and try our products! As we are continually updating our products we welcome your suggestions. Send feedback to support@studio.example";
    /**
     * Picks where control goes when the ad ends: true leads to startMainApp through Skip, false
     * leads to midpStop through Exit. It also picks which Option command is added.
     */
    boolean mainAppFlow = true;
    ApplicationMidlet midlet;
    /**
     * Read once when the canvas is built; sizeChanged and showAds refresh it.
     */
    int screenWidth = getWidth();
    private int screenHeight = getHeight();
    private Timer repaintTimer;
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int frameCount = 0;
    /**
     * The message is drawn left-anchored from here, starting three quarters of the way across. It
     * is public, so code outside this class can move it.
     */
    public int textX = (screenWidth * 3) / 4;
    private Image loadingImage;
    public Sprite loadingSprite;
    /**
     * One index for each of the 12 columns the loading strip is cut into.
     */
    private int[] loadingFrames = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};   

    public final void sizeChanged(int w, int h) {
        screenHeight = h;
        screenWidth = w;
    }

    public AdCanvas(ApplicationMidlet aThis) {
        midlet = aThis;
        try {            
            // Scales the strip to 12 frames, each 0.1458 of the width and 0.1094 of the height. At
            // 240x320 that gives 35x35 frames and a 420x35 strip. Any failure is swallowed and
            // leaves the image and sprite unset.
            loadingImage = ImageScaler.scale(Image.createImage("/res/loading.png"), (int) (0.14583333333333334 * screenWidth) * 12, (int) (0.109375 * screenHeight));
            loadingSprite = new Sprite(loadingImage, loadingImage.getWidth() / 12, loadingImage.getHeight());
            loadingSprite.setFrameSequence(loadingFrames);
        } catch (Exception ex) {
            
        }
    }

    /**
     * Resets frameCount and the screen size before each request, so a repeated call starts from a
     * clean state.
     */
    public void showAds(boolean mainAppFlow) {
        frameCount = 0;
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.mainAppFlow = mainAppFlow;
        adsManager = new Player(midlet, GameConfig.appId, screenWidth, screenHeight, this, GameConfig.storeName, "true");
        // The timer starts before the request so the loading animation repaints while waiting;
        // startTimer does nothing if a timer already runs.
        startTimer();
        adsManager.requestAds();
    }

    protected final void paint(Graphics g) {
        // For the one store name special-cased here, the colours are inverted: white background
        // and black text instead of black and white.
        if (GameConfig.storeName.equals("nokia1")) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(0, 0, 0);
        }
        g.fillRect(0, 0, screenWidth, screenHeight);                        
        g.setFont(textFont);
        if (GameConfig.storeName.equals("nokia1")) {
            g.setColor(0, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        if (adImage != null) {
            g.drawImage(adImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);            
        } else {            
            g.drawString(adMessage, textX, screenHeight / 3, Graphics.LEFT | Graphics.TOP);
            // strip width / 24 is half of one frame's width, so the visible frame is centred. At
            // 240 wide with a 420 strip, x = 120 - 17 = 103.
            loadingSprite.setPosition((screenWidth / 2) - (loadingImage.getWidth() / 24), (screenHeight / 2) - (loadingImage.getHeight() / 2));
            loadingSprite.paint(g);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any tap within the canvas bounds opens the current click URL.
        if (x < getWidth() && y < getHeight()) {
            openClickUrl();
        }
        repaint();
    }

    void stopTimer() {
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }  

    private void startTimer() {
        if (repaintTimer == null) {
            repaintTimer = new Timer();
            // First run after 500 ms, then every 500 ms until stopTimer cancels it.
            repaintTimer.schedule(new SplashTask(this), 500L, 500L);
        }
    }

    /**
     * Removes every command this canvas may have added before a new set is added; any exception is
     * printed and ignored.
     */
    private void clearCommands() {
        try {
                removeCommand(clickCommand);
                removeCommand(optionCommand);
                removeCommand(skipCommand);
                removeCommand(altOptionCommand);
                removeCommand(exitCommand);
        } catch (Exception ex) {
            System.out.println("Exception in showOptionMenu " + ex);
        }
    }

    public void adsReceived(Vector vector) {
        // Element 0 is the ad image and element 1 its click URL.
        adImage = (Image) vector.elementAt(0);
        clickUrl = (String) vector.elementAt(1);
        if (adImage != null) {
            if (mainAppFlow) {
                repaint();
                // Forces the image to be painted before the soft keys change.
                serviceRepaints();
                clearCommands();
                clickCommand = new Command("Click", Command.OK, 1);
                optionCommand = new Command("Option", Command.OK, 2);
                addCommand(clickCommand);
                addCommand(optionCommand);
                setCommandListener(this);
            } else {
                repaint();
                serviceRepaints();
                clearCommands();
                clickCommand = new Command("Click", Command.OK, 1);
                altOptionCommand = new Command("Option", Command.OK, 2);
                addCommand(clickCommand);
                addCommand(altOptionCommand);
                setCommandListener(this);
            }
            // Once the image is shown nothing animates, so the timer is no longer needed.
            stopTimer();
        } else {
            if (mainAppFlow) {
                midlet.startMainApp();
            } else {
                midlet.midpStop();
            }
            stopTimer();
        }
    }

    public void adsReceivedError(int errorCode) {
        if (mainAppFlow) {
            midlet.startMainApp();
        } else {
            midlet.midpStop();
        }
        stopTimer();
    }

    /**
     * The checks are independent ifs, matched by reference against the command fields.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == clickCommand) {
            openClickUrl();
        }
        if (command == optionCommand) {
            repaint();
            serviceRepaints();
            clearCommands();
            // Option replaces Click and Option with a single Skip, which continues into the main
            // app.
            skipCommand = new Command("Skip", Command.CANCEL, 3);
            addCommand(skipCommand);
            setCommandListener(this);
        }
        if (command == altOptionCommand) {
            repaint();
            serviceRepaints();
            clearCommands();
            // The other flow's Option offers Exit, which calls midpStop.
            exitCommand = new Command("Exit", Command.EXIT, 3);
            addCommand(exitCommand);
            setCommandListener(this);
        }

        if (command == skipCommand) {
            midlet.startMainApp();
        }
        if (command == exitCommand) {
            midlet.midpStop();
        }
    }

    /**
     * A failing platformRequest is only printed, so the ad stays on screen.
     */
    private void openClickUrl() {
        try {
            midlet.platformRequest(clickUrl);
        } catch (ConnectionNotFoundException ex) {
            System.out.println("Exception commandAction : " + ex);
        }
    }
}
