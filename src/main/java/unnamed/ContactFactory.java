/*
 * Turns shape pairs into Contact records for Layer: an entity against one landscape segment, or
 * one child against another, plus a segment crossing test. Each query loads both hulls into static
 * scratch fields through selectHull before testing, so calls must not overlap. Contacts come from
 * Layer.contactPool, and every miss hands the contact back through release, which returns null.
 * Each normal is a unit vector scaled to 4096, pointing from A to B.
 */
package unnamed;

/**
 * Builds contacts. A shape is a convex polygon, or a circle when it has one vertex (that vertex
 * gives the radius and the circle sits on the entity's position); a compound shape is tested
 * child by child. Landscape segments are solid on the side their flag names: 1 to the left of
 * the stored direction (above a segment drawn left to right), 2 to the right, 0 both.
 */
public final class ContactFactory {

	private static Point tmpA = new Point();
	private static Point tmpB = new Point();
	private static Point edgeNormal = new Point();
	/**
	 * Scratch pair: polygons clips the incident edge in it; polygonCircle keeps the closest point
	 * in clip[0] and the nearest face normal in clip[1].
	 */
	private static Point[] clip = { new Point(), new Point() };
	/**
	 * Set by maxSeparation and read by polygons before the next call overwrites it.
	 */
	private static int separation;
	// the hull under test: world points, first index, count, centre and radius (circles)
	private static Point[] hullA, hullB;
	private static int offA, offB, countA, countB, radiusA, radiusB;
	private static Point centreA = new Point(), centreB = new Point();

	public static Contact createContact(Entity entity, ContactManager manager, int segment) {
		return createContact(entity, -1, manager, segment);
	}

	public static Contact createContact(Entity entity, int child, ContactManager manager, int segment) {
		selectHull(entity, child, true);
		Point a = manager.minPoints[segment];
		Point b = manager.maxPoints[segment];
		Point free = tmpB;
		// Left-hand normal of a to b: a segment from (0,0) to (8,0) gives (0,-1), upward on a
		// y-down screen.
		free.set(b.y - a.y, a.x - b.x);
		free.normalize();
		// side is the centre's signed distance from the line along free; flag 0 keeps whichever
		// side the centre is on.
		int side = dot(centreA.x - a.x, centreA.y - a.y, free);
		if (manager.flags[segment] == 2 || (manager.flags[segment] == 0 && side < 0)) {
			free.scale(-1);
			side = -side;
		}
		// A centre on or behind the solid side gives no contact.
		if (side <= 0) {
			return null;
		}
		Contact contact = newContact(entity, manager.getRoot(), child, segment);
		if (countA == 1) {
			closestOnSegment(a, b, centreA, tmpA);
			int dx = centreA.x - tmpA.x, dy = centreA.y - tmpA.y;
			int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
			// Zero would divide below. Example: radius 10 px at distance 6 px gives depth 4 px,
			// with the normal toward the segment.
			if (distance >= radiusA || distance == 0) {
				return release(contact);
			}
			contact.normal.set((int) (-((long) dx << 12) / distance), (int) (-((long) dy << 12) / distance));
			addPoint(contact, tmpA, radiusA - distance);
		} else {
			tmpA.subtract(b, a);
			int length = tmpA.length();
			tmpA.normalize();
			contact.normal.set(-free.x, -free.y);
			// Each vertex beyond the line and within the segment's span [0, length] becomes a
			// point, its depth how far it lies past the line.
			for (int i = 0; i < countA; i++) {
				Point v = hullA[offA + i];
				int along = dot(v.x - a.x, v.y - a.y, tmpA);
				int depth = -dot(v.x - a.x, v.y - a.y, free);
				if (along >= 0 && along <= length && depth > 0) {
					addPoint(contact, v, depth);
				}
			}
		}
		return contact.pointCount > 0 ? contact : release(contact);
	}

