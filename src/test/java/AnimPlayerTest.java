/*
 * Checks how AnimPlayer steps through AnimationData. A missing frame file leaves one frame that
 * covers the whole image, and a missing animation index falls back to 0. Entries advance at most
 * once per Game.frameCounter value, which is why each step bumps the counter before calling
 * update.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;

public class AnimPlayerTest {

	@Before
	public void setUp() {
		Emulator.start();
	}

	@Test
	public void withoutDatTheWholeImageIsOneFrame() {
		AnimationData data = new AnimationData("/animation/explosion");
		assertArrayEquals(new short[] { 0, 0, 32, 32 }, data.textures[0].frames[0]);
		AnimPlayer once = data.createAnimator(5, false, 0);
		AnimPlayer loop = data.createAnimator(0, true, 0);
		// An index the data does not have falls back to animation 0.
		assertEquals(0, once.animIndex);
		assertEquals(32, once.getFrameWidth());
		assertEquals(32, once.getFrameHeight());
		Game.frameCounter++;
		once.update();
		loop.update();
		assertTrue(once.finished);
		assertFalse(loop.finished);
		// Setting the animation already set every frame does not rewind it.
		once.setFrame(0);
		assertTrue(once.finished);
	}

	@Test
	public void entriesAdvanceByTheirTicksOncePerFrame() throws Exception {
		AnimationData data = new AnimationData("/animation/effect");
		data.textures[0].load(new ByteArrayInputStream(new byte[] { 2, 0, 0, 0, 0, 0, 8, 0, 8, 0, 8, 0, 0, 0, 8, 0, 8 }));
		assertArrayEquals(new short[] { 8, 0, 8, 8 }, data.textures[0].frames[1]);
		AnimLayer layer = new AnimLayer(data, data);
		layer.setShapes(data.shapes);
		layer.load(new ByteArrayInputStream(new byte[] { 2, 0, 2, 0, 1 }));
		assertEquals(3, layer.duration);
		// Appends the hand-loaded layer as animation 1 and keeps layerCount in step, so that
		// setFrame(1) can select it.
		data.layers = new AnimLayer[] { data.layers[0], layer };
		data.layerCount = 2;
		AnimPlayer p = data.createAnimator(0, true, 0);
		// Without looping it finishes on its last entry instead of wrapping.
		p.loop = false;
		p.setFrame(1);
		Game.frameCounter++;
		p.update();
		// The second update under the same frameCounter is ignored, so the frame stays at 0.
		p.update();
		assertEquals(0, p.frame);
		Game.frameCounter++;
		p.update();
		assertEquals(1, p.frame);
		assertFalse(p.finished);
		Game.frameCounter++;
		p.update();
		assertEquals(1, p.frame);
		assertTrue(p.finished);
		// Another animation starts over from its first entry.
		p.setFrame(0);
		assertFalse(p.finished);
		assertEquals(0, p.frame);
	}
}
