/**
 * Something advanced once per frame by its owner.
 */
public interface Updatable {

	void tick();
}
