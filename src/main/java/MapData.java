/**
 * The current stage's chunk map, filled by MapView's loader before MapLoader reads the .ci/.co
 * files. Both layers are indexed [chunk column][chunk row] and hold chunk indices into the .ci.
 */
public final class MapData {

	/** One entry per 12x12 chunk stored in the stage's .ci file. */
	public static int[] blocks;
	public static short[][] mainLayer;
	public static short[][] altLayer;

	public static int getWidthInBlocks() {
		return mainLayer.length;
	}

	public static int getHeightInBlocks() {
		return mainLayer[0].length;
	}
}
