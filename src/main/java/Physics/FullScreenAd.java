/*
 * Shows a full-screen ad with a close icon over the game or menu. An AdRefresher thread started by
 * the constructor calls requestAd every 10 seconds. That starts a Player fetch while either the
 * shown slot (adImage) or the spare slot (nextAdImage) is empty, and adsReceived fills the spare
 * and promotes it when nothing is shown. loadImages must run before painting or pointer handling,
 * since it sets the size and loads the close icons. Keys and taps either open the ad's link or
 * close it; both clear adImage in the game or hide the menu's ad, so a later refresh can fill it.
 */
package Physics;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdsListener;
import unnamed.Player;

public final class FullScreenAd implements AdsListener
{
    private GameCanvas          game;
    private Player              adLoader;
    public static Image         adImage         = null;
    private static Image        nextAdImage     = null;
    private static Image        closeIcon;
    private static Image        closeIconPressed;
    private String              nextAdUrl       = "";
    private String              adUrl           = "";
    private ApplicationMidlet   midlet;
    /**
     * 1 draws the pressed close icon and makes key -5 open the link; 2 draws the plain icon and
     * makes -5 close the ad.
     */
    private int                 adState         = 1;
    private int                 width;
    private int                 height;
    private static int          unusedState     = 3;

    public FullScreenAd(ApplicationMidlet midlet, GameCanvas game)
    {
        this.game   = game;
        this.midlet = midlet;
        // The refresher loop never ends, so this thread keeps requesting for the life of the app.
        Thread t = new Thread(new AdRefresher(this));
        t.start();
    }

    public final void requestAd()
    {      
        // Nothing is requested while both slots are full; width and height are 0 until loadImages
        // has run.
        if(adImage == null || nextAdImage == null)
        {
            adLoader = new Player(midlet, GameConfig.appId, width, height, this, GameConfig.storeName, "true");
            adLoader.requestAds();
        }
    }

    public final void loadImages(int w, int h)
    {
        height = h;
        width  = w;
        try
        {
            // Both icons are scaled to 25x25; on failure they stay null and the error is only
            // printed.
            closeIcon           = ImageScaler.scale( Image.createImage("/res/fullAdIcon/close.png"), 25, 25);
            closeIconPressed    = ImageScaler.scale( Image.createImage("/res/fullAdIcon/close1.png"), 25, 25);
        }
        catch(Exception e)
        {
            System.out.println("Full Screen Ad Image Load Error "+e);
        }
    }

    public final void paint(Graphics g)
    {
        try
        {
            g.drawImage(adImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            if (adState == 1)
            {
                // The icon's bottom sits at the ad's top edge plus half the icon height, so it
                // straddles that edge: height 320, a 200 px ad and a 25 px icon put the bottom at
                // 72 and the top at 47.
                g.drawImage( closeIconPressed, 0, (((height - adImage.getHeight()) + closeIcon.getHeight())/2), Graphics.BOTTOM | Graphics.LEFT);
            }
            else
            {
                g.drawImage( closeIcon,        0, (((height - adImage.getHeight()) + closeIcon.getHeight())/2), Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        catch(Exception e)
        {
            // Reached, for example, when adImage is null, in which case nothing more is drawn that
            // frame.
            System.out.println("Exception in drawing full screen ads  - -  "+ e);
        }
    }

    public final void handleKey(int keyCode)
    {
        // -1 and -2 both just toggle adState between 1 and 2; other codes are ignored.
        switch(keyCode)
        {
            case -5:
                if(adState == 1)
                    openAdLink();
                else
                    closeAd();
                break;
               case -2:
                   if(adState == 1)
                   {
                       adState = 2;
                   }
                   else
                   {
                       adState = 1;
                   }
                   break;
               case -1:
                   if(adState == 1)
                   {
                       adState = 2;
                   }
                   else
                   {
                       adState = 1;
                   }
                   break;
        }
    }

    public final void onPointerPressed(int x, int y)
    {
        // The close area is x 1 to 24 with the 25 px icon and, for height 320 and a 200 px ad, y
        // 48 to 84; any other tap opens the link.
        if((x < closeIconPressed.getWidth() && x > 0) && (y > (height - adImage.getHeight() -closeIcon.getHeight() )/2) && (y < (height -  adImage.getHeight())/2 + closeIcon.getHeight() ))
        {
            closeAd();
        }
        else
        {
            openAdLink();
        }
    }

    private void openAdLink()
    {
        try
        {
            // If this throws, the screen state below is left as it was.
            midlet.platformRequest(adUrl);
            // In game, returns to the main menu, or to help after a round, clearing roundOver.
            // Dropping adImage lets the refresher fetch again.
            if(ApplicationMidlet.ScreenNo == 2)
            {
                if(GameCanvas.roundOver == false)
                   GameCanvas.gameState = GameCanvas.stateMainMenu;
                else if(GameCanvas.roundOver == true)
                {
                        GameCanvas.roundOver = false;
                        GameCanvas.gameState = GameCanvas.stateHelp;
                }
                adImage = null;
            }
            else if(ApplicationMidlet.ScreenNo == 1)
                midlet.menuScreen.showAd = false;
        }
        catch (ConnectionNotFoundException ex)
        {
            System.out.println("Exception OpenAd "+ ex);
        }
    }

    private void closeAd()
    {
        // Same state changes as openAdLink, without opening the link.
        if(ApplicationMidlet.ScreenNo == 2)
        {
            if(GameCanvas.roundOver == false) {
                GameCanvas.gameState = GameCanvas.stateMainMenu;
            } else if(GameCanvas.roundOver == true) {
                GameCanvas.roundOver = false;
                GameCanvas.gameState = GameCanvas.stateHelp;
            }
            adImage = null;
        }
        else if(ApplicationMidlet.ScreenNo == 1)
            midlet.menuScreen.showAd = false;
    }

    public final void adsReceived(Vector adsList)
    {
        // The spare is filled only when empty, so an ad arriving while it is full is dropped.
        // After a close clears adImage, the next refresh's reply is ignored and the waiting spare
        // is promoted instead.
        if(nextAdImage == null)
        {
            nextAdImage = (Image) adsList.elementAt(0);
            nextAdUrl   = (String)adsList.elementAt(1);
        }
        // The spare slot is promoted, and cleared, only while no ad is on screen.
        if(nextAdImage != null && adImage == null)
        {
            adImage = nextAdImage;
            adUrl   = nextAdUrl;
            nextAdImage = null;
            nextAdUrl = "";
        }
    }

    /**
     * Errors are ignored; the refresher tries again after its next sleep.
     */
    public final void adsReceivedError(int errorCode) { }
    
}
