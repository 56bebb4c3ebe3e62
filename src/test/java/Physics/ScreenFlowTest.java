/*
 * Walks the player's path from splash to exit as one story. NAME_ASCENDING runs a1 to a9 in order,
 * and each test starts on the screen the one before left. The MIDlet starts once, without ad
 * settings, so the ad strips fall back to their default image. Taps go to fixed screen
 * coordinates. What is drawn is checked by comparing a pixel with the colour colourOf gives for a
 * resource image, and where the player is, by ScreenNo, GameCanvas.gameState and the displayed
 * screen. The run ends with the menu's exit button destroying the MIDlet.
 */
package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The screens from start to exit, as a player moves through them (no ad settings). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreenFlowTest {

    /**
     * Shared across all steps; the order of the tests depends on it keeping its state.
     */
    static ApplicationMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        // No wait here; a1 waits for the splash to give way.
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
    }

    @Test
    public void a1_splashGoesOnToMainScreen() throws Exception {
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
        // ScreenNo is 0 on the main screen and 1 on the menu (see a2).
        assertEquals(0, ApplicationMidlet.ScreenNo);
        assertEquals(colourOf("/res/title.png"), pixel(120, 160));
    }

    @Test
    public void a2_tapOnMainScreenOpensMenu() {
        tap(120, 160);
        assertTrue(waitFor(() -> current() instanceof MenuScreen, 5000));
        assertEquals(1, ApplicationMidlet.ScreenNo);
    }

    @Test
    public void a3_playShowsPickerWithFiveButtons() throws Exception {
        // The menu entry at (120, 130) opens the level picker, which is drawn by GameCanvas in its
        // main-menu state.
        tap(120, 130);
        assertTrue(waitFor(() -> current() instanceof GameCanvas, 5000));
        assertEquals(GameCanvas.stateMainMenu, GameCanvas.gameState);
        int selected = colourOf("/res/menu/1s.png");
        int button = colourOf("/res/menu/1.png");
        // The first button shows its selected image, since no level has been picked yet in this
        // run.
        assertEquals(selected, pixel(60, 45));
        // Rows at y 95, 145, 195 and 245 plus the selected one at 45 make five buttons, 50 pixels
        // apart.
        for (int y = 95; y < 280; y += 50) {
            assertEquals("button at y " + y, button, pixel(60, y));
        }
    }

    @Test
    public void a4_stripsShowDefaultImageWithoutAds() throws Exception {
        int strip = colourOf("/res/item/decorator/strip.png");
        // Top and bottom strips at y 15 and 305 show strip.png because no ad was received.
        assertEquals(strip, pixel(120, 15));
        assertEquals(strip, pixel(120, 305));
    }

    @Test
    public void a5_tapOnButtonStartsLevelBehindReadyBanner() throws Exception {
        // Buttons are 50 apart starting at y 45, so y 160 falls in the third row and picks level
        // 3.
        tap(60, 160);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.statePlay, 5000));
        assertEquals(3, ModeSelector.selectedLevel);
        assertTrue(GameCanvas.readyShown);
    }

    @Test
    public void a6_cornerButtonLeavesLevelThenPicker() {
        // The same corner button goes back one level at a time: first from the level to the
        // picker, then, on the second tap, from the picker to the menu.
        tap(230, 310);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.stateMainMenu, 5000));
        assertTrue(current() instanceof GameCanvas);
        tap(230, 310);
        assertTrue(waitFor(() -> current() instanceof MenuScreen, 5000));
        assertEquals(1, ApplicationMidlet.ScreenNo);
    }

    @Test
    public void a7_helpPanelLeftGoesToPickerRightReplays() throws Exception {
        tap(120, 130);
        assertTrue(waitFor(() -> current() instanceof GameCanvas, 5000));
        tap(60, 45);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.statePlay, 5000));
        GameCanvas.gameState = GameCanvas.stateHelp; // as the end of a round leaves it
        // The help panel's left button, b2 at (70, 160), leads to the picker. The right one, b3 at
        // (170, 160), replays with gameOver cleared.
        assertEquals(colourOf("/res/item/decorator/b2.png"), pixel(70, 160));
        tap(70, 160);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.stateMainMenu, 5000));
        GameCanvas.gameState = GameCanvas.stateHelp;
        assertEquals(colourOf("/res/item/decorator/b3.png"), pixel(170, 160));
        tap(170, 160);
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.statePlay, 5000));
        assertFalse(midlet.gameCanvas.gameOver);
    }

    @Test
    public void a8_hidingPausesAndTapResumesAfterCountdown() throws Exception {
        // The ready banner has to be gone before the pause behaviour can be checked.
        assertTrue(waitFor(() -> !GameCanvas.readyShown, 5000));
        int counter = colourOf("/res/item/gameobject/Counter.png");
        // Taps away any pause until the game runs and the centre no longer shows the countdown
        // image.
        assertTrue(waitFor(() -> {
            if (GameCanvas.paused) {
                tap(120, 160); // the emulator's hide and show of the canvas at a level start pauses it, at any time
            }
            return !GameCanvas.paused && pixel(120, 160) != counter;
        }, 5000));
        // Showing another screen hides the canvas, which sets paused.
        Display.getDisplay(midlet).setCurrent(new Form("Incoming call"));
        assertTrue(waitFor(() -> GameCanvas.paused, 5000));
        // Calling startApp by hand brings the canvas back as a resume would; the game stays paused
        // behind the pause image.
        midlet.startApp();
        assertTrue(waitFor(() -> current() instanceof GameCanvas, 5000));
        assertEquals(colourOf("/res/item/decorator/pause.png"), pixel(120, 160));
        tap(120, 160);
        assertTrue(waitFor(() -> !GameCanvas.paused, 5000));
        // The tap resumes through a countdown: the counter image first, then play once it
        // disappears.
        assertEquals(counter, pixel(120, 160));
        assertTrue(waitFor(() -> pixel(120, 160) != counter, 5000));
    }

    @Test
    public void a9_exitEndsTheApp() {
        // Goes straight back to the menu; the entry at (120, 190) is exit.
        midlet.StartMenuScreen();
        assertTrue(waitFor(() -> current() instanceof MenuScreen, 5000));
        tap(120, 190);
        assertTrue(waitFor(() -> destroyed, 5000));
    }
}
