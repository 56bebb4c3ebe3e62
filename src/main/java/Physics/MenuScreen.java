package Physics;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu (ScreenNo 1): Play and Exit buttons. Each time the menu is shown, the full-screen ad
 * is laid over it while FullScreenAd has one; the ad's close icon or link clears showAd.
 */
public final class MenuScreen extends Canvas
{
    private ApplicationMidlet midlet;
    boolean showAd = false;
    private int screenWidth = GameConfig.screenWidth;
    private int screenHeight = GameConfig.screenHeight;
    private int buttonWidth = 140;
    private int buttonHeight = 40;
    private int buttonX = (screenWidth - buttonWidth) / 2;
    /**
     * Play sits 10 px above the middle and Exit 10 px below it: 110 and 170 on a 320 high screen.
     */
    private int playY = screenHeight / 2 - 10 - buttonHeight;
    private int exitY = screenHeight / 2 + 10;
    private Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public MenuScreen(ApplicationMidlet midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    protected final void showNotify()
    {
        showAd = true;
    }

    protected final void paint(Graphics g)
    {
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (showAd && FullScreenAd.adImage != null)
        {
            midlet.gameCanvas.titleScreen.paint(g);
            return;
        }
        g.setFont(labelFont);
        drawButton(g, "Play", playY);
        drawButton(g, "Exit", exitY);
    }

    private void drawButton(Graphics g, String label, int y)
    {
        g.setColor(246, 234, 46);
        g.fillRect(buttonX, y, buttonWidth, buttonHeight);
        g.setColor(0, 0, 0);
        g.drawString(label, screenWidth / 2, y + (buttonHeight - labelFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void keyPressed(int keyCode)
    {
        if (showAd && FullScreenAd.adImage != null)
        {
            midlet.gameCanvas.titleScreen.handleKey(keyCode);
            repaint();
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        if (showAd && FullScreenAd.adImage != null)
        {
            midlet.gameCanvas.titleScreen.onPointerPressed(x, y);
            repaint();
        }
        else if (x >= buttonX && x < buttonX + buttonWidth && y >= playY && y < playY + buttonHeight)
        {
            midlet.StartGameScreen();
        }
        else if (x >= buttonX && x < buttonX + buttonWidth && y >= exitY && y < exitY + buttonHeight)
        {
            // The exit flow: the ad canvas shows an ad with Exit, or ends the app at once.
            Display.getDisplay(midlet).setCurrent(midlet.splashScreen);
            midlet.splashScreen.showAds(false);
        }
    }
}
