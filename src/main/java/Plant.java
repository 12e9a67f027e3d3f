/*
 * A touch gimmick that shares Block's animation set. It draws nothing while on anim 16. When the
 * player touches it in mode 0, it plays a sound and switches to one-shot anim 17, which draw shows
 * until it finishes and then resets to 16.
 */
import javax.microedition.lcdui.Graphics;

public final class Plant extends Gimmick {
	public static final int touchSoundId;
	public AnimPlayer animation;

	static {
		// Read once, when the class loads, from the first entry of Block.levelOffsets.
		touchSoundId = Block.levelOffsets[0];
	}

	public Plant(int id, int x, int y, int ox, int oy, int w, int h) {
		super(id, x, y, ox, oy, w, h);
	    // The set is created here if Block has not loaded it yet.
	    if (Block.sharedAnimation == null) {
	         Block.sharedAnimation = new AnimationData("/animation/se_bane_kiro");
	    }

	    this.animation = Block.sharedAnimation.createAnimator(16, false, 0);
	}

	public final void draw(Graphics c) {
		if (this.animation.animIndex == 17) {
			drawAnimation(c, this.animation, this.posX, this.posY);
			if (this.animation.finished) {
				this.animation.setAnim(16);
			}
		}
	}

	public final void onPlayerHit(Actor player, int type) {
		if (Game.player.mode == 0) {
			Game.player.playSound(touchSoundId, 1);
			this.animation.setAnim(17);
		}
	}

	public final void adjustHitBox(int fx, int fy) {
		// A thin box, 64 wide and 1024 tall, centred on the point.
		this.hitBox.setBounds(fx - 32, fy - 512, 64, 1024);
	}

	public final void onDestroy() {
		this.animation = null;
	}
}
