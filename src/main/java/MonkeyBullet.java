/*
 * A projectile that falls under gravity, bounces twice, then plays a one-shot settle animation and
 * reports itself finished. stepFrame runs stage 0 (flight) until the third landing or a hit on the
 * player moves it to stage 1. In stage 1 a wait of up to ten steps comes before the settle.
 * Settling also enlarges the hit box and makes isFinished follow the animation's end.
 */
import javax.microedition.lcdui.Graphics;

public final class MonkeyBullet extends AnimatedEntity {
    public int stage;
    public int timer;
    public int bounceCount;
    
    public boolean finished;
    
    public boolean settled;
    public AnimPlayer animPlayer;
    
    public MonkeyBullet(final int x, final int y, final int vx, final int vy) {
        super(x, y, vx, vy, true);
        if (AnimatedEntity.sharedAnimation == null) AnimatedEntity.sharedAnimation = new AnimationData("/animation/monkey_bullet");
        animPlayer = AnimatedEntity.sharedAnimation.createAnimator(0, true, 0);
        finished = false;
    }

    public final void onPlayerHit(final Actor actor, int axis) {
        if (actor == Game.player) {
            if (Game.player.canInteract()) {
                Game.player.onHit();
                stage = 1;
                // Presetting timer to 10 skips the wait, so the next stage-1 step settles at once.
                timer = 10;
            }
        }
    }

    public final void stepFrame() {
        int oldX = posX;
        int oldY = posY;
        switch (stage) {
            case 0: {
                settled = false;
                animPlayer.setFrame(0);
                animPlayer.loop = true;
                timer = 0;
                posX += velocityX;
                velocityY += Game.gravity;
                posY += velocityY;
                // 416 is the bullet's clearance above the ground. The first two landings bounce up
                // at 450 and 300; the third ends the flight with no bounce.
                if (posY + 416 >= groundY(posX, posY)) {
                    posY = groundY(posX, posY) - 416;
                    switch (bounceCount) {
                        case 0: {
                            velocityY = -450;
                            bounceCount = 1;
                        } break;
                        case 1: {
                            velocityY = -300;
                            bounceCount = 2;
                        } break;
                        case 2: stage = 1;
                    }
                }
                sweep(oldX, oldY, posX, posY);
            } break;
            case 1: {
                // After a third landing, timer starts at 0 because stage 0 resets it every step,
                // so ten steps pass before the settle frame plays.
                if (timer < 10) {
                    timer++;
                } else {
                    animPlayer.setFrame(1);
                    animPlayer.loop = false;
                    settled = true;
                }
                if (animPlayer.finished && settled) finished = true;
                
                sweep(oldX, oldY, posX, posY);
            } break;
        }
    }
    
    /**
     * Before settling it defers to AnimatedEntity's test; afterwards only the end of the settle
     * animation counts.
     */
    public final boolean isFinished() {
        if (settled) {
        	return finished;
        }
        return super.isFinished();
    }

    public final void draw(final Graphics g) {
        if (!finished) drawAnimation(g, animPlayer);
        
        super.hitBox.draw(g, Game.camera);
    }

    /**
     * The flying box is 20x26 units (640 by 832) and the settled box 50x50 (1600 square), both
     * centred on x, y.
     */
    public final void adjustHitBox(final int x, final int y) {
        if (!settled) super.hitBox.setBounds(x-(10 << 5), y-(13 << 5), 20 << 5, 26 << 5);
        else super.hitBox.setBounds(x-(25 << 5), y-(25 << 5), 50 << 5, 50 << 5);
    }
}
