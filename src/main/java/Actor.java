import javax.microedition.lcdui.Graphics;

/**
 * The player character (Game.player). posX/posY is the feet (bottom centre of the hit box), in
 * world units (1/64 px); speeds are world units per frame. Side and direction codes: 0 below/down,
 * 1 top/up, 2 right face/right, 3 left face/left, 4 overlap.
 */
public class Actor extends Game {
	public static final int HALF_WIDTH = 512;
	public static final int BODY_HEIGHT = 1920;
	public static final int RUN_ACCEL = 24;
	public static final int MAX_RUN = 384;
	public static final int JUMP_SPEED = -1152;
	public static final int MAX_FALL = 1536;

	public static int invincibleTimer;
	public static int speedUpTimer;
	public static int bgmVariant;
	public static int rings;

	/** Object with the frame count of the current fall (ActionTrigger/Cannon read it). */
	public static final class FallCounter {
		public int count;
	}

	public int speedX;
	public int speedY;
	/** Push gathered by addSpeedX/addSpeedY, applied by applyForces. */
	private int pushX;
	private int pushY;
	/** 0 on the ground, 1 in the air. */
	public int airState;
	/** Pose number. */
	public int state;
	/** Map collision layer (0 main, 1 alt). */
	public int layer;
	public int mode;
	public int timer;
	public int tilt;
	public boolean springing;
	public boolean attachedFlag;
	/** speedX as the player met the face that notify stopped it at last (side 2 or 3). */
	private int hitSpeedX;
	private final Rect2 path = new Rect2();
	public Game standingOn;
	private int standX;
	private int standY;
	public boolean grabbing;
	public Game held;
	public boolean facingRight = true;
	public boolean controllable = true;
	public boolean frozen;
	public boolean rolling;
	public boolean jumping;
	public boolean floating;
	public int gravityDir = 1;
	public int hurtTimer;
	public boolean dead;
	public int deadTimer;
	public int startX;
	public int startY;
	public FallCounter fallCounter = new FallCounter();
	public boolean warping;
	public int warpDelay;
	public int warpVelocity;
	public static AnimationData sprite;

	public Actor() {
		if (sprite == null) {
			sprite = new AnimationData("/animation/" + PlayerState.getCharacterName());
		}
		animator = sprite.createAnimator(0, true, 0);
	}

	/** Places the player at (x, y) and clears its motion; a later death restarts here. */
	public final void reset(int x, int y) {
		startX = x;
		startY = y;
		posX = x;
		posY = y;
		speedX = speedY = pushX = pushY = 0;
		airState = 1;
		state = 0;
		layer = 0;
		gravityDir = 1;
		standingOn = null;
		attachedFlag = grabbing = frozen = rolling = jumping = floating = dead = warping = springing = false;
		held = null;
		controllable = true;
		hurtTimer = 0;
		adjustHitBox(posX, posY);
	}

	public void adjustHitBox(int x, int y) {
		hitBox.setBounds(x - HALF_WIDTH, y - BODY_HEIGHT, HALF_WIDTH * 2, BODY_HEIGHT);
	}

	public final int getCenterX() {
		return hitBox.centerX();
	}

	public final int getCenterY() {
		return hitBox.centerY();
	}

	// Accessors, as the callers name them.
	public final int getX() { return posX; }
	public final int getY() { return posY; }
	public final void setY(int y) { posY = y; }
	public final void moveToX(int x) { posX = x; }
	public final Rect2 getBounds() { return hitBox; }
	public final Rect2 getHitbox() { return hitBox; }
	public final int getSpeedX() { return speedX; }
	public final int getVelocityX() { return speedX; }
	public final void setSpeedX(int v) { speedX = v; }
	public final int getSpeedY() { return speedY; }
	/** The speed along the ground. */
	public final int getSpin() { return speedX; }
	public final void setSpin(int v) { speedX = v; }
	public final boolean isOnGround() { return airState == 0; }
	public final void setOnGround(boolean on) { airState = on ? 0 : 1; }
	public final boolean isStandingOn(Game obj) { return standingOn == obj; }
	public final void setPose(byte pose) { state = pose; }
	public final void pause() { controllable = false; }
	public final void resume() { controllable = true; }
	public static int getTick() { return frameCounter; }

	/** The push gathered this frame and not yet applied, on x. */
	public final int getWidth() {
		return pushX;
	}

