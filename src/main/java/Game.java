import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every object of the world, and the world itself (the statics).
 * Positions are world units (1/64 px), y down; the camera point is in pixels.
 */
public class Game implements MapConstants {

	public static Actor player;
	/** Added to a falling speed once per frame. */
	public static final int gravity = 128;
	/** Every registered world object; kept until clearAll. */
	public static Vector objects = new Vector();
	/** Draw queues: 0 back, 1 middle, 2 front. Filled by the updates, emptied by drawAll. */
	public static Vector[] layers = { new Vector(), new Vector(), new Vector() };
	/** The view's top-left in pixels (MapView.getCamera()). */
	public static GridPoint camera = new GridPoint();
	/** The view in world units. */
	public static Rect2 cameraRect = new Rect2();
	public static Rect2 tempRect = new Rect2();
	public static int frameCounter;
	public static int viewShift = ScreenConfig.screenHeight - 240;
	public static boolean bossFight;
	public static int effectLayer = 2;
	public static Image particleImage;
	public static AnimPlayer ringImage;
	static final SensorPattern sensor = new SensorPattern();

	static {
		try {
			particleImage = Image.createImage("/particle.png");
		} catch (Exception e) {
		}
	}

	public int posX;
	public int posY;
	public Rect2 hitBox = new Rect2();
	public AnimPlayer animator;
	public boolean removed;
	public int width;
	public int height;
	/** Set by sweep when the last move ran into the map. */
	public boolean blocked;

	public static void moveCamera(int px, int py, int viewW, int viewH) {
		camera.x = px;
		camera.y = py;
		cameraRect.setBounds(px << 6, py << 6, viewW << 6, viewH << 6);
	}

	/** (px, py) is the spawn point in pixels; the object already holds its own position. */
	public static void addEntity(Game obj, int px, int py) {
		objects.addElement(obj);
	}

	public static void addParticle(Particle p) {
		objects.addElement(p);
	}

	public static boolean isVisible(Game g) {
		return cameraRect.intersects(g.hitBox);
	}

	public static void updateAll() {
		frameCounter++;
		for (int i = 0; i < objects.size(); i++) {
			Game g = (Game) objects.elementAt(i);
			g.update();
			if (!g.removed && isVisible(g)) {
				layers[g.getLayer()].addElement(g);
			}
		}
		if (player != null) {
			layers[player.getLayer()].addElement(player);
		}
	}

	public static void drawAll(Graphics c) {
		for (int i = 0; i < layers.length; i++) {
			for (int j = 0; j < layers[i].size(); j++) {
				((Game) layers[i].elementAt(j)).draw(c);
			}
			layers[i].removeAllElements();
		}
	}

	public static void clearAll() {
		for (int i = 0; i < objects.size(); i++) {
			((Game) objects.elementAt(i)).onDestroy();
		}
		objects.removeAllElements();
		for (int i = 0; i < layers.length; i++) {
			layers[i].removeAllElements();
		}
	}

	/** Whether the map is solid at world point (x, y). */
	public static boolean isSolid(int x, int y) {
		int px = x >> 6;
		int py = y >> 6;
		MapLoader.readTilePattern(px >> 3, py >> 3, 0, sensor);
		int d = sensor.getUpperDirection(px & 7);
		return d >= 0 && (py & 7) >= d;
	}

	public static void drawAnimation(Graphics c, AnimPlayer a, int x, int y) {
		a.draw(c, (x >> 6) - camera.x, (y >> 6) - camera.y);
		a.update();
	}

	public static void drawImage(Graphics c, Image img, int x, int y, int anchor) {
		c.drawImage(img, (x >> 6) - camera.x, (y >> 6) - camera.y, anchor);
	}

	public static void drawImage(Graphics c, Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		c.drawRegion(img, sx, sy, sw, sh, transform, (x >> 6) - camera.x, (y >> 6) - camera.y, anchor);
	}

	public void drawAnimation(Graphics c, AnimPlayer a) {
		drawAnimation(c, a, posX, posY);
	}

	public void drawImage(Graphics c, Image img, int anchor) {
		drawImage(c, img, posX, posY, anchor);
	}

	public void drawImage(Graphics c, Image img, int sx, int sy, int sw, int sh, int transform, int anchor) {
		drawImage(c, img, sx, sy, sw, sh, transform, posX, posY, anchor);
	}

	/** Drawn last by draw; nothing in the base. */
	public void drawOverlay(Graphics c) {
	}

	/**
	 * A move from (oldX, oldY) to (newX, newY); the caller sets the new position before or after.
	 * Each axis that moves from free map into solid map (tested at the anchor, one unit up) goes
	 * back to its old value and sets blocked; the hit box goes where the move ends.
	 */
	public void sweep(int oldX, int oldY, int newX, int newY) {
		blocked = false;
		if (newX != oldX && !isSolid(oldX, oldY - 1) && isSolid(newX, oldY - 1)) {
			posX = oldX;
			newX = oldX;
			blocked = true;
		}
		if (newY != oldY && !isSolid(newX, oldY - 1) && isSolid(newX, newY - 1)) {
			posY = oldY;
			newY = oldY;
			blocked = true;
		}
		adjustHitBox(newX, newY);
	}

	/** The top of the floor at column x, at or below y; inside solid map, the top of that solid. */
	public int groundY(int x, int y) {
		int py = y >> 6;
		int n = 512;
		if (isSolid(x, py << 6)) {
			while (n-- > 0 && isSolid(x, (py - 1) << 6)) {
				py--;
			}
		} else {
			while (n-- > 0 && !isSolid(x, py << 6)) {
				py++;
			}
		}
		return py << 6;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isInRange() {
		return isVisible(this);
	}

	/** More than one view away from the view. */
	public boolean isOutOfRange() {
		int w = cameraRect.width();
		int h = cameraRect.height();
		return hitBox.right < cameraRect.left - w || hitBox.left > cameraRect.right + w
			|| hitBox.bottom < cameraRect.top - h || hitBox.top > cameraRect.bottom + h;
	}

	public boolean canProcess(Actor a) {
		return !removed && a.hitBox.intersects(hitBox);
	}

	public void process(Actor a) {
		onPlayerHit(a, 4);
	}

	public void idle() {
	}

	public int getLayer() {
		return 1;
	}

	public void update() {
	}

	public void draw(Graphics c) {
	}

	public void onPlayerHit(Actor a, int side) {
	}

	public void onPlayerTouch(Actor a, int code) {
	}

	public void adjustHitBox(int x, int y) {
	}

	public void resetTrigger() {
	}

	public void onDestroy() {
	}

	public void onInit() {
	}
}
