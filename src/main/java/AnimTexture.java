import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * The image of an AnimationData and its frame table: frames[i] = {sx, sy, w, h} in pixels.
 * Until load reads a table, the whole image is frame 0.
 * .dat block (first in the file): u8 frameCount, then per frame sx, sy, w, h as big-endian u16.
 */
public final class AnimTexture {

	public Image image;
	public short[][] frames;

	public AnimTexture(String path) throws IOException {
		this(Image.createImage(path));
	}

	public AnimTexture(Image image) {
		this.image = image;
		frames = new short[][] { { 0, 0, (short) image.getWidth(), (short) image.getHeight() } };
	}

	public final void load(InputStream in) throws IOException {
		frames = new short[in.read()][4];
		for (int i = 0; i < frames.length; i++) {
			for (int j = 0; j < 4; j++) {
				frames[i][j] = (short) ((in.read() << 8) | in.read());
			}
		}
	}
}
