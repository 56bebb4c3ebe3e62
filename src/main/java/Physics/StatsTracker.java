/*
 * Keeps a static adShown flag that both the constructor and resetAdShown clear. The fonts and
 * layoutScale are set once, when the class loads.
 */
package Physics;

import javax.microedition.lcdui.Font;

public final class StatsTracker {

    public StatsTracker() {
        adShown = false;
    }

    private static Font statsFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font healthFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static int layoutScale = GameConfig.screenWidth;
    
    public static boolean adShown = false;
     
    public final void resetAdShown() {
        adShown = false;
    }
    
}
