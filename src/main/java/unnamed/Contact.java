package unnamed;

/**
 * A touching pair. entityB is the landscape's root entity for a landscape segment; indexA is the
 * child of a compound shape and indexB the segment. normal points from A to B.
 */
public final class Contact {
	public Entity entityA;
	public Entity entityB;
	public int indexA;
	public int indexB;
	public boolean pooled;
	Point normal = new Point();
	Point[] points = { new Point(), new Point() };
	int[] depths = new int[2];
	int[] normalImpulses = new int[2];
	int[] tangentImpulses = new int[2];
	int pointCount;
}
