/*
 * A ground enemy that patrols between its spawn x and spawn x plus its width, turning at each end,
 * and lunges at the player with its tongue when the path is clear. update runs a three-state
 * machine: 0 walking, 1 turning, 2 attacking. In every state it snaps posY to groundY and calls
 * sweep with the old and new position. During an attack, the hit box is widened and shifted
 * towards the player only on animation frame 3. The AnimationData is shared by all instances,
 * loaded by the first constructor and dropped by clearSharedAnimation.
 */
import javax.microedition.lcdui.Graphics;

public final class Chameleon extends GameObject
{
    public int minX, maxX;
    public int state;
    /**
     * Sizes are in position units, 64 per pixel. A width of 45 pixels is the normal hit box, and
     * it is restored after each attack.
     */
    public int width = 45 * 64;
    /**
     * The sign of speed is the walking direction; 128 means 2 pixels per update.
     */
    public int speed = 128;
    /**
     * The range is handed to checkBlocked in pixels.
     */
    public int range = 90 * 64;
    public int waitTimer;
    public int blocked;
    /**
     * offsetX shifts the box sideways only while the tongue strikes, and the constructor resets it
     * to 0. offsetY is both how far the box reaches above the position and the box height.
     */
    public int offsetX = 20 * 64;
    public int offsetY = 22 * 64;
    public static AnimationData sharedAnimation;

    public static void clearSharedAnimation()
    {
        sharedAnimation = null;
    }

    public Chameleon(int type, int x, int y, int offX, int offY, int w, int h)
    {
        super(type, x, y, offX, offY, w, h);

        // The patrol runs from the spawn x to spawn x + w.
        this.minX = this.posX;
        this.maxX = this.posX + super.width;

        if (sharedAnimation == null) {
            sharedAnimation = new AnimationData("/animation/chameleon");
        }

        this.animator = sharedAnimation.createAnimator(0, true, 0);
        this.waitTimer = 0;
        // Starting with an empty counter means the first attack comes only after ten walking
        // updates.
        this.offsetX = 0;
    }

    /**
     * True when the player lies in the direction of travel, for example speed -128 with posX
     * greater than the player's. Equal x gives false.
     */
    private boolean isPlayerAhead()
    {
        if ((this.posX > Game.player.posX && this.speed < 0) || (this.posX < Game.player.posX && this.speed > 0)) {
            return true;
        }
        return false;
    }

    public final void update()
    {
        if (this.removed) return;

        // checkBlocked works in pixels. Any nonzero result prevents an attack in state 0.
        this.blocked = checkBlocked(this.posX >> 6, this.posY >> 6, this.range >> 6, this.minX >> 6, this.maxX >> 6, this.width >> 6);

        int oldX = this.posX;
        int oldY = this.posY;

        switch (this.state)
        {
            case 0:
                if (this.speed > 0)
                {
                    this.posX += this.speed;
                    this.animator.setFrame(0);
                    this.animator.setSequence(2);
                    this.animator.loop = true;

                    // At the end of the patrol, the position is clamped, speed reverses, the
                    // non-looping turn frame plays, and the enemy waits in state 1.
                    if (this.posX >= this.maxX)
                    {
                        this.posX = this.maxX;
                        this.speed = -this.speed;
                        this.animator.setFrame(1);
                        this.animator.setSequence(2);
                        this.animator.loop = false;
                        this.state = 1;
                    }
                }
                else
                {
                    this.posX += this.speed;
                    this.animator.setFrame(0);
                    this.animator.setSequence(0);
                    this.animator.loop = true;

                    if (this.posX <= this.minX)
                    {
                        this.posX = this.minX;
                        this.speed = -this.speed;
                        this.animator.setFrame(1);
                        this.animator.setSequence(0);
                        this.animator.loop = false;
                        this.state = 1;
                    }
                }

                // waitTimer stops at 10. Turning and attacking reset it, so an attack needs ten
                // straight walking updates.
                if (this.waitTimer < 10) {
                    this.waitTimer++;
                }

                // An attack needs no turn in this update, a clear path, a full counter and the
                // player ahead.
                if (this.state == 0 && this.blocked == 0 && this.waitTimer == 10 && isPlayerAhead())
                {
                    this.state = 2;

                    // Sequence 2 is used when the player is to the right and sequence 0 otherwise,
                    // the same sequences used for walking right and left.
                    if (this.posX < Game.player.getX())
                    {
                        this.animator.setFrame(2);
                        this.animator.setSequence(2);
                        this.animator.loop = false;
                    }
                    else
                    {
                        this.animator.setFrame(2);
                        this.animator.setSequence(0);
                        this.animator.loop = false;
                    }

                    this.waitTimer = 0;
                }

                this.posY = groundY(this.posX, this.posY);
                sweep(oldX, oldY, this.posX, this.posY);
                break;

            case 1:
                // The enemy stays in state 1 until the turn animation ends, holding the counter at
                // zero.
                if (this.animator.finished) {
                    this.state = 0;
                }
                this.waitTimer = 0;

                this.posY = groundY(this.posX, this.posY);
                sweep(oldX, oldY, this.posX, this.posY);
                break;

            case 2:
                // The tongue strikes on frame 3, widening the hit box towards the player.
                if (this.animator.frame == 3)
                {
                    if (this.posX < Game.player.getX()) {
                        this.offsetX = 10 * 64;
                    } else {
                        this.offsetX = -(10 * 64);
                    }
                    // The strike box is 60 pixels wide and shifted 10 pixels towards the player.
                    // At x 6400 with the player to the right, left = 6400 - 1920 + 640 = 5120, so
                    // the box spans pixels 80 to 140.
                    this.width = 60 * 64;
                    adjustHitBox(this.posX, this.posY);
                }
                else
                {
                    this.width = 45 * 64;
                    this.offsetX = 0;
                    adjustHitBox(this.posX, this.posY);
                }

                if (this.animator.finished)
                {
                    this.state = 0;
                    this.offsetX = 0;
                    this.width = 45 * 64;
                }

                this.posY = groundY(this.posX, this.posY);
                // The box is recomputed after the ground snap so that it follows the new posY.
                adjustHitBox(this.posX, this.posY);
                sweep(oldX, oldY, this.posX, this.posY);
                break;
        }
    }

    public final void draw(Graphics g)
    {
        if (this.removed) return;

        drawAnimation(g, this.animator);
        drawOverlay(g);
    }

    /**
     * The box is centred on x, shifted by offsetX, and reaches offsetY up from y.
     */
    public final void adjustHitBox(int x, int y)
    {
        this.hitBox.setBounds(
            x - (this.width >> 1) + this.offsetX,
            y - this.offsetY,
            this.width,
            this.offsetY
        );
    }
}
