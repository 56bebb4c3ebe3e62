/*
 * Each run reloads AdImages' images and fills a missing top or bottom ad with the owner's default
 * image and site URL. It also asks the owner for new ads every 25th run.
 */
package Physics;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {

    private AdImages m_owner;
    private int tickCounter = 1;
    
    public AdRefreshTask(AdImages owner) {
        m_owner = owner;
    }

   
    public final void run() {
        m_owner.loadImages();
        if (AdImages.bottomImage == null) {
            AdImages.bottomImage = m_owner.defaultImage;
            AdImages.bottomUrl = "http://www.studio.example/";
        }
        if (AdImages.topImage == null) {
            AdImages.topImage = m_owner.defaultImage;
            AdImages.topUrl = "http://www.studio.example/";
        }
        // The counter starts at 1, so requests fire on runs 25, 50 and so on, because the reset to
        // 0 is followed by the increment.
        if (tickCounter % 25 == 0) {
            m_owner.requestAds();
            tickCounter = 0;
        }
        tickCounter++;
    }
}
