/*
 * Moves a chain of five linked parts around an oval path centred on centerX and baseY, each part
 * trailing the one ahead of it. The constructor creates five PortalTrigger parts and registers
 * them with the game. update computes each part's point into positions, moves the parts there and
 * copies the first part's removed flag to the rest. draw and adjustHitBox read the same points.
 */
import javax.microedition.lcdui.Graphics;

public final class Callback extends GameObject {
	
	public PortalTrigger[] segments;
	public int[][] positions;
	public int boundsLeft;
	public int boundsTop;
	public int boundsRight;
	public int boundsBottom;
	public int waveFrequency = 10;
	public int mode;
	public int phase = 0;
	public int phaseStep = 1;
	public int centerX;
	public int baseY;

	public static AnimationData animation;

	public static void resetCache() {
		Callback.animation = null;
	}
	
	public Callback(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);
		
		super.posY += 2560;
		this.centerX = super.posX + (super.width >> 1);
		this.baseY = super.posY;
		this.phase = 0;
		
		if(animation == null) {
			animation = new AnimationData("/animation/caterpillar");
		}
		animator = animation.createAnimator(0, false, 2);
		
		positions = new int[5][2];
		segments = new PortalTrigger[5];
		
		// Segment 0 is the head, the part that can be hit; all five are added to the game.
		segments[0] = new PortalTrigger(x, y, width, height, variant, columns, scroll, true, this);
		Game.addEntity(segments[0], y, width);
		for(int i = 1; i < segments.length; i++) {
			segments[i] = new PortalTrigger(x, y, width, height, variant, columns, scroll, false, this);
			Game.addEntity(segments[i], y, width);
		}
	}
	
	public final void onPlayerHit(Actor actor, int side) {
		if(super.removed) {
			return;
		}
	}
	
	public final void update() {
		if(super.removed) {
			return;
		}
		
		int ox = super.posX;
		int oy = super.posY;
		
		switch(mode) {
		case 0:
			phase += phaseStep;
			for(int i = 0; i < positions.length; i ++) {
				// Part i uses phase minus 3i, so part 4 trails the head by 12 phase steps, 120
				// angle units at waveFrequency 10. The y term divides by 200 where x divides by
				// 100, so the oval is half as tall as it is wide.
				positions[i][0] = centerX - (super.width >> 1) * MathUtil.cos(waveFrequency * (phase - i * 3)) / 100;
				positions[i][1] = baseY + (super.width >> 1) * MathUtil.sin(waveFrequency * (phase - i * 3)) / 200;
			}
			super.posX = positions[0][0];
			super.posY = positions[0][1];
			for(int i = 0; i < segments.length; i++) {
				segments[i].moveTo(positions[i][0], positions[i][1]);
			}
			sweep(ox, oy, super.posX, super.posY);
			break;
		}
		
		// Only the head part decides removal: once it is removed, this object and the other four
		// parts follow on the same update, even in modes that do not move.
		super.removed = segments[0].removed;
		for(int i = 1; i < segments.length; i++) {
			segments[i].removed = segments[0].removed;
		}
	}
	
	public final void draw(Graphics canvas) {
		if(super.removed) {
			return;
		}
		
		// Walks from tail to head so the head is painted last and ends up on top.
		for(int i = positions.length - 1; i >= 0; i--) {
			switch(i) {
				case 0:
					animator.setFrame(0);
					break;
				case 1:
				case 2:
					animator.setFrame(1);
					break;
				case 3:
				case 4:
					animator.setFrame(2);
					break;
			}

			// The facing flips only when a point sits exactly on the left or right edge of the
			// path. Elsewhere the single shared animator keeps the last direction it had, even one
			// set for the previous part.
			if(positions[i][0] == centerX - (super.width >> 1)) {
				animator.setDirection(2);
			} else if(positions[i][0] == centerX + (super.width >> 1)) {
				animator.setDirection(0);
			}
			Game.drawAnimation(canvas, animator, positions[i][0], positions[i][1]);
		}
		
		for(int i = 0; i < segments.length; i++) {
			segments[i].draw(canvas);
		}
		
		drawOverlay(canvas);
	}
	
	public final void onDestroy() {
		positions = null;
		super.onDestroy();
	}
	
	public final void killSegments() {
		for(int i = 0; i < segments.length; i++) {
			segments[i].removed = true;
		}
	}
	
	public final void adjustHitBox(int x, int y) {
		if(positions == null) {
			positions = new int[5][2];
		}
		// Starts from a 1024-unit square around the head and widens it by each other part's
		// square, giving a box around all five.
		boundsLeft = positions[0][0] - 512;
		boundsTop = positions[0][1] - 512;
		boundsRight = positions[0][0] + 512;
		boundsBottom = positions[0][1] + 512;

		for(int i = 1; i < positions.length; i ++) {
			if(positions[i][0] - 512 < boundsLeft) {
				boundsLeft = positions[i][0] - 512;
			}
			if(positions[i][1] - 512 < boundsTop) {
				boundsTop = positions[i][1] - 512;
			}
			if(positions[i][0] + 512 > boundsRight) {
				boundsRight = positions[i][0] + 512;
			}
			if(positions[i][1] + 512 > boundsBottom) {
				boundsBottom = positions[i][1] + 512;
			}
		}
		super.hitBox.setBounds(boundsLeft, boundsTop, boundsRight - boundsLeft, boundsBottom - boundsTop);
	}

}
