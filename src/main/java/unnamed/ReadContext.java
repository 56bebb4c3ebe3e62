package unnamed;

/**
 * User data that a loading program may attach to the records it reads. Layer.load passes none.
 */
public class ReadContext {
	protected Object data;

	public ReadContext copy() {
		ReadContext context = new ReadContext();
		context.data = data;
		return context;
	}

	public ReadContext fork() {
		return copy();
	}

	public ReadContext readModifier() {
		return copy();
	}
}
