package unnamed;

/**
 * Segments to test against the landscape with ContactManager.queryRange. Entries with flags above
 * 0 are tested; the first hit of each is kept.
 */
public final class QueryBox {
	public int count;
	public int[] flags;
	public int[] xMin;
	public int[] yMin;
	public int[] xMax;
	public int[] yMax;
	public Point[] hits;

	public final void addHit(Point hit, int index) {
		if (hits[index] == null) {
			hits[index] = hit;
		}
	}
}
