package unnamed;

//Wird benutzt um Colliosions zu bestimmen
public final class ContactManager
{
	/**
	 * Segments are kept sorted by the x of their left end. minPoints[i], maxPoints[i] and flags[i]
	 * describe one segment and must always move together.
	 */
	private Entity rootNode;
	private Polygon boundsTree;

	
	protected int count = 0;
	
	protected Point[] minPoints = new Point[128];//Koordinaten von min Position 
	protected Point[] maxPoints = new Point[128];//Koordinaten von max Position
	protected short[] flags = new short[128];
	
	/**
	 * Sweep state. startIndex only grows until reset(). activeIds holds segment indices, or -1 for
	 * a free slot. liveCount counts the non-free slots.
	 */
	private int startIndex = 0;	
	private int[] activeIds = new int[32];
	private int activeCount = 0;
	
	private int liveCount = 0;
	private int pairCount = 0;	
	private Contact[] pairs = new Contact[32];
	
	

	//Konstruktor der Leer ist
	public ContactManager()
	{
		boundsTree = new Polygon(new Point[0]);
		rootNode = new Entity(0,0,boundsTree,false);
	}

	/**
	 * Copies segments and flags with new Point objects, plus the zoom and rotation of the bounds.
	 * Sweep state and pairs start empty. A null source gives an empty manager.
	 */
	public ContactManager(ContactManager contactManager)
	{
		boundsTree = new Polygon(new Point[0]);
		rootNode = new Entity(0, 0, boundsTree, false);
				
		if(contactManager == null)
			return;
		
		boundsTree.zoom = contactManager.boundsTree.zoom;
		boundsTree.rotation = contactManager.boundsTree.rotation;
		
		count = contactManager.count;
		
		// Keeps room for at least 128 entries.
		minPoints = new Point[Math.max(128, count)];
		maxPoints = new Point[Math.max(128, count)];
		flags = new short[Math.max(128, count)];
		
		for(int i = 0; i < count; ++i)
		{
			minPoints[i] = new Point(contactManager.minPoints[i]);
			maxPoints[i] = new Point(contactManager.maxPoints[i]);
			flags[i] = contactManager.flags[i];
		}
	}
	
	//liest aus einem DataReader die ContactManager struktur ausen zb Points,Shape's
	public static  ContactManager read(DataReader data)
	{
		ContactManager contactManager = new ContactManager();
		int segmentCount = data.readLength();//anzahl der Min & Max Points die gelesen werden
		
		for(int i = 0; i < segmentCount; ++i)//Liest die MinMax points 
		{		
			contactManager.insertPair(data.readPair(),data.readPair(),(short)data.readByte());//drittes flag wird den beiden Daten als flag belegt
		}
		
		contactManager.boundsTree = Polygon.read(data, null);
		contactManager.rootNode = new Entity(0, 0, contactManager.boundsTree, false);
		return contactManager;
	}
	
			
	//fÿgt Points als Paar ein und sortiert alle Paare nach min x
	public final void insertPair(Point v0,Point v1,short flag)//Punkte v : {X,Y}, flag: 0,1,2 ...
	{
		// a gets the smaller x. On equal x it is v1, which counts as swapped.
		Point a = v0.x < v1.x ? v0 : v1;
		Point b = v0.x < v1.x ? v1 : v0;
		
		// When the ends were swapped, a nonzero flag is flipped: 2 becomes 1, and any other
		// nonzero value becomes 2. Flag 0 is kept.
		if (v1.x <= v0.x & flag != 0)
        {
			flag = (flag==2 ? (short)1 : (short)2);
        }
		
		minPoints = Layer.grow(minPoints, count);
		maxPoints = Layer.grow(maxPoints, count);
		flags = Layer.grow(flags, count);		
		minPoints[count] = a;
		maxPoints[count] = b;
		flags[count] = flag;
		count++;
		
		/*INSERTION SORT*/
		for(int i = 1; i < count; i++)
		{
			Point vt0 = minPoints[i];
			Point vt1 = maxPoints[i];
			short tf = flags[i];
			
			int nd = i - 1;
			
			while(nd >= 0 && minPoints[nd].x > vt0.x)
			{
				minPoints[nd + 1] = minPoints[nd];
				maxPoints[nd + 1] = maxPoints[nd];
				flags[nd + 1] = flags[nd];

				nd--;
			}
			
			minPoints[nd + 1] = vt0;
			maxPoints[nd + 1] = vt1;
			flags[nd + 1] = tf;
		}	
		/*END OF INSERTION SORT*/
	}
		
