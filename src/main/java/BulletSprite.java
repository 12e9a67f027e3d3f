/*
 * A projectile that falls under gravity and loads its animation according to the bullet type. The
 * constructor sets the frame size, replaces the shared static shooterBulletAnim, and builds this
 * bullet's own animator from it. Each stepFrame adds the velocity, adds Game.gravity to the
 * vertical velocity and then sweeps the hit box from the old position to the new one.
 */
import javax.microedition.lcdui.Graphics;

public final class BulletSprite extends AnimatedEntity {
    public int frameWidth = 768;
    public int frameHeight = 768;

    /** @param bulletType 0 = DGFA bullet, 1 = DGFN bullet */
    public BulletSprite(int startX, int startY, int initVelX, int initVelY, int bulletType) {
        super(startX, startY, initVelX, initVelY, true);

        switch(bulletType) {
            case 0:
                frameWidth = 768;
                frameHeight = 768;
                AnimatedEntity.shooterBulletAnim = null;
                AnimatedEntity.shooterBulletAnim = new AnimationData("/animation/dgfa_bullet");
                break;
            case 1:
                frameWidth = 640;
                frameHeight = 640;
                AnimatedEntity.shooterBulletAnim = null;
                AnimatedEntity.shooterBulletAnim = new AnimationData("/animation/dgfn_bullet");
                break;
            default:
                break;
        }

        // For a bulletType other than 0 or 1, the static data is left as it was, so the animator
        // comes from whichever bullet data was loaded last.
        this.animator = AnimatedEntity.shooterBulletAnim.createAnimator(0, true, 0);
    }

    public final void stepFrame() {
        int oldX = this.posX;
        int oldY = this.posY;

        this.posX += super.velocityX;
        // Vertical velocity is increased before it is added to posY, so gravity already affects
        // the move made in this frame.
        super.velocityY += Game.gravity;
        this.posY += super.velocityY;

        this.sweep(oldX, oldY, this.posX, this.posY);
    }

    public final void draw(Graphics canvas) {
        drawAnimation(canvas, this.animator);
        hitBox.draw(canvas, Game.camera);
    }

    public final void adjustHitBox(int centerX, int centerY) {
        // Centres a frame-sized box on the given point; for example, a 768 frame at centre x 1000
        // gives left 616 and width 768.
        this.hitBox.setBounds(centerX - (this.frameWidth >> 1), centerY - (this.frameHeight >> 1), this.frameWidth, this.frameHeight);
    }

    public final boolean isFinished() {
        // A bullet ends once it leaves range or has been marked removed.
        return !isInRange() || removed;
    }
}
