/*
 * A rolling stone hazard with three states. In state 0 it waits at its start point until
 * delayTimer runs out. In state 1 it rolls right 300 per frame for 2048. In state 2 a Mover
 * carries it until done, after which an effect spawns and it waits 20 frames before repeating. It
 * hurts actors and is drawn only outside state 0.
 */
import javax.microedition.lcdui.Graphics;

public final class StoneBall extends Gimmick {

	public static AnimationData ballAnimations;
	public AnimPlayer animation;
	public int startX, startY;
	public int delayTimer;
	public Mover chaser;
	public byte state;

	public static void clearAnimations() {
		ballAnimations = null;
	}
	
	public StoneBall(int event, int x, int y, int owner, int orientation, int width, int height) {
		super(event, x, y, owner, orientation, width, height);
		if (ballAnimations == null) {
			ballAnimations = new AnimationData("/animation/stone_ball");
		}
		animation = ballAnimations.createPlayer(0, true, 0);
		
		startX = posX;
		startY = posY;
		
		// The Mover is built once, and start later relaunches it from the current position at
		// speed 300 with moveType 2.
		chaser = new Mover(posX + 256*8, posY, 0, 0, this, variant);
	}

	public final void draw(Graphics frameGraphics) {
		if (state != 0)
			drawAnimation(frameGraphics, animation);
	}
	
	public final void adjustHitBox(int x, int y) {
		super.hitBox.setBounds(x - 896, y - 1792, 1792, 1792);
	}
	
	public final void onPlayerHit(Actor touchingActor, int contactSide) {
		if (state != 0) {
			touchingActor.onHit();
		}
	}
	
	public final void onDestroy() {
		animation = null;		
	}
	
	public final void update() {
		int i = posX;
		int j = posY;
		// The timer counts down in every state but is only checked in state 0. It starts at 0, so
		// the first roll begins on the first update.
		if (delayTimer > 0) delayTimer--;
		
		switch (state) {
		case 0:
			posX = startX;
			posY = startY;
			// A zero-length sweep keeps the hit box at the start point while the stone waits.
			sweep(posX, posY, posX, posY);
			if (delayTimer == 0) {
				state = 1;
			}
			break;
		case 1:
			posX += 300;
			if (posX > startX + 256*8) {
				state = 2;
				chaser.start(posX, posY, 300, 0, this);
				chaser.moveType = 2;
			}
			sweep(i, j, posX, posY);
			break;
		case 2:
			chaser.step();
			// The sweep runs before the position is copied from the chaser, so it covers this
			// frame's movement.
			sweep(posX, posY, chaser.getX(), chaser.getY());
			posX = chaser.getX();
			posY = chaser.getY();
			if (chaser.isDone()) {
				state = 0;
				delayTimer = 20;
				// The effect position is the stone position shifted right by 6.
				EffectPlayer.spawn(Game.effectLayer, 0, posX >> 6, posY >> 6, 0);
			}
			break;
		}
	}
	
}
