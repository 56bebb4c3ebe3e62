/*
 * Drives one Entity from a stored body record. read decodes the record, rebind copies it onto
 * another entity array, and apply and isSettled work as a pair: apply sets up the rest point and
 * direction, and isSettled steps the offset and reports whether it has come to rest. Locked bodies
 * act only on the entity's angle. Other bodies move a two-axis offset toward the rest point,
 * clamped to plus or minus maxSpeed on each axis. The three static Points are scratch space shared
 * by every instance, so their contents only mean something within one call.
 */
package unnamed;

import java.util.Vector;

public final class Body implements Attachable {
  private static Point tmpPos = new Point();
  private static Point tmpResult = new Point();
  private static Point tmpPrevOffset = new Point();
  private int duration;
  private boolean fixed;
  private boolean locked;
  private int maxSpeed;
  private Point offset = new Point();
  private Point pos = new Point();
  private Point restPos = new Point();
  private int startTime;
  private Entity target;
  private boolean useSpring;
  private Point velocity = new Point();
  private ReadContext modifier = null;

  /**
   * Copies the settings and a copy of the modifier, but not offset, pos, restPos or velocity, so
   * the copy starts from fresh Points. When an array is given, the target is looked up by the
   * source target's index, so the array must be indexed the same way.
   */
  private Body(Body source, Entity[] allEntities) {
    if (allEntities != null) {
      this.target = allEntities[source.target.index];
    } else {
      this.target = source.target;
    }
    this.startTime = source.startTime;
    this.duration = source.duration;
    this.locked = source.locked;
    this.useSpring = source.useSpring;
    this.fixed = source.fixed;
    this.maxSpeed = source.maxSpeed;
    if (source.modifier != null) {
      this.modifier = source.modifier.copy();
    }
  }

  @Override // unnamed.Attachable
  public final Attachable rebind(Entity[] allEntities) {
    return new Body(this, allEntities);
  }

  private Body() {
  }

  public static Body read(DataReader reader, Vector objectRegistry, ReadContext ctx) {
    Body body = new Body();
    // The field order is fixed: a registry index byte, then start time, duration and max speed,
    // then a flag byte.
    body.target = (Entity) objectRegistry.elementAt(reader.readByte());
    body.startTime = reader.readInt();
    body.duration = reader.readInt();
    body.maxSpeed = reader.readInt();
    int flags = reader.readByte();
    // Bit 1 locks the body, bit 2 turns on the spring and bit 4 fixes it; for example, flags 5
    // gives a locked, fixed body without a spring.
    body.locked = (flags & 1) > 0;
    body.useSpring = (flags & 2) > 0;
    body.fixed = (flags & 4) > 0;
    // Newer data also holds a string, which is read and dropped to keep the stream aligned, and a
    // modifier, which is read only when a context is given.
    if (reader.getVersion() > 1792) {
      reader.readString();
      if (ctx != null) {
        body.modifier = ctx.readModifier();
      }
    }
    return body;
  }

  @Override // unnamed.Attachable
  public final void apply(long time) {
    if (this.locked) {
      this.target.setAngle(this.offset.x);
      return;
    }
    // The start time and duration serve as the raw rest point. With the spring on, they pass
    // through the integrator for the target's shape into restPos.
    tmpPos.set(this.startTime, this.duration);
    if (this.useSpring) {
      Integrator solver = new Integrator(this.target.getShape());
      solver.prepare();
      solver.integrate(tmpPos, this.restPos);
    } else {
      this.restPos.x = tmpPos.x;
      this.restPos.y = tmpPos.y;
    }
    // An unfixed body keeps the direction of the rest point as a normalized axis, which isSettled
    // projects the position onto.
    if (!this.fixed) {
      this.velocity.x = this.restPos.x;
      this.velocity.y = this.restPos.y;
      this.velocity.normalize();
    }
    this.target.applyOffset(this.offset);
  }

  @Override // unnamed.Attachable
  public final boolean isSettled(long time) {
    if (this.locked) {
      // The elapsed time is scaled by the layer's turnRate and shifted down by 24 bits.
      int delta = (int) ((this.target.currentTime - this.startTime) * this.target.physics.turnRate >> 24);
      tmpPrevOffset.x = this.offset.x;
      // For example, offset 100, delta 50 and maxSpeed 120 clamp to 120, a change of 20, so the
      // body is not yet settled.
      this.offset.x = Math.max(Math.min(this.offset.x + delta, this.maxSpeed), -this.maxSpeed);
      int change = this.offset.x - tmpPrevOffset.x;
      this.target.setAngle(change);
      return change < 16;
    }
    this.pos.x = this.restPos.x;
    this.pos.y = this.restPos.y;
    if (this.fixed) {
      // A fixed body subtracts the entity's whole position. Otherwise only the part of the
      // position along velocity is subtracted, using the dot product shifted right 12 bits.
      this.pos.addScaled(this.target.position, -4096L);
    } else {
      this.pos.addScaled(this.velocity, -(((long) this.velocity.x * this.target.position.x + (long) this.velocity.y * this.target.position.y) >> 12));
    }
    // The step is scaled by the time step, added to offset and clamped on each axis. Only the real
    // change is applied, so settling means the length of that change fell below 16.
    this.pos.scale(this.target.physics.timeStep);
    tmpPrevOffset.copy(this.offset);
    this.offset.x += this.pos.x;
    this.offset.y += this.pos.y;
    this.offset.clampMax(this.maxSpeed);
    this.offset.clampMin(-this.maxSpeed);
    tmpResult.subtract(this.offset, tmpPrevOffset);
    this.target.applyOffset(tmpResult);
    return tmpResult.length() < 16;
  }
}
