package Physics;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectPanel
{
    private GameCanvas game;
    private Image decoratorImageA;
    private Image decoratorImageB;
    private Sprite sprite1;
    private Sprite sprite2;
    /**
     * Taken from GameConfig when this class loads.
     */
    private static int screenWidth = GameConfig.screenWidth;
    private static int screenHeight = GameConfig.screenHeight;
    private int x1;
    private int y1;
    private int x2;
    private int y2;


    public LevelSelectPanel(GameCanvas game)
    {
        this.game = game;
        try
        {
            // Square decorators about 0.29 of the short side, e.g. about 70 px for 240.
            decoratorImageA = ImageScaler.scale(Image.createImage("/res/item/decorator/b3.png"), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666));            
            decoratorImageB = ImageScaler.scale(Image.createImage("/res/item/decorator/b2.png"), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666), (int)(GameCanvas.shortSide*0.291666666666666666666666666666666666));
        }
        catch(IOException e)
        {
           e.printStackTrace();
        }
        sprite1 = new Sprite(decoratorImageA);
        sprite2 = new Sprite(decoratorImageB);
        // sprite2 sits half a sprite from the left edge and sprite1 mirrors it on the right; both
        // are centred vertically. With 240x320 and 70 px: x2 35, x1 135, y 125.
        x2 = sprite1.getWidth()/2;
        y2 = screenHeight/2 - sprite2.getHeight()/2;
        x1 = screenWidth - sprite1.getWidth() - sprite1.getWidth()/2;
        y1 = screenHeight/2 - sprite1.getHeight()/2;
    }

    public final void paint(Graphics g)
    {
        sprite2.setPosition(x2, y2);
        sprite2.paint(g);
        sprite1.setPosition(x1, y1);
        sprite1.paint(g);
    }

    public final void handlePointer(int x, int y)
    {
        // getWidth also bounds y; this holds because the decorators are square.
        if((x > sprite2.getX() && (x < sprite2.getX() + sprite2.getWidth())) && (y > sprite2.getY() && (y < sprite2.getY() + sprite2.getWidth())))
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
        else if((x > sprite1.getX() && (x < sprite1.getX() + sprite1.getWidth())) && (y > sprite1.getY() && (y < sprite1.getY() + sprite1.getWidth())))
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
            // The right button does the same but enters play.
            GameCanvas.gameState = GameCanvas.statePlay;
        }
    }
}
