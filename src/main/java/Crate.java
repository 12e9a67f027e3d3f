/*
 * A door gimmick, vertical for type 63 and horizontal for type 64, drawn from the shared door
 * AnimationData. The variant decides which face does what. On one face the touching actor is
 * notified, and on the opposite face the animation moves to the frame after the rest frame. draw
 * returns the animation to the rest frame once that frame finishes.
 */
import javax.microedition.lcdui.Graphics;

public final class Crate extends Gimmick
{
    public AnimPlayer animation;
    public int frame;

    public Crate(int type, int x, int y, int variant, int direction, int tilesWide, int tilesHigh)
    {
        super(type, x, y, variant, direction, tilesWide, tilesHigh);

        // The animation data is loaded only on first use and is shared by every door.
        if (doorAnimation == null) {
            doorAnimation = new AnimationData("/animation/door");
        }

        // The rest frame is 0 for type 63 and 2 for type 64. Any other type keeps 0.
        switch (this.type)
        {
            case 63:
                this.frame = 0;
                break;

            case 64:
                this.frame = 2;
                break;
        }

        this.animation = doorAnimation.createAnimator(this.frame, false, 0);
    }

    public final void draw(Graphics g)
    {
        drawAnimation(g, this.animation);

        if (this.animation.finished) {
            this.animation.setFrame(this.frame);
        }
    }

    public final void onPlayerHit(Actor actor, int side)
    {
        switch (this.type)
        {
            case 63:
                switch (side)
                {
                    // Type 63 handles only sides 2 and 3. Variant 0 notifies on side 2 and
                    // animates on side 3, and any other variant swaps the two. Type 64 does the
                    // same with sides 0 and 1.
                    case 2:
                        if (this.variant == 0) {
                            actor.notify(side, this);
                        } else {
                            this.animation.setFrame(this.frame + 1);
                        }
                        break;

                    case 3:
                        if (this.variant == 0) {
                            this.animation.setFrame(this.frame + 1);
                        } else {
                            actor.notify(side, this);
                        }
                        break;
                }
                break;

            case 64:
                switch (side)
                {
                    case 0:
                        if (this.variant == 0) {
                            actor.notify(side, this);
                        } else {
                            this.animation.setFrame(this.frame + 1);
                        }
                        break;

                    case 1:
                        if (this.variant == 0) {
                            this.animation.setFrame(this.frame + 1);
                        } else {
                            actor.notify(side, this);
                        }
                        break;
                }
                break;
        }

        // Runs after every contact with the horizontal door (type 64), whatever the side.
        if (this.type == 64) {
            Game.player.checkState();
        }
    }

    public final void adjustHitBox(int posX, int posY)
    {
        switch (this.type)
        {
            case 63:
                // The vertical door is 16 pixels wide, centred on x, and 32 pixels tall below y.
                // The horizontal door is 32 wide, 16 tall and centred on y. Other types leave the
                // box unchanged.
                this.hitBox.setBounds(posX - 512, posY, 1024, 2048);
                break;

            case 64:
                this.hitBox.setBounds(posX, posY - 512, 2048, 1024);
                break;
        }
    }

    public final void onDestroy()
    {
        this.animation = null;
    }
}
