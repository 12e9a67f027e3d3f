/*
 * A contact gimmick whose type, 8 to 15, picks its hit-box shape and its pair of animation frames.
 * Its variant, clamped to 0..3, picks a strength from levelOffsets. When the player touches a face
 * that its type reacts to, applyEffect receives that strength, sometimes with a 70% share on a
 * second side, and the animation jumps to the triggered frame. draw puts the animation back on the
 * rest frame once that frame finishes. All instances share one AnimationData, loaded by the first
 * constructor and dropped by releaseResources.
 */
import javax.microedition.lcdui.Graphics;

public final class Block extends Gimmick
{
    public AnimPlayer animation;
    public static AnimationData sharedAnimation;

    public int offset;
    public int centerX;

    /**
     * One row per type, indexed by type - 8, holding left, top, width and height in pixels
     * relative to the position. For example, type 10 uses {-16, -28, 16, 28}, which in position
     * units is a box 1024 wide and 1792 high that ends at the position.
     */
    public static final int[][] frameBounds = {
        {-15, -15, 30, 15},
        {-15,   0, 30, 15},
        {-16, -28, 16, 28},
        {  0, -28, 16, 28},
        {-22, -30, 26, 26},
        { -4, -30, 26, 26},
        {-22, -21, 26, 13},
        { -4, -21, 26, 13}
    };

    /**
     * Indexed by the clamped variant. The first three entries add half of Game.viewShift, and this
     * sum is taken once, when the class initializes.
     */
    public static final int[] levelOffsets = {
        1968 + (Game.viewShift >> 1),
        2351 + (Game.viewShift >> 1),
        2744 + (Game.viewShift >> 1),
        3234
    };

    public Block(int type, int x, int y, int variant, int direction, int tilesWide, int tilesHigh)
    {
        super(type, x, y, variant, direction, tilesWide, tilesHigh);

        if (sharedAnimation == null) {
            sharedAnimation = new AnimationData("/animation/se_bane_kiro");
        }

        // The clamp keeps the levelOffsets lookup inside its four entries: variant 7 becomes 3,
        // and -1 becomes 0.
        if (this.variant < 0) this.variant = 0;
        else if (this.variant > 3) this.variant = 3;

        this.offset = levelOffsets[this.variant];

        // Each type owns two frames, (type - 8) * 2 at rest and the next one when triggered. For
        // example, type 11 rests on frame 6 and triggers frame 7.
        this.animation = sharedAnimation.createAnimator((this.type - 8) * 2, false, 0);

        // In variant 2, types 8 and 9 rest on type * 2 instead, that is frame 16 or 18. draw and
        // onPlayerHit repeat the same choice.
        if ((this.type == 8 || this.type == 9) && this.variant == 2) {
            this.animation.setFrame(this.type * 2);
        }

        // centerX splits the box for types 12 to 15, which react only when the player is on the
        // matching half.
        this.centerX = (hitBox.left + hitBox.right) >> 1;
    }

    public final void draw(Graphics g)
    {
        Game.drawAnimation(g, this.animation, this.posX, this.posY);

        // The triggered frame does not loop, so once it has played the block goes back to its rest
        // frame.
        if (this.animation.finished)
        {
            if ((this.type == 8 || this.type == 9) && this.variant == 2) {
                this.animation.setFrame(this.type * 2);
            } else {
                this.animation.setFrame((this.type - 8) * 2);
            }
        }

        drawOverlay(g);
    }

