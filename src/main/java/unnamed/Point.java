package unnamed;

/**
 * Vector in 12-bit fixed point: 4096 is one pixel. getX and getY give whole pixels for drawing.
 */
public final class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this.x = p.x;
		this.y = p.y;
	}

	public final int getX() {
		return x >> 12;
	}

	public final int getY() {
		return y >> 12;
	}

	public final void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void copy(Point p) {
		x = p.x;
		y = p.y;
	}

	public final void subtract(Point p) {
		x -= p.x;
		y -= p.y;
	}

	/**
	 * This becomes a - b.
	 */
	public final void subtract(Point a, Point b) {
		x = a.x - b.x;
		y = a.y - b.y;
	}

	public final int length() {
		return (int) Math.sqrt((double) x * x + (double) y * y);
	}

	/**
	 * Squared length in whole pixels, so it compares with a radius in whole pixels squared.
	 */
	public final long lengthSquared() {
		return ((long) x * x + (long) y * y) >> 24;
	}

	/**
	 * Squared length in 12-bit fixed point: the distance term of the parallel axis rule.
	 */
	public final long getDistance() {
		return ((long) x * x + (long) y * y) >> 12;
	}

	/**
	 * Divides by the length this vector is known to have, leaving a unit vector (4096 long).
	 */
	public final void setLength(int length) {
		if (length != 0) {
			x = (int) (((long) x << 12) / length);
			y = (int) (((long) y << 12) / length);
		}
	}

	public final void normalize() {
		setLength(length());
	}

	/**
	 * Plain integer multiplication, so scale(-1) negates exactly.
	 */
	public final void scale(long factor) {
		x = (int) (x * factor);
		y = (int) (y * factor);
	}

	/**
	 * Adds p times factor, with factor in 12-bit fixed point (-4096 subtracts p).
	 */
	public final void addScaled(Point p, long factor) {
		x += (int) (p.x * factor >> 12);
		y += (int) (p.y * factor >> 12);
	}

	public final void clampMax(int max) {
		x = Math.min(x, max);
		y = Math.min(y, max);
	}

	public final void clampMin(int min) {
		x = Math.max(x, min);
		y = Math.max(y, min);
	}
}
