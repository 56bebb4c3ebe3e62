package unnamed;

import java.util.Vector;

public final class Body implements unnamed.Attachable {
  /**
   * These scratch points are static and shared by every Body.
   */
  private static unnamed.Point tmpPos = new unnamed.Point();
  private static unnamed.Point tmpResult = new unnamed.Point();
  private static unnamed.Point tmpVel = new unnamed.Point();
  private int duration;
  private boolean fixed;
  private boolean locked;
  private int maxSpeed;
  private unnamed.Point offset = new unnamed.Point();
  private unnamed.Point pos = new unnamed.Point();
  private unnamed.Point restPos = new unnamed.Point();
  private int startTime;
  private unnamed.Entity target;
  private boolean useSpring;
  private unnamed.Point velocity = new unnamed.Point();
  private unnamed.ReadContext modifier = null;

  /**
   * With allEntities given, the target is looked up by index in the new array; with null, the same
   * entity is kept. Offset, pos, restPos and velocity start as new Points.
   */
  private Body(Body source, unnamed.Entity[] allEntities) {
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
  public final unnamed.Attachable rebind(unnamed.Entity[] allEntities) {
    return new Body(this, allEntities);
  }

  private Body() {
  }

  public static Body read(DataReader reader, Vector objectRegistry, unnamed.ReadContext ctx) {
    Body body = new Body();
    body.target = (unnamed.Entity) objectRegistry.elementAt(reader.readByte());
    body.startTime = reader.readInt();
    body.duration = reader.readInt();
    body.maxSpeed = reader.readInt();
    int flags = reader.readByte();
    // Flag bits: 1 locked, 2 useSpring, 4 fixed.
    body.locked = (flags & 1) > 0;
    body.useSpring = (flags & 2) > 0;
    body.fixed = (flags & 4) > 0;
    // The string is read and discarded. A modifier is read only when ctx is non-null.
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
    tmpPos.set(this.startTime, this.duration);
    if (this.useSpring) {
      unnamed.Integrator solver = new unnamed.Integrator(this.target.getShape());
      solver.prepare();
      solver.integrate(tmpPos, this.restPos);
    } else {
      this.restPos.x = tmpPos.x;
      this.restPos.y = tmpPos.y;
    }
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
      tmpVel.x = this.offset.x;
      // offset.x stays within plus or minus maxSpeed.
      this.offset.x = Math.max(Math.min(this.offset.x + delta, this.maxSpeed), -this.maxSpeed);
      int chosenVal = this.offset.x - tmpVel.x;
      this.target.setAngle(chosenVal);
      // The change is signed, so any negative step also counts as settled.
      return chosenVal < 16;
    }
    this.pos.x = this.restPos.x;
    this.pos.y = this.restPos.y;
    if (this.fixed) {
      this.pos.addScaled(this.target.position, -4096L);
    } else {
      // The dot product is shifted right by 12. For example, velocity (4096, 0) and position
      // (8192, 100) give 8192.
      this.pos.addScaled(this.velocity, -((((((long) this.velocity.x) * ((long) this.target.position.x)) + (((long) this.velocity.y) * ((long) this.target.position.y))) >> 12)));
    }
    this.pos.scale((long) this.target.physics.timeStep);
    tmpVel.copy(this.offset);
    this.offset.x += this.pos.x;
    this.offset.y += this.pos.y;
    this.offset.clampMax(this.maxSpeed);
    this.offset.clampMin(-this.maxSpeed);
    // Only the change after clamping is applied to the target.
    tmpResult.subtract(this.offset, tmpVel);
    this.target.applyOffset(tmpResult);
    return tmpResult.length() < 16;
  }
}
