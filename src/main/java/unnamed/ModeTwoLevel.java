package unnamed;

/**
 * The second level. drawX/drawY are where GameCanvas last drew the small square, starY the
 * star's y (the ball's starting top).
 */
public final class ModeTwoLevel extends Layer {
	public int drawX;
	public int drawY;
	public int starY;

	public ModeTwoLevel(Layer layer) {
		super(layer);
	}
}
