/*
 * Moves a projectile vertically, adding Game.gravity while velocityY is negative. Once velocityY
 * is no longer negative, it stops, switches to animation 1 played once and sets finished, which
 * freezes its hit box. isFinished reports when that animation ends, and draw then stops drawing
 * the sprite.
 */
import javax.microedition.lcdui.Graphics;

public final class LizardBullet extends AnimatedEntity {

    public boolean finished;
    public AnimPlayer sprite;

    public LizardBullet(int x, int y, int vx, int vy) {
        super(x, y, vx, vy, true);
        if (lizardBulletAnim == null) {
            lizardBulletAnim = new AnimationData("/animation/lizard_bullet");
        }
        sprite = lizardBulletAnim.createAnimator(0, true, 0);
        finished = false;
    }

    public final void stepFrame() {
        int beforeX = posX;
        int beforeY = posY;
        if (velocityY < 0) {
            velocityY += Game.gravity;
            posY += velocityY;
        } else {
            velocityY = 0;
            sprite.setAnimation(1);
            sprite.loop = false;
            finished = true;
        }
        sweep(beforeX, beforeY, posX, posY);
    }

    public final boolean isFinished() {
        return sprite.finished;
    }

    public final void draw(Graphics canvas) {
        if (!sprite.finished) {
            drawAnimation(canvas, sprite);
        }
        super.hitBox.draw(canvas, Game.camera);
    }

    public final void adjustHitBox(int x, int y) {
        if (!finished) {
            super.hitBox.setBounds(x - 384, y - 384, 768, 768);
        }
    }
}
