import javax.microedition.lcdui.Graphics;

/**
 * Pipe entrance that starts the player's pipe warp on contact.
 * <p>
 * The facing {@link #mode} is 2 when {@code variant} is positive and 3
 * otherwise; it selects the animation frame and the hit box.
 * </p>
 */
public final class PipeEntrance extends Gimmick {

    /** Frame indices per facing mode into the {@code pipe_in} animation. */
    public static final int[] frameIndices = new int[]{0, 3, 6, 5};

    /** Facing mode derived from {@code variant}. */
    public int mode;

    /** Animator for the pipe opening animation. */
    public AnimPlayer animation;

    /** {@code true} while the player is inside the triggered pipe. */
    public boolean inPipe;

    public PipeEntrance(int id, int x, int y, int orient, int unused1, int unused2, int unused3) {
        super(id, x, y, orient, unused1, unused2, unused3);
        if (Assets.pipeAnimation == null) {
            Assets.pipeAnimation = new AnimationData("/animation/pipe_in");
        }
        // Only a positive variant gives mode 2; zero and negative both give mode 3, so this
        // constructor never picks mode 0 or 1.
        if (this.variant > 0) {
            mode = 2;
        } else {
            mode = 3;
        }
        this.posY -= 256;
        // The start frame comes from frameIndices[mode]: mode 2 starts at frame 6 and mode 3 at
        // frame 5.
        animation = Assets.pipeAnimation.createAnimator(1, true, frameIndices[mode]);
    }

    @Override
    public final void draw(Graphics canvas) {
        drawAnimation(canvas, animation);
        drawOverlay(canvas);
    }

    @Override
    public final void adjustHitBox(int centerX, int centerY) {
        // Each box is 2304 wide across the pipe (centre ±1152) and 2560 deep on one side of the
        // centre. Mode 2 reaches toward larger x and mode 3 toward smaller x.
        switch (mode) {
            case 0:
                hitBox.setBounds(centerX - 1152, centerY, 2304, 2560);
                break;
            case 1:
                hitBox.setBounds(centerX - 1152, centerY - 2560, 2304, 2560);
                break;
            case 2:
                hitBox.setBounds(centerX, centerY - 1152, 2560, 2304);
                break;
            case 3:
                hitBox.setBounds(centerX - 2560, centerY - 1152, 2560, 2304);
                break;
        }
    }

    @Override
    public final void onPlayerHit(Actor target, int mode) {
        if (hitBox.contains(target.getCenterX(), target.getCenterY())) {
            if (Game.player.warping) {
                inPipe = true;
                // A nonzero warpDelay starts a warp from this pipe. Otherwise only the warp speed
                // is set to variant << 6, which keeps its sign: variant 2 gives 128 and -1 gives
                // -64.
                if (Game.player.warpDelay != 0) {
                    Game.player.startWarp(posX, posY, variant, 0);
                } else {
                    Game.player.warpVelocity = variant << 6;
                    Game.player.warpDelay = 0;
                }
                // A variant of 0 leaves the facing unchanged.
                if (variant > 0) {
                    Game.player.setFacingRight(true);
                }
                if (variant < 0) {
                    Game.player.setFacingRight(false);
                }
            }
        }
        // Plain contact is passed on only while no warp is running. The field this.mode is sent,
        // not the mode parameter.
        if (!Game.player.warping) {
            target.notify(this.mode, this);
        }
    }

    /** The player has left this entrance's box: the warp ends here. */
    @Override
    public final void update() {
        if (inPipe && !hitBox.intersects(Game.player.hitBox)) {
            resetTrigger();
        }
    }

    /** Ends the warp and restores player control once they exit the pipe. */
    public final void resetTrigger() {
        // Only the instance that set inPipe ends the warp, so another entrance cannot end a warp
        // it did not start.
        if (inPipe && Game.player.warping) {
            Game.player.endWarp();
            Game.player.setControllable(true);
            inPipe = false;
            Game.player.shiftCamera(640);
        }
    }

    @Override
    public final int getLayer() {
        return 2;
    }

    @Override
    public final void onDestroy() {
        animation = null;
    }
}
