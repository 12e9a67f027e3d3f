/*
 * A platform owned by a Lever that moves by a vertical offset shared by all instances through
 * static shake state. startShake and shakeTick therefore move every such platform together. Each
 * update places the platform at baseY plus that offset, sweeps from the old y, and refits
 * owner.platform's hit box to the new position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SteamPlatform extends Gimmick {

	public static Image steamImage;
	public static boolean isShaking;
	public static int verticalOffset;
	public static int shakeOffset;
	public static int shakeCount;

	public Lever owner;
	/**
	 * Field initialisers run after the super constructor, so this takes the posY that Gimmick set.
	 */
	public int baseY = posY;
	
	public static void clearImage() {
		steamImage = null;
	}
	
	public SteamPlatform(int x, int y, Lever owner) {
		super(0, x, y, 0, 0, 0, 0);
		
		if (steamImage == null) {
			try {
				steamImage = Image.createImage("/gimmick/steam_platform.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.owner = owner;
	}

	/**
	 * The offset starts rising at speed -1400 and gravity pulls it back. Each time it reaches 0 it
	 * clamps and the count drops; the speed reverses at a third of its size, so landing at about
	 * 1400 relaunches at about -466. The third landing ends the shake.
	 */
	public static void shakeTick() {
		if (isShaking) {
			shakeOffset += Game.gravity;
			verticalOffset += shakeOffset;
			if (verticalOffset >= 0) {
				verticalOffset = 0;
				if (--shakeCount <= 0) {
					isShaking = false;
					return;
				}
				shakeOffset = -shakeOffset / 3;
			}
		}
	}
	
	public static void startShake() {
		isShaking = true;
		shakeOffset = -1400;
		shakeCount = 3;
	}

	public static boolean isShakeActive() {
		// True only before the first landing.
		return (isShaking && shakeCount == 3);
	}
	
	public final void update() {
		int oldy = posY;
		posY = baseY + verticalOffset;
		sweep(posX, oldy, posX, posY);
		
		owner.platform.adjustHitBox(posX, posY);
	}
	
	public final void draw(Graphics frameGraphics) {
		drawImage(frameGraphics, steamImage, Graphics.BOTTOM | Graphics.HCENTER);
	}
	
	public final void adjustHitBox(int x, int y) {
		super.hitBox.setBounds(x - 640, y - 448, 1280, 448);
	}
	
	public final void onPlayerHit(Actor actor, int kind) {
		// The actor is notified for kind 1, or for kind 4 only while its vertical speed is
		// positive.
		if (kind == 1 || (kind == 4 && actor.getSpeedY() > 0)) {
			actor.notify(1, this);
		}
	}
	
	public final void onDestroy() {
		owner = null;
	}

	public final boolean collidesWithPlayer(Actor touchingActor) {
		Rect2 actorBox = touchingActor.hitBox;
		Rect2 platformBox = hitBox;
		// The actor's box is narrowed by 192 on each side before the overlap test.
		Game.tempRect.setBounds(actorBox.left + 192, actorBox.top, actorBox.width() - 384, actorBox.height());
		return platformBox.intersects(Game.tempRect);
	}
}
