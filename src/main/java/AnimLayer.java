import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

/**
 * One animation (sequence) of an AnimationData: shapeEntries[i] = {shape index, ticks shown}.
 * .dat block (one per layer): u8 entryCount, then per entry u8 shape index, u8 ticks.
 */
public final class AnimLayer {

	public short[][] shapeEntries;
	/** Total ticks of one pass. */
	public int duration;
	public byte flags;
	private MultiPartSprite[] shapes;

	public AnimLayer(AnimationData data, AnimationData unused) {
	}

	public final void load(InputStream in) throws IOException {
		shapeEntries = new short[in.read()][2];
		for (int i = 0; i < shapeEntries.length; i++) {
			shapeEntries[i][0] = (short) in.read();
			shapeEntries[i][1] = (short) in.read();
			duration += shapeEntries[i][1];
		}
	}

	/** Shape 0 for one tick. */
	public final void loadDefault() {
		shapeEntries = new short[][] { { 0, 1 } };
		duration = 1;
	}

	public final void setShapes(MultiPartSprite[] shapes) {
		this.shapes = shapes;
	}

	public final boolean usesShape(int shapeNo) {
		for (int i = 0; i < shapeEntries.length; i++) {
			if (shapeEntries[i][0] == shapeNo) {
				return true;
			}
		}
		return false;
	}

	public final void restart(byte flags) {
		this.flags = flags;
	}

	public final void setFlags(byte flags) {
		this.flags = flags;
	}

	/** Draws entry number entry at screen (x, y); flags 0x10 swap, 0x20 mirror x, 0x40 mirror y. */
	public final void draw(Graphics canvas, byte flags, int x, int y, short entry) {
		shapes[shapeEntries[entry][0]].draw(canvas, x, y, (short) ((flags | this.flags) << 8));
	}
}
