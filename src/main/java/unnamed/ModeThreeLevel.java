package unnamed;

/**
 * The third level. drawX/drawY are where GameCanvas last drew the small square.
 */
public final class ModeThreeLevel extends Layer {
	public int drawX;
	public int drawY;

	public ModeThreeLevel(Layer layer) {
		super(layer);
	}
}
