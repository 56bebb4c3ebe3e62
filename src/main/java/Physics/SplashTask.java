package Physics;

import java.util.TimerTask;

final class SplashTask extends TimerTask {

	private SplashScreen splash;

	public SplashTask(SplashScreen splash) {
		this.splash = splash;
	}

	public final void run() {
            splash.logoSprite.nextFrame();
             splash.frameCount++;
		// Each tick moves offsetY up by a twelfth of the screen, e.g. 26 px for 320.
		splash.offsetY -= splash.screenHeight / 12;
		// After 30 ticks the app launches or stops, and the timer is cancelled.
		if (splash.frameCount >= 30) {
			if (splash.launchApp) {
				splash.midlet.startMainApp();
			} else {
				splash.midlet.midpStop();
			}
			splash.cancelTimer();
		}
                splash.repaint();
                splash.serviceRepaints();
	}
}
