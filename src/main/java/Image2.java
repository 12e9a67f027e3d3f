import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An lcdui Image, loaded from the MIDlet's resources.
 */
public final class Image2 {
    private final Image image;

    public Image2(Image image) {
        this.image = image;
    }

    public static Image2 load(String path) throws IOException {
        return new Image2(Image.createImage(path));
    }

    public final int width() {
        return image.getWidth();
    }

    public final int height() {
        return image.getHeight();
    }

    public final Image getRaw() {
        return image;
    }
}
