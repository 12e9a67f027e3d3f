/*
 * An enemy that patrols between its spawn x and x + width. When the player is far enough below and
 * the bee is moving toward them, it switches to an attack animation and then spawns a shot of type
 * event aimed at the player. update runs this two-state machine and sweeps from the old position
 * to the new one every frame, attacking or not. The animation data is a static shared by all bees.
 */
import javax.microedition.lcdui.Graphics;

public final class BeeEnemy extends GameObject {

	public static AnimationData beeAnimations;

	public int state;//0: patrolling, 1: attacking
	public int shotType;
	public int velocity = 256*3/4;
	public int minX, maxX;
	public int blocked;
	public int rangeX = 128, rangeY = 108;
	public int hitWidth = 24*3/2, targetRange = 373;
	public int dashDx = 0, dashDy = 0;
	public boolean hasDashed = false;
	
	public static void clearAnimations() {
		beeAnimations = null;
	}
	
	public BeeEnemy(int event, int x, int y, int owner, int orientation, int width, int height) {
		super(event, x, y, owner, orientation, width, height);
		minX = posX;
		// With a width of 0, minX equals maxX, so the bee clamps and turns around on every frame.
		maxX = posX + width;
		
		if (beeAnimations == null) {
			beeAnimations = new AnimationData("/animation/bee");
		}
		
		animator = beeAnimations.createPlayer(1, true, 0);

		shotType = event;
	}
	
	public final void update() {
		if (super.removed) return;
		
		int tx = posX >> 6;
		int ty = posY >> 6;
		// blocked comes from the position shifted right by 6, and an attack is only considered
		// when it is 0.
		blocked = GameObject.checkArea(tx, ty, rangeX, rangeY);
		
		int oldX = posX;
		int oldY = posY;
		switch (state) {
		case 0:
			if (velocity > 0) {
				posX += velocity;
				animator.setAnimation(0);
				animator.setTransform(2);
				animator.loop = true;
				// At either end the bee clamps, reverses, and plays animation 1 once. Clearing
				// hasDashed allows one new attack on the next leg.
				if (posX >= maxX) {
					posX = maxX;
					velocity = -velocity;
					animator.setAnimation(1);
					animator.setTransform(0);
					animator.loop = false;
					hasDashed = false;
				}
			} else {
				posX += velocity;
				animator.setAnimation(0);
				animator.setTransform(0);
				animator.loop = true;
				if (posX <= minX) {
					posX = minX;
					velocity = -velocity;
					animator.setAnimation(1);
					animator.setTransform(0);
					animator.loop = false;
					hasDashed = false;
				}
			}
			
			if (blocked == 0) {
				// The bee must be more than 1536 above the player's centre before it can attack.
				if (posY + 256*6 < Game.player.getCenterY()) {
					if (!hasDashed) {
						if (GameObject.isPlayerNear(posX>>6, posY>>6, hitWidth, targetRange) && isHeadingTowardTarget()) {
							if (posX < Game.player.getCenterX()) {
								if (velocity > 0) {
									animator.setAnimation(2);
									animator.setTransform(2);
									animator.loop = false;
									state = 1;
									// The shot velocity is 1/20 of the offset from the bee to the
									// player's centre, truncated toward zero. A player 4000 to the
									// right and 2000 below gives dashDx 200 and dashDy 100.
									dashDx = -(posX - Game.player.getCenterX()) / 20;
									dashDy = -(posY - Game.player.getCenterY()) / 20;
								}
							} else if (posX > Game.player.getCenterX()) {
								if (velocity < 0) {
									animator.setAnimation(2);
									animator.setTransform(0);
									animator.loop = false;
									state = 1;
									dashDx = -(posX - Game.player.getCenterX()) / 20;
									dashDy = -(posY - Game.player.getCenterY()) / 20;
								}
							}
							
						}
					}
					
				}
				
			}

			sweep(oldX, oldY, posX, posY);
			break;
		case 1:
			// The attack waits for its animation to finish, then fires from 768 below the bee and
			// returns to patrol. hasDashed limits it to one shot per leg.
			if (animator.finished) {

				AnimatedEntity.spawn(shotType, posX, posY + 256*3, dashDx, dashDy);
				state = 0;
				hasDashed = true;
			}
			sweep(oldX, oldY, posX, posY);
			break;
		}
	}
	
	private boolean isHeadingTowardTarget() {
		// This compares against the player's posX, while update compares against the player's
		// centre x.
		if ((posX > Game.player.posX && velocity < 0) || (posX < Game.player.posX && velocity > 0)) {
			return true;
		}
		return false;
	}
	
	public final void draw(Graphics g) {
		if (super.removed) return;
		
		drawAnimation(g, animator);
		drawOverlay(g);
	}
	
	public final void adjustHitBox(int x, int y) {
		// The box is a 1536 square centred on (x, y).
		super.hitBox.setBounds(x - 256*3, y - 256*3, 256*6, 256*6);
	}
	
}
