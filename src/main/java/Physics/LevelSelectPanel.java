/*
 * Draws the two buttons shown after a round, menu on the left and replay on the right, and handles
 * taps on them. The images are scaled to a square 7/24 of GameCanvas.shortSide and placed using
 * the default screen size from GameConfig. paint positions the sprites, so it must run before taps
 * can hit them. Either button restarts the selected level through the midlet, clears gameOver and
 * resets the canvas; menu then sets the main-menu state and replay the play state.
 */
package Physics;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectPanel
{
    private GameCanvas game;
    private Image replayImage;
    private Image menuImage;
    private Sprite replayButton;
    private Sprite menuButton;
    /**
     * Copied from GameConfig when this class is first loaded; later changes there are not seen.
     */
    private static int screenWidth = GameConfig.screenWidth;
    private static int screenHeight = GameConfig.screenHeight;
    private int replayX;
    private int replayY;
    private int menuX;
    private int menuY;


    public LevelSelectPanel(GameCanvas game)
    {
        this.game = game;
        try
        {
            // The factor is 7/24 of the short side, so a 240 px short side gives square buttons of
            // 70 px.
            replayImage = ImageScaler.scale(Image.createImage("/res/item/decorator/b3.png"), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666));            
            menuImage = ImageScaler.scale(Image.createImage("/res/item/decorator/b2.png"), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666));
        }
        catch(IOException e)
        {
           // On failure the image stays null and the error is only printed.
           e.printStackTrace();
        }
        replayButton = new Sprite(replayImage);
        menuButton = new Sprite(menuImage);
        // menuButton sits half a sprite from the left edge and replayButton mirrors it on the right;
        // both are centred vertically. With 240x320 and 70 px: menuX 35, replayX 135, y 125.
        menuX = replayButton.getWidth()/2;
        menuY = screenHeight/2 - menuButton.getHeight()/2;
        replayX = screenWidth - replayButton.getWidth() - replayButton.getWidth()/2;
        replayY = screenHeight/2 - replayButton.getHeight()/2;
    }

    public final void paint(Graphics g)
    {
        // Positions are set here, not in the constructor, so until the first paint both sprites
        // sit at 0,0 and the hit tests below use that.
        menuButton.setPosition(menuX, menuY);
        menuButton.paint(g);
        replayButton.setPosition(replayX, replayY);
        replayButton.paint(g);
    }

    public final void handlePointer(int x, int y)
    {
        // Bounds are exclusive, and the vertical span uses the sprite width, which equals the
        // height for these square buttons.
        if((x > menuButton.getX() && (x < menuButton.getX() + menuButton.getWidth())) && (y > menuButton.getY() && (y < menuButton.getY() + menuButton.getWidth())))
        {
           // Left button: the level is built first, then reset, then the state goes to the main
           // menu. An unknown selectedLevel starts nothing but still resets.
           if(ModeSelector.selectedLevel == 1)
                game.midlet.startLevel1();
            else if(ModeSelector.selectedLevel == 2)
                game.midlet.startLevel2();
            else if(ModeSelector.selectedLevel == 3)
                game.midlet.startLevel3();
            else if(ModeSelector.selectedLevel == 4)
                game.midlet.startLevel4();
            else if(ModeSelector.selectedLevel == 5)
                game.midlet.startLevel5();
            game.gameOver = false;
            game.reset();
            GameCanvas.gameState = GameCanvas.stateMainMenu;
        }
        else if((x > replayButton.getX() && (x < replayButton.getX() + replayButton.getWidth())) && (y > replayButton.getY() && (y < replayButton.getY() + replayButton.getWidth())))
        {
            if(ModeSelector.selectedLevel == 1)
                game.midlet.startLevel1();
            else if(ModeSelector.selectedLevel == 2)
                game.midlet.startLevel2();
            else if(ModeSelector.selectedLevel == 3)
                game.midlet.startLevel3();
            else if(ModeSelector.selectedLevel == 4)
                game.midlet.startLevel4();
            else if(ModeSelector.selectedLevel == 5)
                game.midlet.startLevel5();
            game.gameOver = false;
            game.reset();
            GameCanvas.gameState = GameCanvas.statePlay;
        }
    }
}
