package unnamed;

import java.util.Vector;

/**
 * A level: its shapes, entities, landscape, springs and motors (Attachable) and events (Joint).
 * Each start plays a fresh copy made with Layer(Layer); update() is one step of the physics.
 */
public class Layer {
	private static final int GRAVITY = 1024;
	private static final int ITERATIONS = 8;
	private static final int FRICTION = 2048;
	private static final int SLOP = 1024;

	public static Contact[] contactPool = new Contact[64];
	public static int poolSize = 0;

	private ObjectList shapes = new ObjectList();
	private Entity[] bodies = new Entity[0];
	private int bodyCount;
	private Attachable[] joints = new Attachable[0];
	private int jointCount;
	private Joint[] events = new Joint[0];
	private int eventCount;
	private ContactManager landscape = new ContactManager();
	Contact[] contacts = new Contact[32];
	int contactCount;
	/**
	 * Steps per update (springs and motors get it as 12-bit time) and the locked motors' turn
	 * rate (2^24 fixed point), read by the motors through Entity.physics.
	 */
	int timeStep = 1;
	int turnRate = 1 << 24;
	private long currentTime;
	private static Point arm = new Point();
	private static Point impulse = new Point();

	public Layer() {
	}

	/**
	 * A fresh copy: entities copied, springs, motors and events bound to the copies, landscape
	 * copied; shapes are shared, they never change.
	 */
	public Layer(Layer layer) {
		shapes = layer.shapes;
		landscape = new ContactManager(layer.landscape);
		bodyCount = layer.bodyCount;
		bodies = new Entity[bodyCount];
		for (int i = 0; i < bodyCount; i++) {
			bodies[i] = new Entity(layer.bodies[i]);
			bodies[i].physics = this;
		}
		jointCount = layer.jointCount;
		joints = new Attachable[jointCount];
		for (int i = 0; i < jointCount; i++) {
			joints[i] = layer.joints[i].rebind(bodies);
		}
		eventCount = layer.eventCount;
		events = new Joint[eventCount];
		for (int i = 0; i < eventCount; i++) {
			events[i] = layer.events[i].remap(bodies);
		}
	}

	/**
	 * The .phy format, big-endian: int version (DataReader.getCount; the levels use 2048); byte
	 * shape count, each a byte kind (0 Polygon.read, 1 CompoundShape.read over the shapes before
	 * it) whose list index becomes its tag; byte entity count, each Entity.read; the landscape
	 * (ContactManager.read: unsigned short segment count, each two pairs and a flag byte, then its
	 * bounds polygon); byte spring count, each SpringJoint.read; byte motor count, each Body.read;
	 * byte event count, each Joint.read. A pair is two ints, x then y, in 12-bit fixed point
	 * pixels; a string is UTF. Springs come before motors in getJoints().
	 */
	public static Layer load(DataReader reader) {
		Layer layer = new Layer();
		Vector items = layer.shapes.getItems();
		int count = reader.readByte();
		for (int i = 0; i < count; i++) {
			if (reader.readByte() == 1) {
				layer.shapes.add(CompoundShape.read(reader, null, items));
			} else {
				layer.shapes.add(Polygon.read(reader, null));
			}
		}
		Vector entities = new Vector();
		count = reader.readByte();
		for (int i = 0; i < count; i++) {
			Entity entity = Entity.read(reader, items, null);
			entity.index = i;
			entity.physics = layer;
			entities.addElement(entity);
		}
		layer.bodyCount = count;
		layer.bodies = new Entity[count];
		entities.copyInto(layer.bodies);
		layer.landscape = ContactManager.read(reader);
		Vector attached = new Vector();
		count = reader.readByte();
		for (int i = 0; i < count; i++) {
			attached.addElement(SpringJoint.read(reader, entities, null));
		}
		count = reader.readByte();
		for (int i = 0; i < count; i++) {
			attached.addElement(Body.read(reader, entities, null));
		}
		layer.jointCount = attached.size();
		layer.joints = new Attachable[layer.jointCount];
		attached.copyInto(layer.joints);
		layer.eventCount = reader.readByte();
		layer.events = new Joint[layer.eventCount];
		for (int i = 0; i < layer.eventCount; i++) {
			layer.events[i] = Joint.read(reader, layer, null);
		}
		return layer;
	}

	public final Entity[] getBodies() {
		return bodies;
	}

	public final int getBodyCount() {
		return bodyCount;
	}

	public final Attachable[] getJoints() {
		return joints;
	}

	public final int getJointCount() {
		return jointCount;
	}

