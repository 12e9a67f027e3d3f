/*
 * A curved surface that catches the player and carries them along it. onPlayerHit binds the player
 * once they are inside the hit box at or below the curve. update pushes them sideways by a growing
 * spin, sets their y from computeHeight and lets them go when airState reads 0.
 */
import javax.microedition.lcdui.Graphics;

/**
 * spring that catches the player on a curved surface and carries them along it
 */
public final class Portal extends Gimmick {

	public boolean activated = false;
	public static final int[][] offsets = new int[][] {
		{ 0, 0 }, { 1024, -1024 }, { 7168, -3072 }, { 12288, -6144 }, { 18432, -5120 }};
	public static AnimPlayer[] frames;
	
	public Portal(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);
		activated = false;
		
		if(frames == null) {
			frames = new AnimPlayer[5];
			for(int i = 0; i < 5; i++) {
				frames[i] = new AnimationData("/animation/spring_0" + i).createAnimator(0, true, 0);
			}
		}
	}

	/**
	 * The box is 24576 units wide, starts 12800 left of ox, and has its top shifted by direction
	 * times 512.
	 */
	public final void adjustHitBox(int ox, int oy) {
		super.hitBox.setBounds(
			ox - 12288 - 512, oy + super.direction * 512,
			24576, super.height
		);
	}

	public final void onPlayerHit(Actor actor, int pose) {
		if(!activated && hitBox.contains(actor.posX, actor.posY)) {
			int baseY = actor.posY;
			int curveY = computeHeight(actor.posX);
			if(baseY >= curveY) {
				activated = true;
				Game.player.bindTo(this);
				Game.player.setY(curveY);
				Game.player.timer = 30;
				Game.player.setPose((byte) 1);
				Game.player.resetPose();
				Game.player.springing = true;
			}
		}
	}

	public final void resetTrigger() {
		if(this.activated) {
			this.activated = false;
			Game.player.attachedFlag = false;
		}
	}

	public final void update() {
		if(this.activated && Game.player.attachedFlag) {
			if(Game.player.getSpin() < 0) {
				// Spin grows by 300 per update while negative and by 100 otherwise, so a leftward
				// spin reverses quickly.
				Game.player.setSpin(Game.player.getSpin() + 3 * 100);
			} else {
				Game.player.setSpin(Game.player.getSpin() + 1 * 100);
			}
			Game.player.setTilt(0);

			int px = Game.player.posX;
			Game.player.timer = 30;
			Game.player.resetPose();
			Game.player.springing = true;
			Game.player.airState = 1;
			Game.player.moveTo(
				px + Game.player.getSpin(),
				this.computeHeight(px + Game.player.getSpin()) + 3 * 256,
				true
			);

			// Lets go of the player once airState drops back to 0.
			if(Game.player.airState == 0) {
				this.activated = false;
				Game.player.attachedFlag = false;
				Game.player.standingOn = null;
			}
		}
	}
	
	// height of the parabolic surface at px
	private int computeHeight(int px) {
		// The offset from posX is shifted into pixels before squaring. At 12288 units off that is
		// 192; squared it is 36864, and times 80 over 36864 it gives 80 pixels, or 5120 units
		// below hitBox.top. Directly at posX the depth is 0.
		int dxSquared = ((px - this.posX) >> 6) * ((px - this.posX) >> 6);
		int curveDepthPx = dxSquared * (80) / 36864;
		int yOffset = curveDepthPx << 6;
		return this.hitBox.top + yOffset;
	}

	public final void draw(Graphics canvas) {
		for(int i = 0; i < 5; i++) {
			Game.drawAnimation(
				canvas, frames[i],
				offsets[i][0] + super.hitBox.left + 448, offsets[i][1] + super.hitBox.bottom - 384
			);
		}
		drawOverlay(canvas);
	}

	public final void onDestroy() {
		frames = null;
	}
	
	public final int getLayer() {
		return 0;
	}

}
