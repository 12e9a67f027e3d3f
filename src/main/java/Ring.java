/*
 * Collectible ring. Static helpers create rings, scatter a burst of particles, and run the list of
 * rings homing toward the player. onPlayerHit collects a ring once, playing the pickup effect,
 * adding one ring and playing a sound. startHoming adds a ring to activeRings; updateAll moves
 * each listed ring through updateHoming and drops the collected ones, and drawAll draws them.
 * Coordinates passed to create are multiplied by 64.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class Ring extends Game {
    public boolean collected;
    public boolean chasing;
    public static AnimationData ringAnim;
    /**
     * An upward bias, three times gravity, added to the vertical speed of the paired burst
     * particles.
     */
    public static final int ringOffsetY = -3 * Game.gravity;
    public static Vector activeRings = new Vector();
    public int homingSpeed = 0;

    public static Ring create(int cx, int cy) {
        Ring ring;
        (ring = new Ring(cx << 6, cy << 6)).adjustHitBox(ring.posX, ring.posY);
        return ring;
    }

    /** Scatters up to 50 rings as particles, fanning out to both sides. */
    public static void spawnBurst(int count, int originX, int originY, int layer) {
        if (count > 50) {
            count = 50;
        }

        int speed = 800;
        int i;
        // Each pass emits two particles mirrored about angle 270. step grows by 20 per pass; speed
        // rises by 300 for every full 170 of step, and spread is step modulo 170. For example, i =
        // 9 gives step 180, speed 1100, spread 10, and angles 290 and 250.
        for (i = 0; i < count / 2; i++) {
            int step = i * 20;
            speed = step / 170 * 300 + 800;
            int spread = step % 170;
            int rightAngle = (270 + spread + 10) % 360;
            Game.addParticle(new Particle(originX, originY, speed * MathUtil.cos(rightAngle) / 100, speed * MathUtil.sin(rightAngle) / 100 + ringOffsetY, layer, Game.particleImage));
            int leftAngle = (270 - spread - 10) % 360;
            Game.addParticle(new Particle(originX, originY, speed * MathUtil.cos(leftAngle) / 100, speed * MathUtil.sin(leftAngle) / 100 + ringOffsetY, layer, Game.particleImage));
        }

        // An odd count adds one more particle at the next right-hand angle, using the speed left
        // over from the loop (800 when count is 1, at angle 280) and no ringOffsetY.
        if (count % 2 == 1) {
            int angle = (270 + (i * 20) % 170 + 10) % 360;
            Game.addParticle(new Particle(originX, originY, speed * MathUtil.cos(angle) / 100, speed * MathUtil.sin(angle) / 100, layer, Game.particleImage));
        }

        SoundManager.getInstance().playSe(2);
    }

    public static void clearAll() {
        activeRings.removeAllElements();
    }

    public static void updateAll() {
        for (int i = 0; i < activeRings.size(); ++i) {
            Ring ring = (Ring) activeRings.elementAt(i);
            ring.updateHoming();
            if (ring.isCollected()) {
                // Stepping i back after a removal keeps the next element from being skipped.
                activeRings.removeElementAt(i);
                --i;
            }
        }
    }

    public static void drawAll(Graphics canvas) {
        for (int i = 0; i < activeRings.size(); ++i) {
            Ring ring = (Ring) activeRings.elementAt(i);
            ring.draw(canvas);
        }
    }

    public Ring(int cx, int cy) {
        this.posX = cx;
        this.posY = cy;
        // All rings share one looping animator, which is built together with ringAnim when the
        // first ring is created.
        if (Game.ringImage == null) {
            ringAnim = new AnimationData("/animation/ring");
            Game.ringImage = ringAnim.createDefaultAnimator();
            Game.ringImage.loop = true;
        }

        this.collected = false;
        this.chasing = false;
        this.width = 1024;
        this.height = 1024;
    }

    public final void onPlayerHit(Actor actor, int eventType) {
        // The collected flag makes sure the ring, effect and sound are given only once, and only
        // to an actor that can interact.
        if (!this.collected && actor.canInteract()) {
            this.collected = true;
            EffectPlayer.play(ringAnim, 1, this.posX >> 6, this.posY >> 6, 0);
            Actor.addRings(1);
            SoundManager.getInstance().playSe(0);
        }
    }

    public final void onHit(Actor actor, int eventType) {
        this.onPlayerHit(actor, eventType);
    }

    public void draw(Graphics canvas) {
        if (!this.collected) {
            this.drawAnimation(canvas, Game.ringImage);
        }
    }

    public void update() {
    }

    public final void updateHoming() {
        if (this.chasing) {
            // Speed grows by 140 each update up to 1800; 13 updates reach the cap (1820 is cut to
            // 1800).
            this.homingSpeed += 140;
            if (this.homingSpeed > 1800) {
                this.homingSpeed = 1800;
            }

            int offsetX = Game.player.getCenterX() - this.posX;
            int offsetY = Game.player.getCenterY() - this.posY;
            // A ring exactly on the player's centre is collected at once, so atan2 is never called
            // with both offsets zero.
            if (offsetX == 0 && offsetY == 0) {
                this.onPlayerHit(Game.player, 4);
                return;
            }

            // Adding 360 before the modulo moves a negative angle into the 0 to 359 range.
            int angle = (MathHelper.atan2(offsetY, offsetX) + 360) % 360;
            int vectorX = this.homingSpeed * MathUtil.cos(angle) / 100;
            int vectorY = this.homingSpeed * MathUtil.sin(angle) / 100;
            // Each axis is clamped to the remaining offset, so the ring cannot overshoot the
            // player's centre.
            if (Math.abs(vectorX) > Math.abs(offsetX)) {
                vectorX = offsetX;
            }

            if (Math.abs(vectorY) > Math.abs(offsetY)) {
                vectorY = offsetY;
            }

            this.posX += vectorX;
            this.posY += vectorY;
            this.adjustHitBox(this.posX, this.posY);
            // After moving, the ring is collected once its hit box meets the player's.
            if (this.canProcess(Game.player)) {
                this.onPlayerHit(Game.player, 4);
            }
        }

    }

    public final void adjustHitBox(int cx, int cy) {
        // The box is centred horizontally, rises height units above cy and reaches 128 below it;
        // for example, width 1024 at (5000, 8000) gives left 4488, top 6976 and height 1152.
        this.hitBox.setBounds(cx - (this.width >> 1), cy - this.height, this.width, this.height + 128);
    }

    public final void onDestroy() {
    }

    public final void startHoming() {
        // The chasing flag keeps a ring from being added to activeRings twice.
        if (!this.chasing) {
            this.chasing = true;
            activeRings.addElement(this);
        }
    }

    public boolean isCollected() {
        return this.collected;
    }
}
