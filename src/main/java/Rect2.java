/*
 * Holds an axis-aligned box as left, top, right and bottom edges, which both setters keep in
 * order. It offers overlap, point and side tests, and the game objects use it as their hit box.
 */
import javax.microedition.lcdui.Graphics;

/**
 * axis-aligned bounding rectangle
 */
public final class Rect2 {

	public int left;
	public int top;
	public int right;
	public int bottom;

	public Rect2() {
	}

	public Rect2(int x0, int y0, int x1, int y1) {
		set(x0, y0, x1, y1);
	}

	public final void set(int x0, int y0, int x1, int y1) {
		this.left   = Math.min(x0, x1);
		this.right  = Math.max(x0, x1);
		this.top    = Math.min(y0, y1);
		this.bottom = Math.max(y0, y1);
	}

	/**
	 * A negative size extends back from the origin: setBounds(100, 0, -50, 10) gives left 50 and
	 * right 100.
	 */
	public final void setBounds(int originX, int originY, int width, int height) {
		if(width < 0) {
			left  = originX + width;
			right = originX;
		} else {
			left  = originX;
			right = originX + width;
		}
		if(height < 0) {
			top    = originY + height;
			bottom = originY;
		} else {
			top    = originY;
			bottom = originY + height;
		}
	}

	public final boolean intersects(Rect2 other) {
		// Edges are treated unevenly: the boxes overlap when this.top equals other.bottom but not
		// when this.bottom equals other.top. contains likewise includes the left and top edges and
		// excludes the right and bottom ones.
		if(this.bottom > other.top && this.top <= other.bottom) {
			if(this.right > other.left && this.left <= other.right) {
				return true;
			}
		}
		return false;
	}

	public final boolean contains(int px, int py) {
		if(this.bottom > py && this.top <= py) {
			if(this.right > px && this.left <= px) {
				return true;
			}
		}
		return false;
	}

	public final boolean isLeftOf(Rect2 other, int threshold) {
		// threshold permits that much overlap: with 64, a right edge up to 64 units past
		// other.left still counts as left of it.
		if(this.right <= other.left + threshold) {
			return true;
		}
		return false;
	}

	public final boolean isRightOf(Rect2 other, int threshold) {
		if(this.left >= other.right - threshold) {
			return true;
		}
		return false;
	}

	public final boolean isAbove(Rect2 other, int threshold) {
		if(this.bottom <= other.top + threshold) {
			return true;
		}
		return false;
	}

	public final boolean isBelow(Rect2 other, int threshold) {
		if(this.top >= other.bottom - threshold) {
			return true;
		}
		return false;
	}

	public final void draw(Graphics canvas, GridPoint cam) {
		// 16711680 is 0xFF0000, red; the box is offset by the camera point.
		canvas.setColor(16711680);
		canvas.drawRect(
			this.left - cam.x, this.top - cam.y,
			this.right - this.left, this.bottom - this.top
		);
	}

	public final int width()   { return right - left; }
	public final int height()  { return bottom - top; }
	public final int centerX() { return (left + right) >> 1; }
	public final int centerY() { return (top + bottom) >> 1; }

	public final String toString() {
		return "x0:" + this.left + "|x1:"  + this.right
		    + "|y0:" + this.top + "|y1:"   + this.bottom;
	}

}
