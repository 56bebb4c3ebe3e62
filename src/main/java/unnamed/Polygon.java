/*
 * Holds a polygon of at most 12 vertices in 12-bit fixed point, where 4096 is one unit, and
 * derives its physical values from them. The constructor or read() stores the vertices.
 * computeExtents then builds the distinct edge directions, the bounding radius, the area, centroid
 * and moment of inertia, and the widths across each edge normal. setResolution rescales areaScale
 * and reruns computeArea, so it must follow computeExtents. transform maps the stored vertices
 * into a caller's array.
 */
package unnamed;

import java.util.Vector;

public class Polygon {
	protected Point[] vertices;
	/**
	 * Vertex index pairs (current, previous), one for each edge with a distinct direction, padded
	 * with -1 after edgePairCount entries.
	 */
	int[] edgePairs;
	int edgePairCount;
	private int maxRadius;
	int boundRadius;
	private int minWidth;
	int maxWidth;
	long area;
	protected int rotation;
	protected int zoom;
	int resolution;
	long areaScale;
	long momentOfInertia;
	/**
	 * Holds 2^36 divided by momentOfInertia, or Integer.MAX_VALUE when the moment is zero.
	 */
	long inverseMoment;
	int tag;
	protected Point centroid;

	/**
	 * Which fields are present depends on reader.getVersion(): at most 512 means a leading byte is
	 * skipped, 1280 or more carries a resolution, and above 1536 a trailing string is read and
	 * discarded. The reads must stay in this order.
	 */
	public static Polygon read(DataReader reader, ReadContext context) {
		int version = reader.getVersion();
		// Old streams carry one extra leading byte before the vertex count.
		if (version <= 512) {
			reader.readByte();
		}
		int vertexCount = reader.readByte();
		Point[] vertices = new Point[vertexCount];
		for (int i = 0; i < vertexCount; i++) {
			vertices[i] = reader.readPair();
		}
		Polygon shape = new Polygon(vertices);
		shape.rotation = reader.readInt();
		shape.zoom = reader.readInt();
		// Older versions keep the constructor's default resolution of 4096.
		if (version >= 1280) {
			shape.setResolution(reader.readInt());
		}
		if (reader.getVersion() > 1536) {
			reader.readString();
		}
		return shape;
	}

	public Polygon(Point[] vertices) {
		edgePairCount = 0;
		area = 0L;
		rotation = 0;
		zoom = 1024;
		resolution = 4096;
		areaScale = 16777216L;
		momentOfInertia = resolution;
		inverseMoment = 16777216L;
		tag = -1;
		centroid = new Point();
		// More than 12 vertices leaves vertices null and skips all derived values.
		if (vertices.length > 12) {
			return;
		}
		this.vertices = vertices;
		computeExtents();
		// Runs after computeExtents because setResolution needs the area; with 4096, areaScale
		// becomes 2^36/4096 = 2^24, the same as the default.
		setResolution(4096);
	}

	protected Polygon() {
		edgePairCount = 0;
		area = 0L;
		rotation = 0;
		zoom = 1024;
		resolution = 4096;
		areaScale = 16777216L;
		momentOfInertia = resolution;
		inverseMoment = 16777216L;
		tag = -1;
		centroid = new Point();
	}

	protected final void computeExtents() {
		buildEdgePairs();
		int radius = 0;
		for (int i = 0; i < vertices.length; i++) {
			Point vertex = vertices[i];
			if (vertex.lengthSquared() > radius * radius) {
				// Stores whole units, so a length of 10240 (2.5 units) gives radius 2 and
				// boundRadius 8192.
				radius = vertex.length() >> 12;
			}
		}
		maxRadius = radius;
		boundRadius = maxRadius << 12;
		computeArea();
		// Both widths start at the bounding diameter, so minWidth can only shrink from it and
		// maxWidth can only grow.
		minWidth = maxWidth = (int) boundRadius << 1;
		// project all vertices onto each edge normal to find the extent along it
		for (int i = 0; i < edgePairs.length && edgePairs[i] >= 0; i += 2) {
			Point axis = new Point(vertices[edgePairs[i]]);
			axis.subtract(vertices[edgePairs[i + 1]]);
			axis.normalize();
			// The cross product of the vertex with the unit edge direction gives the vertex's
			// offset along that edge's normal.
			long max = (long) vertices[0].x * axis.y - (long) vertices[0].y * axis.x >> 12;
			long min = max;
			for (int j = 1; j < vertices.length; j++) {
				long projection = (long) vertices[j].x * axis.y - (long) vertices[j].y * axis.x >> 12;
				if (projection < min) {
					min = projection;
				} else if (projection > max) {
					max = projection;
				}
			}
			if (maxWidth < max - min) {
				maxWidth = (int) (max - min);
			}
			if (minWidth > max - min) {
				minWidth = (int) (max - min);
			}
		}
	}

