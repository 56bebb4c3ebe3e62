// Stand-in for the ads SDK, which is outside code. It serves no ads of its own: requestAds reads
// the MIDlet's descriptor settings Ad-Image (a PNG resource path) and Ad-URL (the click URL).
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Player
{
    /**
     * The text of the last ad received.
     */
    public static String adText;
    private MIDlet midlet;
    private AdsListener listener;

    /**
     * appId, the size, store and flag are taken as the SDK takes them; the stand-in does not use
     * them.
     */
    public Player(MIDlet midlet, String appId, int w, int h, AdsListener listener, String store, String flag)
    {
        this.midlet = midlet;
        this.listener = listener;
    }

    /**
     * Answers on a new thread: adsReceived with the ad, or adsReceivedError(1) when a setting is
     * missing and adsReceivedError(2) when the image does not load.
     */
    public void requestAds()
    {
        new Thread()
        {
            public void run()
            {
                String imagePath = midlet.getAppProperty("Ad-Image");
                String url = midlet.getAppProperty("Ad-URL");
                if (imagePath == null || url == null)
                {
                    listener.adsReceivedError(1);
                    return;
                }
                Image image;
                try
                {
                    image = Image.createImage(imagePath);
                }
                catch (Exception e)
                {
                    listener.adsReceivedError(2);
                    return;
                }
                // The ad has no text of its own; its URL stands for it.
                adText = url;
                Vector ad = new Vector();
                ad.addElement(image);
                ad.addElement(url);
                ad.addElement(null);
                ad.addElement(adText);
                listener.adsReceived(ad);
            }
        }.start();
    }

    /**
     * The MIDlet's platformRequest; any exception is swallowed.
     */
    public void openUrl(String url)
    {
        try
        {
            midlet.platformRequest(url);
        }
        catch (Exception e)
        {
        }
    }
}
