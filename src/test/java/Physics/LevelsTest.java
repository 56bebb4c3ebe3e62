package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ItemPainter;
import unnamed.ObjectRenderer;

/** Each level played from the picker with its winning taps (and one lost round), no ads; and
 * the pieces' shadows. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {

    static ApplicationMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
        midlet.StartGameScreen();
        assertTrue(waitFor(() -> current() instanceof GameCanvas, 5000));
    }

    /** Picks the level's button, waits out the ready banner, taps at each point, and returns
     * whether the ball reached the star once the round is over. */
    private static boolean play(int level, int... taps) throws Exception {
        assertEquals(GameCanvas.stateMainMenu, GameCanvas.gameState);
        tap(60, 60 + 50 * (level - 1));
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.statePlay, 5000));
        assertEquals(level, ModeSelector.selectedLevel);
        assertTrue(waitFor(() -> {
            if (GameCanvas.paused) {
                tap(120, 160); // resumes, however late the level start paused it; the ready banner guards pieces
            }
            return !GameCanvas.readyShown && !GameCanvas.paused;
        }, 5000));
        for (int i = 0; i < taps.length; i += 2) {
            tap(taps[i], taps[i + 1]);
            Thread.sleep(300);
        }
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.stateHelp, 20000));
        Field reached = GameCanvas.class.getDeclaredField("starReached");
        reached.setAccessible(true);
        boolean won = reached.getBoolean(null);
        if (waitFor(() -> current() instanceof Alert, 300)) {
            choose(ApplicationMidlet.RATEME_CANCEL.getLabel()); // the fifth round end asks for a rating
        }
        Thread.sleep(300); // the panel places its buttons when it is first painted
        tap(70, 160); // the help panel's left button: back to the picker
        assertTrue(waitFor(() -> GameCanvas.gameState == GameCanvas.stateMainMenu, 5000));
        return won;
    }

    /** A tap beside the slab (at 200 of its 70..170) leaves it in place. */
    @Test
    public void level1WonByTappingTheStopper() throws Exception {
        assertTrue(play(1, 200, 220, 95, 140));
    }

    @Test
    public void level1LostWhenTheSlabGoesFirst() throws Exception {
        assertFalse(play(1, 120, 220, 95, 140));
    }

    @Test
    public void level2WonByTappingTheStopper() throws Exception {
        assertTrue(play(2, 73, 170));
    }

    @Test
    public void level3WonByTappingTheStopper() throws Exception {
        assertTrue(play(3, 153, 150));
    }

    /** A tap beside the big block (at 220 of its 35..185) leaves it in place. */
    @Test
    public void level4WonByTappingTheStopper() throws Exception {
        assertTrue(play(4, 220, 225, 69, 131));
    }

    /** A shadow whose halves differ keeps its left half on the left while its piece lies level
     * (the slab of level 1, the big block of level 4): the shadow turns with the piece. */
    @Test
    public void shadowsTurnWithTheirPiece() {
        Image slab = GameCanvas.lowerSlabShadowImage;
        Image block = GameCanvas.rectBigShadowImage;
        Image screen = Image.createImage(240, 320);
        int[] rgb = new int[2];
        try {
            GameCanvas.lowerSlabShadowImage = redLeftBlueRight(slab);
            GameCanvas.rectBigShadowImage = redLeftBlueRight(block);
            new ObjectRenderer(midlet.createObjectWorld1()).paintObjects(screen.getGraphics());
            screen.getRGB(rgb, 0, 1, 75, 200, 1, 1); // 45 px left of the slab's centre
            new ItemPainter(midlet.createObjectWorld4()).paint(screen.getGraphics());
            screen.getRGB(rgb, 1, 1, 40, 225, 1, 1); // 70 px left of the block's centre
        } finally {
            GameCanvas.lowerSlabShadowImage = slab;
            GameCanvas.rectBigShadowImage = block;
        }
        assertEquals(0xFF0000, rgb[0] & 0xFFFFFF);
        assertEquals(0xFF0000, rgb[1] & 0xFFFFFF);
    }

    private static Image redLeftBlueRight(Image like) {
        Image image = Image.createImage(like.getWidth(), like.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0x0000FF);
        g.fillRect(0, 0, like.getWidth(), like.getHeight());
        g.setColor(0xFF0000);
        g.fillRect(0, 0, like.getWidth() / 2, like.getHeight());
        return image;
    }

    @Test
    public void level5WonByTappingTheStopper() throws Exception {
        assertTrue(play(5, 100, 150));
    }
}
