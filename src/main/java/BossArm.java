/*
 * Drives a boss's segmented arm: updateArm takes a base point and a mode and lays out six points
 * (five segments and a tip) along an angle taken from swingPhase. The arm pivots about the base in
 * modes 1 and 4, or about an anchor at the tip in mode 3. Modes 3 and 4 hand over to each other at
 * the ends of the swing by writing the state field. Mode 5 lets the pieces fall and bounce on the
 * ground. The tip alone carries the hit box, renderSegments draws every point, and both animations
 * are loaded once and shared by all instances.
 */
import javax.microedition.lcdui.Graphics;

public final class BossArm extends GameObject {

	public AnimPlayer armSprite;
	public AnimPlayer boomSprite;
	/**
	 * Loaded by the first constructor and reused by later arms until clearSharedAnimations drops
	 * them; the next arm built after that loads them again.
	 */
	public static AnimationData sharedArmAnimation;
	public static AnimationData sharedBoomAnimation;
	
	public static void clearSharedAnimations() {
		sharedArmAnimation = null;
		sharedBoomAnimation = null;
	}

	public int state; //3, 4 = swings, 5 = falling off

	/**
	 * Six [x, y] points: indices 0 to 4 are segments and index 5 is the tip, which is drawn with
	 * frame 1 and used for the hit box.
	 */
	public int[][] segmentPositions;
	/**
	 * Each point's position before its last falling step; the boom sprites are drawn here while in
	 * state 5.
	 */
	public int[][] trailPositions;

	/**
	 * Pivot for mode 3. It is copied from the tip when mode 4 hands over, so the tip stays put
	 * while the rest of the arm swings around it.
	 */
	public int anchorX, anchorY;

	public boolean attacking;

	public boolean directionFlipped;

	/**
	 * Horizontal step for each point while falling, from -450 at the base to 450 at the tip; the
	 * signs are reversed once if the tip lies left of the base.
	 */
	public int[] driftX;

	// vertical speed and bounce count while the arm falls off
	public int verticalVelocity;
	public int landingCount;

	/**
	 * Half of armEndSize and half of segmentSize are the tip's and each segment's clearance above
	 * the ground when falling. The tip sits (segmentSize<<2)+segmentOffset = 4608+1536 = 6144 from
	 * the base.
	 */
	public int armEndSize = 2112;
	public int segmentSize = 1152;
	public int segmentOffset = 1536;

	/**
	 * MathUtil.cos and sin receive swingPhase>>6, so the phase is the angle times 64. It moves by
	 * swingSpeed per call in swingDirection; the speed starts at 320 for mode 1, mode 3 sets 1137
	 * and mode 4 sets 914.
	 */
	public int swingSpeed = 320;
	public int swingPhase = 0;
	public int swingDirection = 1;

	public BossArm(final int x, final int y,
			final int vx, final int vy, final int wx, final int wy, final int dz) {
		super(x, y, vx, vy, wx, wy, dz);
		posX -= offsetX << 3;
		posY -= offsetY << 3;

		// Starts at 10560 (angle index 165), just below the 10880 lower limit of the swing.
		swingPhase = 10560;
		if (sharedArmAnimation == null) sharedArmAnimation = new AnimationData("/animation/boss1_arm");
		armSprite = sharedArmAnimation.createAnimator(0, true, 0);
		if (sharedBoomAnimation == null) sharedBoomAnimation = new AnimationData("/animation/boom");
		boomSprite = sharedBoomAnimation.createAnimator(0, true, 0);

		segmentPositions = new int[1+5][2];
		trailPositions = new int[1+5][2];

		attacking = false;
		directionFlipped = false;

		driftX = new int[1+5];
		driftX[0] = -450;
		driftX[1] = -300;
		driftX[2] = -150;
		driftX[3] = 150;
		driftX[4] = 300;
		driftX[5] = 450;

		verticalVelocity = -1200;
	}

	public final void onPlayerHit(final Actor actor, int side) {
		if (removed) return;
		if (actor == Game.player) {
			// A falling arm (state 5) no longer hurts the player.
			if (state != 5) Game.player.onHit();
		}
	}

	public final void update() {
		if (removed) return;
	}