	/**
	 * One child of each entity (-1 for a whole shape that is not compound).
	 */
	public static Contact createContact(Entity entityA, int childA, Entity entityB, int childB) {
		selectHull(entityA, childA, true);
		selectHull(entityB, childB, false);
		Contact contact = newContact(entityA, entityB, childA, childB);
		// Radii 10 and 6 at distance 12 give depth 4, with the point lying on A's surface.
		if (countA == 1 && countB == 1) {
			int dx = centreB.x - centreA.x, dy = centreB.y - centreA.y;
			int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
			if (distance >= radiusA + radiusB) {
				return release(contact);
			}
			// Coincident centres have no direction, so straight down is used.
			if (distance == 0) {
				contact.normal.set(0, 4096);
			} else {
				contact.normal.set((int) (((long) dx << 12) / distance), (int) (((long) dy << 12) / distance));
			}
			tmpA.set(centreA.x + (int) ((long) contact.normal.x * radiusA >> 12), centreA.y + (int) ((long) contact.normal.y * radiusA >> 12));
			addPoint(contact, tmpA, radiusA + radiusB - distance);
		} else if (countA == 1 || countB == 1) {
			// polygonCircle's normal points from polygon to circle, so a circle A needs it
			// reversed.
			boolean circleFirst = countA == 1;
			if (!polygonCircle(contact, circleFirst ? hullB : hullA, circleFirst ? offB : offA, circleFirst ? countB : countA,
					circleFirst ? centreB : centreA, circleFirst ? centreA : centreB, circleFirst ? radiusA : radiusB)) {
				return release(contact);
			}
			if (circleFirst) {
				contact.normal.scale(-1);
			}
		} else if (!polygons(contact)) {
			return release(contact);
		}
		return contact.pointCount > 0 ? contact : release(contact);
	}

	/**
	 * Where the segment of the landscape crosses the segment (x0, y0)-(x1, y1), or null.
	 */
	public static Point intersect(ContactManager manager, int segment, int x0, int y0, int x1, int y1) {
		// t runs along the landscape segment and u along the other, as 12-bit fractions; parallel
		// lines give denominator 0. Example: (0,0)-(8,0) against (4,-4)-(4,4): denominator 64, t =
		// u = 2048, giving (4,0).
		Point a = manager.minPoints[segment];
		Point b = manager.maxPoints[segment];
		long rx = b.x - a.x, ry = b.y - a.y, sx = x1 - x0, sy = y1 - y0;
		long denominator = rx * sy - ry * sx;
		if (denominator == 0) {
			return null;
		}
		long qx = x0 - a.x, qy = y0 - a.y;
		long t = ((qx * sy - qy * sx) << 12) / denominator;
		long u = ((qx * ry - qy * rx) << 12) / denominator;
		if (t < 0 || t > 4096 || u < 0 || u > 4096) {
			return null;
		}
		return new Point(a.x + (int) (rx * t >> 12), a.y + (int) (ry * t >> 12));
	}

	/**
	 * A compound child's vertices run from childOffsets[child] to childOffsets[child + 1] in the
	 * world array. A polygon's centre is its vertex mean, inside a convex hull, which orients the
	 * outward normals; a circle's is the entity position.
	 */
	private static void selectHull(Entity entity, int child, boolean first) {
		Polygon shape = entity.shape;
		int offset = 0, count = shape.vertices.length, radius = shape.boundRadius;
		if (child >= 0 && shape instanceof CompoundShape) {
			CompoundShape compound = (CompoundShape) shape;
			offset = compound.childOffsets[child];
			count = compound.childOffsets[child + 1] - offset;
			radius = compound.children[child].boundRadius;
		}
		Point centre = first ? centreA : centreB;
		centre.copy(entity.position);
		if (count > 1) {
			long sumX = 0, sumY = 0;
			for (int i = 0; i < count; i++) {
				sumX += entity.world[offset + i].x;
				sumY += entity.world[offset + i].y;
			}
			centre.set((int) (sumX / count), (int) (sumY / count));
		}
		if (first) {
			hullA = entity.world; offA = offset; countA = count; radiusA = radius;
		} else {
			hullB = entity.world; offB = offset; countB = count; radiusB = radius;
		}
	}

