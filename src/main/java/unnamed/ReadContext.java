package unnamed;

/**
 * User data that a loading program may attach to the records it reads. Layer.load passes none.
 */
public class ReadContext {
	public ReadContext copy() {
		return new ReadContext();
	}

	public ReadContext fork() {
		return copy();
	}

	public ReadContext readModifier() {
		return copy();
	}
}
