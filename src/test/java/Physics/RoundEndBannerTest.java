/*
 * Plays level 1 on an empty Layer and forces the end of a round by setting the static ball corner
 * GameCanvas.targetX/Y directly. It then repaints the canvas over and over into an off-screen
 * 240x320 image. After each paint it samples one pixel to count how many frames show a banner
 * image. Before each test the canvas is reset, put into play state and painted once at a neutral
 * mid-screen spot. Each test then moves the target and counts frames until the state leaves play
 * or 400 paints pass.
 */
package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Layer;
import unnamed.ObjectRenderer;
import unnamed.RateDialog;

/**
 * The banner at the end of a round. The round is played on an empty level 1 (the star and no
 * pieces) with the ball's corner, GameCanvas.targetX/Y, put where a round ends.
 */
public class RoundEndBannerTest {

    static ApplicationMidlet midlet;
    static GameCanvas game;
    static Image screen;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
        game = midlet.gameCanvas; // not shown: only these paints drive it
        // Drawing target sized to the 240x320 screen the game lays itself out for.
        screen = Image.createImage(240, 320);
    }

    @Before
    public void playEmptyLevelOne() {
        game.reset();
        game.setModeOneLevel(new ObjectRenderer(new Layer()));
        ModeSelector.selectedLevel = 1;
        GameCanvas.gameState = GameCanvas.statePlay;
        GameCanvas.targetX = 100; // mid-screen, off the star
        GameCanvas.targetY = 150;
        // One frame at the neutral spot lets the round start before a test moves the target.
        paintBannerPixel();
    }

    private static int paintBannerPixel() {
        game.paint(screen.getGraphics());
        int[] rgb = new int[1];
        // Reads the single pixel at (120, 90), where the banners are drawn. The mask drops alpha
        // so the value compares with colourOf.
        screen.getRGB(rgb, 0, 1, 120, 90, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void ballOnStarShowsWinBannerThenHelpAndCountsRound() throws Exception {
        // Putting the corner on the star's own coordinates counts as reaching it.
        GameCanvas.targetX = GameCanvas.starSprite.getX();
        GameCanvas.targetY = GameCanvas.starSprite.getY();
        int win = colourOf("/res/item/decorator/gamewin.png");
        int shown = 0;
        // The state check ends the loop as soon as the round leaves play, so only banner frames
        // before the switch are counted. The cap of 400 stops a round that never ends.
        for (int i = 0; i < 400 && GameCanvas.gameState == GameCanvas.statePlay; i++) {
            if (paintBannerPixel() == win) {
                shown++;
            }
        }
        // The win banner must stay for exactly 20 frames before the state moves on.
        assertEquals(20, shown);
        assertEquals(GameCanvas.stateHelp, GameCanvas.gameState);
        // Ending the round also raised the rate count in the record store to 1.
        assertEquals(1, RateDialog.readRecord("RameMyAppBasketball")[0]);
    }

    @Test
    public void ballBelowScreenShowsLifeLostBanner() throws Exception {
        GameCanvas.targetX = 0;
        // y 400 is below the 320-pixel screen, which loses the ball.
        GameCanvas.targetY = 400;
        int lost = colourOf("/res/item/decorator/lifelost.png");
        int shown = 0;
        for (int i = 0; i < 400 && GameCanvas.gameState == GameCanvas.statePlay; i++) {
            if (paintBannerPixel() == lost) {
                shown++;
            }
        }
        // The life-lost banner is expected for 30 frames, longer than the 20 of the win banner.
        assertEquals(30, shown);
    }
}
