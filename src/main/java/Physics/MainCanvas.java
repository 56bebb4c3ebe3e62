/*
 * Loads title.png once, stretched to the configured screen size, and draws it from the top-left
 * corner on each paint; a failed load only prints its stack trace. Repaints run every 100 ms from
 * a timer that showNotify starts and hideNotify cancels, and both input handlers call
 * StartMenuScreen.
 */
package Physics;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main screen (ScreenNo 0) between the splash and the menu. While shown, RepaintTask repaints
 * it; any key or tap goes on to the menu.
 */
public final class MainCanvas extends Canvas
{
    private ApplicationMidlet midlet;
    private Image titleImage;
    private Timer timer;

    public MainCanvas(ApplicationMidlet midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
        try
        {
            titleImage = ImageScaler.scale(Image.createImage("/res/title.png"), GameConfig.screenWidth, GameConfig.screenHeight);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected final void showNotify()
    {
        // A fresh Timer each time, since a cancelled java.util.Timer accepts no new tasks.
        timer = new Timer();
        timer.schedule(new RepaintTask(this), 0, 100);
    }

    protected final void hideNotify()
    {
        timer.cancel();
    }

    protected final void paint(Graphics g)
    {
        g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    protected final void keyPressed(int keyCode)
    {
        midlet.StartMenuScreen();
    }

    protected final void pointerPressed(int x, int y)
    {
        midlet.StartMenuScreen();
    }
}
