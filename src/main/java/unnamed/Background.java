package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import Physics.GameCanvas;
import Physics.ImageScaler;

/**
 * The game canvas's backdrop, drawn first in every state, and the play area drawn behind a level.
 */
public final class Background
{
    public static Sprite backdropSprite;
    private static Image playAreaImage;

    public Background(GameCanvas game)
    {
        try
        {
            backdropSprite = new Sprite(ImageScaler.scale(Image.createImage("/res/item/background/backdrop.png"), GameCanvas.screenWidth, GameCanvas.screenHeight));
            // 0.8167 of the height: 261 px on a 320 high screen, which fills the 260 px between
            // the ad strips.
            playAreaImage = ImageScaler.scale(Image.createImage("/res/item/background/score.png"), GameCanvas.screenWidth, (int) (0.8166666666666667 * GameCanvas.screenHeight));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Centres the play area vertically, so it sits between the two ad strips.
     */
    public static void drawBackground(Graphics g)
    {
        g.drawImage(playAreaImage, 0, (GameCanvas.screenHeight - playAreaImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
    }
}