	/**
	 * Tracks, over all edges, the centre's largest signed distance outside an edge and the closest
	 * boundary point. With no positive distance the centre is inside, and the nearest face gives
	 * the normal and depth radius - deepest: 3 px inside with radius 5 px gives 8 px. Outside, the
	 * normal runs from the closest point to the centre.
	 */
	private static boolean polygonCircle(Contact contact, Point[] hull, int offset, int count, Point centre, Point circle, int radius) {
		boolean inside = true;
		int best = Integer.MAX_VALUE;
		int deepest = Integer.MIN_VALUE;
		Point closest = clip[0];
		for (int i = 0; i < count; i++) {
			Point v1 = hull[offset + i];
			Point v2 = hull[offset + (i + 1) % count];
			outwardNormal(v1, v2, centre, edgeNormal);
			int s = dot(circle.x - v1.x, circle.y - v1.y, edgeNormal);
			if (s > 0) {
				inside = false;
			}
			if (s > deepest) {
				deepest = s;
				clip[1].copy(edgeNormal);
			}
			closestOnSegment(v1, v2, circle, tmpA);
			int dx = circle.x - tmpA.x, dy = circle.y - tmpA.y;
			int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
			if (distance < best) {
				best = distance;
				closest.copy(tmpA);
			}
		}
		if (inside) {
			contact.normal.copy(clip[1]);
			addPoint(contact, closest, radius - deepest);
			return true;
		}
		if (best >= radius || best == 0) {
			return false;
		}
		contact.normal.set((int) (((long) (circle.x - closest.x) << 12) / best), (int) (((long) (circle.y - closest.y) << 12) / best));
		addPoint(contact, closest, radius - best);
		return true;
	}

	/**
	 * Separating axes over both polygons' edges; the edge of least overlap is the reference face
	 * and the other polygon's most opposed edge is clipped to it, giving up to two points.
	 */
	private static boolean polygons(Contact contact) {
		// A positive separation means an edge with all of the other hull in front of it: no
		// contact.
		int edgeA = maxSeparation(hullA, offA, countA, centreA, hullB, offB, countB);
		int separationA = separation;
		if (separationA > 0) {
			return false;
		}
		int edgeB = maxSeparation(hullB, offB, countB, centreB, hullA, offA, countA);
		if (separation > 0) {
			return false;
		}
		// B's face becomes the reference only when its separation beats A's by more than 64, a
		// sixty-fourth of a pixel, so near ties keep A's face.
		boolean flip = separation > separationA + 64;
		Point[] reference = flip ? hullB : hullA, incident = flip ? hullA : hullB;
		int refOff = flip ? offB : offA, refCount = flip ? countB : countA;
		int incOff = flip ? offA : offB, incCount = flip ? countA : countB;
		int edge = flip ? edgeB : edgeA;
		Point v1 = reference[refOff + edge];
		Point v2 = reference[refOff + (edge + 1) % refCount];
		Point normal = contact.normal;
		outwardNormal(v1, v2, flip ? centreB : centreA, normal);
		// The incident edge is the one whose outward normal most opposes the reference normal.
		int incidentEdge = 0;
		int least = Integer.MAX_VALUE;
		for (int i = 0; i < incCount; i++) {
			outwardNormal(incident[incOff + i], incident[incOff + (i + 1) % incCount], flip ? centreA : centreB, edgeNormal);
			int d = dot(edgeNormal.x, edgeNormal.y, normal);
			if (d < least) {
				least = d;
				incidentEdge = i;
			}
		}
		clip[0].copy(incident[incOff + incidentEdge]);
		clip[1].copy(incident[incOff + (incidentEdge + 1) % incCount]);
		// Clips the incident edge to the reference edge's span: first what lies before v1, then
		// what lies past v2.
		tmpB.subtract(v2, v1);
		tmpB.normalize();
		int count = clipTo(tmpB, dot(v1.x, v1.y, tmpB), 1);
		if (count == 2) {
			count = clipTo(tmpB, dot(v2.x, v2.y, tmpB), -1);
		}
		if (count < 2) {
			return false;
		}
		// Only clipped points at or below the reference face count.
		for (int i = 0; i < 2; i++) {
			int depth = -dot(clip[i].x - v1.x, clip[i].y - v1.y, normal);
			if (depth >= 0) {
				addPoint(contact, clip[i], depth);
			}
		}
		if (flip) {
			normal.scale(-1);
		}
		return true;
	}

