package unnamed;

/**
 * Angles are radians in 2^24 fixed point: pi is 52707178.
 */
public final class SineTable {

	public static int toDegrees(long angle) {
		return (int) (angle * 180L / 52707178L);
	}
}