	public final ObjectList getShapes() {
		return shapes;
	}

	/**
	 * One step: touched entities leave, gravity, contacts with the landscape and between
	 * entities, springs and motors, then motion.
	 */
	public final void update() {
		removeTouched();
		long dt = (long) timeStep << 12;
		currentTime += dt;
		for (int i = 0; i < contactCount; i++) {
			ContactFactory.release(contacts[i]);
			contacts[i] = null;
		}
		contactCount = 0;
		// insertion sort by minX: findPairs wants the entities in that order
		Entity[] sorted = new Entity[bodyCount];
		for (int i = 0; i < bodyCount; i++) {
			Entity entity = bodies[i];
			entity.currentTime = currentTime;
			if (entity.active) {
				entity.velocity.y += GRAVITY;
			}
			int j = i;
			while (j > 0 && sorted[j - 1].minX > entity.minX) {
				sorted[j] = sorted[j - 1];
				j--;
			}
			sorted[j] = entity;
		}
		landscape.reset();
		for (int i = 0; i < bodyCount; i++) {
			if (sorted[i].active) {
				landscape.findPairs(this, sorted[i]);
			}
			for (int j = i + 1; j < bodyCount && sorted[j].minX <= sorted[i].maxX; j++) {
				collide(sorted[i], sorted[j]);
			}
		}
		for (int i = 0; i < jointCount; i++) {
			joints[i].apply(dt);
		}
		for (int iteration = 0; iteration < ITERATIONS; iteration++) {
			for (int i = 0; i < contactCount; i++) {
				solve(contacts[i]);
			}
			boolean settled = true;
			for (int i = 0; i < jointCount; i++) {
				settled &= joints[i].isSettled(dt);
			}
			if (settled && contactCount == 0) {
				break;
			}
		}
		for (int i = 0; i < bodyCount; i++) {
			Entity entity = bodies[i];
			if (entity.active) {
				entity.position.x += entity.velocity.x;
				entity.position.y += entity.velocity.y;
				entity.angle -= (int) entity.angularVelocity;
			}
		}
		for (int i = 0; i < contactCount; i++) {
			separate(contacts[i]);
		}
		for (int i = 0; i < bodyCount; i++) {
			bodies[i].updateTransform();
		}
	}

