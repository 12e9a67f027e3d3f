import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

/**
 * The running stage: its loader, the per-frame update and draw, and the camera. Camera, view and
 * limits are in map pixels. The camera point is the view's top-left corner; the limits are the
 * edges of the visible window, so x stays within [leftLimit, rightLimit - viewWidth].
 */
public final class MapView {

	/** The left edge of the current zone: the view's left edge when currentZone() was asked. */
	public int startX;

	private static final MapView zone = new MapView();

	public static int viewWidth = ScreenConfig.screenWidth;
	public static int viewHeight = ScreenConfig.screenHeight;
	public static int zoneWidth = viewWidth;
	public static int mapWidth;
	public static int mapHeight;

	public static int leftLimit;
	public static int rightLimit;
	public static int topLimit;
	public static int bottomLimit;
	public static int shakeTimer;
	public static int mode;
	public static int modeTimer;

	/** The stage being played, 1 to STAGE_COUNT, and its load step (3 = running). */
	public static int stage = 1;
	public static int loadStep;
	public static final int STAGE_COUNT = 4;
	public static String tileset;
	public static int startX0;
	public static int startY0;
	/** The stage's placement records, as read from its .txt file: kind (0 g, 1 e, 2 r) and 7 values each. */
	public static int[] records;
	public static final int MAX_RECORDS = 128;
	public static int recordCount;
	public static StageBackground background;
	public static final SensorPattern tilePattern = new SensorPattern();

	public static GridPoint getCamera() {
		return Game.camera;
	}

	public static MapView currentZone() {
		zone.startX = Game.camera.x;
		return zone;
	}

	public static void setLeftLimit(int left) {
		leftLimit = left;
	}

	public static void setRightLimit(int right) {
		rightLimit = right;
	}

	public static void setTopLimit(int top) {
		topLimit = top;
	}

	public static void setBottomLimit(int bottom) {
		bottomLimit = bottom;
	}

	public static void setFreeScroll(boolean free) {
		if (free) {
			leftLimit = 0;
			rightLimit = mapWidth;
			topLimit = 0;
			bottomLimit = mapHeight;
		}
	}

	public static void shake(int frames) {
		shakeTimer = frames;
	}

	public static void setMode(int m) {
		mode = m;
		modeTimer = 0;
	}