	void buildEdgePairs() {
		// A single vertex has no edges, so the width loop in computeExtents does nothing.
		if (vertices.length == 1) {
			edgePairs = new int[0];
			edgePairCount = 0;
			return;
		}
		edgePairs = new int[vertices.length << 1];
		Vector directions = new Vector();
		int previous = vertices.length - 1;
		for (int current = 0; current < vertices.length; current++) {
			Point direction = new Point(vertices[current]);
			direction.subtract(vertices[previous]);
			direction.normalize();
			boolean unique = true;
			for (int k = 0; k < directions.size(); k++) {
				Point known = (Point) directions.elementAt(k);
				// A |dot| above 4088 of 4096 means the edge is nearly parallel or opposite to a
				// kept one and shares its normal, so it is skipped; a rectangle keeps 2 of its 4
				// edges, giving edgePairCount 4.
				if (Math.abs((long) direction.x * known.x + (long) direction.y * known.y >> 12) > 4088L) {
					unique = false;
					break;
				}
			}
			if (unique) {
				edgePairs[directions.size() << 1] = current;
				edgePairs[(directions.size() << 1) + 1] = previous;
				directions.addElement(direction);
			}
			previous = current;
		}
		edgePairCount = directions.size() << 1;
		// Unused slots get -1, which stops the loop in computeExtents.
		for (int k = directions.size() << 1; k < edgePairs.length; k++) {
			edgePairs[k] = -1;
		}
	}

	public final void setResolution(int value) {
		// Without area, resolution is not stored and sentinel values are set instead, so a
		// two-vertex shape ends with areaScale and inverseMoment at 0.
		if (area == 0L) {
			momentOfInertia = 16777217L;
			areaScale = 0L;
			inverseMoment = 0L;
			return;
		}
		resolution = value;
		areaScale = 68719476736L / value;
		computeArea();
	}

	public final int getTag() {
		return tag;
	}

	void computeArea() {
		area = momentOfInertia = 0L;
		if (vertices.length == 1) {
			// A single vertex is treated as a disc of radius boundRadius.
			area = (52707178L * ((int) ((long) boundRadius * boundRadius >> 24))) >> 12;
			momentOfInertia = (int) ((long) (resolution / 2) * boundRadius * boundRadius >> 24);
		} else if (vertices.length > 2) {
			for (int i = 0; i < vertices.length; i++) {
				Point current = vertices[i];
				Point next = vertices[i + 1 < vertices.length ? i + 1 : 0];
				// The cross product is next × current, so the shoelace area is positive only for
				// vertices wound in that sense; the centroid loop below uses the same order.
				long cross = (long) next.x * current.y - (long) next.y * current.x >> 12;
				area += cross / 2L;
				long x1 = current.x;
				long y1 = current.y;
				long x2 = next.x;
				long y2 = next.y;
				long xTerm = (int) ((x1 * x1 + x2 * x1 + x2 * x2) / 12L >> 12);
				long yTerm = (int) ((y1 * y1 + y2 * y1 + y2 * y2) / 12L >> 12);
				momentOfInertia += cross * (xTerm + yTerm) >> 12;
			}

			// Converts the summed second moment to a per-area value, then scales it by resolution.
			momentOfInertia = (momentOfInertia << 12) / area * resolution >> 12;
		}
		if (area > 0L) {
			long sumX = 0L;
			long sumY = 0L;
			int previous = vertices.length - 1;
			for (int current = 0; current < vertices.length; current++) {
				long cross = (long) vertices[current].x * vertices[previous].y - (long) vertices[current].y * vertices[previous].x >> 12;
				sumX += cross * (vertices[current].x + vertices[previous].x) >> 12;
				sumY += cross * (vertices[current].y + vertices[previous].y) >> 12;
				previous = current;
			}

			long centerX = (sumX << 12) / (area * 6L);
			long centerY = (sumY << 12) / (area * 6L);
			centroid.set((int) centerX, (int) centerY);
		} else {
			centroid.set(0, 0);
		}
		// Adds a term from the centroid's distance weighted by resolution, so an off-origin
		// centroid raises the moment.
		momentOfInertia += (long) resolution * centroid.getDistance() >> 12;
		if (momentOfInertia == 0L) {
			inverseMoment = Integer.MAX_VALUE;
			return;
		}
		inverseMoment = 68719476736L / momentOfInertia;
	}

	protected final void transform(Point offset, Integrator integrator, Point[] out) {
		// A too-short output array is left untouched; its entries must already exist because they
		// are written in place.
		if (out.length < vertices.length) {
			return;
		}
		for (int i = 0; i < vertices.length; i++) {
			integrator.transform(vertices[i], out[i]);
			out[i].x += offset.x;
			out[i].y += offset.y;
		}

	}
}
