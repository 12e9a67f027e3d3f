/*
 * Keeps an object on the ground inside a 5120-unit strip that starts at its spawn x, where it
 * faces the player and hops toward them. update runs a state machine: 0 waits and may start a hop,
 * 1 follows a jump arc under gravity, and 2 plays a one-off animation and then returns to 0.
 * resetTrigger puts it back at the middle of the strip.
 */
import javax.microedition.lcdui.Graphics;

public final class Frog extends GameObject {

	public static AnimationData animationCache;
	
	public int speed = 192;
	public int jumpSpeed = 0;
	public int originX;
	public int rightBound;
	public int state;
	public int trackResult;
	
	public boolean triggered = false;
	public int triggerTick = 0;
	public int elapsed = 1;

	public static void resetCache() {
		animationCache = null;
	}
	
	public Frog(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);
		// The width is forced to 5120 before the strip edges and the starting midpoint are
		// computed from it.
		super.width = 5120;
		
		this.originX = super.posX;
		this.rightBound = super.posX + super.width;
		
		if(animationCache == null) {
			animationCache = new AnimationData("/animation/frog");
		}
		animator = animationCache.createAnimator(0, true, 0);

		super.posX += (super.width >> 1);
		super.posY = groundY(super.posX, super.posY);
		triggered = false;
	}

	public final void resetTrigger() {
		super.posX = originX + (super.width >> 1);
		super.posY = groundY(super.posX, super.posY);
		triggered = false;
		
		adjustHitBox(posX, posY);
	}
	
	public final void update() {
		if(super.removed) {
			return;
		}
		
		/* tracking */
		trackResult = GameObject.trackTarget(
				super.posX >> 6, super.posY >> 6,
				88, 160, originX >> 6, rightBound >> 6, 20);
		
		/* previous frame position */
		int ox = super.posX;
		int oy = super.posY;
		
		switch(state) {
		case 0: // waiting
			if(super.posX < Game.player.getCenterX()) {
				animator.setFrame(0);
				animator.setDirection(2);
				animator.loop = true;
			} else {
				animator.setFrame(0);
				animator.setDirection(0);
				animator.loop = true;
			}

			// The tick is captured once, on the first update while alive. elapsed then counts
			// ticks since that tick, modulo 5000, and reaches 0 once per 5000 ticks, which
			// switches to state 2 instead of a hop.
			if(super.isAlive() && !triggered) {
				triggerTick = Actor.getTick();
				triggered = true;
			}

			if(triggered) {
				elapsed = (Actor.getTick() - triggerTick + 1) % 5000;
				if(elapsed == 0) {
					state = 2;
					if(animator.direction == 2) {
						animator.setFrame(2);
						animator.setDirection(2);
						animator.loop = false;
					}
					else if(animator.direction == 0) {
						animator.setFrame(2);
						animator.setDirection(0);
						animator.loop = false;
					}
				}
			}

			if(trackResult == 0 && elapsed != 0) {
				if(super.posX < Game.player.getCenterX()) {
					if(speed < 0) {
						speed = -speed;
					}
				} else if(speed > 0) {
					speed = -speed;
				}

				// A hop starts only if the point ten steps ahead lies strictly inside the strip.
				// With speed 192 from originX+4500 that point is originX+6420, past the 5120 edge,
				// so the object stays put.
				if(super.posX + speed * 10 > originX && super.posX + speed * 10 < originX + super.width) {
					state = 1;
					// Jumping
					if(animator.direction == 2) {
						animator.setFrame(1);
						animator.setDirection(2);
						animator.loop = false;
					}
					else if(animator.direction == 0) {
						animator.setFrame(1);
						animator.setDirection(0);
						animator.loop = false;
					}
					jumpSpeed = -1100;
				}
			}

			super.posY = groundY(super.posX, super.posY);
			break;

		case 1: // jumping
			super.posX += speed;
			// Negative y is upward: the hop starts at -1100 and gains gravity each update until
			// the next step would pass the ground, when the object snaps to groundY.
			if(super.posY + jumpSpeed <= groundY(super.posX, super.posY)) {
				jumpSpeed += Game.gravity;
				super.posY += jumpSpeed;
			} else {
				super.posY = groundY(super.posX, super.posY);
				state = 0;
				// Landing
				if(super.posX < Game.player.getCenterX()) {
					animator.setFrame(2);
					animator.setDirection(2);
					animator.loop = false;
				} else {
					animator.setFrame(2);
					animator.setDirection(0);
					animator.loop = false;
				}
			}

			// A finished hop animation also ends the hop, possibly in mid-air; state 0 snaps posY
			// to the ground on the next update.
			if(animator.finished) {
				state = 0;
				if(super.posX < Game.player.getCenterX()) {
					animator.setFrame(2);
					animator.setDirection(2);
					animator.loop = false;
				} else {
					animator.setFrame(2);
					animator.setDirection(0);
					animator.loop = false;
				}
			}
			break;

		case 2:
			if(animator.finished) {
				state = 0;
				if(animator.direction == 2) {
					animator.setFrame(0);
					animator.setDirection(2);
					animator.loop = true;
				}
				else if(animator.direction == 0) {
					animator.setFrame(0);
					animator.setDirection(0);
					animator.loop = true;
				}
			}
			// Returns without sweep because this state does not move.
			return;

		default:
			return;
		}
		
		sweep(ox, oy, super.posX, super.posY);
	}
	
	public final void draw(Graphics canvas) {
		if(super.removed) {
			return;
		}
		
		this.drawAnimation(canvas, this.animator);
		this.drawOverlay(canvas);
	}
	
	public final void adjustHitBox(int x, int y) {
		super.hitBox.setBounds(x - 640, y - 1280, 1280, 1280);
	}

}