    public final void onPlayerHit(Actor actor, int side)
    {
        // A removed block ignores contact. Otherwise any actor is notified, but only the player
        // receives effects.
        if (this.removed) return;

        actor.notify(side, this);

        if (actor != Game.player) return;

        // side is the face that was touched. Each face reacts only for the types listed under it,
        // and any other type does nothing.
        switch (side)
        {
            case 0:
                switch (this.type)
                {
                    case 9:
                        Game.player.applyEffect(this.offset, side);

                        if ((this.type == 8 || this.type == 9) && this.variant == 2) {
                            this.animation.setFrame(this.type * 2 + 1);
                        } else {
                            this.animation.setFrame((this.type - 8) * 2 + 1);
                        }
                        break;
                }
                break;

            case 1:
                switch (this.type)
                {
                    case 8:
                        Game.player.applyEffect(this.offset, side);

                        if ((this.type == 8 || this.type == 9) && this.variant == 2) {
                            this.animation.setFrame(this.type * 2 + 1);
                        } else {
                            this.animation.setFrame((this.type - 8) * 2 + 1);
                        }

                        // Only variant 1 also forces the player state to 14.
                        if (this.variant == 1) {
                            Game.player.state = 14;
                        }
                        break;

                    case 12:
                    case 14:
                        // Types 12 and 14 act only while the player is left of centre. With
                        // centerX at 5000, a player at 5100 gets nothing.
                        if (Game.player.getX() >= this.centerX) return;

                        // 70% of the strength goes to side 3, then the full strength to this side.
                        // With variant 3, the first call gets 3234 * 7 / 10 = 2263 by integer
                        // division.
                        Game.player.applyEffect(this.offset * 7 / 10, 3);
                        Game.player.applyEffect(this.offset, side);

                        if ((this.type == 8 || this.type == 9) && this.variant == 2) {
                            this.animation.setFrame(this.type * 2 + 1);
                        } else {
                            this.animation.setFrame((this.type - 8) * 2 + 1);
                        }

                        if (this.variant == 1) {
                            Game.player.state = 14;
                        }

                        // After the push, the player is snapped to the top of the box.
                        Game.player.posY = hitBox.top;
                        break;

                    case 13:
                    case 15:
                        if (Game.player.getX() <= this.centerX) return;

                        Game.player.applyEffect(this.offset * 7 / 10, 2);
                        Game.player.applyEffect(this.offset, side);

                        if ((this.type == 8 || this.type == 9) && this.variant == 2) {
                            this.animation.setFrame(this.type * 2 + 1);
                        } else {
                            this.animation.setFrame((this.type - 8) * 2 + 1);
                        }

                        if (this.variant == 1) {
                            Game.player.state = 14;
                        }

                        Game.player.posY = hitBox.top;
                        break;
                }
                break;

            case 2:
                switch (this.type)
                {
                    // Type 11 on side 2 turns the player to face right before the push, and type
                    // 10 on side 3 mirrors this by facing left.
                    case 11:
                        Game.player.setFacingRight(true);
                        Game.player.applyEffect(this.offset, side);
                        // Types 10 to 15 never meet the variant-2 exception, so the plain
                        // triggered frame is correct here.
                        this.animation.setFrame((this.type - 8) * 2 + 1);
                        break;

                    case 13:
                    case 15:
                        if (Game.player.getX() <= this.centerX) return;

                        // On this side contact, the full strength goes to side 1 and the 70% share
                        // to the touched side, the reverse of the side-1 case.
                        Game.player.applyEffect(this.offset, 1);
                        Game.player.applyEffect(this.offset * 7 / 10, side);
                        this.animation.setFrame((this.type - 8) * 2 + 1);
                        Game.player.posY = hitBox.top;
                        break;
                }
                break;

            case 3:
                switch (this.type)
                {
                    case 10:
                        Game.player.setFacingRight(false);
                        Game.player.applyEffect(this.offset, side);
                        this.animation.setFrame((this.type - 8) * 2 + 1);
                        break;

                    case 12:
                    case 14:
                        if (Game.player.getX() >= this.centerX) return;

                        Game.player.applyEffect(this.offset, 1);
                        Game.player.applyEffect(this.offset * 7 / 10, side);
                        this.animation.setFrame((this.type - 8) * 2 + 1);
                        Game.player.posY = hitBox.top;
                        break;
                }
                break;
        }
    }

    /**
     * Scales the frameBounds row for this type into position units. Only types 8 to 15 have a row.
     */
    public final void adjustHitBox(int posX, int posY)
    {
        this.hitBox.setBounds(
            posX + (frameBounds[type - 8][0] << 6),
            posY + (frameBounds[type - 8][1] << 6),
            frameBounds[type - 8][2] << 6,
            frameBounds[type - 8][3] << 6
        );
    }

    public final void onDestroy()
    {
        this.animation = null;
    }

    public static void releaseResources()
    {
        sharedAnimation = null;
    }
}