	/**
	 * Reads /map/stageN.txt: whitespace-separated numbers, '#' starts a comment up to the end of
	 * the line. First the header "tileset chunks w h startX startY": the .ci/.co name, the number
	 * of 12x12 chunks in the .ci, the map size in chunks and the player's start in pixels. Then h
	 * rows of w chunk indices, top row first. Then the placement records up to the end: "g type x y
	 * p1 p2 p3 p4" a gimmick, "e type x y p1 p2 p3 p4" an enemy (x, y in pixels, p3 and p4 the
	 * width and height in 8-px tiles), "r x y" a ring (pixels).
	 */
	public static String readStage(int n) {
		InputStream in = LifecycleManager.openStream("/map/stage" + n + ".txt");
		String tileset = nextToken(in);
		MapData.blocks = new int[nextInt(in)];
		int w = nextInt(in);
		int h = nextInt(in);
		startX0 = nextInt(in);
		startY0 = nextInt(in);
		MapData.mainLayer = new short[w][h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				MapData.mainLayer[x][y] = (short) nextInt(in);
			}
		}
		MapData.altLayer = MapData.mainLayer;
		mapWidth = w * 96;
		mapHeight = h * 96;
		records = new int[8 * MAX_RECORDS];
		recordCount = 0;
		String tag;
		while ((tag = nextToken(in)) != null) {
			int kind = "g".equals(tag) ? 0 : "e".equals(tag) ? 1 : 2;
			records[recordCount] = kind;
			for (int i = kind == 2 ? 2 : 1; i < (kind == 2 ? 4 : 8); i++) {
				records[recordCount + i] = nextInt(in);
			}
			recordCount += 8;
		}
		try {
			in.close();
		} catch (Exception e) {
		}
		return tileset;
	}

	private static int nextInt(InputStream in) {
		return Integer.parseInt(nextToken(in));
	}

	private static String nextToken(InputStream in) {
		StringBuffer sb = new StringBuffer();
		try {
			int ch;
			while ((ch = in.read()) >= 0) {
				if (ch == '#') {
					while (ch >= 0 && ch != '\n') {
						ch = in.read();
					}
				}
				if (ch > ' ') {
					sb.append((char) ch);
				} else if (sb.length() > 0) {
					break;
				}
			}
		} catch (Exception e) {
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * One frame. While a stage loads, one load step runs per frame: read the stage file, then the
	 * .ci/.co through MapLoader (one call a frame until it is done), then create the objects. Once
	 * running: the player (with its contact pass), the world objects, the statics, the camera.
	 * Act end (mode 8) moves to the next stage after a short pause.
	 */
	public static void update() {
		switch (loadStep) {
		case 0:
			tileset = readStage(stage);
			PlayerState.setStage(stage);
			loadStep = 1;
			return;
		case 1:
			if (MapLoader.loadMapStage(tileset)) {
				loadStep = 2;
			}
			return;
		case 2:
			startStage();
			loadStep = 3;
			return;
		}
		if (mode == 8) {
			for (int i = 0; i < Game.objects.size(); i++) {
				// A capsule that has landed (state 1) holds the act end until its button opens it.
				if (Game.objects.elementAt(i) instanceof CageGimmick && ((CageGimmick) Game.objects.elementAt(i)).state == 1) modeTimer = 0;
			}
			if (++modeTimer > 60) {
				leaveStage();
				stage = stage % STAGE_COUNT + 1;
				return;
			}
		}
		Game.player.update();
		if (Game.player.dead) {
			// The player restarts at the stage start, so an arena's limits must not hold it.
			setFreeScroll(true);
		}
		Game.updateAll();
		AnimatedEntity.updateAll();
		AnimatedEntity.processAll(Game.player);
		EffectSpawner.updateAll();
		Ring.updateAll();
		Gimmick.updateLoadedTypes();
		follow();
	}

	public static void startStage() {
		if (Game.player == null) {
			Game.player = new Actor();
		}
		Game.player.reset(startX0 << 6, startY0 << 6);
		setFreeScroll(true);
		mode = 0;
		follow();
		Gimmick.resetLoadFlags();
		int[] r = records;
		for (int i = 0; i < recordCount; i += 8) {
			Game g = r[i] == 0 ? Gimmick.create(r[i + 1], r[i + 2], r[i + 3], r[i + 4], r[i + 5], r[i + 6], r[i + 7])
					: r[i] == 1 ? GameObject.create(r[i + 1], r[i + 2], r[i + 3], r[i + 4], r[i + 5], r[i + 6], r[i + 7])
					: Ring.create(r[i + 2], r[i + 3]);
			if (g != null) {
				Game.addEntity(g, r[i + 2], r[i + 3]);
			}
		}
		records = null;
		EffectSpawner.initialize();
		StageBackground.stageId = stage;
		StageBackground.viewWidth = viewWidth;
		StageBackground.viewHeight = viewHeight;
		background = stage == 3 ? new Stage3Background() : stage == 4 ? new Stage4Background() : new ParallaxBackground();
		SoundManager.getInstance().playBgm(PlayerState.getStageBgm());
	}

	/** Releases everything the stage loaded; the next update loads the stage in `stage`. */
	public static void leaveStage() {
		Gimmick.clearSharedResources();
		GameObject.clearSharedResources();
		AnimatedEntity.clearAll();
		EffectSpawner.clearAll();
		EffectSpawner.releaseAnimations();
		Ring.clearAll();
		Game.clearAll();
		MapLoader.unloadMap();
		background.release();
		background = null;
		mode = 0;
		loadStep = 0;
	}

	/** Centres the camera on the player within the limits; a shake moves it 2 px up or down. */
	public static void follow() {
		int x = Math.max(leftLimit, Math.min((Game.player.posX >> 6) - (viewWidth >> 1), rightLimit - viewWidth));
		int y = Math.max(topLimit, Math.min((Game.player.posY >> 6) - (viewHeight >> 1) - 16, bottomLimit - viewHeight));
		if (shakeTimer > 0) {
			shakeTimer--;
			y += (shakeTimer & 2) - 1 << 1;
		}
		Game.moveCamera(x, y, viewWidth, viewHeight);
	}

	public static void draw(Graphics c) {
		c.setColor(loadStep < 3 ? 0 : 0x4080c0);
		c.fillRect(0, 0, viewWidth, viewHeight);
		if (loadStep < 3) {
			return;
		}
		background.draw(c);
		drawTiles(c);
		Game.drawAll(c);
		EffectSpawner.drawAll(c);
		Ring.drawAll(c);
	}

	/** The solid columns of each visible 8x8 tile are filled in one flat colour, equal columns at once. */
	public static void drawTiles(Graphics c) {
		c.setColor(0x705030);
		GridPoint view = Game.camera;
		for (int tx = view.x >> 3; tx <= (view.x + viewWidth) >> 3; tx++) {
			for (int ty = view.y >> 3; ty <= (view.y + viewHeight) >> 3; ty++) {
				MapLoader.readTilePattern(tx, ty, 0, tilePattern);
				for (int i = 0, j; i < 8; i = j) {
					int d = tilePattern.getUpperDirection(i);
					for (j = i + 1; j < 8 && tilePattern.getUpperDirection(j) == d; j++) {
					}
					if (d >= 0) {
						c.fillRect((tx << 3) + i - view.x, (ty << 3) + d - view.y, j - i, 8 - d);
					}
				}
			}
		}
	}
}
