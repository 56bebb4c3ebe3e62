package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the full-screen ad and of the strips' refresh (no ad settings). */
public class AdRulesTest {

    static ApplicationMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
    }

    static Vector ad(Image image, String url) {
        Vector v = new Vector();
        v.addElement(image);
        v.addElement(url);
        v.addElement(null);
        v.addElement(url);
        return v;
    }

    /** A received ad takes an empty screen; one that comes while an ad is shown waits in the
     * spare slot until that ad is closed. */
    @Test
    public void fullScreenAdSlots() throws Exception {
        FullScreenAd full = midlet.gameCanvas.titleScreen;
        Image first = Image.createImage(200, 240);
        Image second = Image.createImage(200, 240);
        FullScreenAd.adImage = null;
        full.adsReceived(ad(first, "http://localhost/first"));
        assertSame(first, FullScreenAd.adImage);
        full.adsReceived(ad(second, "http://localhost/second"));
        assertSame(first, FullScreenAd.adImage);
        ApplicationMidlet.ScreenNo = 2;
        requests.clear();
        full.onPointerPressed(120, 160);
        assertEquals("http://localhost/first", requests.get(0));
        assertNull(FullScreenAd.adImage);
        full.adsReceived(ad(Image.createImage(200, 240), "http://localhost/third"));
        assertSame(second, FullScreenAd.adImage);
        requests.clear();
        full.onPointerPressed(120, 160);
        assertEquals("http://localhost/second", requests.get(0));
    }

    /**
     * On a 320 high screen a 240 high ad leaves a close band of x 1..24, y 28..64 (the 25 px icon
     * at the ad's top-left corner); a tap there closes the ad, any other tap opens its link.
     */
    @Test
    public void closeBandClosesElsewhereOpensLink() {
        FullScreenAd full = midlet.gameCanvas.titleScreen;
        Image image = Image.createImage(200, 240);
        ApplicationMidlet.ScreenNo = 2;
        int[][] taps = {{1, 28, 1}, {24, 64, 1}, {0, 40, 0}, {25, 40, 0}, {10, 27, 0}, {10, 65, 0}};
        for (int[] t : taps) {
            FullScreenAd.adImage = null;
            full.adsReceived(ad(image, "http://localhost/full"));
            GameCanvas.gameState = 3;
            requests.clear();
            full.onPointerPressed(t[0], t[1]);
            assertEquals(t[0] + "," + t[1], t[2] == 1 ? 0 : 1, requests.size());
            assertNull(FullScreenAd.adImage);
            assertEquals(GameCanvas.stateMainMenu, GameCanvas.gameState);
        }
        // Closed after a won level, the help panel follows.
        full.adsReceived(ad(image, "http://localhost/full"));
        GameCanvas.roundOver = true;
        full.onPointerPressed(10, 40);
        assertEquals(GameCanvas.stateHelp, GameCanvas.gameState);
        assertFalse(GameCanvas.roundOver);
    }

    static class CountingAds extends AdImages {
        int requested;

        CountingAds() {
            super(midlet, Image.createImage(240, 30));
        }

        public void requestAds() {
            requested++;
        }
    }

    /** A strip with no ad shows the default image; received ads go into the strips. */
    @Test
    public void refreshFallsBackToDefaultAndLoadsReceivedAds() {
        CountingAds owner = new CountingAds();
        AdRefreshTask task = new AdRefreshTask(owner);
        AdImages.topImage = null;
        AdImages.bottomImage = null;
        task.run();
        assertSame(owner.defaultImage, AdImages.topImage);
        assertSame(owner.defaultImage, AdImages.bottomImage);
        assertEquals("http://www.studio.example/", AdImages.topUrl);
        assertEquals("http://www.studio.example/", AdImages.bottomUrl);
        owner.adsReceived(ad(Image.createImage(100, 100), "http://localhost/top"));
        owner.adsReceived(ad(Image.createImage(100, 100), "http://localhost/bottom"));
        task.run();
        assertNotSame(owner.defaultImage, AdImages.topImage);
        assertEquals(30, AdImages.bottomImage.getHeight());
        assertEquals("http://localhost/top", AdImages.topUrl);
        assertEquals("http://localhost/bottom", AdImages.bottomUrl);
    }

    @Test
    public void refreshRequestsAdsEvery25thRun() {
        CountingAds owner = new CountingAds();
        AdRefreshTask task = new AdRefreshTask(owner);
        for (int run = 1; run <= 50; run++) {
            task.run();
            assertEquals("run " + run, run / 25, owner.requested);
        }
    }
}
