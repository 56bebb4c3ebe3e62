package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game screens rest on (no ad settings). */
public class ScreenRulesTest {

    static ApplicationMidlet midlet;
    static GameCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
        game = midlet.gameCanvas;
    }

    @Before
    public void backToPicker() {
        game.reset();
        ModeSelector.selectedLevel = 1;
        GameCanvas.gameState = GameCanvas.stateMainMenu;
    }

    /** Taps on the ad bands select no level; other taps start the level of their row. */
    @Test
    public void selectAtYBandsAndRows() {
        ModeSelector picker = new ModeSelector(game);
        int[] bands = {29, 290};
        for (int y : bands) {
            ModeSelector.selectedLevel = 4;
            picker.selectAtY(y);
            assertEquals("y " + y, 4, ModeSelector.selectedLevel);
            assertEquals(GameCanvas.stateMainMenu, GameCanvas.gameState);
        }
        // Buttons are 40 high every 50 px from y 40; a gap counts for the button above.
        int[][] rows = {{30, 1}, {89, 1}, {90, 2}, {185, 3}, {239, 4}, {289, 5}};
        for (int[] row : rows) {
            GameCanvas.gameState = GameCanvas.stateMainMenu;
            picker.selectAtY(row[0]);
            assertEquals("y " + row[0], row[1], ModeSelector.selectedLevel);
            assertEquals(GameCanvas.statePlay, GameCanvas.gameState);
            assertTrue(GameCanvas.readyShown);
        }
    }

    /** The left button leads to the picker, the right one replays; both only inside. */
    @Test
    public void helpPanelButtons() {
        LevelSelectPanel help = new LevelSelectPanel(game);
        help.paint(Image.createImage(240, 320).getGraphics());
        int[][] misses = {{35, 160}, {105, 160}, {120, 160}, {70, 125}, {170, 195}, {205, 160}};
        for (int[] p : misses) {
            GameCanvas.gameState = GameCanvas.stateHelp;
            help.handlePointer(p[0], p[1]);
            assertEquals(p[0] + "," + p[1], GameCanvas.stateHelp, GameCanvas.gameState);
        }
        help.handlePointer(36, 194);
        assertEquals(GameCanvas.stateMainMenu, GameCanvas.gameState);
        GameCanvas.gameState = GameCanvas.stateHelp;
        game.gameOver = true;
        help.handlePointer(204, 126);
        assertEquals(GameCanvas.statePlay, GameCanvas.gameState);
        assertFalse(game.gameOver);
    }

    /** Any size but 240x320 shows the notice and ignores taps until the size is back. */
    @Test
    public void orientationNotice() {
        Image screen = Image.createImage(240, 320);
        int[] rgb = new int[1];
        GameCanvas.gameState = GameCanvas.statePlay;
        GameCanvas.paused = true;
        game.sizeChanged(320, 240);
        game.paint(screen.getGraphics());
        screen.getRGB(rgb, 0, 1, 120, 160, 1, 1);
        assertEquals(0x191919, rgb[0] & 0xFFFFFF);
        game.pointerReleased(120, 160);
        assertTrue(GameCanvas.paused);
        game.sizeChanged(240, 320);
        game.pointerReleased(120, 160);
        assertFalse(GameCanvas.paused);
    }
}
