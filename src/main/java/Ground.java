/*
 * A hazard gimmick whose type, 1 to 6, selects animation sequence type - 1 and the one face that
 * hurts the player. Width and height come from the animation frame, scaled to position units. For
 * types 5 and 6, a frame of zero height gives no contact and no hit. Each update advances the
 * looping animation and calls sweep with an unchanged position.
 */
import javax.microedition.lcdui.Graphics;

public final class Ground extends Gimmick
{
    public AnimPlayer animation;
    public byte index;
    public static AnimationData sharedAnimation;

    public Ground(int type, int gridPos, int sizeX, int sizeY, int kind, int variant, int flag)
    {
        super(type, gridPos, sizeX, sizeY, kind, variant, flag);

        if (sharedAnimation == null) {
            sharedAnimation = new AnimationData("/animation/se_hari");
        }

        // For example, type 3 plays sequence 2.
        this.index = (byte)(type - 1);
        this.animation = sharedAnimation.createAnimator(this.index, true, 0);

        // Frame sizes in pixels are multiplied by 64 to match the position units.
        this.width = this.animation.getFrameWidth() << 6;
        this.height = this.animation.getFrameHeight() << 6;

        this.animation.loop = true;
    }

    public final void draw(Graphics g)
    {
        Game.drawAnimation(g, this.animation, this.posX, this.posY);
        drawOverlay(g);
    }

    public final void onPlayerHit(Actor actor, int side)
    {
        switch (this.type)
        {
            case 5:
            case 6:
                // Types 5 and 6 skip notify while the current frame has no height.
                if (this.animation.getFrameHeight() == 0) break;
                actor.notify(side, this);
                break;
            default:
                actor.notify(side, this);
                break;
        }

        // notify reaches every actor above, but damage applies only to the player while
        // canInteract holds.
        if (actor != Game.player || !Game.player.canInteract()) return;

        switch (this.type)
        {
            // Each type hurts from one side only: type 3 from side 3, type 4 from side 2, types 1
            // and 5 from side 1, and types 2 and 6 from side 0.
            case 3:
                if (side == 3) {
                    Game.player.onHit();
                }
                break;

            case 4:
                if (side == 2) {
                    Game.player.onHit();
                }
                break;

            case 1:
            case 5:
                if (side == 1 && this.animation.getFrameHeight() != 0) {
                    Game.player.onHit();
                }
                break;

            case 2:
            case 6:
                if (side == 0 && this.animation.getFrameHeight() != 0) {
                    Game.player.onHit();
                }
                break;
        }
    }

    public final void update()
    {
        this.animation.update();
        sweep(this.posX, this.posY, this.posX, this.posY);
    }

    public final void adjustHitBox(int posX, int posY)
    {
        switch (this.type)
        {
            case 1:
            case 5:
                // The box is trimmed by 3 pixels. A frame 16 pixels tall gives a height of 1024 -
                // 192 = 832 and a top at posY - 704.
                this.hitBox.setBounds(posX - (this.width >> 1), posY + 128 - (this.animation.getFrameHeight() << 6) + (3 << 6), this.width, (this.animation.getFrameHeight() << 6) - (3 << 6));
                return;

            case 2:
            case 6:
                this.hitBox.setBounds(posX - (this.width >> 1), posY - (2 << 6), this.width, (this.animation.getFrameHeight() << 6) - (3 << 6));
                return;

            case 3:
                this.hitBox.setBounds(posX - (this.animation.getFrameWidth() << 6) + (2 << 6), posY + 128 - (this.animation.getFrameHeight() << 6), this.animation.getFrameWidth() << 6, this.animation.getFrameHeight() << 6);
                return;

            case 4:
                this.hitBox.setBounds(posX - (2 << 6), posY + 128 - (this.animation.getFrameHeight() << 6), this.animation.getFrameWidth() << 6, this.animation.getFrameHeight() << 6);
                return;
        }
    }

    public final void onDestroy()
    {
        this.animation = null;
    }

    public final int getLayer()
    {
        return 0;
    }

    public static void releaseResources()
    {
        sharedAnimation = null;
    }
}
