/*
 * Loads a map's tile chunks and tile collision patterns from two resource files in stages, then
 * answers per-tile collision queries. loadMapStage must be called repeatedly: each call does one
 * stage and returns true only on the fourth call, when loadStage goes back to 0. readTilePattern
 * maps a tile coordinate through MapData's block grid to a 12x12 chunk in tileLayers, then to that
 * tile's bytes in tileData and flag in tileFlags.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class MapLoader implements MapConstants {
	
	public static final byte[] emptyTile = new byte[8];// all zero bytes
	public static final byte[] blockedTile = new byte[8];// filled with -120 bytes
	/**
	 * Indexed by the low 13 bits of a tile code, with 8 bytes per tile.
	 */
	public static byte[][] tileData;
	public static byte[] tileFlags;

	public static int loadStage;
	public static DataInputStream stream;
	
	public static short[][][] tileLayers;

	static {
		for (int i = 0; i < blockedTile.length; i++) {
			blockedTile[i] = -120;
        }
        loadStage = 0;
	}

	public static boolean loadMapStage(String mapName) {
		switch (loadStage) {
		case 0:// Initialize data input stream
			// Stage 0 only opens the .ci stream, and stage 1 reads from it.
			stream = new DataInputStream(LifecycleManager.openStream("/map/" + mapName + ".ci"));
			break;
		case 1:// Read tile layer data
			// There is one 12x12 chunk per MapData.blocks entry. The file stores each chunk row by
			// row (y, then x), but the array is indexed [x][y].
			tileLayers = new short[MapData.blocks.length][12][12];
			try {
				for (int layer = 0; layer < tileLayers.length; layer++) {
					for (int y = 0; y < 12; y++) {
						for (int x = 0; x < 12; x++) {
							tileLayers[layer][x][y] = (short) (stream.readShort() & 0xffff);
                        }
                    }
				}
			} catch (Exception e) {
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 2: {
			stream = new DataInputStream(LifecycleManager.openStream("/map/" + mapName + ".co"));
			try {
				// The .co file holds a short count, then 9 bytes per tile: 8 pattern bytes and one
				// flag byte.
				short tileCount = stream.readShort();
				tileData = new byte[tileCount][8];
				tileFlags = new byte[tileCount];
				for (int i = 0; i < tileCount; i++) {
					for (int j = 0; j < 8; j++)
						tileData[i][j] = stream.readByte();
					tileFlags[i] = stream.readByte();
				}
			} catch (Exception exception) {
				
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			break;
		}
		case 3:
			// Resetting here lets the next map load start again at stage 0.
			loadStage = 0;
			return true;
		}

		loadStage++;
		return false;
	}

	public static void readTilePattern(int row, int col, int layerSelector, SensorPattern sensorPattern) {
		// row is the horizontal tile coordinate and col the vertical one. Outside the vertical
		// range the pattern is empty, and left of the map it is blockedTile with flag 64.
		if (col < 0 || col >= MapData.getHeightInBlocks() * 12) {
			sensorPattern.setData(emptyTile, false, false, 0, false);
			return;
		}
		if (row < 0) {
			sensorPattern.setData(blockedTile, false, false, 64, false);
			return;
		}
		// Past the right edge, repeat the last four blocks
		if (row >= MapData.getWidthInBlocks() * 12) {
			// With a map 10 blocks wide (120 tiles), row 130 becomes 72 + 10 = 82 and row 170
			// becomes 72 + 50 % 48 = 74.
			row = (MapData.getWidthInBlocks() - 4) * 12
					+ (row - MapData.getWidthInBlocks() * 12) % 48;
		}
		int tileCode = tileIndexAt(row, col, layerSelector);
		// In a tile code, bits 0x4000, 0x8000 and 0x2000 are passed to setData as separate flags,
		// and the remaining low 13 bits are the tile index.
		int tileIndex = tileCode & 0x1fff;
		sensorPattern.setData(
			tileData[tileIndex],
			(tileCode & 0x4000) != 0,
			(tileCode & 0x8000) != 0,
			tileFlags[tileIndex],
			(tileCode & 0x2000) != 0
		);
	}

	private static int tileIndexAt(int x, int y, int layerSelector) {
		// layerSelector 1 reads altLayer; any other value reads mainLayer.
		return layerSelector != 1 
				? layerTileAt(MapData.mainLayer, x, y) 
					: layerTileAt(MapData.altLayer, x, y);
	}

	private static int layerTileAt(short[][] layer, int x, int y) {
		// layer holds a chunk id per block. For x = 30, y = 5 the block is (2, 0) and the tile
		// within it is (6, 5).
		int mapX = x / 12;
		int mapY = y / 12;
		int tileX = x % 12;
		int tileY = y % 12;
		short[][] chunkTiles = tileLayers[layer[mapX][mapY]];
		return chunkTiles[tileX][tileY];
	}

	public static void unloadMap() {
				// loadStage is not reset here.
				tileData = null;
				tileFlags = null;
				tileLayers = null;
	}
}
