import javax.microedition.lcdui.Graphics;

/**
 * Bullet fired by the bat.
 * <p>
 * Falls under gravity until it reaches the ground or is blocked, then
 * plays its impact animation and is done once that finishes.
 * </p>
 */
public final class BatBullet extends AnimatedEntity {

    /** {@code true} once the bullet has hit the ground or been blocked. */
    public boolean finished;

    public AnimPlayer animation;

    /**
     * Fires a new bullet from the bat.
     *
     * @param x spawn x coordinate in world units
     * @param y spawn y coordinate in world units
     * @param velocityX initial horizontal velocity
     * @param velocityY initial vertical velocity
     */
    public BatBullet(int x, int y, int velocityX, int velocityY) {
        super(x, y, velocityX, velocityY, false);
        if (batBulletAnim == null) {
            batBulletAnim = new AnimationData("/animation/bat_bullet");
        }
        animation = batBulletAnim.createAnimator(0, true, 0);
        finished = false;
    }

    /** Applies gravity and falls toward the ground, snapping on contact. */
    public final void stepFrame() {
        int prevX = posX;
        int prevY = posY;
        // Gravity is added before moving, so the first frame already falls by velocityY + gravity.
        velocityY += gravity;
        posY += velocityY;
        // Snap to the ground slightly above the surface.
        if (posY >= groundY(posX, posY) - 768) {
            posY = groundY(posX, posY) - 768;
            // Frame 1 without looping plays the impact once. isDone turns true when it ends.
            animation.setFrame(1);
            animation.loop = false;
            finished = true;
            velocityY = 0;
        } else if (blocked) {
            animation.setFrame(1);
            animation.loop = false;
            finished = true;
            // Here velocityY is set to 20 (300 / 15) instead of 0, so a blocked bullet keeps
            // sinking while its impact plays.
            velocityY = 300 / 15;
        }
        // Collision runs from the position before this frame's move to the final position.
        sweep(prevX, prevY, posX, posY);
    }

    /** {@code true} once either the super class or the animation is done. */
    public final boolean isFinished() {
        return super.isFinished() || animation.finished;
    }

    /** Draws the animation frame until it is done, then draws {@code camera}. */
    public final void draw(Graphics canvas) {
        if (!animation.finished) {
            drawAnimation(canvas, animation);
        }
        hitBox.draw(canvas, Game.camera);
    }

    /** Sets the clip rect while the bullet is still falling. */
    public final void adjustHitBox(int centerX, int centerY) {
        // After impact the clip is no longer updated.
        if (!finished) {
            hitBox.setBounds(centerX - 768, centerY - 768, 1536, 1536);
        }
    }
}
