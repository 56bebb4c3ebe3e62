/*
 * Timer tick that repaints the main canvas and waits until the repaint is done.
 */
package Physics;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private MainCanvas canvas;

	public RepaintTask(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
		canvas.serviceRepaints();
	}
}
