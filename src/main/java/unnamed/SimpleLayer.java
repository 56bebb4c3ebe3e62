/*
 * A Layer with no behaviour beyond the copying constructor.
 */
package unnamed;

public final class SimpleLayer extends Layer
{
	//konstruktor
	public SimpleLayer(Layer layer) 
	{
		super(layer);
	}
}
