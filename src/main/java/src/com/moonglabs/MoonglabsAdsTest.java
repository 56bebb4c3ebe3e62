/*
 * Test MIDlet for the ad Player. A form offers Get New Ads, Click and exit. Get New Ads clears the
 * form and asks a Player fixed at 240x320 for an ad. The Player answers through adsReceived, which
 * fills the form and stores the URL that Click opens. Errors leave the form as it was.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsListener;
import unnamed.Player;

public class MoonglabsAdsTest extends MIDlet implements AdsListener, CommandListener {

    private Display display;
    public Form form;
    private Player adsManager = null;
    private Command getAdsCommand, clickCommand, exitCommand;
    private String clickUrl = null;

    public MoonglabsAdsTest() {
        // Built once, with this MIDlet as both the owner and the listener; the size is fixed
        // whatever the real screen is.
        adsManager = new Player(this, "YOUR_APP_ID", 240, 320, this, "Other", "true");
        form = new Form("Get Ads");
        getAdsCommand = new Command("Get New Ads", Command.OK, 2);
        clickCommand = new Command("Click", Command.ITEM, 2);
        exitCommand = new Command("exit", Command.EXIT, 2);
    }

    public void startApp() {
        // display is set here, and adsReceived uses it, so an ad is only shown after startApp has
        // run.
        display = Display.getDisplay(this);
        form.append("Example Studio");
        form.addCommand(getAdsCommand);
        form.addCommand(clickCommand);
        form.addCommand(exitCommand);

        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void pauseApp() {
    }


    public void destroyApp(boolean unconditional) {
        // Calls notifyDestroyed itself, so the exit command ends the MIDlet.
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == getAdsCommand) {
            form.deleteAll();
            adsManager.requestAds();
        } else if (c == clickCommand) {
            // clickUrl stays null until the first adsReceived stores one.
            adsManager.openUrl(clickUrl);
        } else if (c == exitCommand) {
            destroyApp(true);
        }
    }

    /**
     * Element 0 is the image, 1 the click URL, 3 the text shown when there is no image (then the
     * image size line is left out). Any exception is ignored and leaves the form as far as it got.
     */
    public void adsReceived(Vector adsDetails) {
        try {
            Image backImage = (Image) adsDetails.elementAt(0);
            String adText = (String) adsDetails.elementAt(3);
            form.deleteAll();
            if (backImage != null) {
                form.append(backImage);
            } else {
                form.append(adText);
            }
            clickUrl = (String) adsDetails.elementAt(1);
            // Player's static adText is appended after the ad in both cases.
            form.append(Player.adText);
            if (backImage != null) {
                form.append("image size " + backImage.getHeight());
            }
            display.setCurrent(form);
        } catch (Exception ex) {
        }
    }

    /**
     * Errors leave the form as Get New Ads left it, which is empty.
     */
    public void adsReceivedError(int errorCode) {
    }
}
