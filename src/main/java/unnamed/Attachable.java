package unnamed;

/**
 * A spring or motor bound to entities of a Layer. Each step calls apply once, then isSettled
 * until it returns true or the iterations run out.
 */
public interface Attachable {
	Attachable rebind(Entity[] entities);

	void apply(long time);

	boolean isSettled(long time);
}
