import javax.microedition.lcdui.Graphics;

/**
 * Lever: builds its steam platform variant tiles to the right and p2 tiles below itself. The
 * player's touch pulls it once (until restart), and the platform jumps and bounces
 * (SteamPlatform.startShake).
 */
public final class Lever extends Gimmick {

	public static AnimationData animationCache;
	public SteamPlatform platform;

	public Lever(int type, int x, int y, int variant, int p2, int w, int h) {
		super(type, x, y, variant, p2, w, h);
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/lever");
		}
		animator = animationCache.createAnimator(0, true, 0);
		platform = new SteamPlatform(posX + variant * TILE_SIZE, posY + direction * TILE_SIZE, this);
		platform.adjustHitBox(platform.posX, platform.posY);
		Game.addEntity(platform, platform.posX >> 6, platform.posY >> 6);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public final void onPlayerHit(Actor actor, int side) {
		if (actor == Game.player && !triggered) {
			triggered = true;
			animator.setFrame(1);
			SteamPlatform.startShake();
		}
	}

	public final void resetTrigger() {
		triggered = false;
		animator.setFrame(0);
	}

	/** Per frame: drives the platforms' shared shake. */
	public static void tickShake() {
		SteamPlatform.shakeTick();
	}

	public static void reset() {
		animationCache = null;
	}

	public final void onDestroy() {
		platform = null;
	}
}
