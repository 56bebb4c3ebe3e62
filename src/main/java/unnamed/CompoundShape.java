/*
 * Builds one polygon out of several already-read child polygons, which read picks by index bytes
 * from a shape list after a count byte. The constructor concatenates child vertices and sums
 * resolutions. buildEdgePairs and computeArea then merge the children's edge pairs, area and
 * moment, using the offset tables the constructor filled.
 */
package unnamed;

import java.util.Vector;

public final class CompoundShape extends Polygon {
	
	protected Polygon[] children;
	protected int[] childOffsets;
	protected int[] childBoundStarts;
	//Privater Code Constructor.  wird nur im Code erstellt
	
	private CompoundShape(Vector shapes)
	{
		
		children = new Polygon[shapes.size()];
		// Both tables hold one extra slot for the end of the last child, so child i spans
		// childOffsets[i] up to childOffsets[i+1].
		childOffsets = new int[shapes.size() + 1];
		childBoundStarts = new int[shapes.size() + 1];
		
		int accOffset = 0;
		int accResolution = 0;
		
		//Initialisiere Childreen
		for(int i = 0; i < shapes.size(); i++)
		{
			children[i] = (Polygon) shapes.elementAt(i);
			childOffsets[i] = accOffset;
			accOffset += children[i].vertices.length;
			accResolution += children[i].resolution;
		}

		childOffsets[shapes.size()] = accOffset;
		vertices = new Point[accOffset];
		int k = 0;
		
		for(int i = 0; i < shapes.size(); ++i)
		{
			for(int j = 0; j < children[i].vertices.length; j++)
			{
				vertices[k++] = children[i].vertices[j];
			}
		}
		
		computeExtents();
		setResolution(accResolution);
	}
	
	public final int getChildCount()
	{
		return children.length;
	}		
	
	final void buildEdgePairs()
	{
		int edgePairCount = 0;
		
		for(int i = 0; i < children.length; i++)
		{
			edgePairCount += children[i].edgePairCount;
		}
		
		this.edgePairCount = edgePairCount;
		edgePairs = new int[edgePairCount];
		int k = 0;
		
		for(int i = 0; i < children.length; i++)
		{
			childBoundStarts[i] = k / 2;
			
			for(int j = 0; j < children[i].edgePairCount; j++)
			{
				// Child edge indices are local to that child's vertices. Adding its vertex offset
				// makes them index the merged array: if child 0 has four vertices, child 1's index
				// 0 becomes 4.
				edgePairs[k++] = childOffsets[i] + children[i].edgePairs[j];
			}
		}
		
		childBoundStarts[children.length] = k / 2;
	}
	
	final void computeArea()
	{
		area = 0;
		momentOfInertia = 0;
		
		for(int i = 0; i < children.length; ++i)
		{
			area += children[i].area;
			momentOfInertia += children[i].momentOfInertia;
		}		
		
		if(momentOfInertia == 0)
		{
			inverseMoment = Integer.MAX_VALUE;
		}
		else
		{
			// A zero moment gets Integer.MAX_VALUE instead of a division by zero.
			inverseMoment = (1L << 36) / momentOfInertia;
		}
	}
	
	
	//Read methode die als Composite in der Composite pattern benutzt wird.
	public static CompoundShape read(DataReader data,ReadContext context,Vector shapes)
	{
	    Vector baseShapes = new Vector();
	    
	    int shapeCount = data.readByte();
	    for(int i = 0; i < shapeCount; ++i)
	    {
	    	baseShapes.addElement(shapes.elementAt(data.readByte()));
	    }
	
	    CompoundShape poly = new CompoundShape(baseShapes);
			
		data.readString();
		return poly;
	}
}
