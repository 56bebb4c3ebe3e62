/*
 * Holds a typed link between a body, a shape and another attachable, plus four integer parameters.
 * read decodes it from a versioned stream, and remap duplicates it against a new body array. read
 * builds through the bare type constructor and fills fields directly. remap goes through the copy
 * constructor, which resolves the body and an Entity userData by their index. Enabling the list
 * flag creates an empty Vector, and disabling drops it.
 */
package unnamed;

import java.util.Vector;

public final class Joint 
{
	private int type;
	int slotIndex = -1;
	
    //Joint Liste
	private boolean listEnabled = false;

	private int paramA;
	private int paramB;
	private int paramC;
	private int paramD;
	
	//Reference auf Entity
	private Entity body;
	private Polygon shapeRef;
	private Attachable extraRef;
	
	//Hilfsmittel Liste 
	private Vector listItems = null;
	private ReadContext extraData = null;
	
	//hilfs variabeln
	private Object userData;
	private static Integrator tmpF = new Integrator();
	
	private static Point tmpVec1 = new Point();
	private static Point tmpVec2 = new Point();
	
	// private Konstruktor
	
	private Joint(Entity body, Polygon pShape, Attachable pPart, int type , int initA, int initB, int initC, int initD, Object info) {
		this.slotIndex = -1;
		this.type = type;
		this.userData = info;
		
		// Every listed case zeroes paramA and paramB, with cases 6 and 2 falling through to case
		// 3. Only the default case also zeroes paramC and paramD.
		switch(type)
		{
		case 1: 
		
			this.paramA = 0;
			this.paramB = 0;
			break;
			
		case 6: 
			this.paramA = 0;
			this.paramB = 0;
			
		case 2: 
			this.paramA = 0;
			this.paramB = 0;
			
		case 3: 
			this.paramA  = 0;
			this.paramB  = 0;
			break;
			
		default: 
		
			this.paramA = 0;
			this.paramB = 0;
			this.paramC = 0;
			this.paramD = 0;
			break;
		}	
			
		this.body = body;
		this.shapeRef = pShape;
		this.extraRef = pPart;
	}
	
	private Joint(Joint join, Entity[] array) {
		
		// With a non-null array, the body becomes array[body.index], and an Entity userData with
		// index 0 or more becomes its counterpart. Otherwise both are shared as they are.
		this(((array != null) && (join.body != null)) ? array[join.body.index] : join.body, join.shapeRef, join.extraRef, join.type, 0,0,0,0,((join.userData != null) && (join.userData instanceof Entity) && (array != null) && ((Entity) join.userData).index >= 0) ? array[((Entity) join.userData).index] : join.userData
		);
		this.paramA = join.paramA;
		this.paramB = join.paramB;
		this.paramC = join.paramC;
		this.paramD = join.paramD;
		if (join.extraData != null) 
		{
			this.extraData = join.extraData.copy();
		}
		this.setListEnabled(join.listEnabled);
	}

	private Joint(int type) {
		
		this.type = type;
	}
		
	
	public final Joint remap(Entity[] array) {	
		return new Joint(this, array);
	}
	
	
	public static Joint read(DataReader data, Layer entityLayout, ReadContext context) {
		
		int i = 0;
	
		int type = data.readByte();
		
		int version;
		
		// When the upper byte of the version is below 4 (value under 1024), one byte is skipped.
		// Otherwise the list flag and the extra reference byte are present.
		if (((version = data.getVersion()) & 0xff00) < 1024)
		{
			data.readByte();
		}
		
		Joint joint = new Joint(type);
		
		if ((version & 0xff00) >= 1024) 
		{       
			joint.setListEnabled(data.readByte() > 0);
		}
		
		
		// A byte of 255 marks an absent reference, as does a negative value, and the field then
		// stays null.
		if (((i = data.readByte()) >= 0) && (i != 255))
		{
			joint.body = entityLayout.getBodies()[i];
		}
		
		if (((i = data.readByte()) >= 0) && (i != 255))
		{
			joint.shapeRef = (Polygon)(entityLayout.getShapes().getItems()).elementAt(i);
		}
		
		
		if ((version & 0xff00) >= 1024 && ((i = data.readByte()) >= 0) && (i != 255))
		{
    	    joint.extraRef = entityLayout.getJoints()[i];
		}
		
		joint.paramA = data.readInt();
		joint.paramB = data.readInt();
		joint.paramC = data.readInt();
		joint.paramD = data.readInt();
		
		 // Type 5 carries an embedded entity right after the four parameters, and it is stored as
		 // userData.
		 if (joint.type == 5) {
             joint.userData = Entity.read(data, entityLayout.getShapes().getItems(), context);
		}
		 
		// Versions above 1792 carry a trailing string that is read and discarded. A context fork
		// is kept only when a context is given.
		if (data.getVersion() > 1792) 
		{
			data.readString();
			if (context != null)
			{
				joint.extraData = context.fork();
			}
		}
		return joint;
	}
	
		
	private void setListEnabled(boolean enabled) {
		this.listEnabled = enabled;
		
		if (enabled)
		{
		    this.listItems = new Vector();
		}
		
		else
	 	{
		    this.listItems = null;
		}
	}
}