	/** The push gathered this frame and not yet applied, on y. */
	public final int getHeight() {
		return pushY;
	}

	// --- per frame -----------------------------------------------------------------------------

	public void update() {
		if (invincibleTimer > 0) invincibleTimer--;
		if (speedUpTimer > 0) speedUpTimer--;
		if (hurtTimer > 0) hurtTimer--;
		if (timer > 0 && --timer == 0) springing = false;
		if (dead) {
			speedY += gravity;
			posY += speedY;
			if (--deadTimer <= 0) {
				// Restart: the player at its start point, every object back to its first state.
				rings = 0;
				reset(startX, startY);
				for (int i = 0; i < objects.size(); i++) ((Game) objects.elementAt(i)).resetTrigger();
			}
			return;
		}
		applyForces();
		if (standingOn != null) {
			// Carried by what the player stands on; carried down into the ground, it stays on the
			// ground and lets go.
			int dy = (standingOn.hitBox.top - standY) * gravityDir;
			posX += standingOn.hitBox.left - standX;
			int g = dy > 0 && !attachedFlag ? ground(posX, posY, dy) : Integer.MIN_VALUE;
			posY += standingOn.hitBox.top - standY;
			standX = standingOn.hitBox.left;
			standY = standingOn.hitBox.top;
			if (g != Integer.MIN_VALUE) {
				posY = g;
				standingOn = null;
			}
		}
		int ox = posX;
		int oy = posY;
		boolean still = frozen;
		frozen = false;
		if (warping) {
			posX += warpVelocity;
		} else if (!still && !attachedFlag && !grabbing) {
			if (controllable) control();
			move();
		}
		if (airState == 1 && speedY > 0) fallCounter.count++;
		else fallCounter.count = 0;
		if (airState == 0) {
			jumping = false;
			floating = false;
		}
		// A roll off a ledge stays curled up (attacking) like a jump.
		if (rolling && airState != 0) jumping = true;
		if (rolling && (airState != 0 || Math.abs(speedX) < 64)) rolling = false;
		adjustHitBox(posX, posY);
		contact(ox, oy, still);
		if ((posY >> 6) > MapView.mapHeight + 64 || (posY >> 6) < -MapView.mapHeight - 64) die();
	}

	/** Keys: LEFT/RIGHT run, UP or FIRE jump, DOWN crouches, or rolls while running. */
	private void control() {
		int max = speedUpTimer > 0 ? MAX_RUN * 2 : MAX_RUN;
		boolean left = Keys.isPressed(Keys.LEFT);
		boolean right = Keys.isPressed(Keys.RIGHT);
		if (airState == 0 && Keys.isPressed(Keys.DOWN) && Math.abs(speedX) >= 128) rolling = true;
		if (!rolling && left != right) {
			setFacingRight(right);
			int dir = right ? 1 : -1;
			if (speedX * dir < max) {
				speedX += (speedX * dir < 0 ? RUN_ACCEL * 4 : RUN_ACCEL) * dir;
				if (speedX * dir > max) speedX = max * dir;
			}
		} else if (airState == 0) {
			// Friction, a quarter of it while rolling.
			int f = rolling ? RUN_ACCEL / 4 : RUN_ACCEL;
			if (Math.abs(speedX) <= f) speedX = 0;
			else speedX -= speedX > 0 ? f : -f;
		}
		state = airState != 0 ? (jumping ? 2 : state) : rolling ? 3 : Keys.isPressed(Keys.DOWN) ? 5 : speedX != 0 ? 1 : 0;
		if (airState == 0 && (Keys.wasPressed(Keys.UP) || Keys.wasPressed(Keys.FIRE))) {
			speedY = JUMP_SPEED * gravityDir;
			airState = 1;
			jumping = true;
			rolling = false;
			state = 2;
			standingOn = null;
		}
	}

