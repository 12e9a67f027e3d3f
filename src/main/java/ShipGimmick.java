import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Ship gimmick drawn from a shared sprite.
 * <p>
 * Registers itself with its owner on init and passes lower-side
 * contact on to the touching actor.
 * </p>
 */
public final class ShipGimmick extends Gimmick {

    /** Shared ship sprite across every instance. */
    public static Image image;

    /** Owner the ship registers itself with. */
    public GimmickHost owner;

    /**
     * @param id gimmick type id
     * @param x initial x coordinate in world units
     * @param y initial y coordinate in world units
     * @param owner host the ship registers itself with
     */
    public ShipGimmick(int id, int x, int y, GimmickHost owner) {
        super(id, x, y, 0, 0, 0, 0);
        this.owner = owner;
        // The sprite is loaded once for all instances. A failed load is only printed, so image
        // stays null and the next constructor tries again.
        if (image == null) {
            try {
                image = Image.createImage("/gimmick/ship.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onInit() {
        owner.register(this);
    }

    @Override
    public final void adjustHitBox(int centerX, int centerY) {
        // The hit box is a thin strip 4224 wide centred on x (±2112) and 192 tall, starting at
        // centre y + 768.
        hitBox.setBounds(centerX - 2112, centerY + 768, 4224, 192);
    }

    @Override
    public final void draw(Graphics canvas) {
        // Both draws use y + 768 + 192, the same y as the far edge of the hit strip.
        Game.drawImage(canvas, image, posX, posY + 768 + 192, Graphics.BOTTOM | Graphics.RIGHT);
        Game.drawImage(
                canvas,
                image,
                0,
                0,
                MathUtil.roundUpToPowerOfTwo(image.getWidth()),
                MathUtil.roundUpToPowerOfTwo(image.getHeight()),
                Sprite.TRANS_MIRROR,
                posX,
                posY + 768 + 192,
                Graphics.BOTTOM | Graphics.LEFT);
        drawOverlay(canvas);
    }

    @Override
    public final void onPlayerHit(Actor target, int mode) {
        // If the game collects this gimmick, contact ends here. Otherwise only mode 1 is passed on
        // to the actor.
        if (Game.player.isUntouchable(this)) {
            return;
        }
        switch (mode) {
            case 1:
                target.notify(mode, this);
                break;
        }
    }

    @Override
    public final void onDestroy() {
        owner = null;
    }

    /** Releases the shared ship sprite. */
    public static void releaseImage() {
        // The next constructor reloads the sprite because it checks for null.
        image = null;
    }
}
