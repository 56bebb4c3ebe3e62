/*
 * Ties an anchor on each of two bodies at naturalLength, read from a stream with the bodies picked
 * by index bytes. apply must run first each step: it computes the world axis, lever arms, cross
 * terms and inverse effective mass. For positive stiffness apply also pushes the bodies with a
 * spring impulse. isSettled reuses those cached values to apply rigid correction impulses when
 * stiffness is 0 and reports convergence. rebind copies the setup onto another body array.
 */
package unnamed;

import java.util.Vector;

/**
 * Joint that keeps two anchor points at naturalLength. With stiffness above 0 it acts as a soft
 * spring in apply; with 0 it is solved as a rigid distance in isSettled.
 */
public final class SpringJoint implements Attachable {

	private Entity bodyA;
	private Entity bodyB;
	
	private Point localAnchorA;
	private Point localAnchorB;
	
	private int naturalLength;
	
	private int stiffness = 0;
	
	private ReadContext extraData = null;
	
	private long crossA;
	private long crossB;
	
	private Point axis = new Point();
	private int currentLength;
	
	private Point armA = new Point();
	private Point armB = new Point();
	private long effectiveMass;
	
	private int accumulatedImpulse = 0;
	
	private static Point tmpA = new Point();
	private static Point tmpB = new Point();
	private static Point tmpC = new Point();
	
	/**
	 * Only the configuration is copied; axis, cross terms, effective mass and accumulatedImpulse
	 * start fresh in the copy.
	 */
	private SpringJoint(SpringJoint springJoint, Entity[] bodies) {
		
		if(bodies == null)
		{
			this.bodyA = springJoint.bodyA;
			this.bodyB = springJoint.bodyB;
		}
		else
		{
			this.bodyA = bodies[springJoint.bodyA.index];
			this.bodyB = bodies[springJoint.bodyB.index];
		}
		
		//jetzt den Rest
		this.localAnchorA = new Point(springJoint.localAnchorA);
		this.localAnchorB = new Point(springJoint.localAnchorB);
		this.naturalLength = springJoint.naturalLength;
		this.stiffness = springJoint.stiffness;
		
		if(springJoint.extraData != null)
		{
			this.extraData = springJoint.extraData.copy();
		}
	}
	
	
	@Override // unnamed.Attachable
	public final Attachable rebind(Entity[] bodies)
	{
		
		return new SpringJoint(this, bodies);//erstellt ein obk vom springJoint
	}

	
		
	private SpringJoint() {
		
	}
	
	public static SpringJoint read(DataReader data, Vector entities, ReadContext context) {
		
		SpringJoint springJoint;
		
		springJoint = new SpringJoint();
		
		springJoint.bodyA = (Entity)entities.elementAt(data.readByte());
		
		springJoint.localAnchorA = data.readPair();
		
		springJoint.bodyB = (Entity)entities.elementAt(data.readByte());
		
		springJoint.localAnchorB = data.readPair();
		
		springJoint.naturalLength = data.readInt();
		
		springJoint.stiffness = data.readInt();
		
		if (data.getVersion() > 1792) 
		{
			data.readString();
			if (context != null)
			{
				springJoint.extraData = context.fork();
			}
		}
		return springJoint;
	}

	
	
	public final Point getAnchorA() {
		return bodyA.toWorld(localAnchorA);
	}

	public final Point getAnchorB() {
		return bodyB.toWorld(localAnchorB);
	}


	
	

	@Override // unnamed.Attachable
	public final void apply(long dt) {

		//Bodies zum worldfram joggen
        bodyA.localToWorld(localAnchorA, tmpB);
        bodyB.localToWorld(localAnchorB, tmpC);
		// axis runs from anchor A to anchor B in world space, so currentLength is the present
		// anchor distance.
		axis.subtract(tmpC, tmpB);
		currentLength = axis.length();
		
		if (currentLength == 0)
		{
			return;
		}
		
		bodyA.getRotation().transform(localAnchorA, armA);
		bodyB.getRotation().transform(localAnchorB, armB);
		
		//Berechnen feddern "axis"
		axis.setLength(currentLength);
		
		//Berechnen velocitys points
		crossA = -(((axis.x * (long)armA.y) - (axis.y * (long)armA.x)) >> 12);
		crossB = -(((axis.x * (long)armB.y) - (axis.y * (long)armB.x)) >> 12);
		
		int rotationalMassA = (int)((bodyA.getInvMoment() * ((crossA * crossA) >> 12)) >> 12);//zwiwhenergeb.
		int rotationalMassB = (int)((bodyB.getInvMoment() * ((crossB * crossB) >> 12)) >> 12);

		// Effective mass along the axis: each body's inverse mass plus its inverse moment times
		// its squared cross product.
		effectiveMass = bodyA.getInvMass() + rotationalMassA + bodyB.getInvMass() + rotationalMassB;
							
		//anwenden frÿhlings momente
		if(stiffness > 0)
		{
			// The impulse is about stiffness times the length error over dt. Stiffness 4096, error
			// 100 and dt 4096 give (409600 << 12) / 4096 >> 12 = 100, negated to -100 along the
			// axis.
			int impulse = -(int)(((((long)stiffness) * (long)(naturalLength - currentLength)) << 12) / (dt) >> 12);
			
			tmpA.x = axis.x;
			tmpA.y = axis.y;
			
			tmpA.scale(impulse);
			bodyA.applyImpulse(tmpA, armA);
			
			// The same impulse is applied to B with the opposite sign.
			tmpA.scale(-1);
			bodyB.applyImpulse(tmpA, armB);
		}
				
	}

	@Override // unnamed.Attachable
	public final boolean isSettled(long dt) {
		
		//Check if spring is dynamic
		if (this.stiffness > 0 || effectiveMass == 0) {
			return true;
		}
		//Calculate restoring impulse
		long relativeVelocity = ((bodyA.velocity.x * (long)axis.x + bodyA.velocity.y * (long)axis.y) >> 12)/* bodyA.getVelocity().dot(axis) */;
		relativeVelocity -= (bodyA.angularVelocity * crossA) >> 24;
		relativeVelocity -= ((bodyB.velocity.x * (long)axis.x + bodyB.velocity.y * (long)axis.y) >> 12)/* bodyB.getVelocity().dot(axis) */;
		relativeVelocity += (bodyB.angularVelocity * crossB) >> 24;
		
		// This is a quarter of the length error, scaled by dt: error 4096 and dt 4096 give
		// (1024*4096 >> 12) * 4096 >> 12 = 1024.
		long restoringImpulse = ((1024L * (naturalLength - currentLength) >> 12) * dt) >> 12;

		int impulse = -(int)( (((relativeVelocity + restoringImpulse)<<24) / effectiveMass) );
		
		tmpA.x = axis.x;
		tmpA.y = axis.y;
		
		tmpA.scale(impulse);
		bodyA.applyImpulse(tmpA, armA);
		tmpA.scale(-1);
		bodyB.applyImpulse(tmpA, armB);
		
		accumulatedImpulse += impulse;
		
		// An impulse magnitude below 16 counts as converged; larger ones return false.
		if (Math.abs(impulse)<16)//hier die genauichkeit versch...
		{
		    return true;
		}
		return false;
		
	}



}
