/*
 * A platform that breaks into a grid of 8-pixel tiles, which drop one after another once the
 * player lands on it. onPlayerHit starts the break through setupGrid. drawFalling moves and paints
 * the tiles on each draw, and update detaches the player once isFallen holds.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * falling platform that breaks apart when stepped on
 * disintegrates into tiles and falls with gravity
 */
public final class Cannon extends Gimmick {

	public static Image breakTexture = null;
	
	public int[][] offsets;
	public int[][] velocities;
	public int fallCount;
	public boolean broken = false;
	public int columns;
	public int rows;

	public Cannon(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);

		if(breakTexture == null) {
			try {
				breakTexture = Image.createImage("/gimmick/break_platform_" + PlayerState.getSkinId() + ".png");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void onPlayerHit(Actor actor, int pose) {
		if(super.triggered && isFallen()) {
			return;
		}
		
		switch(pose) {
		case 1:
			actor.notify(1, this);
			if(!super.triggered) {
				super.triggered = true;
				setupGrid(breakTexture);
			}
			break;
		case 4:
			// From pose 4 the break starts only while the actor is falling and its bottom is still
			// above the platform's bottom.
			if(actor.fallCounter.count > 0 && actor.hitBox.bottom < super.hitBox.bottom) {
				actor.notify(1, this);
				if(!super.triggered) {
					super.triggered = true;
					setupGrid(breakTexture);
				}
			}
			break;
		}
	}
	
	public final void update() {
		if(super.triggered && isFallen()) {
			Game.player.detach(this);
		}
	}
	
	public final void onDestroy() {
	}

	public final void resetTrigger() {
		super.triggered = false;
		this.broken = false;
	}

	public final void draw(Graphics canvas) {
		if(this.broken) {
			drawFalling(canvas);
			return;
		}
		
		Game.drawImage(
			canvas, breakTexture, 0, 0,
			MathUtil.roundUpToPowerOfTwo(breakTexture.getWidth()), MathUtil.roundUpToPowerOfTwo(breakTexture.getHeight()),
			(super.variant == 0 ? 0 : 2), super.posX, super.posY,
			(super.variant == 0 ? 4 : 8) | 0x10
		);
	}
	
	public final void adjustHitBox(int x, int y) {
		if(super.variant == 0) {
			super.hitBox.setBounds(x, y, 4096, 2048);
		} else {
			super.hitBox.setBounds(x - 4096, y, 4096, 2048);
		}
	}

	private void setupGrid(Image breakTexture) {
		// A 32x16 texture gives 4 columns by 2 rows of tiles, which are placed 512 units apart
		// when drawn.
		this.columns = MathUtil.roundUpToPowerOfTwo(breakTexture.getWidth() / 8);
		this.rows = MathUtil.roundUpToPowerOfTwo(breakTexture.getHeight() / 8);
		this.offsets = new int[columns][rows];
		this.velocities = new int[columns][rows];
		this.fallCount = 0;
		this.broken = true;
	}

	private void drawFalling(Graphics canvas) {
		if(this.broken) {
			// Only tiles whose index is below fallCount gain gravity. fallCount grows by one per
			// draw, capped at columns*rows, so the tiles start dropping one per frame in index
			// order. The motion is driven by draw calls, not by update.
			for(int i = 0; i < fallCount; i++) {
				velocities[i % columns][i / columns] += Game.gravity;
			}
			fallCount++;
			if(fallCount > columns * rows) {
				fallCount = columns * rows;
			}

			for(int i = 0; i < columns * rows; i++) {
				offsets[i % columns][i / columns] += velocities[i % columns][i / columns];
				// Index i maps to column i%columns and row rows-1-i/columns, so the bottom row
				// drops first. A nonzero variant mirrors each tile and steps the columns leftward
				// from posX.
				Game.drawImage(
					canvas, breakTexture, (i % columns) * 8, (rows - 1 - i / columns) * 8, 8, 8,
					(super.variant == 0 ? 0 : 2), (super.variant == 0 ? 1 : -1) * (i % columns) * 512 + super.posX, (rows - 1 - i / columns) * 512 + super.posY + offsets[i % columns][i / columns],
					(super.variant == 0 ? 4 : 8) | 0x10
				);
			}
		}
	}

	private boolean isFallen() {
		// True once every row but the top one has started falling; for a 4x2 grid that is after 4
		// draws.
		if(this.fallCount >= this.columns * (this.rows - 1)) {
			return true;
		}
		return false;
	}
	
	public static void releaseResources() {
		breakTexture = null;
	}

}
