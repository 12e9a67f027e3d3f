/**
 * Base of the bosses.
 */
public class BaseEnemy extends GameObject {

	/** Latched once the fight has been started. */
	public boolean triggered;

	public BaseEnemy(int type, int px, int py, int offX, int offY, int w, int h) {
		super(type, px, py, offX, offY, w, h);
	}
}
