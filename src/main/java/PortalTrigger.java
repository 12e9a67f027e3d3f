/*
 * A trigger region owned by a Callback. moveTo places it with a swept move. On contact,
 * onPlayerHit reports a miss to the player, or, for a one-shot trigger and a ready player, applies
 * the hit, disables the trigger, calls parentBody.killSegments and plays sound 2.
 */
import javax.microedition.lcdui.Graphics;

public final class PortalTrigger extends GameObject {
    public boolean oneShot = false;
    public Callback parentBody;

    public PortalTrigger(int kind, int posX, int posY, int sizeX, int sizeY, int flags, int layer, boolean oneShot, Callback parentBody) {
        super(kind, posX, posY, sizeX, sizeY, flags, layer);
        this.oneShot = oneShot;
        this.parentBody = parentBody;
    }

    public final void onPlayerHit(Actor actor, int eventType) {
        if(removed) {
            return;
        }
        if(actor == Game.player) {
            // Triggers that are not one-shot always report a miss, as do one-shot triggers touched
            // while the player is not ready.
            if(!oneShot || !Game.player.isReady()) {
                Game.player.onMiss();
                return;
            }

            // The hit is applied and the trigger deactivated before the callback fires.
            // parentBody must be non-null here.
            Game.player.applyHit(eventType);
            removed = true;
            parentBody.killSegments();
            SoundManager.getInstance().playSe(2);
        }
    }

    /**
     * Has no behaviour of its own; the trigger moves only through moveTo.
     */
    public final void update() {

    }

    public final void moveTo(int targetX, int targetY) {
        if(removed) {
            return;
        }

        int oldX = this.posX;
        int oldY = this.posY;
        this.posX = targetX;
        this.posY = targetY;

        this.sweep(oldX, oldY, this.posX, this.posY);
    }

    public final void draw(Graphics canvas) {
        if(removed) {
            return;
        }

        drawOverlay(canvas);
    }

    public final void adjustHitBox(int x, int y) {
        // A 1024 square centred on the given point.
        hitBox.setBounds(x - 512, y - 512, 1024, 1024);
    }
}
