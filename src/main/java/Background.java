import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background: the grip of a Gate ride. At the ride's start the player's touch takes hold of it
 * (grabbing) and sets the gate moving; while the gate moves and the player holds on, the player
 * hangs from the grip.
 */
public final class Background extends Gimmick {

	public static Image gripImage;
	public Gate owner;

	public Background(Gate owner, int x, int y) {
		super(0, x, y, 0, 0, 0, 0);
		this.owner = owner;
		if (gripImage == null) {
			try {
				gripImage = Image.createImage("/gimmick/gate_grip.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void update() {
		posX = owner.posX;
		posY = owner.posY;
		hitBox.setBounds(posX - 512, posY, 1024, 512);
		if (owner.moving && Game.player.grabbing && Game.player.held == this) {
			Game.player.moveTo(posX, posY + 512 + 1920, false);
		}
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !owner.moving && owner.posY == owner.baseY) {
			actor.grabbing = true;
			actor.held = this;
			owner.moving = true;
		}
	}

	public final void draw(Graphics c) {
		drawImage(c, gripImage, 17);
	}

	public static void reset() {
		gripImage = null;
	}
}
