/*
 * Enemy that jumps between two fixed columns, bobs up and down, and from time to time fires a shot
 * toward the player. The constructor raises it by 1024 units, puts the right column at its
 * starting x and the left column two speed steps further left, and limits its vertical travel to
 * minY through minY plus height. Each update snaps x to a column. State 0 bobs and counts arrivals
 * at the top; state 1 plays a one-shot animation, spawns a projectile when it finishes, and
 * returns to state 0.
 */
import javax.microedition.lcdui.Graphics;

public final class Monkey extends GameObject {
    public int speed;
    public int minY;
    public int maxY;
    public int state;
    public int playerProximity;
    public int leftX;
    public int rightX;
    public int sightRangeX;
    public int sightRangeY;
    public int maxShotSpeed;
    public int topArrivals;
    public int kind;
    public static AnimationData monkeyAnim;

    /**
     * Clears the shared animation data so the next Monkey loads it again.
     */
    public static void releaseAnim() {
        monkeyAnim = null;
    }

    public Monkey(int kind, int posX, int posY, int sizeX, int sizeY, int flags, int layer) {
        super(kind, posX, posY, sizeX, sizeY, flags, layer);
        this.speed = 320;
        this.sightRangeX = 256;
        this.sightRangeY = 160;
        this.maxShotSpeed = 384;
        this.topArrivals = 0;
        this.posY -= 1024;
        this.rightX = this.posX;
        // With the default speed of 320, the left column lies 640 units left of the right one.
        this.leftX = this.posX - this.speed * 2;
        this.minY = this.posY;
        this.maxY = this.posY + height;
        if (monkeyAnim == null) {
            monkeyAnim = new AnimationData("/animation/monkey");
        }

        this.animator = monkeyAnim.createAnimator(0, true, 0);
        this.kind = kind;
    }

    public final void update() {
        if(removed) {
            return;
        }

        // Positions are shifted right by 6 before the sight check; below, a result of 0 or 1
        // updates the facing and only 0 counts toward shooting.
        this.playerProximity = GameObject.checkSight(this.posX >> 6, this.posY >> 6, this.sightRangeX, this.sightRangeY);
        int oldY = this.posY;
        // While left of the player's centre the monkey sits at leftX, otherwise at rightX; this
        // snap is not swept.
        if (this.posX < Game.player.getCenterX()) {
            this.posX = this.leftX;
        } else {
            this.posX = this.rightX;
        }

        int newX = this.posX;
        switch (this.state) {
            case 0:
                if (this.playerProximity == 0 || this.playerProximity == 1) {
                    if (this.posX < Game.player.getCenterX()) {
                        this.animator.setDirection(2);
                    } else {
                        this.animator.setDirection(0);
                    }
                }

                // Moves by speed each update, clamps at either limit and reverses there; for
                // example, with speed 320 it moves down 320 per update until it reaches maxY.
                if (this.speed > 0) {
                    this.posY += this.speed;
                    if (this.posY >= this.maxY) {
                        this.posY = this.maxY;
                        this.speed = -this.speed;
                    }
                } else {
                    this.posY += this.speed;
                    if (this.posY <= this.minY) {
                        this.posY = this.minY;
                        this.speed = -this.speed;
                    }
                }

                // Counts arrivals at the top with the player near. The second arrival switches to
                // shooting. The count is never reset otherwise.
                if (this.posY == this.minY && this.playerProximity == 0) {
                    ++this.topArrivals;
                    if (this.topArrivals == 2) {
                        this.state = 1;
                        this.topArrivals = 0;
                    }
                }

                // The sweep starts from the snapped x and the previous y, so only the vertical
                // move is swept.
                this.sweep(newX, oldY, this.posX, this.posY);
                return;
            case 1:
                // Every update in state 1 sets frame 1 again and turns looping off, then waits for
                // the animator to finish.
                this.animator.setFrame(1);
                this.animator.loop = false;
                if (this.posX < Game.player.getCenterX()) {
                    this.animator.setDirection(2);
                } else {
                    this.animator.setDirection(0);
                }
                if (this.animator.finished) {
                    // The shot speed is one twelfth of the horizontal distance, aimed at the
                    // player and capped at ±384; for example, a monkey at 6000 with the player at
                    // 3000 gives -250, while a player at 0 gives -500, capped to -384.
                    int shotSpeed = -(this.posX - Game.player.getCenterX()) / 12;
                    if (Math.abs(shotSpeed) > this.maxShotSpeed) {
                        if (shotSpeed > 0) {
                            shotSpeed = this.maxShotSpeed;
                        } else {
                            shotSpeed = -this.maxShotSpeed;
                        }
                    }

                    // The projectile takes this monkey's kind, its current position and only a
                    // horizontal speed.
                    AnimatedEntity.spawn(this.kind, this.posX, this.posY, shotSpeed, 0);
                    this.state = 0;
                    this.animator.setFrame(0);
                    this.animator.loop = true;
                }

                this.sweep(newX, oldY, this.posX, this.posY);
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics canvas) {
        if(removed) {
            return;
        }

        drawAnimation(canvas, this.animator);
        drawOverlay(canvas);
    }

    public final void adjustHitBox(int x, int y) {
        // The hit box is 1536 wide, centred on x, and reaches 1280 down from y.
        hitBox.setBounds(x - 768, y, 1536, 1280);
    }
}