	/**
	 * Call before each sweep; findPairs relies on startIndex restarting at 0.
	 */
	protected final void reset()
	{
		startIndex = 0;
		activeIds = new int[32];
		
		activeCount = 0;
		liveCount = 0;
	}
	
	/**
	 * Between resets, entities must come in non-decreasing minX order. startIndex never moves
	 * back, so segments passed over are not revisited.
	 */
	protected final void findPairs(Layer layer,Entity entity)// parameter = contactList, aktuelles Objeckt
	{
		if(entity.enabled == false)
		{
			return;
		}
		
		// Skips entities that share any flag bit with the root entity.
		if ((entity.flags & rootNode.flags) != 0)
		{
			return;
		}
		
		//Disable all out-of-bounds active nodes
		for(int i = 0; i < activeCount; i++)
		{
			if(activeIds[i] == -1)
			{
				continue;
			}
			
			// A segment ending left of this entity cannot touch it, so its slot is freed.
			if(maxPoints[activeIds[i]].x < entity.minX)
			{
				liveCount--;
				activeIds[i] = -1;
			}
		}
		
		int emptyIndex = 0;
		
		//Aktualisiren active Nodes
		while(startIndex < count && minPoints[startIndex].x < entity.maxX)
		{
			//entferne falls noetig
			if(maxPoints[startIndex].x < entity.minX)
			{
				startIndex++;
				continue;
			}
			
			boolean noFreeSlot = true;
			
			//fuege hinzu und oder beim vorhandenes reuse again solten wir das finden
			while(emptyIndex < activeCount)
			{
				//reuse inaktive nodes wenn m/glich
				if(activeIds[emptyIndex] == -1)
				{
					activeIds[emptyIndex] = startIndex;
					liveCount++;
					noFreeSlot = false;
					break;
				}
				++emptyIndex;
			}			
			
			if(noFreeSlot)
			{
				activeIds = Layer.grow(activeIds, activeCount);
				activeIds[activeCount++] = startIndex;
				liveCount++;
			}
			
			//Compacts active Nodes array if more than half the nodes are empty
			if(activeCount > liveCount << 1)
			{
				activeCount = Layer.compact(activeIds, activeCount);
			}
			
			startIndex++;
		}
		
		//Find potional Pairs on active Nodes
		for(int i = 0; i < activeCount; i++)
		{
			if(activeIds[i] < 0)
			{
				continue;
			}
				
			// Ends are ordered by x, not y, so the y range uses the min and max of both ends.
			if(entity.minY > Math.max(maxPoints[activeIds[i]].y, minPoints[activeIds[i]].y))
			{
				continue;
			}
			
			if(Math.min(minPoints[activeIds[i]].y, maxPoints[activeIds[i]].y) > entity.maxY)
			{
				continue;
			}
			
			int index = activeIds[i];
			
			// A compound shape is tested child by child, giving up to one contact per child.
			if(entity.shape instanceof CompoundShape)
			{
				int boundCount = ((CompoundShape)entity.shape).getChildCount();
				
				for(int j = 0; j < boundCount; j++)
				{
					
					Contact contact;

					if((contact = ContactFactory.createContact(entity, j, this, index)) != null)
					{
						layer.contacts = Layer.grow(layer.contacts, layer.contactCount);
						layer.contacts[layer.contactCount] = contact;
						layer.contactCount++;
					}
				}
			}
			else
			{
				Contact contact;

				if((contact = ContactFactory.createContact(entity, this, index)) != null)
				{
					layer.contacts = Layer.grow(layer.contacts, layer.contactCount);
					layer.contacts[layer.contactCount] = contact;
					layer.contactCount++;
				}
			}
		}
	}
	