	/**
	 * Moves the arm one step in the given mode and returns the base (index 0) for mode 3, else the
	 * tip. The switch reads the state argument, while handovers write the state field, so a new
	 * mode only applies on a later call that passes it.
	 */
	public final int[] updateArm(final int baseX, final int baseY, final int state, final int bossSpeedX) {
		if (removed) {
			return segmentPositions[0];
		}

		// Tip position before this step; every branch ends by sweeping from it to the new tip
		// position.
		final int prevX = segmentPositions[segmentPositions.length - 1][0];
		final int prevY = segmentPositions[segmentPositions.length - 1][1];
		switch (state) {
			// Mode 1: free swing about the base between 10880 and 23680 (angle index 170 to 370),
			// reversing and shaking the view at each limit.
			case 1: {
				if (swingDirection > 0) {
					swingPhase += (swingDirection)*swingSpeed;
					if (swingPhase >= 23680) {
						swingPhase = 23680;
						swingDirection = -swingDirection;
						MapView.shake(8);
					}
				} else {
					swingPhase += (swingDirection)*swingSpeed;
					if (swingPhase <= 10880) {
						swingPhase = 10880;
						swingDirection = -swingDirection;
						MapView.shake(8);
					}
				}
				for (int seg = 0; seg < segmentPositions.length-1; seg++) {
					// Point seg lies segmentSize*seg from the base along the angle, so index 0 is
					// the base itself and index 4 is 4608 out; each cos or sin product is divided
					// by 100.
					segmentPositions[seg][0] = (int)baseX-(segmentSize*seg)*MathUtil.cos(swingPhase>>6)/100; 
					segmentPositions[seg][1] = (int)baseY+(segmentSize*seg)*MathUtil.sin(swingPhase>>6)/100;
				}
				segmentPositions[segmentPositions.length-1][0] = (int)baseX-((segmentSize<<2)+segmentOffset)*MathUtil.cos(swingPhase>>6)/100; 
				segmentPositions[segmentPositions.length-1][1] = (int)baseY+((segmentSize<<2)+segmentOffset)*MathUtil.sin(swingPhase>>6)/100;
				sweep(
					prevX, prevY,
					segmentPositions[segmentPositions.length - 1][0], segmentPositions[segmentPositions.length - 1][1]
				);
			} break;
			// Mode 3 pivots about the anchor. It hands over to mode 4 at 23680 when bossSpeedX is
			// positive, else at 10880, and turns back at the opposite limit.
			case 3: {
				swingSpeed = 1137;
				if (bossSpeedX > 0) {
					if (swingDirection > 0) {
						if (swingPhase <= 10880) {
							swingPhase = 10880;
							swingDirection = -swingDirection;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					} else {
						if (swingPhase + swingDirection*swingSpeed <= 23680) {
							swingPhase = 23680;
							this.state = 4;
							attacking = false;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					}
				} else {
					if (swingDirection > 0) {
						if (swingPhase + swingDirection*swingSpeed >= 10880) {
							swingPhase = 10880;
							this.state = 4;
							attacking = false;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					} else {
						if (swingPhase >= 23680) {
							swingPhase = 23680;
							swingDirection = -swingDirection;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					}
				}
				segmentPositions[segmentPositions.length-1][0] = (int)anchorX; 
				segmentPositions[segmentPositions.length-1][1] = (int)anchorY;
				// Points are laid out backwards from the anchor in the opposite direction (plus
				// cos, minus sin): index 4 lies at 1536 and index 0 at 4608+1536 = 6144, the same
				// base-to-tip length as the other modes.
				for (int seg = 1; seg < segmentPositions.length; seg++) {
					segmentPositions[(segmentPositions.length-1-seg)][0] = (int)anchorX+((segmentSize*(seg-1))+segmentOffset)*MathUtil.cos(swingPhase>>6)/100; 
					segmentPositions[(segmentPositions.length-1-seg)][1] = (int)anchorY-((segmentSize*(seg-1))+segmentOffset)*MathUtil.sin(swingPhase>>6)/100;
				}
				sweep(
					prevX, prevY,
					segmentPositions[segmentPositions.length - 1][0], segmentPositions[segmentPositions.length - 1][1]
				);
			} break;
			// Mode 4 swings about the base like mode 1 at speed 914. It hands over to mode 3 at
			// 10880 when bossSpeedX is positive, else at 23680.
			case 4: {
				swingSpeed = 914;
				if (bossSpeedX > 0) {
					if (swingDirection > 0) {
						if (swingPhase >= 23680) {
							swingPhase = 23680;
							swingDirection = -swingDirection;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					} else {
						if (swingPhase + swingDirection*swingSpeed <= 10880) {
							swingPhase = 10880;
							this.state = 3;
							attacking = false;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					}
				} else {
					if (swingDirection > 0) {
						if (swingPhase + swingDirection*swingSpeed >= 23680) {
							swingPhase = 23680;
							this.state = 3;
							attacking = false;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					} else {
						if (swingPhase <= 10880) {
							swingPhase = 10880;
							swingDirection = -swingDirection;
						} else {
							swingPhase += (swingDirection)*swingSpeed;
						}
					}
				}
				for (int seg = 0; seg < segmentPositions.length-1; seg++) {
					segmentPositions[seg][0] = (int)baseX-(segmentSize*seg)*MathUtil.cos(swingPhase>>6)/100; 
					segmentPositions[seg][1] = (int)baseY+(segmentSize*seg)*MathUtil.sin(swingPhase>>6)/100;
				}
				segmentPositions[segmentPositions.length-1][0] = (int)baseX-((segmentSize<<2)+segmentOffset)*MathUtil.cos(swingPhase>>6)/100; 
				segmentPositions[segmentPositions.length-1][1] = (int)baseY+((segmentSize<<2)+segmentOffset)*MathUtil.sin(swingPhase>>6)/100;
				// On handover the tip just placed becomes the anchor, and the phase moves by 23040
				// (360 angle units): 23680 becomes 640 and 10880 becomes 33920.
				if (this.state == 3) {
					anchorX = (int)segmentPositions[segmentPositions.length-1][0]; 
					anchorY = (int)segmentPositions[segmentPositions.length-1][1];

					if (swingPhase == 23680) {
						swingPhase -= 23040;
					}
					if (swingPhase == 10880) {
						swingPhase += 23040;
					}
					MapView.shake(8);
				}
				sweep(
					prevX, prevY,
					segmentPositions[segmentPositions.length - 1][0], segmentPositions[segmentPositions.length - 1][1]
				);
			} break;
			// Mode 5: each airborne point records its trail, moves by its driftX and falls by
			// verticalVelocity after gravity>>3 is added to it. A point that reaches the ground is
			// snapped so its bottom rests on it.
			case 5: {
				this.state = 5;
				if (!directionFlipped) {
					// Done once: if the tip is left of the base, the signs flip, so the tip drifts
					// left by 450 and the base right by 450.
					if (segmentPositions[segmentPositions.length-1][0] < segmentPositions[0][0]) for (int i = 0; i < driftX.length; i++) driftX[i] = -driftX[i];
					directionFlipped = true;
				}
				for (int i = 0; i < driftX.length; i++) {
					// The clearance is 1056 for the tip and 576 for a segment.
					int off = (i == driftX.length-1) ? armEndSize>>1 : segmentSize>>1;
					if (segmentPositions[i][1] + off >= groundY(segmentPositions[i][0], segmentPositions[i][1])) {
						segmentPositions[i][1] = groundY(segmentPositions[i][0], segmentPositions[i][1]) - off;
						// One verticalVelocity and landingCount serve all points. The first
						// landing sets the velocity to -900, the second to -600, and later
						// landings leave it alone.
						switch (landingCount) {
							case 0: {
								verticalVelocity = -900;
								landingCount = 1;
							} break;
							case 1: {
								verticalVelocity = -600;
								landingCount = 2;
							} break;
						}
					} else {
						trailPositions[i][0] = segmentPositions[i][0];
						trailPositions[i][1] = segmentPositions[i][1];
						segmentPositions[i][0] += driftX[i];
						verticalVelocity += (Game.gravity>>3);
						segmentPositions[i][1] += verticalVelocity;
					}
				}
				sweep(
					prevX, prevY,
					segmentPositions[segmentPositions.length - 1][0], segmentPositions[segmentPositions.length - 1][1]
				);
			} break;
		}
		if (state == 3) return segmentPositions[0];
		else return segmentPositions[segmentPositions.length - 1];
	}

	public final void draw(final Graphics g) {
		if (removed) return;
	}

	/**
	 * Draws the tip with frame 1 and the other points with frame 0; drawOverlay runs even after
	 * the pieces stop being drawn.
	 */
	public final void renderSegments(final Graphics g) {
		if (removed) return;
		for (int seg = 0; seg < segmentPositions.length; seg++) {
			if (seg == segmentPositions.length - 1) {
				armSprite.setFrame(1);
				armSprite.loop = true;
			} else {
				armSprite.setFrame(0);
				armSprite.loop = true;
			}
			// Boom sprites trail the falling pieces. Both vanish once the second landing sets
			// landingCount to 2.
			if (state == 5 && landingCount < 2) Game.drawAnimation(g, boomSprite, trailPositions[seg][0], trailPositions[seg][1]);
			if (landingCount < 2) Game.drawAnimation(g, armSprite, segmentPositions[seg][0], segmentPositions[seg][1]);
		}
		drawOverlay(g);
	}

	/**
	 * Ignores x and y and centres a 68<<5 = 2176 square on the tip; the box is left unchanged once
	 * the arm is falling. The array is created if it is missing, so index 5 can be read.
	 */
	public final void adjustHitBox(final int x, final int y) {
		if (segmentPositions == null) segmentPositions = new int[1+5][2];
		if (state != 5) super.hitBox.setBounds(segmentPositions[5][0]-(34 << 5), segmentPositions[5][1]-(34 << 5), 68 << 5, 68 << 5);
	}
	
	/**
	 * Drops the sprites and position arrays; the shared animations stay loaded.
	 */
	public final void onDestroy() {
		armSprite = null;
		boomSprite = null;
		segmentPositions = null;
		trailPositions = null;
		driftX = null;
	}
}