	/**
	 * Keeps the part of the clip segment where sign * (dot(p, axis) - offset) >= 0.
	 */
	private static int clipTo(Point axis, int offset, int sign) {
		// An end with negative distance moves to the zero crossing, t = d_in / (d_in - d_out):
		// d_in 3 and d_out -1 give t 3072, three quarters of the way from the inside end.
		int d0 = sign * (dot(clip[0].x, clip[0].y, axis) - offset);
		int d1 = sign * (dot(clip[1].x, clip[1].y, axis) - offset);
		if (d0 < 0 && d1 < 0) {
			return 0;
		}
		if (d0 < 0 || d1 < 0) {
			Point out = d0 < 0 ? clip[0] : clip[1];
			Point in = d0 < 0 ? clip[1] : clip[0];
			long t = ((long) Math.max(d0, d1) << 12) / (Math.max(d0, d1) - Math.min(d0, d1));
			out.set(in.x + (int) ((out.x - in.x) * t >> 12), in.y + (int) ((out.y - in.y) * t >> 12));
		}
		return 2;
	}

	/**
	 * Per edge, the least distance of the other hull's vertices along the outward normal; the
	 * greatest of these lands in separation and its edge is returned.
	 */
	private static int maxSeparation(Point[] hull, int offset, int count, Point centre, Point[] other, int otherOff, int otherCount) {
		separation = Integer.MIN_VALUE;
		int edge = 0;
		for (int i = 0; i < count; i++) {
			Point v1 = hull[offset + i];
			outwardNormal(v1, hull[offset + (i + 1) % count], centre, edgeNormal);
			int least = Integer.MAX_VALUE;
			for (int j = 0; j < otherCount; j++) {
				least = Math.min(least, dot(other[otherOff + j].x - v1.x, other[otherOff + j].y - v1.y, edgeNormal));
			}
			if (least > separation) {
				separation = least;
				edge = i;
			}
		}
		return edge;
	}

	/**
	 * Flipped when it faces the centre, so either winding order works.
	 */
	private static void outwardNormal(Point v1, Point v2, Point centre, Point out) {
		out.set(v1.y - v2.y, v2.x - v1.x);
		out.normalize();
		if (dot(v1.x - centre.x, v1.y - centre.y, out) < 0) {
			out.scale(-1);
		}
	}

	private static void closestOnSegment(Point a, Point b, Point p, Point out) {
		long dx = b.x - a.x, dy = b.y - a.y;
		long lengthSquared = dx * dx + dy * dy;
		// Projection as a 12-bit fraction clamped to the ends; a zero-length segment gives a.
		long t = lengthSquared == 0 ? 0 : (((p.x - a.x) * dx + (p.y - a.y) * dy) << 12) / lengthSquared;
		t = Math.max(0, Math.min(4096, t));
		out.set(a.x + (int) (dx * t >> 12), a.y + (int) (dy * t >> 12));
	}

	/**
	 * unit must be 4096 long; the result keeps the units of x and y.
	 */
	private static int dot(long x, long y, Point unit) {
		return (int) ((x * unit.x + y * unit.y) >> 12);
	}

	private static void addPoint(Contact contact, Point p, int depth) {
		int slot = contact.pointCount;
		// With two points, the shallower slot is replaced only by a deeper point: depths 5 and 2
		// with a new 3 replace the 2. Impulses restart from zero.
		if (slot == 2) {
			slot = contact.depths[0] < contact.depths[1] ? 0 : 1;
			if (contact.depths[slot] >= depth) {
				return;
			}
		} else {
			contact.pointCount++;
		}
		contact.points[slot].copy(p);
		contact.depths[slot] = depth;
		contact.normalImpulses[slot] = 0;
		contact.tangentImpulses[slot] = 0;
	}

	private static Contact newContact(Entity a, Entity b, int indexA, int indexB) {
		// Old points and depths stay, but pointCount 0 hides them.
		Contact contact = Layer.poolSize > 0 ? Layer.contactPool[--Layer.poolSize] : new Contact();
		contact.pooled = false;
		contact.entityA = a;
		contact.entityB = b;
		contact.indexA = indexA;
		contact.indexB = indexB;
		contact.pointCount = 0;
		return contact;
	}

	static Contact release(Contact contact) {
		// When the pool is full the contact is simply dropped; returning null lets a miss end with
		// return release(contact).
		if (Layer.poolSize < Layer.contactPool.length) {
			Layer.contactPool[Layer.poolSize++] = contact;
			contact.pooled = true;
		}
		return null;
	}
}
