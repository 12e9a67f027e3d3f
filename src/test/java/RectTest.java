import static org.junit.Assert.*;

import org.junit.Test;

public class RectTest {

	@Test
	public void edgesOfIntersectsAndContains() {
		Rect2 a = new Rect2(0, 0, 10, 10);
		Rect2 b = new Rect2(10, 10, 20, 20);
		// A shared edge counts only on the receiver's top/left side.
		assertFalse(a.intersects(b));
		assertTrue(b.intersects(a));
		assertTrue(a.intersects(new Rect2(5, 5, 15, 15)));
		// Half-open: the left/top edges are inside, the right/bottom edges are not.
		assertTrue(a.contains(0, 0));
		assertFalse(a.contains(10, 5));
		assertFalse(a.contains(5, 10));
	}

	@Test
	public void cornersAndSizesInAnyOrder() {
		Rect2 r = new Rect2(30, 40, 10, 20);
		assertEquals(10, r.left);
		assertEquals(20, r.top);
		assertEquals(30, r.right);
		assertEquals(40, r.bottom);
		r.setBounds(100, 100, -40, 20);
		assertEquals(60, r.left);
		assertEquals(100, r.right);
		assertEquals(40, r.width());
		assertEquals(110, r.centerY());
	}
}
