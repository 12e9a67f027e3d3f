/*
 * Shows the fall_flush animation at the gimmick's position. The data loads once into a static
 * field shared by all instances, each instance gets its own player, and releaseAnimations drops
 * the shared data.
 */
import javax.microedition.lcdui.Graphics;

public final class FallFlushEffect extends Gimmick {

    public static AnimationData flushAnim;
    public AnimPlayer sprite;

    public FallFlushEffect(int x, int y, int dx, int dy, int pushX, int pushY, int flags) {
        super(x, y, dx, dy, pushX, pushY, flags);
        if (flushAnim == null) {
            flushAnim = new AnimationData("/animation/fall_flush");
        }
        sprite = flushAnim.createAnimator(0, true, 0);
    }

    public final void draw(Graphics canvas) {
        drawAnimation(canvas, sprite);
    }

    public final void onDestroy() {
        sprite = null;
    }

    public static void releaseAnimations() {
        flushAnim = null;
    }
}
