/*
 * Gimmick that draws a waterfall or a strip of flowing sand depending on the world, and resets any
 * actor that touches it. Its four animators are static and shared by every tile. The constructor
 * builds them only when they are missing, updateAnimations advances the ones that exist, and
 * resetAnimations clears them so the next tile loads them again. In world 5 the variant picks
 * either a diagonal run of flow frames or a filled block with sand frames stepped across it.
 */
import javax.microedition.lcdui.Graphics;

public final class SandWaterTile extends Gimmick {

    public static AnimPlayer flowAnim;
    public static AnimPlayer flowHeadAnim;
    public static AnimPlayer sandAnim;
    public static AnimPlayer sandAltAnim;
    public int rowStep = 3072;
    public int colStep = -6144;

    public SandWaterTile(int x0, int y0, int x1, int y1, int gimmickType, int option, int drawFlags) {
        super(x0, y0, x1, y1, gimmickType, option, drawFlags);
        // World 1 uses only flowAnim and keeps the default steps from the field initialisers.
        if (PlayerState.getWorld() == 1) {
            if (flowAnim == null) {
                flowAnim = new AnimationData("/animation/water_fall_02").createAnimator(0, true, 0);
                flowAnim.loop = true;
                return;
            }
        } else if (PlayerState.getWorld() == 5) {
            if (variant == 1) {
                // Both animators come from one AnimationData and are rebuilt together when either
                // one is missing.
                if (flowAnim == null || flowHeadAnim == null) {
                    final AnimationData flowData;
                    (flowAnim = (flowData = new AnimationData("/animation/sand_06")).createAnimator(1, true, 0)).loop = true;
                    (flowHeadAnim = flowData.createAnimator(0, true, 0)).loop = true;
                }
                // Each flow tile is 3072 lower and 6144 further left than the one before.
                rowStep = 3072;
                colStep = -6144;
                return;
            }
            // Variant 0 steps 4096 down and 4096 right per tile.
            if (variant == 0) {
                if (sandAnim == null || sandAltAnim == null) {
                    final AnimationData sandData;
                    (sandAnim = (sandData = new AnimationData("/animation/sand_04")).createAnimator(0, true, 0)).loop = true;
                    (sandAltAnim = sandData.createAnimator(1, true, 0)).loop = true;
                }
                rowStep = 4096;
                colStep = 4096;
            }
        }
    }

    public final void draw(Graphics gr) {
        if (PlayerState.getWorld() == 1) {
            this.drawAnimation(gr, flowAnim);
        } else if (PlayerState.getWorld() == 5) {
            int i;
            int j = 0;
            if (variant == 1) {
                // Tiles stop 1536 above the bottom; for example, top 0 and bottom 12288 draw four
                // tiles, at y 1024, 4096, 7168 and 10240.
                for (i = this.hitBox.top + 1024; i < this.hitBox.bottom - 1536; ) {
                    // Only the topmost tile uses the head animation, and only when direction is 0.
                    if (i == this.hitBox.top + 1024 && direction == 0) {
                        Game.drawAnimation(gr, flowHeadAnim, this.hitBox.right - 1024 + j, i);
                    } else {
                        Game.drawAnimation(gr, flowAnim, this.hitBox.right - 1024 + j, i);
                    }
                    i += this.rowStep;
                    j += this.colStep;
                }
            } else {
                // The >> 6 divides positions by 64 into the units used with Game.camera.
                MathUtil.fillRect(gr, (this.hitBox.left >> 6) - Game.camera.x, (this.hitBox.top >> 6) - Game.camera.y,
                        this.hitBox.width() >> 6, this.hitBox.height() >> 6);
                // For example, top 0 and bottom 8192 draw two tiles, at y 1024 and 5120, with x
                // offsets 0 and 4096.
                for (i = this.hitBox.top + 1024; i < this.hitBox.bottom; ) {
                    Game.drawAnimation(gr, sandAnim, this.hitBox.left + j, i);
                    i += this.rowStep;
                    j += this.colStep;
                }
                MathUtil.fillRect(gr, 0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            }
        }
        // The overlay is drawn in every world, including worlds that draw no animation.
        drawOverlay(gr);
    }

    public final void onPlayerHit(Actor actor, int eventType) {
        // Contact with any actor, not only the player, calls resetState.
        actor.resetState();
    }

    /**
     * Null checks are needed because only the animators for the current world are created.
     */
    public static void updateAnimations() {
        if (flowAnim != null) {
            flowAnim.update();
        }
        if (flowHeadAnim != null) {
            flowHeadAnim.update();
        }
        if (sandAnim != null) {
            sandAnim.update();
        }
        if (sandAltAnim != null) {
            sandAltAnim.update();
        }
    }

    public static void resetAnimations() {
        flowAnim = null;
        flowHeadAnim = null;
        sandAnim = null;
        sandAltAnim = null;
    }
}
