/*
 * A Coin that falls once it is triggered. It waits 20 updates, then its fall speed grows by
 * Game.gravity every frame. It sinks by 256 while the player stands on it. resetTrigger moves it
 * back to startY but keeps it hidden and untouchable until its hit box is outside the camera.
 */
import javax.microedition.lcdui.Graphics;

public final class DropPlatform extends Coin {

	public int fallDelay;
	public int fallOffset = 0;
	public int startY;
	public boolean respawnPending;
	
	public DropPlatform(int event, int x, int y, int owner, int orientation, int width, int height) {
		super(event, x, y, owner, orientation, width, height);
		fallDelay = 20;
		startY = posY;
		respawnPending = false;
		fallOffset = 0;
	}

	public final void update() {
		// While respawnPending is set, the platform is not drawn and ignores hits until its box leaves
		// the camera. It then comes back at startY.
		if (respawnPending) {
			adjustHitBox(posX, posY);
			if (!Game.cameraRect.intersects(hitBox)) {
				respawnPending = false;
			}
		} else {
			// Once the delay reaches 0, fallOffset accumulates gravity, so with gravity g the
			// drops are g, 2g, 3g and so on.
			if (fallDelay > 0 && triggered) fallDelay--;
			if (fallDelay == 0)
				fallOffset += Game.gravity;
			

			if (Game.player.isStandingOn(this)) {
				sinkOffset = 256;
			} else {
				sinkOffset = 0;
			}
			
			// The sweep runs before posY changes, so it covers the path from the old y to the new
			// one.
			sweep(posX, posY, posX, posY + fallOffset);
			posY += fallOffset;
		}
		
		
	}
	
	public final void resetTrigger() {
		posY = startY;
		triggered = false;
		fallDelay = 20;
		fallOffset = 0;
		// This flag makes update wait until the platform is off camera before it can be seen
		// again.
		respawnPending = true;
	}
	
	public final void onPlayerHit(Actor touchingActor, int hitFlags) {
		if (respawnPending) {
			return;
		}
		super.onPlayerHit(touchingActor, hitFlags);
	}

	public final void draw(Graphics frameGraphics) {
		if (respawnPending) {
			return;
		}
		super.draw(frameGraphics);
	}
	
}
