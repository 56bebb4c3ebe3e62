/*
 * Timer tick that advances the game only while playing and not paused, then requests a repaint
 * every time.
 */
package Physics;

import java.util.TimerTask;

final class GameStateTask extends TimerTask {

	private GameCanvas game;

	public GameStateTask(GameCanvas game) {
		this.game = game;
	}

	public final void run() {
		if (GameCanvas.gameState == GameCanvas.statePlay && GameCanvas.paused == false) {
			game.updateReady();
		}
		game.repaint();
	}
}
