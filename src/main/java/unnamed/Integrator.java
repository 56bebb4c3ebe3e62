package unnamed;

/**
 * A rotation by angle (2^24 radians). prepare() takes the sine and cosine; transform turns a
 * vector from a body's frame into the world, integrate turns it back.
 */
public final class Integrator {
	int angle;
	private int cos = 4096;
	private int sin = 0;

	public Integrator() {
	}

	public Integrator(Polygon shape) {
		angle = shape.rotation;
	}

	public final void prepare() {
		double radians = angle / 16777216.0;
		cos = (int) (Math.cos(radians) * 4096.0);
		sin = (int) (Math.sin(radians) * 4096.0);
	}

	public final void transform(Point in, Point out) {
		int x = (int) (((long) cos * in.x - (long) sin * in.y) >> 12);
		out.y = (int) (((long) sin * in.x + (long) cos * in.y) >> 12);
		out.x = x;
	}

	public final void integrate(Point in, Point out) {
		int x = (int) (((long) cos * in.x + (long) sin * in.y) >> 12);
		out.y = (int) (((long) cos * in.y - (long) sin * in.x) >> 12);
		out.x = x;
	}
}
