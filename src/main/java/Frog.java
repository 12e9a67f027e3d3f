public final class Frog extends GameObject {

	public static AnimationData animationCache;
	
	public int speed = 192;
	public int jumpSpeed = 0;
	public int originX;
	public int rightBound;
	public int state;
	public int hitFlag;
	
	public boolean triggered = false;
	public int triggerTick = 0;
	public int elapsed = 1;

	public static void resetCache() {
		animationCache = null;
	}
	
	public Frog(int x, int y, int width, int height, int variant, int columns, int scroll) {
		super(x, y, width, height, variant, columns, scroll);
		// Width is always forced to 5120, so the patrol range is originX to rightBound whatever
		// size was passed in.
		super.width = 5120;
		
		this.originX = super.x;
		this.rightBound = super.x + super.width;
		
		if(animationCache == null) {
			animationCache = new AnimationData("/animation/frog");
		}
		animator = animationCache.createAnimator(0, true, 0);

		// Starts at the middle of the range, e.g. originX + 2560.
		super.x += (super.width >> 1);
		super.y = findGround(super.x, super.y);
		triggered = false;
	}

	public final void reset() {
		super.x = originX + (super.width >> 1);
		super.y = findGround(super.x, super.y);
		triggered = false;
		
		// Bounds take positions shifted right by 6, as tracking does.
		updateBounds(x >> 6, y >> 6);
	}
	
	public final void update() {
		if(super.dead) {
			return;
		}
		
		/* tracking */
		hitFlag = GameObject.trackTarget(
				super.x >> 6, super.y >> 6,
				88, 160, originX >> 6, rightBound >> 6, 20);
		
		/* previous frame position */
		int ox = super.x;
		int oy = super.y;
		
		switch(state) {
		case 0: // waiting
			if(super.x < Game.player.getCenterX()) {
				animator.setFrame(0);
				animator.setDirection(2);
				animator.loop = true;
			} else {
				animator.setFrame(0);
				animator.setDirection(0);
				animator.loop = true;
			}

			if(super.isAlive() && !triggered) {
				triggerTick = Actor.getTick();
				triggered = true;
			}

			if(triggered) {
				// Counts ticks since triggering, plus one, wrapping at 5000; it reaches zero once
				// per 5000 ticks, which starts state 2.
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

			// Hopping only happens while the target is tracked and not on the tick that switches
			// to state 2.
			if(hitFlag == 0 && elapsed != 0) {
				if(super.x < Game.player.getCenterX()) {
					if(speed < 0) {
						speed = -speed;
					}
				} else if(speed > 0) {
					speed = -speed;
				}

				// Jumps only if the point ten steps ahead stays strictly inside the range, e.g.
				// 192 * 10 = 1920 units.
				if(super.x + speed * 10 > originX && super.x + speed * 10 < originX + super.width) {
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

			super.y = findGround(super.x, super.y);
			break;

		case 1: // jumping
			super.x += speed;
			// Gravity is added each frame until the next position would drop below the ground,
			// then the frog snaps to it.
			if(super.y + jumpSpeed <= findGround(super.x, super.y)) {
				jumpSpeed += Game.gravity;
				super.y += jumpSpeed;
			} else {
				super.y = findGround(super.x, super.y);
				state = 0;
				// Landing
				if(super.x < Game.player.getCenterX()) {
					animator.setFrame(2);
					animator.setDirection(2);
					animator.loop = false;
				} else {
					animator.setFrame(2);
					animator.setDirection(0);
					animator.loop = false;
				}
			}

			if(animator.finished) {
				state = 0;
				if(super.x < Game.player.getCenterX()) {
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
			// Returns before the sweep, so nothing moves in this state.
			return;

		default:
			return;
		}
		
		sweep(ox, oy, super.x, super.y);
	}
	
	public final void draw(Canvas2 canvas) {
		if(super.dead) {
			return;
		}
		
		this.drawAnimation(canvas, this.animator);
		this.drawOverlay(canvas);
	}
	
	public final void updateBounds(int x, int y) {
		// The box is 1280 wide, centred on x, and rises 1280 above the feet.
		super.bounds.setSized(x - 640, y - 1280, 1280, 1280);
	}

}