	/** Moves by the speed through the map: walls stop, floors (and slopes) carry, ceilings bump. */
	private void move() {
		// In steps of at most the 8 px walls() pushes back, so no wall is skipped.
		for (int s = speedX, d; s != 0 && speedX != 0; s -= d) {
			d = Math.max(-512, Math.min(512, s));
			posX += d;
			walls();
		}
		walls();
		if (airState == 0 && standingOn != null) {
			// Sinks a pixel into what it stands on, so the contact pass lands it again.
			posY += 64 * gravityDir;
		} else if (airState == 0) {
			int g = ground(posX, posY - 768 * gravityDir, 1536);
			if (g == Integer.MIN_VALUE) airState = 1;
			else posY = g;
		}
		if (airState == 0) return;
		speedY += (floating ? gravity / 4 : gravity) * gravityDir;
		if (speedY * gravityDir > MAX_FALL) speedY = MAX_FALL * gravityDir;
		int oy = posY;
		posY += speedY;
		if (speedY * gravityDir >= 0) {
			// Falling: land on the first surface passed this frame.
			int g = ground(posX, oy - 64 * gravityDir, Math.abs(posY - oy) + 64);
			if (g != Integer.MIN_VALUE) {
				posY = g;
				speedY = 0;
				airState = 0;
			}
		} else {
			int head = posY - BODY_HEIGHT * gravityDir;
			if (solid(posX - HALF_WIDTH + 64, head) || solid(posX + HALF_WIDTH - 64, head)) {
				posY += TILE_SIZE * gravityDir - (head & (TILE_SIZE - 1)) * gravityDir;
				speedY = 0;
			}
		}
	}

	/** Walls, tested 16 px above the feet (clear of 45 degree slopes), push the player out. */
	private void walls() {
		int wy = posY - 1024 * gravityDir;
		for (int i = 0; i < 8 && solid(posX + HALF_WIDTH - 1, wy); i++) {
			posX = ((posX + HALF_WIDTH - 1) & ~63) - HALF_WIDTH;
			if (speedX > 0) speedX = 0;
		}
		for (int i = 0; i < 8 && solid(posX - HALF_WIDTH, wy); i++) {
			posX = ((posX - HALF_WIDTH) | 63) + 1 + HALF_WIDTH;
			if (speedX < 0) speedX = 0;
		}
	}

