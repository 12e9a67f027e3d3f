/*
 * A pole or bar the player grabs on contact, with animations loaded for the current character.
 * phase 0 is idle, 1 holds the player while the grab animation plays, and 2 is a cooldown after
 * release. Type 42 is a vertical pole, and types 44 and 45 are bars whose hit boxes lie to the
 * right and to the left of posX. On release the player gets effect 2400 with a direction code.
 */
import javax.microedition.lcdui.Graphics;

public final class PoalGimmick extends Gimmick {

	
	public static AnimationData poalAnimations;
	public static final int[] poalOffsets = {0, 256, 256 + 64};
	public AnimPlayer animation;
	public byte phase;
	public int offsetIndex;
	public int delayTimer;
	public boolean isVerticalPole;
	public int frameBase;
	
	public static void clearAnimations() {
		poalAnimations = null;
	}
	
	public PoalGimmick(int event, int x, int y, int owner, int orientation, int width, int height) {
		super(event, x, y, owner, orientation, width, height);
		
		if (poalAnimations == null) {
			// The character name is part of the path, and the data is loaded only once, so every
			// pole uses the first character's set until clearAnimations runs.
			poalAnimations = new AnimationData(new StringBuffer().append("/animation/poal_")
					.append(PlayerState.getCharacterName()).toString());
		}
		isVerticalPole = false;
		switch (type) {
		case 42:
			if (direction >= 0) {
				animation = poalAnimations.createPlayer(3, false, 0);
			} else {
				animation = poalAnimations.createPlayer(3, false, 2);
			}
			frameBase = 3;
			// The box is 640 wide, centred on posX, and 1600 tall, ending at posY.
			hitBox.setBounds(posX - 320, posY - 1600, 640, 1600);
			isVerticalPole = true;
			break;
		case 44:
			animation = poalAnimations.createPlayer(0, false, 0);
			hitBox.setBounds(posX, posY, 1600, 640);
			frameBase = 0;
			break;
		case 45:
			animation = poalAnimations.createPlayer(0, false, 2);
			hitBox.setBounds(posX - 1600, posY, 1600, 640);
			frameBase = 0;
			break;
		}
		
		phase = 0;
	}
	
	public final void draw(Graphics frameGraphics) {
		// The animation shown is frameBase + phase, so each phase has its own clip.
		animation.setAnimation(frameBase + phase);
		drawAnimation(frameGraphics, animation);
	}
	
	public final void onPlayerHit(Actor touchingActor, int contactSide) {
		if (phase != 0 || touchingActor != Game.player) return;
		
		switch (type) {
		case 42:
			offsetIndex = 0;
			if (Game.player.grabPole(posX, direction >= 0)) {
				phase = 1;
			}
			break;
		default:
			offsetIndex = 0;
			// The grab point is 800 right of the box's left edge, which is posX + 800 for type 44
			// and posX - 800 for type 45. The phase advances only when the grab is accepted.
			if (Game.player.grabBar(hitBox.left + 800, hitBox.top + poalOffsets[offsetIndex], type == 44)) {
				phase = 1;
			}
			break;
		}
	}
	
	public final void onDestroy() {
		animation = null;
	}
	
	public final void update() {
		int i;
		switch (phase) {
		case 1:
			// The player is re-grabbed every frame until clip frameBase + 1 has finished. For
			// bars, the y offset steps through 0, 256 and 320, then stays at 320.
			if (animation.animIndex != frameBase + 1 || !animation.finished) {
				if (isVerticalPole) {
					Game.player.grabPole(posX, direction >= 0);
				} else {
					Game.player.grabBar(hitBox.left + 800, hitBox.top + poalOffsets[offsetIndex], type == 44);
					offsetIndex++;
					if (offsetIndex >= poalOffsets.length) offsetIndex = poalOffsets.length - 1;
				}
				break;
			}
			
			phase = 2;
			delayTimer = 10;

			// The code is 2 or 3 for the vertical pole depending on direction, and 1 for a bar.
			i = isVerticalPole ? direction >= 0 ? 2 : 3 : 1;
			Game.player.applyEffect(2400, i);
			break;
		case 2:
			if (delayTimer > 0) delayTimer--;
			// The pole becomes idle again only after the 10-frame timer has run out and the
			// animation has finished.
			if (delayTimer == 0 && animation.finished) {
				phase = 0;
			}
			break;
		}
	}

	public final int getLayer() {
		return 0;
	}
}
