/*
 * Checks Game's object pass. updateAll updates every registered object, whether near the camera or
 * far from it, and queues the near one into the list of its getLayer. drawAll draws the queued
 * objects at camera-relative positions and empties the queues.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import javax.microedition.lcdui.Graphics;

public class CoreWorldTest {

	static class Thing extends Game {
		int updates;
		int layer;

		public void update() {
			updates++;
			adjustHitBox(posX, posY);
		}

		public void adjustHitBox(int x, int y) {
			hitBox.setBounds(x, y, 1024, 1024);
		}

		public void draw(Graphics c) {
			drawAnimation(c, animator);
		}

		public int getLayer() {
			return layer;
		}
	}

	@Before
	public void setUp() {
		Emulator.start();
		Game.clearAll();
		Game.player = null;
		Game.moveCamera(80, 40, 320, 240);
	}

	@Test
	public void registeredObjectsAreUpdatedQueuedAndDrawnAtTheirPlace() {
		Thing near = new Thing();
		near.posX = 100 << 6;
		near.posY = 50 << 6;
		near.layer = 2;
		near.animator = new AnimationData("/animation/effect").createDefaultAnimator();
		Thing far = new Thing();
		far.posX = 2000 << 6;
		Game.addEntity(near, 100, 50);
		Game.addEntity(far, 2000, 0);
		Game.updateAll();
		assertEquals(1, near.updates);
		assertEquals(1, far.updates);
		// near's getLayer returns 2, so it is queued in layers[2].
		assertEquals(1, Game.layers[2].size());
		assertEquals(0, Game.layers[1].size());

		Image screen = Image.createImage(320, 240);
		Game.drawAll(screen.getGraphics());
		assertEquals(0, Game.layers[2].size());
		int[] px = new int[1];
		// World (100, 50) px with the camera at (80, 40) is screen (20, 10); the 16 px image starts there.
		screen.getRGB(px, 0, 1, 25, 15, 1, 1);
		assertEquals(0xc8c8c8, px[0] & 0xffffff);
		screen.getRGB(px, 0, 1, 15, 15, 1, 1);
		// A fresh image is white, so a white pixel left of the drawing shows that nothing was
		// drawn there.
		assertEquals(0xffffff, px[0] & 0xffffff);
	}
}
