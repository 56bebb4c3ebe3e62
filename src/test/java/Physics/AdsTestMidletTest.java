/*
 * Starts the separate ads test MIDlet with the game's descriptor and checks its form: Get New Ads
 * fills three items (the ad image, its URL and a size line), Click opens that URL, and exit ends
 * the MIDlet.
 */
package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The ads test MIDlet with the descriptor's ad settings. */
public class AdsTestMidletTest {

    @Test
    public void getNewAdsFillsFormClickOpensUrlExitEnds() throws Exception {
        start(GAME_JAD, "src.com.moonglabs.MoonglabsAdsTest");
        assertTrue(waitFor(() -> current() instanceof Form, 5000));
        Form form = (Form) current();
        choose("Get New Ads");
        // The form fills after the command returns, so the test waits for its three items.
        assertTrue(waitFor(() -> form.size() == 3, 5000));
        assertEquals(240, ((ImageItem) form.get(0)).getImage().getHeight());
        assertEquals("http://localhost/ad", ((StringItem) form.get(1)).getText());
        assertEquals("image size 240", ((StringItem) form.get(2)).getText());
        choose("Click");
        assertTrue(requests.contains("http://localhost/ad"));
        choose("exit");
        assertTrue(waitFor(() -> destroyed, 5000));
    }
}
