/*
 * Keeps a gate's sprite on its owning Gate each frame and draws it from an animation set shared by
 * every instance.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Stage: the sprite of a Gate ride, kept at the gate's position.
 */
public final class Stage extends Gimmick {

	public static AnimationData animationCache;
	public Gate owner;

	public Stage(Gate owner, int x, int y) {
		super(0, x, y, 0, 0, 0, 0);
		this.owner = owner;
		if (animationCache == null) {
			animationCache = new AnimationData("/animation/gate");
		}
		animator = animationCache.createAnimator(0, true, 0);
	}

	public final void update() {
		posX = owner.posX;
		posY = owner.posY;
		// A 2048-unit square centred on the gate's x and ending at its y. For example, a gate at
		// (5000, 8000) gives left 3976 and top 5952.
		hitBox.setBounds(posX - 1024, posY - 2048, 2048, 2048);
	}

	public final void draw(Graphics c) {
		drawAnimation(c, animator);
	}

	public static void reset() {
		animationCache = null;
	}
}
