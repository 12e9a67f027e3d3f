/*
 * Keeps one shared list of short-lived animated objects, such as bullets. spawn builds each object
 * from a numeric type code and adds it to the static objects vector. Each frame, updateAll
 * activates, animates and culls the entries, and queues the visible ones into the draw layer that
 * their getLayer reports. processAll lets each entry act on a given actor or idle, and also culls
 * finished entries. clearAll drops the shared animation data, calls onDestroy on every entry and
 * empties the vector.
 */
import java.util.Vector;

public abstract class AnimatedEntity extends Creature
{
    public boolean activated;
    public final boolean oneShot;
    public boolean finished;
    /**
     * The static passes below remove entries by index while they iterate, then step the index back
     * so that the next entry is not skipped.
     */
    public static Vector objects = new Vector();
    public static AnimationData beeBulletAnim;
    public static AnimationData sharedAnimation;
    public static AnimationData shooterBulletAnim;
    public static AnimationData lizardBulletAnim;
    public static AnimationData batBulletAnim;
    public static AnimationData boss5BulletAnim;
    public static AnimationData spriteAnimI;

    /**
     * Maps a type code to a concrete subclass and registers it. Codes 0, 8, 9 and 16 go through
     * the nested switch reached by default, and codes 2 and 6 build the same BulletSprite kind 0.
     * Any other code leaves entity null, so nothing is added.
     */
    public static void spawn(int type, int posX, int posY, int sizeX, int sizeY)
    {
        AnimatedEntity entity = null;

        switch (type)
        {
            default:
                switch (type)
                {
                    case 0:
                        entity = new MonkeyBullet(posX, posY, sizeX, sizeY);
                        break;
                    case 8:
                        entity = new LizardBullet(posX, posY, sizeX, sizeY);
                        break;
                    case 9:
                        entity = new BatBullet(posX, posY, sizeX, sizeY);
                        break;
                    case 16:
                        entity = new Dropper(posX, posY, sizeX, sizeY);
                        break;
                }
                break;
            case 1:
                entity = new BeeBullet(posX, posY, sizeX, sizeY);
                break;
            case 2:
            case 6:
                entity = new BulletSprite(posX, posY, sizeX, sizeY, 0);
                break;
            case 7:
                entity = new BulletSprite(posX, posY, sizeX, sizeY, 1);
                break;
        }

        if (entity != null) {
            objects.addElement(entity);
        }
    }

    public static void updateAll()
    {
        // Order matters: update can latch activated before stepFrame runs, and isFinished is
        // checked after both, so an entity that ends this frame is removed instead of drawn.
        for (int i = 0; i < objects.size(); i++)
        {
            AnimatedEntity entity = (AnimatedEntity)objects.elementAt(i);
            entity.update();
            entity.stepFrame();

            if (entity.isFinished())
            {
                objects.removeElementAt(i);
                // removeElementAt shifted the next entry into slot i, so slot i is visited again.
                i--;
            }
            else if (Game.isVisible(entity))
            {
                Game.layers[entity.getLayer()].addElement(entity);
            }
        }
    }

    public static void processAll(Actor actor)
    {
        for (int i = 0; i < objects.size(); i++)
        {
            AnimatedEntity entity = (AnimatedEntity)objects.elementAt(i);

            // Whether the entity acts or idles, the removal check below runs in the same pass.
            if (entity.canProcess(actor)) {
                entity.process(actor);
            } else {
                entity.idle();
            }

            if (entity.isFinished())
            {
                objects.removeElementAt(i);
                i--;
            }
        }
    }

    public static void clearAll()
    {
        // The shared animation data is released before the entries themselves are destroyed.
        beeBulletAnim = null;
        sharedAnimation = null;
        shooterBulletAnim = null;
        lizardBulletAnim = null;
        batBulletAnim = null;
        boss5BulletAnim = null;
        spriteAnimI = null;

        for (int i = 0; i < objects.size(); i++) {
            AnimatedEntity entity = (AnimatedEntity)objects.elementAt(i);
            entity.onDestroy();
        }

        objects.removeAllElements();
    }

    /**
     * The arguments named sizeX and sizeY are stored as the velocity. The hit box gets the
     * position divided by 64; for example, posX 640 becomes 10.
     */
    public AnimatedEntity(int posX, int posY, int sizeX, int sizeY, boolean oneShot)
    {
        this.posX = posX;
        this.posY = posY;
        this.velocityX = sizeX;
        this.velocityY = sizeY;
        this.oneShot = oneShot;
        adjustHitBox(this.posX >> 6, this.posY >> 6);
    }

    public abstract void stepFrame();

    /**
     * activated is latched on the first frame in which isInRange holds and is never cleared here.
     * Leaving range after that point is what makes isFinished true.
     */
    public final void update()
    {
        if (!this.activated && isInRange()) {
            this.activated = true;
        }
    }

    public boolean isFinished()
    {
        // An entity is removed in three cases: it was activated and is no longer in range,
        // isOutOfRange holds whether or not it was activated, or it is oneShot with finished set.
        // An entity that is not oneShot ignores finished.
        if (this.activated && !isInRange() || isOutOfRange() || this.oneShot && this.finished) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the player counts, and only while canInteract holds. finished is set here, but it
     * removes the entity only if oneShot is true.
     */
    public void onPlayerHit(Actor actor, int side)
    {
        if (actor == Game.player && Game.player.canInteract())
        {
            Game.player.onHit();
            this.finished = true;
        }
    }

    public void onDestroy()
    {
        this.animator = null;
    }
}
