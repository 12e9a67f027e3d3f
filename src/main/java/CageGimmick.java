import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cage gimmick that follows its mover until released.
 * <p>
 * On creation it locks the map scroll to the current zone. Once released
 * and its block has triggered, the door halves fly apart under gravity
 * while a series of effects is spawned.
 * </p>
 *
 * @see Mover
 * @see Controllable
 */
public final class CageGimmick extends Gimmick implements Controllable {

    /** Cage sprite loaded and shared across instances. */
    public static Image cageImage = null;

    /** Cage door sprite loaded and shared across instances. */
    public static Image doorImage = null;

    /** Block attached above the cage, added to the block layer. */
    public CapsuleButton topButton;

    /** Mover that carries the cage before it is released. */
    public Mover mover;

    /** Current world x of the left door half. */
    public int originX;

    /** Current world x of the right door half. */
    public int doorX;

    /** Current world y of the door halves. */
    public int doorY;

    /** Vertical velocity of the door halves while opening. */
    public int velocityY;

    /** State: 0 moving with the mover, 1 waiting for the block to trigger, 2 doors opening. */
    public int state;

    /** Remaining effect bursts to spawn. */
    public int shotsLeft;

    /** Frames until the next effect burst, counting down. */
    public int cooldown;

    /** {@code true} until the cage is released; touching actors are cancelled meanwhile. */
    public boolean active;

    public CageGimmick(int x, int y) {
        super(0, x, y, 0, 0, 0, 0);
        if (cageImage == null) {
            try {
                cageImage = Image.createImage("/gimmick/cage.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (doorImage == null) {
            try {
                doorImage = Image.createImage("/gimmick/cage_door.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The block starts at y - 3904 and keeps that offset from the cage while state is 0 and it
        // has not triggered.
        topButton = new CapsuleButton(this.posX, this.posY - 3904);
        Game.addEntity(topButton, this.posX >> 6, this.posY >> 6);
        mover = new Mover(this.posX, this.posY, 0, 0, this, 1);
        mover.owner = this;
        this.state = 0;
        active = true;
        // Scrolling is pinned to the current zone: it starts at startX and is limited to startX +
        // zoneWidth.
        MapView.setLeftLimit(MapView.currentZone().startX);
        MapView.setRightLimit(
                MapView.currentZone().startX + MapView.zoneWidth);
    }

    public final void update() {
        switch (state) {
            case 0:
                mover.step();
                // Collision runs from the old position to the mover's position before x and y are
                // updated.
                sweep(posX, posY, mover.getX(), mover.getY());
                posX = mover.getX();
                posY = mover.getY();
                if (!topButton.triggered) {
                    topButton.posX = posX;
                    topButton.posY = posY - 3904;
                    break;
                }
                break;
            case 1:
                // active is cleared from state 1 on, so touching actors interact instead of being
                // cancelled.
                active = false;
                if (topButton.triggered) {
                    state = 2;
                    originX = posX;
                    doorX = posX;
                    doorY = posY;
                    // The door halves start with a y velocity of -600, and gravity is added every
                    // frame. With cooldown at 0, the first of seven bursts comes on the next
                    // update.
                    velocityY = -600;
                    shotsLeft = 7;
                    cooldown = 0;
                }
                break;
            case 2:
                // The halves part by 600 per frame in total, 300 each way.
                originX -= 300;
                doorX += 300;
                velocityY += gravity;
                doorY += velocityY;
                if (cooldown > 0) {
                    cooldown--;
                }
                if (cooldown == 0 && shotsLeft > 0) {
                    // Effects spawn at y - 640 and are bounded to x ± 3200.
                    EffectSpawner.spawnLarge(2, posX, posY - 640, 1, posX - 3200, posX + 3200);
                    EffectSpawner.spawnLarge(1, posX, posY - 640, 1, posX - 3200, posX + 3200);
                    // The cooldown reaches 0 again four updates later, so there is one burst every
                    // 4 frames. The seven bursts span frames 0 to 24 of state 2.
                    cooldown = 4;
                    shotsLeft--;
                    break;
                }
                break;
        }
    }

    public final void draw(Graphics canvas) {
        switch (state) {
            case 2:
                // Once opened, the cage uses the second 72-wide cell of its sprite (source x 72).
                // Before that it uses the first.
                Game.drawImage(canvas, cageImage, 72, 0, 72, 72, 0, posX, posY, 33);
                topButton.drawButton(canvas);
                Game.drawImage(canvas, doorImage, originX, doorY, 40);
                Game.drawImage(
                        canvas,
                        doorImage,
                        0,
                        0,
                        MathUtil.roundUpToPowerOfTwo(doorImage.getWidth()),
                        MathUtil.roundUpToPowerOfTwo(doorImage.getHeight()),
                        2,
                        doorX,
                        doorY,
                        36);
                break;
            default:
                Game.drawImage(canvas, cageImage, 0, 0, 72, 72, 0, posX, posY, 33);
                topButton.drawButton(canvas);
                break;
        }
    }

    public final void adjustHitBox(int slot, int level) {
        // The box is 3712 wide, centred on slot (±1856), and 3392 tall, ending at level.
        hitBox.setBounds(slot - 1856, level - 3392, 3712, 3392);
    }

    public final boolean isPaused() {
        return false;
    }

    public final boolean isPlaying() {
        return false;
    }

    public final void onPlayerHit(Actor target, int mode) {
        // While active, a touching actor is cancelled instead of interacting.
        if (active) {
            target.resetState();
        } else {
            target.notify(mode, this);
        }
    }

    public final int getLayer() {
        return 0;
    }

    public final void onLanded(int stageId) {
        // This moves the cage to state 1 to wait for its block and sets the map mode to 8. stageId
        // is not used.
        state = 1;
        MapView.setMode(8);
    }

    public final void onDestroy() {
        mover = null;
        topButton = null;
    }

    /** Releases the shared cage sprites. */
    public static void releaseImages() {
        cageImage = null;
        doorImage = null;
    }
}
