package Physics;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdsListener;
import unnamed.Player;

/**
 * The two ad strips: topImage is drawn above the play area and bottomImage below it. Received ads
 * wait here until AdRefreshTask's next run puts them into the strips.
 */
public class AdImages implements AdsListener
{
    public static Image topImage;
    public static Image bottomImage;
    public static String topUrl;
    public static String bottomUrl;

    /**
     * strip.png at screen width x 30, shown in a strip that has no ad.
     */
    Image defaultImage;
    private ApplicationMidlet midlet;
    /**
     * Ads received and not yet shown: index 0 for the top strip, 1 for the bottom one. Each
     * received ad goes to the next strip in turn.
     */
    private Image[] received = new Image[2];
    private String[] receivedUrl = new String[2];
    private int nextStrip = 0;

    /**
     * The first run comes at once, so both strips are set before any touch in play; later runs
     * follow every second.
     */
    public AdImages(ApplicationMidlet midlet, Image defaultImage)
    {
        this.midlet = midlet;
        this.defaultImage = defaultImage;
        new Timer().schedule(new AdRefreshTask(this), 0, 1000);
    }

    /**
     * Asks for one ad per strip.
     */
    public void requestAds()
    {
        Player player = new Player(midlet, GameConfig.appId, defaultImage.getWidth(), defaultImage.getHeight(), this, GameConfig.storeName, "true");
        player.requestAds();
        player.requestAds();
    }

    /**
     * Moves the received ads into their strips, at the strip's size.
     */
    public synchronized void loadImages()
    {
        if (received[0] != null)
        {
            topImage = ImageScaler.scale(received[0], defaultImage.getWidth(), defaultImage.getHeight());
            topUrl = receivedUrl[0];
            received[0] = null;
        }
        if (received[1] != null)
        {
            bottomImage = ImageScaler.scale(received[1], defaultImage.getWidth(), defaultImage.getHeight());
            bottomUrl = receivedUrl[1];
            received[1] = null;
        }
    }

    public synchronized void adsReceived(Vector ad)
    {
        received[nextStrip] = (Image) ad.elementAt(0);
        receivedUrl[nextStrip] = (String) ad.elementAt(1);
        nextStrip = 1 - nextStrip;
    }

    /**
     * The strips keep what they show; AdRefreshTask asks again on its next 25th run.
     */
    public void adsReceivedError(int errorCode)
    {
    }
}
