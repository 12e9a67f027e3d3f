/*
 * An arm that grabs the player, lifts them, carries them sideways, lets them go and returns, run
 * as a state machine in update. State 0 waits 3328 units below baseY. A hit binds the player and
 * starts 1 (rise), then 2 (slide right by width), 5 (pause), 3 (slide back) and 4 (lower), each
 * moving 300 units per update. While the player stays attached, they hang 2304 units below the
 * arm.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * mechanical arm that grabs the player, lifts and carries them sideways,
 * releases them and returns to its starting position
 */
public final class Door extends Gimmick {

	public byte state;
	/**
	 * These initializers run after the superclass constructor, so they capture the position it
	 * set, before the constructor lowers posY.
	 */
	public int baseY = posY;
	public int baseX = posX;
	public static Image armImage;
	public static Image barImage;
	public static Image partImage;
	public int timer;

	public Door(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);

		this.posY = this.baseY + 3328;
		this.state = 0;

		if (armImage == null) {
			try {
				armImage = Image.createImage("/gimmick/arm.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (barImage == null) {
			try {
				barImage = Image.createImage("/gimmick/arm_bar.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (partImage == null) {
			try {
				partImage = Image.createImage("/gimmick/part_1_2.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void onPlayerHit(Actor actor, int pose) {
		switch (state) {
		case 0:
			state = 1;
			Game.player.bindTo(this);
			Game.player.launch();
			break;
		}
	}

	public final void update() {
		if (timer > 0) {
			timer--;
		}
		switch (state) {
		case 1:
			posY -= 300;
			if (posY <= baseY) {
				posY = baseY;
				state = 2;
			}
			break;
		case 2:
			posX += 300;
			if (posX >= baseX + width) {
				posX = baseX + width;
				Game.player.attachedFlag = false;
				Game.player.airState = 1;
				Game.player.speedY = 0;
				Game.player.launch();
				// The countdown at the top of update reaches 0 sixteen updates later, which sends
				// state 5 on to 3.
				timer = 16;
				state = 5;
			}
			break;
		case 3:
			posX -= 300;
			if (posX <= baseX) {
				posX = baseX;
				state = 4;
			}
			break;
		case 4:
			posY += 300;
			if (posY >= baseY + 3328) {
				posY = baseY + 3328;
				state = 0;
			}
			break;
		case 5:
			if (timer == 0) {
				state = 3;
			}
			break;
		}
		adjustHitBox(posX, posY);
		if (Game.player.attachedFlag && Game.player.standingOn == this) {
			int px = Game.player.posX;
			int py = Game.player.posY;
			Game.player.moveTo(posX, posY + 2304, false);
			Game.player.sweep(px, py, Game.player.posX, Game.player.posY);
		}
	}

	private boolean isExtended() {
		if (state == 1 || state == 2) {
			return true;
		}
		return false;
	}

	public final void adjustHitBox(int ox, int oy) {
		super.hitBox.setBounds(ox - 1024, oy + 2304 - 1024, 2048, 1024);
	}

	public final void draw(Graphics canvas) {
		drawImage(canvas, partImage, 0, 0, 8, 8, 0, 17);
		int i;
		// Bar pieces are laid every 1536 units down from baseY. The last piece is cut to the
		// remaining length, shifted right by 6 to get pixels.
		for (i = 0; i < posY - baseY - 1536; i += 1536) {
			Game.drawImage(canvas, barImage, posX, baseY + i, 17);
		}
		Game.drawImage(
			canvas, barImage, 0, 0, 6, (posY - baseY - i) >> 6, 0, posX, baseY + i,
			17
		);
		drawImage(
			canvas, armImage, 0, (isExtended() ? 0 : 31), 36, (isExtended() ? 31 : 36), 0,
			17
		);
		drawOverlay(canvas);
	}

	public final void onDestroy() {
	}

}