	//Lšscht alle nicht zusammenstossenden "Paare" und compactes that pool
	protected final void compactPairs()
	{
	    // Non-null pairs whose pooled flag is false go back to Layer.contactPool if it has room;
	    // otherwise they are just dropped. Either way their slot is cleared.
	    for(int i = 0; i < pairCount; i++)  
		{
		    if(pairs[i] == null)
		    {	
		    	continue;
		    }
		    
		    else if(pairs[i].pooled == false)
		    {
		    	if(Layer.poolSize < Layer.contactPool.length)
		    	{
		    		Layer.contactPool[Layer.poolSize++] = pairs[i];
		    		pairs[i].pooled = true;
		    	}
		    	
		    	pairs[i] = null;
		    }
		}
		
		//Compact zusammenstossenden Paare kontinuirlich
		int i = 0;
		
		int endIndex = pairCount;
		
		int j = pairCount - 1;
		
		// Fills holes with entries taken from the end, so pair order is not kept.
		while(i < j)
		{
			while(pairs[i] != null && i < j)
			{
				i++;
			}
			
			while(pairs[j] == null && i < j)
			{
				j--;
			}
			
			if(i < j)
			{
				pairs[i] = pairs[j];
				pairs[j] = null;
				endIndex = j;
			}
		}
		
		// Trims trailing nulls, e.g. when the only remaining pair was removed.
		while(endIndex > 0 && pairs[endIndex - 1] == null)
		{
			endIndex--;
		}
		
		pairCount = endIndex;
	}
	
	//fuegt ein Contact in die Paar-Liste ein
	protected final void addPair(Contact contact)
	{
		pairs = Layer.grow(pairs, pairCount);
		pairs[pairCount] = contact;
		pairCount++;
	}
	
	//Holt min & max Points des Paares aus dem contact und traegt sie in v ein
	public final void getPairPoints(Point[] v, Contact contact)
	{
		// Takes the index from whichever side is the root entity. v needs at least two slots.
		int index = (contact.entityA == rootNode) ? contact.indexA : contact.indexB;
		
		v[0] = minPoints[index];
		v[1] = maxPoints[index];
	}
	
	//findet das Paar zu body und den beiden Indizes
	protected final Contact findPair(Entity body,int indexA,int indexB)
	{
		// Matches the body on either side, with the two indices swapped accordingly.
		for(int i = 0; i < pairCount; i++)
		{
			
			Contact pair;
			
			if((pair = pairs[i]) == null)
				continue;
		
			//Ein mal bodyA indexA bodyB indexB
			if(pair.entityA == body && indexA == pair.indexA && indexB == pair.indexB)
			{
				return pairs[i];
			}
			
			//und ein mal bodyA indexB bodyB indexA
			if(pair.entityB == body && indexA == pair.indexB && indexB == pair.indexA)
			{
				return pairs[i];
			}
		}
		return null;
	}
	
	public final void queryRange(QueryBox range)
	{
		int indexA = 0;
		
		for(int i = 0; i < count; i++)
		{
			// minPoints x only grows, so a range entry lying wholly left of this segment lies left
			// of every later one, and indexA never has to move back.
			while(indexA < range.count && (range.flags[indexA] <= 0 || (minPoints[i].x > range.xMin[indexA] && minPoints[i].x > range.xMax[indexA])))
			{
				indexA++;
			}
			
			for(int j = indexA; j < range.count; j++)
			{
				if(range.flags[j] <= 0)			
				{
					continue;
				}
				
				// The break assumes range entries are ordered by x. Entries after one lying wholly
				// right of this segment are not tested.
				if(maxPoints[i].x <= range.xMin[j] && maxPoints[i].x <= range.xMax[j])		
				{
					break;
				}
				
				Point intersection;
				
				if((intersection = ContactFactory.intersect(this, i, range.xMin[j], range.yMin[j], range.xMax[j], range.yMax[j])) != null)
				{
					range.addHit(intersection, j);
				}
			}
		}
	}
	
	public final Entity getRoot()
	{
		return rootNode;
	}
}