	/**
	 * The first surface met going from y toward gravity for up to range units, under either
	 * foot; Integer.MIN_VALUE when none. Steps one pixel.
	 */
	private int ground(int x, int y, int range) {
		for (int d = 0; d <= range; d += 64) {
			int py = y + d * gravityDir;
			if (solid(x - HALF_WIDTH + 64, py) || solid(x + HALF_WIDTH - 64, py)) {
				return gravityDir > 0 ? py & ~63 : (py | 63) + 1;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * The contact pass: each registered object whose box meets the player's gets onPlayerHit and
	 * onPlayerTouch with the side the player came from.
	 */
	private void contact(int ox, int oy, boolean still) {
		// The box swept along this frame's move on x, so a fast player meets what it passed.
		path.set(Math.min(ox, posX) - HALF_WIDTH, hitBox.top, Math.max(ox, posX) + HALF_WIDTH, hitBox.bottom);
		for (int i = 0; i < objects.size(); i++) {
			Game obj = (Game) objects.elementAt(i);
			if (obj.removed || obj == this || !path.intersects(obj.hitBox)) continue;
			Rect2 r = obj.hitBox;
			int side;
			if (oy <= r.top + 384 && speedY >= 0) side = 1;
			else if (oy - BODY_HEIGHT >= r.bottom) side = 0;
			else if (ox - HALF_WIDTH >= r.right) side = 2;
			else if (ox + HALF_WIDTH <= r.left) side = 3;
			else side = 4;
			obj.onPlayerHit(this, side);
			obj.onPlayerTouch(this, side);
			if (dead) return;
		}
		Rect2 s = standingOn != null ? standingOn.hitBox : null;
		if (s != null && !attachedFlag && !still
				&& (posY < s.top || posY >= s.bottom || hitBox.right <= s.left || hitBox.left >= s.right)) {
			// Walked or was pushed off what it stood on.
			standingOn = null;
			if (!isSolidBelow()) airState = 1;
		}
	}

	/** Game.isSolid on the player's collision layer. */
	private boolean solid(int x, int y) {
		int px = x >> 6;
		int py = y >> 6;
		MapLoader.readTilePattern(px >> 3, py >> 3, layer, sensor);
		int d = sensor.getUpperDirection(px & 7);
		return d >= 0 && (py & 7) >= d;
	}

	private boolean isSolidBelow() {
		return ground(posX, posY, 64) != Integer.MIN_VALUE;
	}

	public void draw(Graphics c) {
		// Blinks while invulnerable after a hit.
		if (hurtTimer > 0 && (hurtTimer & 2) != 0) return;
		// The sprite's top-left corner: 16 by 32 px standing on the feet.
		drawAnimation(c, animator, posX - HALF_WIDTH, posY - 2048);
	}

	// --- solid contact, riding, grabbing -------------------------------------------------------

	/** obj is solid on that side: 1 lands on its top, 0 bumps its bottom, 2/3 push out of a face. */
	public final void notify(int side, Game obj) {
		Rect2 r = obj.hitBox;
		switch (side) {
		case 1:
			posY = r.top;
			if (speedY > 0) speedY = 0;
			airState = 0;
			if (standingOn != obj) {
				standingOn = obj;
				standX = obj.hitBox.left;
				standY = obj.hitBox.top;
			}
			break;
		case 0:
			posY = r.bottom + BODY_HEIGHT;
			if (speedY < 0) speedY = 0;
			break;
		case 2:
			hitSpeedX = speedX;
			posX = r.right + HALF_WIDTH;
			if (speedX < 0) speedX = 0;
			break;
		case 3:
			hitSpeedX = speedX;
			posX = r.left - HALF_WIDTH;
			if (speedX > 0) speedX = 0;
			break;
		}
		adjustHitBox(posX, posY);
	}

	/** Held by obj: the player's own motion stops and obj places it. */
	public final void bindTo(Game obj) {
		standingOn = obj;
		standX = obj.hitBox.left;
		standY = obj.hitBox.top;
		attachedFlag = true;
		speedX = speedY = 0;
	}

	public final void detach(Game obj) {
		if (standingOn == obj) {
			standingOn = null;
			attachedFlag = false;
			airState = 1;
		}
	}

	public final boolean grabPole(int x, boolean right) {
		if (dead) return false;
		posX = x;
		return grab(right);
	}

	public final boolean grabBar(int x, int y, boolean right) {
		if (dead) return false;
		posX = x;
		posY = y + BODY_HEIGHT;
		return grab(right);
	}

	private boolean grab(boolean right) {
		setFacingRight(right);
		grabbing = true;
		speedX = speedY = 0;
		airState = 1;
		rolling = jumping = false;
		adjustHitBox(posX, posY);
		return true;
	}

	public final void clearStance() {
		grabbing = false;
		held = null;
		airState = 1;
	}

	public final boolean collideBox(Rect2 r, int w, int h, Game obj) {
		return hitBox.intersects(r);
	}

	/** Places the feet at (x, y); with collide, walls push it out and a floor under the feet lands it. */
	public final void moveTo(int x, int y, boolean collide) {
		posX = x;
		posY = y;
		if (collide) walls();
		if (collide && speedY * gravityDir >= 0) {
			int g = ground(x, y - 768 * gravityDir, 768);
			if (g != Integer.MIN_VALUE) {
				posY = g;
				airState = 0;
			}
		}
		adjustHitBox(posX, posY);
	}

	// --- impulses ------------------------------------------------------------------------------

	/** Sets the speed on dir's axis to v toward dir; up or down leaves the ground. */
	public final void applyEffect(int v, int dir) {
		switch (dir) {
		case 0: speedY = v; airState = 1; break;
		case 1: speedY = -v; airState = 1; break;
		case 2: speedX = v; setFacingRight(true); break;
		case 3: speedX = -v; setFacingRight(false); break;
		}
		// Whatever held or carried the player lets go.
		standingOn = null;
		attachedFlag = grabbing = jumping = false;
		held = null;
	}

	public final void addSpeedX(int v) {
		pushX += v;
	}

	public final void addSpeedY(int v) {
		pushY += v;
	}

	public final void applyForces() {
		if (pushY != 0) {
			airState = 1;
			standingOn = null;
		}
		speedX += pushX;
		speedY += pushY;
		pushX = pushY = 0;
	}

	/** Bounces off what the player hit on that side. */
	public final void rebound(int side) {
		switch (side) {
		case 0: speedY = Math.abs(speedY); break;
		case 2: speedX = Math.abs(speedX); break;
		case 3: speedX = -Math.abs(speedX); break;
		default: speedY = -Math.abs(speedY) - 512; break;
		}
		airState = 1;
	}

	public final boolean boost(int v) {
		if (airState != 0) return false;
		speedX = v;
		setFacingRight(v > 0);
		return true;
	}

	/**
	 * Whether the player met the face notify last stopped it at, at |v| or more toward it: v > 0
	 * for a right face (side 2, moving left), v < 0 for a left face (side 3, moving right).
	 */
	public final boolean reachedLimit(int v) {
		return v > 0 ? -hitSpeedX >= v : -hitSpeedX <= v;
	}

	/** Leaves the ground into the air pose. */
	public final void launch() {
		airState = 1;
		rolling = false;
		jumping = false;
		state = 2;
	}

	// --- damage --------------------------------------------------------------------------------

	public final boolean canInteract() {
		return !dead && hurtTimer == 0;
	}

	public final boolean isAttacking() {
		return jumping || rolling;
	}

	public final boolean isDashing() {
		return rolling && airState == 0;
	}

	/** Rings are dropped (knock back, 120 frames invulnerable); with none the player dies. */
	public final void onHit() {
		if (!canInteract() || invincibleTimer > 0) return;
		if (rings == 0) {
			die();
			return;
		}
		Ring.spawnBurst(rings, getCenterX(), getCenterY(), effectLayer);
		rings = 0;
		hurtTimer = 120;
		clearStance();
		standingOn = null;
		attachedFlag = rolling = jumping = false;
		speedY = -768 * gravityDir;
		speedX = facingRight ? -512 : 512;
		state = 6;
	}

	private void die() {
		if (dead) return;
		dead = true;
		deadTimer = 90;
		speedX = 0;
		speedY = JUMP_SPEED;
		state = 7;
		standingOn = null;
		grabbing = attachedFlag = false;
	}

	// --- pose and control ----------------------------------------------------------------------

	/** Gimmicks 17/18: the map collision layer. */
	public final void setCollisionLayer(int layer) {
		this.layer = layer;
	}

	public final void resetPose() {
		animator.setFrame(0);
	}

	public final void setTilt(int tilt) {
		this.tilt = tilt;
	}

	public final void setFacingRight(boolean right) {
		facingRight = right;
	}

	public final void setControllable(boolean on) {
		controllable = on;
	}

	/** Stops; the next update does not move the player (an object places it). */
	public final void freezePlayer() {
		frozen = true;
		speedX = speedY = 0;
	}

	/** Turns gravity over once per entry: the calls of the frames the player stays in the box do nothing. */
	public final void flipGravity() {
		boolean staying = flipFrame >= Game.frameCounter - 1;
		flipFrame = Game.frameCounter;
		if (staying) return;
		gravityDir = -gravityDir;
		airState = 1;
		standingOn = null;
	}

	private int flipFrame = -2;

	/** Falls at a quarter of gravity until landing. */
	public final void startFloat() {
		floating = true;
		speedY = 0;
		state = 29;
	}

	/** Ends the current action (roll, jump) and pose. */
	public final void resetState() {
		rolling = jumping = false;
		state = 0;
	}

	/** Re-checks the ground: with no floor and nothing under the feet the player falls. */
	public final void checkState() {
		if (airState == 0 && standingOn == null && !isSolidBelow()) airState = 1;
	}

	public final void playSound(int id, int n) {
		SoundManager.getInstance().playSe(id);
	}

	/** Ready to hit a trigger (the caterpillar's head): attacking, as every enemy is hit. */
	public final boolean isReady() {
		return isAttacking() && !dead;
	}

	/** A trigger that did not fire (the caterpillar's body, or its head while not attacking) hurts. */
	public final void onMiss() {
		onHit();
	}

	public final void applyHit(int side) {
		rebound(side);
	}

	// --- pipe warp -----------------------------------------------------------------------------

	/** Enters a pipe at (x, y): the player travels at warpVelocity without control. */
	public final void startWarp(int x, int y, int dir, int delay) {
		posX = x;
		posY = y;
		warping = true;
		warpDelay = delay;
		warpVelocity = dir << 6;
		speedX = speedY = 0;
		controllable = false;
		rolling = true;
	}

	public final void endWarp() {
		warping = false;
		speedX = warpVelocity;
		warpVelocity = 0;
		airState = 1;
	}

	public final void shiftCamera(int v) {
		camera.x += v >> 6;
	}

	/** True while the player takes no contact (dead or in a pipe). */
	public final boolean isUntouchable(Game obj) {
		return dead || warping;
	}

	// --- statics -------------------------------------------------------------------------------

	public static void addRings(int n) {
		rings += n;
	}

	/** After a boss: the player is let go and given control back. */
	public static void onBossDefeated() {
		if (player == null) return;
		player.grabbing = false;
		player.held = null;
		player.attachedFlag = false;
		player.controllable = true;
	}
}
