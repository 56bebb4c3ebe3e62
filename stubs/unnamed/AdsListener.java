// Stand-in for the ads SDK, which is outside code: the listener that Player answers.
package unnamed;

import java.util.Vector;

public interface AdsListener
{
    /**
     * Element 0 is the ad image, 1 its click URL, 2 unused (null), 3 the ad's text.
     */
    void adsReceived(Vector ad);

    void adsReceivedError(int errorCode);
}
