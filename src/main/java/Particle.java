import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A flying image (the rings a hurt player drops): falls with gravity and is gone after a second.
 */
public final class Particle extends Game {

	public int velocityX;
	public int velocityY;
	public int layer;
	public Image image;
	public int life = 20;

	public Particle(int x, int y, int vx, int vy, int layer, Image image) {
		posX = x;
		posY = y;
		velocityX = vx;
		velocityY = vy;
		this.layer = layer;
		this.image = image;
	}

	public void update() {
		if (--life < 0) {
			removed = true;
			return;
		}
		velocityY += gravity;
		posX += velocityX;
		posY += velocityY;
		hitBox.setBounds(posX - 256, posY - 256, 512, 512);
	}

	public void draw(Graphics c) {
		drawImage(c, image, 3);
	}

	public int getLayer() {
		return layer;
	}
}
