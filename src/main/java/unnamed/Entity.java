package unnamed;

import java.util.Vector;

/**
 * A piece of a level. Positions are 12-bit fixed point pixels and angles 2^24 radians. velocity is
 * the linear velocity (pixels per step) and angularVelocity the angular velocity (2^24 radians per
 * step, counted against the angle); getInvMass() is the inverse mass and getInvMoment() the inverse
 * moment, both in 24-bit fixed point. Inactive entities have neither and stay where they are.
 */
public class Entity {
	int index = -1;
	Polygon shape;
	public Point position;
	int angle;
	public Point velocity = new Point();
	public long angularVelocity;
	boolean active;
	boolean touched;
	boolean enabled = true;
	int flags;
	int minX, minY, maxX, maxY;
	long currentTime;
	Layer physics;
	Point[] world;
	private long invMass;
	private long invMoment;
	private Integrator rotation = new Integrator();

	public Entity(int x, int y, Polygon shape, boolean active) {
		this.shape = shape;
		this.active = active;
		position = new Point(x, y);
		if (active && shape.area > 0L) {
			invMass = (shape.areaScale << 12) / shape.area;
			invMoment = (shape.inverseMoment << 12) / shape.area;
		}
		world = new Point[shape.vertices.length];
		for (int i = 0; i < world.length; i++) {
			world[i] = new Point();
		}
		updateTransform();
	}

	Entity(Entity source) {
		this(source.position.x, source.position.y, source.shape, source.active);
		index = source.index;
		angle = source.angle;
		flags = source.flags;
		enabled = source.enabled;
		velocity.copy(source.velocity);
		angularVelocity = source.angularVelocity;
		updateTransform();
	}

	/**
	 * Record: shape index, position pair, angle int, active byte, flags byte, and from version
	 * 1793 a name string.
	 */
	public static Entity read(DataReader reader, Vector shapes, ReadContext context) {
		Polygon shape = (Polygon) shapes.elementAt(reader.readByte());
		Point p = reader.readPair();
		int angle = reader.readInt();
		Entity entity = new Entity(p.x, p.y, shape, reader.readByte() > 0);
		entity.flags = reader.readByte();
		entity.angle = angle;
		if (reader.getVersion() > 1792) {
			reader.readString();
		}
		entity.updateTransform();
		return entity;
	}

	public final Point getPosition() {
		return position;
	}

	public final int getAngle() {
		return angle;
	}

	public final void setAngle(int angle) {
		this.angle = angle;
	}

	public final Polygon getShape() {
		return shape;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setTouched(boolean touched) {
		this.touched = touched;
	}

	public final Integrator getRotation() {
		return rotation;
	}

	public final long getInvMoment() {
		return invMoment;
	}

	public final long getInvMass() {
		return invMass;
	}

	public final void applyOffset(Point offset) {
		position.x += offset.x;
		position.y += offset.y;
	}

	/**
	 * impulse is in 24-bit fixed point (a unit axis times a 12-bit amount), arm is the world
	 * offset of the point it acts on.
	 */
	public final void applyImpulse(Point impulse, Point arm) {
		velocity.x += (int) (impulse.x * invMass >> 36);
		velocity.y += (int) (impulse.y * invMass >> 36);
		long cross = (long) arm.x * impulse.y - (long) arm.y * impulse.x;
		angularVelocity -= (cross >> 18) * invMoment >> 18;
	}

	public final Point toWorld(Point local) {
		Point p = new Point();
		localToWorld(local, p);
		return p;
	}

	public final void localToWorld(Point local, Point out) {
		rotation.transform(local, out);
		out.x += position.x;
		out.y += position.y;
	}

	/**
	 * Refreshes the rotation, the world vertices and the bounds from position and angle. It never
	 * steps the physics.
	 */
	public final void updateTransform() {
		rotation.angle = angle;
		rotation.prepare();
		if (shape.vertices.length == 1) {
			minX = position.x - shape.boundRadius;
			maxX = position.x + shape.boundRadius;
			minY = position.y - shape.boundRadius;
			maxY = position.y + shape.boundRadius;
			return;
		}
		shape.transform(position, rotation, world);
		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
		for (int i = 0; i < world.length; i++) {
			minX = Math.min(minX, world[i].x);
			maxX = Math.max(maxX, world[i].x);
			minY = Math.min(minY, world[i].y);
			maxY = Math.max(maxY, world[i].y);
		}
	}
}
