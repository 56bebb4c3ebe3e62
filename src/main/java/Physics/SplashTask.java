package Physics;

import java.util.TimerTask;

final class SplashTask extends TimerTask {

	private AdCanvas splash;

	public SplashTask(AdCanvas splash) {
		this.splash = splash;
	}

	public final void run() {
            splash.loadingSprite.nextFrame();
             splash.frameCount++;
		// Each tick moves textX left by a twelfth of the screen height, e.g. 26 px for 320.
		splash.textX -= splash.getHeight() / 12;
		// After 30 ticks the app launches or stops, and the timer is cancelled.
		if (splash.frameCount >= 30) {
			if (splash.mainAppFlow) {
				splash.midlet.startMainApp();
			} else {
				splash.midlet.midpStop();
			}
			splash.stopTimer();
		}
                splash.repaint();
                splash.serviceRepaints();
	}
}
