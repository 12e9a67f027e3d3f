/**
 * Map geometry shared by the map loader and the world objects.
 */
public interface MapConstants {

	/** One collision tile: 8 px, in world units (1/64 px). */
	int TILE_SIZE = 512;
}
