package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The ads a player meets with the descriptor's ad settings (Ad-URL http://localhost/ad). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsFlowTest {

    static final String AD_URL = "http://localhost/ad";
    static ApplicationMidlet midlet;
    static int adColour;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(GAME_JAD, "Physics.ApplicationMidlet");
        // Read once from the ad image's top-left pixel; a screen pixel of this colour means the ad
        // covers that spot.
        adColour = colourOf("/res/ads/ad.png");
    }

    @Test
    public void b1_splashShowsAdClickOpensItOptionGivesSkip() throws Exception {
        // Polls until the splash shows exactly these two commands; an exception while reading them
        // counts as not yet.
        assertTrue(waitFor(() -> {
            try {
                return commands().equals(Arrays.asList("Click", "Option"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue(current() instanceof AdCanvas);
        assertEquals(adColour, pixel(120, 160));
        choose("Click");
        assertTrue(requests.contains(AD_URL));
        // Option replaces the command set, so only Skip is left.
        choose("Option");
        assertEquals(Arrays.asList("Skip"), commands());
        choose("Skip");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
    }

    @Test
    public void b2_fullScreenAdOverMenuClosesOrOpensLink() {
        tap(120, 160);
        // The long wait allows for the menu to appear and the ad image to arrive.
        assertTrue(waitFor(() -> current() instanceof MenuScreen && FullScreenAd.adImage != null, 15000));
        assertEquals(adColour, pixel(120, 160));
        tap(10, 50); // the close band beside the icon
        assertTrue(waitFor(() -> !midlet.menuScreen.showAd, 5000));
        assertEquals(0xF6EA2E, pixel(60, 115)); // Play
        // Showing another screen and starting the menu again brings the full-screen ad back; this
        // time a tap in its middle opens the link and closes the ad.
        Display.getDisplay(midlet).setCurrent(new Form("away"));
        midlet.StartMenuScreen();
        assertTrue(waitFor(() -> current() instanceof MenuScreen && midlet.menuScreen.showAd, 5000));
        requests.clear();
        tap(120, 160);
        assertTrue(waitFor(() -> requests.contains(AD_URL) && !midlet.menuScreen.showAd, 5000));
    }

    @Test
    public void b3_fullScreenAdOnGameCanvasCloses() {
        // Relies on b2 leaving the menu shown; this tap opens the game canvas in its title state,
        // which shows the full-screen ad.
        tap(120, 130);
        assertTrue(waitFor(() -> current() instanceof GameCanvas, 5000));
        assertEquals(3, GameCanvas.gameState); // title: the full-screen ad
        assertEquals(adColour, pixel(120, 160));
        tap(10, 50);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.stateMainMenu, 5000));
        assertNull(FullScreenAd.adImage);
    }

    @Test
    public void b4_stripsShowAndEachTapOpensItsOwnUrl() throws Exception {
        int strip = colourOf("/res/item/decorator/strip.png");
        // A strip may show the default strip image or a received ad, so either colour passes.
        assertTrue(pixel(120, 15) == strip || pixel(120, 15) == adColour);
        assertTrue(pixel(120, 305) == strip || pixel(120, 305) == adColour);
        // Distinct URLs per strip let the order of requests show which strip each tap hit.
        AdImages.topUrl = "http://localhost/top";
        AdImages.bottomUrl = "http://localhost/bottom";
        requests.clear();
        tap(120, 15);
        tap(120, 305);
        assertTrue(waitFor(() -> requests.size() == 2, 5000));
        assertEquals(Arrays.asList("http://localhost/top", "http://localhost/bottom"), requests);
        tap(60, 45); // level 1
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.statePlay, 5000));
        // Any pause from the level start is undone by a tap, so the later strip tap meets a
        // running game.
        assertTrue(waitFor(() -> {
            if (GameCanvas.paused) {
                tap(120, 160); // the emulator's hide and show of the canvas at a level start pauses it, at any time
            }
            return !GameCanvas.paused && !GameCanvas.readyShown;
        }, 5000));
        requests.clear();
        tap(120, 15);
        assertTrue(waitFor(() -> requests.contains("http://localhost/top"), 5000));
        // A strip tap during play also pauses the game.
        assertTrue(GameCanvas.paused);
    }

    @Test
    public void b5_exitFlowShowsAdAndExitEndsApp() throws Exception {
        midlet.StartMenuScreen();
        assertTrue(waitFor(() -> current() instanceof MenuScreen, 5000));
        // Cleared so the tap at 120,190 goes to the menu rather than to a full-screen ad.
        midlet.menuScreen.showAd = false;
        tap(120, 190);
        assertTrue(waitFor(() -> {
            try {
                return current() instanceof AdCanvas && commands().equals(Arrays.asList("Click", "Option"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        choose("Option");
        assertEquals(Arrays.asList("Exit"), commands());
        // Still false after Option, so only Exit ends the MIDlet.
        assertFalse(destroyed);
        choose("Exit");
        assertTrue(waitFor(() -> destroyed, 5000));
    }
}
