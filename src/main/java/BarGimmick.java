/*
 * Draws one bar image shared by every instance, offset by a Rotator, and reacts to the global
 * player's hits. On a hit it passes effects to the player and sets the Rotator's angle from the
 * hit direction and phase.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BarGimmick extends Gimmick
{
	public int phase;
	public Rotator rotator;
	public static Image barImage;

	public BarGimmick(int type, int x, int y, int variant, int direction, int tilesWide, int tilesHigh)
	{
		super(type, x, y, variant, direction, tilesWide, tilesHigh);
		
		// The image is static and only the first instance loads it. clearBarImage sets it back to
		// null so the next construction loads it again.
		if (barImage == null) {
			try {
				barImage = Image.createImage("/gimmick/bar.png");
			} catch(Exception e) { e.printStackTrace(); }
		}
		// phase is 3 for variant 0 and 2 otherwise. onPlayerHit passes it to applyEffect and uses
		// it to choose between the two sets of angles.
		phase = 2;
		if (variant == 0) {
			phase = 3;
		}
		rotator = new Rotator();
	}
	
	public final int getLayer()
	{
		return 0;
	}

	public void draw(Graphics g)
	{
		if (variant == 0) {
			drawImage(g, barImage, 0, 0, MathUtil.roundUpToPowerOfTwo(barImage.getWidth()), MathUtil.roundUpToPowerOfTwo(barImage.getHeight()), 6, posX + rotator.getOffsetX(), posY + rotator.getOffsetY(), 3);
		}
		else {
			drawImage(g, barImage, 0, 0, MathUtil.roundUpToPowerOfTwo(barImage.getWidth()), MathUtil.roundUpToPowerOfTwo(barImage.getHeight()), 5, posX + rotator.getOffsetX(), posY + rotator.getOffsetY(), 3);
		}

		// The rotator advances once per draw call, so its motion is paced by how often draw runs.
		rotator.tick();
	}

	/* --- Hit box adjustment --- */
	@Override
	public void adjustHitBox(int x, int y) {
		// The box runs from 512 left of x to 192 right of it, and from 1280 above y to 1280 below,
		// so hitBox.centerY() equals y.
		hitBox.setBounds(x - 512, y - 1280, 704, 2560);
	}

	@Override
	public void onPlayerHit(Actor player, int hitDir)
	{
		if (player == Game.player) {
			Game.player.notify(hitDir, this);
			switch (hitDir) {
				case 0:
					Game.player.applyEffect(800, hitDir);
					Game.player.applyEffect(800, phase);
					Game.player.clearStance();
					if (phase == 2) {
						rotator.setAngle(225);
					}
					else {
						rotator.setAngle(-45);
					}
					break;
				case 1:
					Game.player.applyEffect(800, hitDir);
					Game.player.applyEffect(800, phase);
					Game.player.clearStance();
					if (phase == 2) {
						rotator.setAngle(135);
					}
					else {
						rotator.setAngle(45);
					}
					break;
				case 2:
				case 3:
					// Together these two tests let variant 0 respond only to hitDir 3 and other
					// variants only to hitDir 2.
					if ((variant == 0) || (hitDir != 3)) {
						if ((variant != 0) || (hitDir != 2)){
							// A player at or above the centre is handled like hitDir 1 (effect 1,
							// angle 135 or 45). One below is handled like hitDir 0 (effect 0,
							// angle 225 or -45).
							if (Game.player.posY <= hitBox.centerY()) {
								Game.player.applyEffect(800, 1);
								if (phase == 2) {
									rotator.setAngle(135);
								}
								else {
									rotator.setAngle(45);
								}
							}
							else {
								Game.player.applyEffect(800, 0);
								if (phase == 2) {
									rotator.setAngle(225);
								}
								else {
									rotator.setAngle(-45);
								}
							}
							Game.player.applyEffect(800, hitDir);
							Game.player.clearStance();
						}
					}
					break;
			}
		}
	}

	public static void clearBarImage() {
		barImage = null;
	}
}
