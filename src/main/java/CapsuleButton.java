import javax.microedition.lcdui.Graphics;

/**
 * CapsuleButton: the button on top of a capsule (CageGimmick). The player stands on it (ActionTrigger),
 * and that presses it for good: triggered.
 */
public final class CapsuleButton extends ActionTrigger {

	public CapsuleButton(int x, int y) {
		super(x, y);
		adjustHitBox(x, y);
	}

	public final void update() {
		if (Game.player.standingOn == this) {
			triggered = true;
		}
		adjustHitBox(posX, posY);
	}

	public final void adjustHitBox(int x, int y) {
		// 2048 wide, centred on x, ending at y: 512 tall, 256 once pressed.
		hitBox.setBounds(x - 1024, y - (triggered ? 256 : 512), 2048, triggered ? 256 : 512);
	}

	/** The button is the 32x8 cell at source x 144 of the cage sprite; pressed, the one below it. */
	public final void drawButton(Graphics c) {
		Game.drawImage(c, CageGimmick.cageImage, 144, triggered ? 8 : 0, 32, 8, 0, posX, posY, 33);
	}
}
