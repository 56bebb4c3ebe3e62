/*
 * Level-select menu: five vertically centred buttons sit between a top and a bottom ad banner
 * taken from AdImages. The constructor loads one scaled button pair and one sprite image, shared
 * by every row. It then recomputes the first row's Y from the real button height. paint highlights
 * the row matching selection, or a bar for the values 0 and 6. selectAtY changes selection and may
 * start a level.
 */
package Physics;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ModeSelector {

    /**
     * Static, so other classes can read the last level chosen by tap.
     */
    public static int selectedLevel = 1;
    private GameCanvas game;
    /**
     * 0 is the top ad bar, 1 to 5 are the rows, and levelCount + 1 (6) is the bottom ad bar.
     */
    private int selection = 1;
    
    
    /**
     * Taken from GameConfig once, when the class loads.
     */
    private static int screenWidth = GameConfig.screenWidth, screenHeight = GameConfig.screenHeight;
    private int levelCount = 5;

    private Sprite levelSprite;
    private Sprite[] levelSprites = new Sprite[levelCount];

    private Image buttonImage;
    private Image selectedButtonImage;
    private Image spriteImage;
    private Image[] buttonImages = new Image[levelCount];
    private Image[] selectedButtonImages = new Image[levelCount];

    /**
     * Used by the field initializer of firstButtonY; the constructor then replaces it with the
     * scaled button height.
     */
    private int buttonHeight = 30;
    private int buttonGap = 10;
    private Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Index 0 is the top banner and index 1 the bottom; both are drawn.
     */
    private static boolean[] adsVisible = {true, true};

    /**
     * Maps a tap's Y to a selection. Taps on an ad bar, or off the five rows, only move the
     * highlight. Any other tap starts a level and switches to play.
     */
    final void selectAtY(int nY) {
        // Both bands are 50 px from the screen edge, shrunk by topBarOffset.
        if (nY < 50 - GameCanvas.topBarOffset) {
            System.out.println("Top ADS");
            selection = 0;
            return;
        } else if (nY >= screenHeight - 50 + GameCanvas.topBarOffset) {
            System.out.println("Bottum ADS");
            selection = levelCount + 1;
            return;
        }
        // Set before the row check, so it is true even when the tap misses every row.
        GameCanvas.readyShown = true;
        // With pitch buttonHeight + buttonGap = 50, a tap at firstButtonY + 55 gives 55 / 50 + 1 =
        // 2. Integer division truncates toward zero, so a tap less than one pitch above the first
        // row still gives 1.
        selection = (nY - firstButtonY) / (buttonHeight + buttonGap) + 1;
        selectedLevel = selection;
        // Only selections 1..5 start a level and switch to play.
        if (selectedLevel == 1) {
            game.midlet.startLevel1();
        } else if (selectedLevel == 2) {
            game.midlet.startLevel2();
        } else if (selectedLevel == 3) {
            game.midlet.startLevel3();
        } else if (selectedLevel == 4) {
            game.midlet.startLevel4();
        } else if (selectedLevel == 5) {
            game.midlet.startLevel5();
        } else {
            return;
        }
        game.gameOver = false;
        GameCanvas.gameState = GameCanvas.statePlay;
    }
    
    private String levelNames[][] = {{"Level 1","Level 2","Level 3","Level 4","Level 5"}};
    
    /**
     * Centres the block of 5 buttons and 4 gaps. With a 320 screen and 40-px buttons: 160 - (200 +
     * 40) / 2 = 40.
     */
    private int firstButtonY = screenHeight / 2 - (buttonHeight * levelCount + buttonGap * (levelCount - 1)) / 2;

    public ModeSelector(GameCanvas game) {
        this.game = game;
        loadImages();
        loadSprites();
        
        buttonHeight = buttonImages[0].getHeight();
        firstButtonY = screenHeight / 2 - (buttonHeight * levelCount + buttonGap * (levelCount - 1)) / 2;
    }

    private void loadImages() {
        try {            
            // At 240x320 each button is scaled to 140x40.
            buttonImage = ImageScaler.scale(Image.createImage("/res/menu/1.png"), (int) (0.5833333333333334 * screenWidth), (int) (0.125 * screenHeight));
            selectedButtonImage = ImageScaler.scale(Image.createImage("/res/menu/1s.png"), (int) (0.5833333333333334 * screenWidth), (int) (0.125 * screenHeight));

            for (int i = 0; i < levelCount; i++) {
                System.out.println("Loading " + i);
                // Every row shares the same two Image objects.
                buttonImages[i] = buttonImage;
                selectedButtonImages[i] = selectedButtonImage;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }                
    }
    
    private void loadSprites() {
        try  {     
            spriteImage = ImageScaler.scale(Image.createImage("/res/item/gameobject/l2.png"), (int) (0.0625 * screenWidth)*2, (int) (0.0625 * screenHeight));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Two frames, each half the strip's width.
        levelSprite = new Sprite(spriteImage, spriteImage.getWidth() / 2, spriteImage.getHeight());

        for (int i = 0; i < levelCount; i++) {
            levelSprites[i] = levelSprite;
        }        
    }

    public final void paint(Graphics g) {
        int y = firstButtonY;

        for (int i = 0; i < levelCount; i++) {
            
            if (selection == (i + 1)) {
                g.drawImage(selectedButtonImages[i], (screenWidth / 2), y, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(buttonImages[i], (screenWidth / 2), y, Graphics.HCENTER | Graphics.TOP);
            }
            g.setColor(0, 0, 0);
            // Centres the label vertically on the button: row top plus half the button height
            // minus half the font height.
            g.drawString(levelNames[0][i], (screenWidth / 2), y+(buttonImages[0].getHeight() / 2) - (labelFont.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);            
            y += buttonHeight * 1 + buttonGap;
        }
        // Any exception, such as a null AdImages image, silently stops drawing the rest of the ad
        // area.
        try {
            if (selection == 0) {
                g.setColor(246, 234, 46);
                // Draws a 2-px yellow line at the lower edge of the top banner.
                g.fillRect(0, 50 - GameCanvas.topBarOffset, AdImages.bottomImage.getWidth(), 2);
            }
            if (selection == (levelCount + 1)) {
                g.setColor(246, 234, 46);
                // Drawn before the bottom banner, starting 2 px above it. When both images are the
                // same size, the banner covers all of it except that 2-px strip.
                g.fillRect(0, screenHeight - 50 - 2 + GameCanvas.topBarOffset, AdImages.topImage.getWidth(), AdImages.topImage.getHeight());
            }
            if (adsVisible[0]) {
                // The BOTTOM anchor places the top banner above the line y = 50 - topBarOffset,
                // while the bottom banner hangs below its own line.
                g.drawImage(AdImages.topImage, 0, 50 - GameCanvas.topBarOffset, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (adsVisible[1]) {
                g.drawImage(AdImages.bottomImage, 0, screenHeight - 50 + GameCanvas.topBarOffset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception ex) {
        }
    }
}