	/**
	 * A touched entity leaves the world, and so do the springs, motors and events bound to it:
	 * rebinding them to the remaining entities fails on its index, which is set to -1.
	 */
	private void removeTouched() {
		int count = 0;
		for (int i = 0; i < bodyCount; i++) {
			Entity entity = bodies[i];
			bodies[i] = null;
			if (entity.touched) {
				entity.index = -1;
			} else {
				entity.index = count;
				bodies[count++] = entity;
			}
		}
		if (count == bodyCount) {
			return;
		}
		bodyCount = count;
		count = 0;
		for (int i = 0; i < jointCount; i++) {
			try {
				joints[count] = joints[i].rebind(bodies);
				count++;
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
		jointCount = count;
		count = 0;
		for (int i = 0; i < eventCount; i++) {
			try {
				events[count] = events[i].remap(bodies);
				count++;
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
		eventCount = count;
	}

	private void collide(Entity a, Entity b) {
		if ((!a.active && !b.active) || a.minY > b.maxY || b.minY > a.maxY || !a.enabled || !b.enabled) {
			return;
		}
		int childrenA = a.shape instanceof CompoundShape ? ((CompoundShape) a.shape).getChildCount() : 0;
		int childrenB = b.shape instanceof CompoundShape ? ((CompoundShape) b.shape).getChildCount() : 0;
		for (int i = childrenA == 0 ? -1 : 0; i < childrenA; i++) {
			for (int j = childrenB == 0 ? -1 : 0; j < childrenB; j++) {
				Contact contact = ContactFactory.createContact(a, i, b, j);
				if (contact != null) {
					contacts = grow(contacts, contactCount);
					contacts[contactCount++] = contact;
				}
			}
		}
	}

	/**
	 * Sequential impulses at each point: no bounce along the normal, friction along the surface.
	 */
	private static void solve(Contact contact) {
		Entity a = contact.entityA;
		Entity b = contact.entityB;
		Point n = contact.normal;
		for (int k = 0; k < contact.pointCount; k++) {
			Point p = contact.points[k];
			int normalSpeed = relativeSpeed(a, b, p, n.x, n.y);
			int amount = -(int) (((long) normalSpeed << 24) / effectiveMass(a, b, p, n.x, n.y));
			int total = Math.max(contact.normalImpulses[k] + amount, 0);
			push(a, b, p, n.x, n.y, total - contact.normalImpulses[k]);
			contact.normalImpulses[k] = total;
			int tangentSpeed = relativeSpeed(a, b, p, -n.y, n.x);
			amount = -(int) (((long) tangentSpeed << 24) / effectiveMass(a, b, p, -n.y, n.x));
			int limit = (int) ((long) total * FRICTION >> 12);
			int friction = Math.max(-limit, Math.min(limit, contact.tangentImpulses[k] + amount));
			push(a, b, p, -n.y, n.x, friction - contact.tangentImpulses[k]);
			contact.tangentImpulses[k] = friction;
		}
	}

	/**
	 * Speed of b's point p relative to a's along the unit axis (nx, ny), 12-bit pixels per step.
	 */
	private static int relativeSpeed(Entity a, Entity b, Point p, int nx, int ny) {
		long vx = b.velocity.x - a.velocity.x + ((b.angularVelocity * (p.y - b.position.y) - a.angularVelocity * (p.y - a.position.y)) >> 24);
		long vy = b.velocity.y - a.velocity.y - ((b.angularVelocity * (p.x - b.position.x) - a.angularVelocity * (p.x - a.position.x)) >> 24);
		return (int) ((vx * nx + vy * ny) >> 12);
	}

	private static long effectiveMass(Entity a, Entity b, Point p, int nx, int ny) {
		long crossA = ((long) (p.x - a.position.x) * ny - (long) (p.y - a.position.y) * nx) >> 12;
		long crossB = ((long) (p.x - b.position.x) * ny - (long) (p.y - b.position.y) * nx) >> 12;
		long mass = a.getInvMass() + b.getInvMass() + (a.getInvMoment() * (crossA * crossA >> 12) >> 12) + (b.getInvMoment() * (crossB * crossB >> 12) >> 12);
		return mass == 0 ? 1 : mass;
	}

	private static void push(Entity a, Entity b, Point p, int nx, int ny, int amount) {
		impulse.set(nx * amount, ny * amount);
		arm.subtract(p, b.position);
		b.applyImpulse(impulse, arm);
		impulse.scale(-1);
		arm.subtract(p, a.position);
		a.applyImpulse(impulse, arm);
	}

	/**
	 * Moves the pair apart along the normal by most of the depth, shared by inverse mass.
	 */
	private static void separate(Contact contact) {
		Entity a = contact.entityA;
		Entity b = contact.entityB;
		int depth = Math.max(contact.depths[0], contact.pointCount > 1 ? contact.depths[1] : 0) - SLOP;
		long total = a.getInvMass() + b.getInvMass();
		if (depth <= 0 || total == 0) {
			return;
		}
		long shift = (long) depth * 3 / 4;
		int move = (int) (shift * b.getInvMass() / total);
		b.position.x += (int) ((long) contact.normal.x * move >> 12);
		b.position.y += (int) ((long) contact.normal.y * move >> 12);
		move = (int) (shift * a.getInvMass() / total);
		a.position.x -= (int) ((long) contact.normal.x * move >> 12);
		a.position.y -= (int) ((long) contact.normal.y * move >> 12);
	}

	public static Point[] grow(Point[] array, int index) {
		if (index < array.length) {
			return array;
		}
		Point[] larger = new Point[index * 2 + 1];
		System.arraycopy(array, 0, larger, 0, array.length);
		return larger;
	}

	public static short[] grow(short[] array, int index) {
		if (index < array.length) {
			return array;
		}
		short[] larger = new short[index * 2 + 1];
		System.arraycopy(array, 0, larger, 0, array.length);
		return larger;
	}

	public static int[] grow(int[] array, int index) {
		if (index < array.length) {
			return array;
		}
		int[] larger = new int[index * 2 + 1];
		System.arraycopy(array, 0, larger, 0, array.length);
		return larger;
	}

	public static Contact[] grow(Contact[] array, int index) {
		if (index < array.length) {
			return array;
		}
		Contact[] larger = new Contact[index * 2 + 1];
		System.arraycopy(array, 0, larger, 0, array.length);
		return larger;
	}

	/**
	 * Drops the -1 slots of the first count entries, keeping order; returns the new count.
	 */
	public static int compact(int[] array, int count) {
		int kept = 0;
		for (int i = 0; i < count; i++) {
			if (array[i] != -1) {
				array[kept++] = array[i];
			}
		}
		return kept;
	}
}
