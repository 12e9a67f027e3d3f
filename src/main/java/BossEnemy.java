/*
 * Runs a two-phase boss fight as an integer state machine that advances once per update() call,
 * followed by a death sequence and an escape scene. update() performs one step of the current
 * state. Whenever a move ends it enters a chooser state (3 in phase one, 20 in phase two), where
 * chooseAction() picks the next move from lastState and a random roll. onPlayerHit() and the
 * companion BossPart both route damage into takeHit(), which lowers health and picks the hurt,
 * phase-change or death path. The play* helpers set the animation and also re-sign jumpSpeed and
 * swoopSpeedX, which later movement reads, while adjustHitBox() and draw() read state, hitWidth
 * and hitHeight.
 */
import javax.microedition.lcdui.Graphics;

/**
 * posX and posY hold positions scaled by 64. They are shifted right by 6 before being passed to
 * the hit box, and camera pixel values are shifted left by 6 before being compared with them.
 */
public final class BossEnemy extends BaseEnemy {
    /**
     * Width and height of the body hit box used by adjustHitBox. Most state changes set both, and
     * takeHit shrinks them to 64 by 64 until the next chooser action sets them again.
     */
    public int hitWidth = 1024;
    public int hitHeight = 1664;
    /**
     * Gap that moveHorizontally keeps between the boss and either camera edge when applying
     * knockback.
     */
    public int wallMargin = 1536;
    /**
     * Where the boom effect is drawn: the boss position, raised so that effectY + 1024 never goes
     * past the floor.
     */
    public int effectX;
    public int effectY;
    /**
     * Right and left stopping points for dashes and swoops. minX is 16 pixels inside ARENA_LEFT,
     * scaled by 64.
     */
    public int maxX;
    public int minX;
    /**
     * Result of GameObject.checkRange over twice nearRange, and canGrab only accepts 0.
     */
    public int nearState;
    /**
     * topY is the floor height at spawn minus this value. Rising from the floor at riseSpeed, the
     * boss covers it in 8 steps of 704.
     */
    public int riseHeight = 5632;
    public int topY;
    public int riseSpeed = 704;
    /**
     * Swoop step per frame. The play* helpers point swoopSpeedX toward the player, while
     * swoopSpeedY stays positive, so y grows and the boss descends as it swoops.
     */
    public int swoopSpeedX = -772;
    public int swoopSpeedY = 140;
    /**
     * A swoop ends this far beyond the player's x, clamped to minX or maxX.
     */
    public int swoopOffset = 2304;
    public int swoopTargetX;
    /**
     * isPlayerClose compares the horizontal gap with this value (2048, or 32 pixels), and the grab
     * check passes twice this value to checkRange.
     */
    public int nearRange = 2048;
    /**
     * Phase-two choices branch on whether checkRange over farRange returns 0.
     */
    public int farState;
    public int farRange = 5120;
    /**
     * introTimer counts the intro pose in state 2, and waitTimer counts idle frames in states 4
     * and 19.
     */
    public int introTimer = 0;
    public int waitTimer = 0;
    /**
     * Its magnitude sets the knockback (velY -768, velX ±384) and the phase-two rise step. The
     * play* helpers keep its sign pointing toward the player.
     */
    public int jumpSpeed = -768;
    /**
     * Dash step per frame. Before a dash, chooseAction gives it the sign that points toward
     * ARENA_CENTER_X.
     */
    public int moveSpeed = 1080;
    /**
     * Knockback and fall velocity. velX is only set in takeHit and is applied through
     * moveHorizontally.
     */
    public int velX;
    public int velY;
    /**
     * Loaded on first use and shared by every BossEnemy until clearAssets() sets them to null.
     * Each instance creates its own AnimPlayer from them.
     */
    public static AnimationData bossData;
    public static AnimationData boomData;
    public static AnimationData boatData;
    public static AnimationData faceData;
    public AnimPlayer bossAnim;
    public AnimPlayer boomAnim;
    public AnimPlayer boatAnim;
    public AnimPlayer faceAnim;
    /**
     * Current step of the fight: 0-2 intro, 3-18 phase one, 19-35 phase two, 36-39 death, 40
     * escape.
     */
    public int state;
    /**
     * State that finished last. chooseAction switches on it, so every state that hands over to a
     * chooser must store a value that switch handles.
     */
    public int lastState;
    /**
     * Frames counted in the wind-up states 5 and 21. With delayTime 16 the dash animation starts
     * on the 17th frame.
     */
    public int delayTimer;
    public int delayTime = 16;
    /**
     * Sign of the boss x minus a reference x: the arena centre for dashes, the player for swoops.
     * A positive value means the boss travels left. BossPart.follow and adjustHitBox also read it.
     */
    public int moveDir;
    /**
     * Set when a dash clamps to minX or maxX, and cleared in the same frame as control goes back
     * to the chooser.
     */
    public boolean reachedEdge = false;
    /**
     * holdPlayer counts contacts during a grab. After 15 counted calls the next one sets
     * holdExpired, which lets states 17 and 34 let go.
     */
    public boolean holdExpired = false;
    public int holdCount = 0;
    /**
     * Counts chooseAction calls up to 3. While it is below 3, the random table result is
     * overridden.
     */
    public int openingMoves = 0;
    public Explosion explosion;
    /**
     * Debris pieces start this far above the boss's foot position.
     */
    public int debrisOffsetY = 640;
    /**
     * Frames waited in state 37 before the explosion. With deathDelay 10, it is created on the
     * 11th frame.
     */
    public int deathTimer;
    public int deathDelay = 10;
    /**
     * Set by takeHit to block further damage. States 6, 8, 22, 24 and 29 clear it. While it is
     * set, chooseAction and the wind-up states pick the alternate animation numbers.
     */
    public boolean justHit = false;
    /**
     * Loses one point per takeHit. At 4 the fight moves to phase two, and at 0 the death sequence
     * starts.
     */
    public int health = 8;
    /**
     * Each debris piece picks one x speed and one y speed at random from these tables.
     */
    public int[] debrisSpeedsY = { -1200, -1050, -900, -750, -600 };
    public int[] debrisSpeedsX = { 750, -300, -150, 150, 450, -750, 600, 300, -450 };
    // each row: x, y, speed x, speed y
    public int[][] debris;
    /**
     * Recounted from zero each frame in state 39.
     */
    public int landedDebris;
    /**
     * Escape scene tuning. The boat moves escapeSpeed per frame and enters the waiting phase once
     * it is more than escapeDistance past escapeStartX. It then waits escapeWait frames before the
     * cage appears.
     */
    public int escapeSpeed = 512;
    public int escapeStartX;
    public int escapeDistance = 4096;
    public int escapePhase;
    public int escapeTimer = 0;
    public int escapeWait = 60;
    /**
     * Companion part that follows the boss. During swoops (states 8 and 24), a hit on it counts as
     * a hit on the boss.
     */
    public BossPart bossPart;
    /**
     * Side passed to the player's rebound in takeHit. onPlayerHit stores it just before calling
     * takeHit.
     */
    public int hitSide;
    /**
     * Left camera limit of the arena in pixels. The right limit is 9496, so the locked view spans
     * exactly one screen width.
     */
    public static final int ARENA_LEFT = 9496 - ScreenConfig.screenWidth;
    /**
     * The shift binds after the addition, so this is (ARENA_LEFT + 24) * 64, which can be compared
     * directly with the player's posX.
     */
    public static final int LOCK_TRIGGER_X = BossEnemy.ARENA_LEFT + 24 << 6;
    public static final int START_TRIGGER_X = BossEnemy.ARENA_LEFT - 232 << 6;
    /**
     * + binds before >> and <<, so this is the pixel midpoint of ARENA_LEFT and 9496, scaled by
     * 64. For example, with a screenWidth of 240, ARENA_LEFT is 9256, the midpoint is 9376 and the
     * constant is 600064.
     */
    public static final int ARENA_CENTER_X = BossEnemy.ARENA_LEFT + 9496 >> 1 << 6;
    /**
     * Right camera limit after the defeat. Paired with a left limit of 9360, it leaves one screen
     * width for the escape scene.
     */
    public static final int EXIT_RIGHT = 9360 + ScreenConfig.screenWidth;

    /**
     * Places the boss at a fixed x, snaps it to the floor, derives topY from that height, loads
     * the shared animation data if needed, and adds a BossPart to the game at the spawn
     * coordinates.
     */
    public BossEnemy(int type, int x, int y, int width, int height, int extra, int flags) {
        super(type, x, y, width, height, extra, flags);
        super.posX -= super.offsetX * 8;
        super.posY -= super.offsetY * 8;
        super.posY -= 960;
        super.posX = 605696;
        // groundY gives the floor height under the boss, so later rises and landings are measured
        // from the floor.
        super.posY = this.groundY(super.posX, super.posY);
        this.maxX = 606720;
        this.minX = ARENA_LEFT + 16 << 6;
        // Must come after the ground snap, because the rise height is measured from the floor.
        this.topY = super.posY - this.riseHeight;
        // Builds the hit box now so it is valid before the first update.
        this.adjustHitBox(super.posX >> 6, super.posY >> 6);
        if (bossData == null) {
            bossData = new AnimationData("/animation/boss5");
        }
        this.bossAnim = bossData.createAnimator(0, true, 0);
        if (boomData == null) {
            boomData = new AnimationData("/animation/boom");
        }
        this.boomAnim = boomData.createAnimator(0, true, 0);
        if (boatData == null) {
            boatData = new AnimationData("/animation/pod_boat");
        }
        this.boatAnim = boatData.createAnimator(0, true, 0);
        if (faceData == null) {
            faceData = new AnimationData("/animation/pod_face");
        }
        // The face animator starts on animation 2 without looping. The escape scene switches it
        // between animations later.
        this.faceAnim = faceData.createAnimator(2, false, 0);
        // The part is created from the raw spawn coordinates and registered with the game, so it
        // updates and collides as its own entity.
        this.bossPart = new BossPart(33, x, y, 0, 0, 0, 0);
        Game.addEntity(this.bossPart, x, y);
    }

    /**
     * Drops the shared animation data so that the next constructor reloads it. AnimPlayers that
     * already exist are not touched.
     */
    public static void clearAssets() {
        bossData = null;
        boomData = null;
        boatData = null;
        faceData = null;
    }

    /**
     * Resolves contact with the player based on the current state and on whether the player is
     * attacking. Contact from any other actor does nothing.
     */
    public final void onPlayerHit(Actor actor, int side) {
        if (super.removed) {
            return;
        }
        if (actor == Game.player) {
            if (Game.player.isAttacking()) {
                switch (this.state) {
                    // Dash wind-up, dash, rise and swoop in either phase hurt even an attacking
                    // player.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 21:
                    case 22:
                    case 23:
                    case 24: {
                        Game.player.onHit();
                        return;
                    }
                    // During the grab states, an attacking player is held in place instead of
                    // dealing damage.
                    case 16:
                    case 17:
                    case 18:
                    case 33:
                    case 34:
                    case 35: {
                        this.holdPlayer(actor, side);
                        return;
                    }
                    // Choosers, hurt sequences, death and escape ignore the attack.
                    case 3:
                    case 13:
                    case 14:
                    case 15:
                    case 20:
                    case 30:
                    case 31:
                    case 32:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40: {
                        return;
                    }
                }
                // Any other state, such as idle, landing, the close attack or the throw, takes
                // damage.
                this.hitSide = side;
                this.takeHit();
                return;
            }
            // Idle, post-swoop fall and landing, hurt, death and escape states are harmless to a
            // player who is not attacking. Every other state hurts.
            switch (this.state) {
                case 4:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 19:
                case 20:
                case 25:
                case 26:
                case 27:
                case 30:
                case 31:
                case 32:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    return;
                }
                default: {
                    Game.player.onHit();
                    return;
                }
            }
        }
    }

    /**
     * Applies one point of damage unless justHit is already set. It rebounds the player, starts a
     * knockback arc and moves to the hurt, phase-two hurt or death path according to the remaining
     * health.
     */
    private void takeHit() {
        if (!this.justHit) {
            Game.player.rebound(this.hitSide);
            --this.health;
            // Since jumpSpeed is ±768, velY becomes -768 and velX becomes ±384. velX takes the
            // sign of the player's horizontal speed, and a zero or negative speed gives -384.
            this.velY = -Math.abs(this.jumpSpeed);
            if (Game.player.getSpeedX() > 0) {
                this.velX = Math.abs(this.jumpSpeed) >> 1;
            } else {
                this.velX = -Math.abs(this.jumpSpeed) >> 1;
            }
            // Takes one horizontal step at once. The hurt states continue the arc through
            // applyFall.
            this.moveHorizontally();
            this.justHit = true;
            // Health 7 down to 4 stays in the phase-one hurt sequence (13-15). When health is 4,
            // state 15 then hands over to the phase-two chooser.
            if (this.health >= 4) {
                this.playFacingPlayer(this.bossAnim, 5, false);
                this.state = 13;
                if (this.health == 4) {
                    SoundManager.getInstance().playSe(2);
                } else {
                    SoundManager.getInstance().playSe(2);
                }
            } else if (this.health == 0) {
                this.playFacingPlayer(this.bossAnim, 39, true);
                this.state = 36;
                SoundManager.getInstance().playSe(2);
            } else {
                this.playFacingPlayer(this.bossAnim, 23, false);
                this.state = 30;
                SoundManager.getInstance().playSe(2);
            }
            // Shrunk box. The hurt states do not set it, so it stays this size until chooseAction
            // or a later state sets it again.
            this.hitWidth = 64;
            this.hitHeight = 64;
        }
    }

    /**
     * Lets actor.notify react to the contact side. It then restores the player's state and, for
     * sides 2 and 3, the player's previous speed magnitude with a fixed sign. Any state change
     * made by notify is therefore undone.
     */
    private void holdPlayer(Actor actor, int side) {
        int speed = Math.abs(Game.player.getSpeedX());
        int savedState = Game.player.state;
        switch (side) {
            case 1:
            case 4: {
                actor.notify(side, this);
                break;
            }
            case 2: {
                actor.notify(side, this);
                Game.player.setSpeedX(speed);
                break;
            }
            case 3: {
                actor.notify(side, this);
                Game.player.setSpeedX(-speed);
                break;
            }
            case 0: {
                actor.notify(side, this);
                break;
            }
        }
        // Restoring the saved state keeps the player in its current action while held.
        Game.player.state = savedState;
        // Counting happens even for sides outside 0-4, which skip notify.
        if (this.holdCount < 15) {
            ++this.holdCount;
        } else {
            this.holdExpired = true;
        }
    }

    /**
     * A grab needs checkRange to return 0 and a player who is attacking while on the ground.
     */
    private static boolean canGrab(int rangeState) {
        if (rangeState == 0 && Game.player.isAttacking() && Game.player.isOnGround()) {
            return true;
        }
        return false;
    }

    /**
     * Advances the boss one frame in this order: effect position, one state step, BossPart sync,
     * then the hit box and a sweep from the old to the new position.
     */
    public final void update() {
        if (super.removed) {
            return;
        }
        // The old position is kept so that sweep can cover the whole distance moved this frame.
        int oldX = super.posX;
        int oldY = super.posY;
        this.effectX = oldX;
        this.effectY = oldY;
        // Uses the next fall step: if effectY + 1024 + velY would reach the floor, the effect is
        // pinned 1024 above it.
        if (this.effectY + 1024 + this.velY >= this.groundY(this.effectX, this.effectY)) {
            this.effectY = this.groundY(this.effectX, this.effectY) - 1024;
        }
        switch (this.state) {
            case 0: {
                // The fight is armed once the player passes START_TRIGGER_X.
                if (Game.player.posX >= START_TRIGGER_X) {
                    this.state = 1;
                    // Vertical camera limits are placed so that row 1143 sits three quarters of
                    // the way down the view.
                    MapView.setTopLimit(1143 - MapView.viewHeight * 3 / 4);
                    MapView.setBottomLimit(1143 + MapView.viewHeight * 1 / 4);
                    // triggered ensures the boss music and the bossFight flag are set only the
                    // first time. bgmVariant selects which track plays.
                    if (!super.triggered) {
                        Game.bossFight = true;
                        if (Actor.bgmVariant > 0) {
                            SoundManager.getInstance().startBgm(15, true);
                        } else {
                            SoundManager.getInstance().startBgm(9, true);
                        }
                        super.triggered = true;
                    }
                }
                break;
            }
            case 1: {
                // Past LOCK_TRIGGER_X, the player loses control and the camera is locked to the
                // arena.
                if (Game.player.posX >= LOCK_TRIGGER_X) {
                    Game.player.setControllable(false);
                    MapView.setLeftLimit(ARENA_LEFT);
                    MapView.setRightLimit(9496);
                } else {
                    // Before the lock, the left limit follows the camera, so the view cannot
                    // scroll back left.
                    MapView.setLeftLimit(MapView.getCamera().x);
                }
                // The intro begins once the boss is more than 30 pixels left of the view's right
                // edge.
                if (super.posX < ((MapView.getCamera().x + MapView.viewWidth - 30) << 6)) {
                    this.playFacingPlayer(this.bossAnim, 0, false);
                    this.hitWidth = 1024;
                    this.hitHeight = 1664;
                    this.state = 2;
                }
                break;
            }
            case 2: {
                if (this.bossAnim.finished) {
                    this.playFacingPlayer(this.bossAnim, 1, true);
                    this.hitWidth = 1024;
                    this.hitHeight = 1664;
                }
                // State 2 lasts 31 frames (30 counted plus the reset frame) before control returns
                // and idling begins.
                if (this.introTimer < 30) {
                    ++this.introTimer;
                } else {
                    this.introTimer = 0;
                    this.state = 4;
                    Game.player.setControllable(true);
                }
                break;
            }
            case 3: {
                // A chooser lasts one frame; the returned action becomes the next state.
                this.state = this.chooseAction();
                break;
            }
            case 4: {
                // Phase-one idle: a grab check runs every frame before the idle timer advances.
                this.nearState = GameObject.checkRange(super.posX >> 6, super.posY >> 6, this.nearRange * 2);
                if (BossEnemy.canGrab(this.nearState)) {
                    this.playFacingPlayer(this.bossAnim, 13, false);
                    this.hitWidth = 1024;
                    this.hitHeight = 1024;
                    this.state = 16;
                    this.holdExpired = false;
                    this.holdCount = 0;
                    break;
                }
                // Idle lasts 25 frames: 24 counted frames plus the one that resets the timer and
                // hands over to the chooser.
                if (this.waitTimer < 24) {
                    ++this.waitTimer;
                    break;
                }
                this.waitTimer = 0;
                this.state = 3;
                this.lastState = 4;
                break;
            }
            case 5: {
                // Wind-up before the dash. chooseAction has already set the direction and
                // moveSpeed.
                if (this.delayTimer < this.delayTime) {
                    ++this.delayTimer;
                    break;
                }
                int anim = this.justHit ? 8 : 3;
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                this.delayTimer = 0;
                this.state = 6;
                break;
            }
            case 6: {
                this.justHit = false;
                // moveDir > 0 means the boss started right of the centre, so moveSpeed is negative
                // and the dash runs left until minX. Otherwise it runs right until maxX. For
                // example, at 1080 per frame, a 4320 gap takes 4 steps plus the clamping frame.
                if (this.moveDir > 0) {
                    if (super.posX <= this.minX) {
                        super.posX = this.minX;
                        this.reachedEdge = true;
                    } else {
                        super.posX += this.moveSpeed;
                    }
                } else if (super.posX >= this.maxX) {
                    super.posX = this.maxX;
                    this.reachedEdge = true;
                } else {
                    super.posX += this.moveSpeed;
                }
                if (this.reachedEdge) {
                    this.delayTimer = 0;
                    this.reachedEdge = false;
                    this.state = 3;
                    this.lastState = 6;
                    break;
                }
                break;
            }
            case 7: {
                // Rises riseSpeed per frame. Once topY is reached, it snaps to topY and starts the
                // swoop toward the side the player is on now.
                if (super.posY <= this.topY) {
                    super.posY = this.topY;
                    this.playFacingPlayer(this.bossAnim, 16, true);
                    // Positive when the player is to the left, which selects the leftward swoop
                    // branch.
                    this.moveDir = super.posX - Game.player.posX;
                    this.hitWidth = 960;
                    this.hitHeight = 1472;
                    this.state = 8;
                    break;
                }
                super.posY -= this.riseSpeed;
                break;
            }
            case 8: {
                this.justHit = false;
                // The target is recomputed every frame from the player's current x, so the swoop
                // tracks the player. For example, with the player at 595000, the target is 592696,
                // and each frame moves x by -772 and y by +140.
                if (this.moveDir > 0) {
                    if (Game.player.posX - this.swoopOffset > this.minX) {
                        this.swoopTargetX = Game.player.posX - this.swoopOffset;
                    } else {
                        this.swoopTargetX = this.minX;
                    }
                    // The swoop ends on the frame when the next step would reach or cross the
                    // target; the boss snaps exactly onto it.
                    if (super.posX + this.swoopSpeedX <= this.swoopTargetX) {
                        super.posX = this.swoopTargetX;
                        this.playKeepFacing(this.bossAnim, 10, false);
                        this.hitWidth = 1920;
                        this.hitHeight = 2432;
                        this.state = 9;
                        break;
                    }
                    super.posX += this.swoopSpeedX;
                    super.posY += this.swoopSpeedY;
                    break;
                }
                // Rightward swoop: the target is swoopOffset right of the player, capped at maxX.
                if (Game.player.posX + this.swoopOffset < this.maxX) {
                    this.swoopTargetX = Game.player.posX + this.swoopOffset;
                } else {
                    this.swoopTargetX = this.maxX;
                }
                if (super.posX + this.swoopSpeedX >= this.swoopTargetX) {
                    super.posX = this.swoopTargetX;
                    this.playKeepFacing(this.bossAnim, 10, false);
                    this.hitWidth = 1408;
                    this.hitHeight = 2432;
                    this.state = 9;
                    break;
                }
                super.posX += this.swoopSpeedX;
                super.posY += this.swoopSpeedY;
                break;
            }
            case 9: {
                // Waits for animation 10 to finish, then starts falling with animation 11.
                if (!this.bossAnim.finished) break;
                this.playKeepFacing(this.bossAnim, 11, true);
                this.hitWidth = 1536;
                this.hitHeight = 2432;
                this.state = 10;
                // The fall starts from rest after the swoop.
                this.velY = 0;
                break;
            }
            case 10: {
                // Checks the position after this frame's step, so the boss lands exactly on the
                // floor instead of sinking into it.
                if (super.posY + this.velY >= this.groundY(super.posX, super.posY)) {
                    super.posY = this.groundY(super.posX, super.posY);
                    this.playKeepFacing(this.bossAnim, 12, false);
                    this.hitWidth = 1408;
                    this.hitHeight = 1920;
                    this.state = 11;
                    break;
                }
                this.velY += Game.gravity;
                super.posY += this.velY;
                break;
            }
            case 11: {
                if (!this.bossAnim.finished) break;
                this.state = 3;
                this.lastState = 11;
                break;
            }
            case 12: {
                if (this.bossAnim.finished) {
                    this.state = 3;
                    this.lastState = 12;
                    break;
                }
                // Frames 3-6 and 11-12 of the close attack widen the hit box to 3584 by 2176.
                // Other frames use the normal 1536 by 1920.
                if (this.bossAnim.frame == 3 || this.bossAnim.frame == 4 || this.bossAnim.frame == 5 || this.bossAnim.frame == 6 || this.bossAnim.frame == 11 || this.bossAnim.frame == 12) {
                    this.hitWidth = 3584;
                    this.hitHeight = 2176;
                    break;
                }
                this.hitWidth = 1536;
                this.hitHeight = 1920;
                break;
            }
            case 13: {
                // Hits on the part are discarded every frame while hurt.
                BossPart.setHit(false);
                if (this.bossAnim.finished) {
                    this.playKeepFacing(this.bossAnim, 6, true);
                    this.state = 14;
                    break;
                }
                // The knockback arc runs without a floor check until animation 5 ends.
                this.applyFall();
                break;
            }
            case 14: {
                BossPart.setHit(false);
                // Once falling, the boss lands on the floor using the same next-step check as
                // state 10.
                if (super.posY + this.velY >= this.groundY(super.posX, super.posY)) {
                    super.posY = this.groundY(super.posX, super.posY);
                    this.playKeepFacing(this.bossAnim, 7, false);
                    this.state = 15;
                    break;
                }
                this.applyFall();
                break;
            }
            case 15: {
                BossPart.setHit(false);
                if (!this.bossAnim.finished) break;
                // Reaching here with health 4 starts phase two. lastState 32 makes the phase-two
                // chooser use its post-hurt table.
                if (this.health == 4) {
                    this.state = 20;
                    this.lastState = 32;
                    break;
                }
                this.state = 3;
                this.lastState = 15;
                break;
            }
            case 16: {
                if (this.bossAnim.finished) {
                    // Grab: the starting animation 13 is followed by the looping hold animation
                    // 14.
                    this.playFacingPlayer(this.bossAnim, 14, true);
                    this.hitWidth = 1024;
                    this.hitHeight = 1024;
                    this.state = 17;
                    break;
                }
                break;
            }
            case 17: {
                // Keeps holding while the player stays attacking on the ground and holdPlayer has
                // not set holdExpired.
                if (!this.holdExpired && Game.player.isAttacking() && Game.player.isOnGround()) break;
                this.playFacingPlayer(this.bossAnim, 15, false);
                this.hitWidth = 1024;
                this.hitHeight = 1024;
                this.state = 18;
                break;
            }
            case 18: {
                if (!this.bossAnim.finished) break;
                this.state = 3;
                this.lastState = 18;
                // Reset so that the next grab starts with a fresh limit.
                this.holdExpired = false;
                break;
            }
            case 19: {
                // Phase-two idle, the same as state 4 but leading to grab state 33 and chooser
                // state 20.
                this.nearState = GameObject.checkRange(super.posX >> 6, super.posY >> 6, this.nearRange * 2);
                if (BossEnemy.canGrab(this.nearState)) {
                    this.playFacingPlayer(this.bossAnim, 31, false);
                    this.hitWidth = 1024;
                    this.hitHeight = 1024;
                    this.state = 33;
                    this.holdExpired = false;
                    this.holdCount = 0;
                    break;
                }
                if (this.waitTimer < 24) {
                    ++this.waitTimer;
                    break;
                }
                this.waitTimer = 0;
                this.state = 20;
                this.lastState = 19;
                break;
            }
            case 20: {
                this.state = this.chooseAction();
                break;
            }
            case 21: {
                if (this.delayTimer < this.delayTime) {
                    ++this.delayTimer;
                    break;
                }
                int anim = this.justHit ? 26 : 21;
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                this.delayTimer = 0;
                this.state = 22;
                break;
            }
            case 22: {
                this.justHit = false;
                // Phase-two dash, with the same edge rules as state 6 but returning to chooser 20.
                if (this.moveDir > 0) {
                    if (super.posX <= this.minX) {
                        super.posX = this.minX;
                        this.reachedEdge = true;
                    } else {
                        super.posX += this.moveSpeed;
                    }
                } else if (super.posX >= this.maxX) {
                    super.posX = this.maxX;
                    this.reachedEdge = true;
                } else {
                    super.posX += this.moveSpeed;
                }
                if (this.reachedEdge) {
                    this.delayTimer = 0;
                    this.reachedEdge = false;
                    this.state = 20;
                    this.lastState = 22;
                    break;
                }
                break;
            }
            case 23: {
                if (super.posY <= this.topY) {
                    super.posY = this.topY;
                    this.playFacingPlayer(this.bossAnim, 34, true);
                    this.moveDir = super.posX - Game.player.posX;
                    this.hitWidth = 960;
                    this.hitHeight = 1472;
                    this.state = 24;
                    break;
                }
                // The phase-two rise uses jumpSpeed's magnitude, 768 per frame, which is faster
                // than phase one's 704.
                super.posY -= Math.abs(this.jumpSpeed);
                break;
            }
            case 24: {
                this.justHit = false;
                // Phase-two swoop, matching state 8 but using animations 28-30 and chooser 20.
                if (this.moveDir > 0) {
                    if (Game.player.posX - this.swoopOffset > this.minX) {
                        this.swoopTargetX = Game.player.posX - this.swoopOffset;
                    } else {
                        this.swoopTargetX = this.minX;
                    }
                    if (super.posX + this.swoopSpeedX <= this.swoopTargetX) {
                        super.posX = this.swoopTargetX;
                        this.playKeepFacing(this.bossAnim, 28, false);
                        this.hitWidth = 1920;
                        this.hitHeight = 2432;
                        this.state = 25;
                        break;
                    }
                    super.posX += this.swoopSpeedX;
                    super.posY += this.swoopSpeedY;
                    break;
                }
                if (Game.player.posX + this.swoopOffset < this.maxX) {
                    this.swoopTargetX = Game.player.posX + this.swoopOffset;
                } else {
                    this.swoopTargetX = this.maxX;
                }
                if (super.posX + this.swoopSpeedX >= this.swoopTargetX) {
                    super.posX = this.swoopTargetX;
                    this.playKeepFacing(this.bossAnim, 28, false);
                    this.hitWidth = 1408;
                    this.hitHeight = 2432;
                    this.state = 25;
                    break;
                }
                super.posX += this.swoopSpeedX;
                super.posY += this.swoopSpeedY;
                break;
            }
            case 25: {
                if (!this.bossAnim.finished) break;
                this.playKeepFacing(this.bossAnim, 29, true);
                this.hitWidth = 1536;
                this.hitHeight = 2432;
                this.state = 26;
                this.velY = 0;
                break;
            }
            case 26: {
                // The phase-two fall lands with the same next-step floor check as state 10.
                if (super.posY + this.velY >= this.groundY(super.posX, super.posY)) {
                    super.posY = this.groundY(super.posX, super.posY);
                    this.playKeepFacing(this.bossAnim, 30, false);
                    this.hitWidth = 1408;
                    this.hitHeight = 1920;
                    this.state = 27;
                    break;
                }
                this.velY += Game.gravity;
                super.posY += this.velY;
                break;
            }
            case 27: {
                if (!this.bossAnim.finished) break;
                this.state = 20;
                this.lastState = 27;
                break;
            }
            case 28: {
                // After the wind-up animation, plays the throw animation and spawns entity 16 1280
                // units toward the player's side and 1280 units up. The ±320 argument takes the
                // sign of that side.
                if (this.bossAnim.finished) {
                    this.playFacingPlayer(this.bossAnim, 37, false);
                    this.hitWidth = 1408;
                    this.hitHeight = 2176;
                    this.state = 29;
                    if (super.posX - Game.player.posX > 0) {
                        AnimatedEntity.spawn(16, super.posX - 1280, super.posY - 1280, -320, 0);
                        break;
                    }
                    AnimatedEntity.spawn(16, super.posX + 1280, super.posY - 1280, 320, 0);
                    break;
                }
                break;
            }
            case 29: {
                // Waits for the throw animation to finish before handing over to the chooser.
                this.justHit = false;
                if (!this.bossAnim.finished) break;
                this.state = 20;
                this.lastState = 29;
                break;
            }
            case 30: {
                // Phase-two hurt sequence. It mirrors states 13-15 but ends in chooser 20.
                BossPart.setHit(false);
                if (this.bossAnim.finished) {
                    this.playKeepFacing(this.bossAnim, 24, true);
                    this.state = 31;
                    break;
                }
                this.applyFall();
                break;
            }
            case 31: {
                BossPart.setHit(false);
                if (super.posY + this.velY >= this.groundY(super.posX, super.posY)) {
                    super.posY = this.groundY(super.posX, super.posY);
                    this.playKeepFacing(this.bossAnim, 25, false);
                    this.state = 32;
                    break;
                }
                this.applyFall();
                break;
            }
            case 32: {
                BossPart.setHit(false);
                if (!this.bossAnim.finished) break;
                this.state = 20;
                this.lastState = 32;
                break;
            }
            case 33: {
                if (this.bossAnim.finished) {
                    this.playFacingPlayer(this.bossAnim, 32, true);
                    this.hitWidth = 1024;
                    this.hitHeight = 1024;
                    this.state = 34;
                    break;
                }
                break;
            }
            case 34: {
                // Same release rule as state 17.
                if (!this.holdExpired && Game.player.isAttacking() && Game.player.isOnGround()) break;
                this.playFacingPlayer(this.bossAnim, 33, false);
                this.hitWidth = 1024;
                this.hitHeight = 1024;
                this.state = 35;
                break;
            }
            case 35: {
                if (!this.bossAnim.finished) break;
                // Plays animation 19 on the way out, then hands over to the phase-two chooser with
                // lastState 35.
                this.playFacingPlayer(this.bossAnim, 19, false);
                this.hitWidth = 1024;
                this.hitHeight = 1664;
                this.state = 20;
                this.lastState = 35;
                this.holdExpired = false;
                break;
            }
            case 36: {
                // Death fall: the knockback arc continues until the floor, then animation 40 loops
                // while the timer runs.
                if (super.posY + this.velY >= this.groundY(super.posX, super.posY)) {
                    super.posY = this.groundY(super.posX, super.posY);
                    this.playFacingPlayer(this.bossAnim, 40, true);
                    this.state = 37;
                    break;
                }
                this.applyFall();
                break;
            }
            case 37: {
                // Waits deathDelay frames on the floor before the explosion.
                if (this.deathTimer < this.deathDelay) {
                    ++this.deathTimer;
                    break;
                }
                this.state = 38;
                // The explosion is created at the boss position in pixels and added to the game,
                // then set to six bursts spaced 9 apart.
                this.explosion = new Explosion(26, super.posX >> 6, super.posY >> 6, 0, 0, 0, 0);
                Game.addEntity(this.explosion, super.posX >> 6, super.posY >> 6);
                this.explosion.burstCount = 6;
                this.explosion.burstSpacing = 9;
                break;
            }
            case 38: {
                // Kept on the boss each frame. The debris only starts once the explosion reports
                // finished.
                this.explosion.setPosition(super.posX, super.posY);
                if (!this.explosion.finished) break;
                this.state = 39;
                // Six pieces start at the same point, deathOffset above the feet, each with a
                // random x and y speed from the tables.
                this.debris = new int[6][4];
                for (int index = 0; index < this.debris.length; index++) {
                    this.debris[index][0] = super.posX;
                    this.debris[index][1] = super.posY - this.debrisOffsetY;
                    this.debris[index][2] = this.debrisSpeedsX[RandomUtil.nextInt(this.debrisSpeedsX.length)];
                    this.debris[index][3] = this.debrisSpeedsY[RandomUtil.nextInt(this.debrisSpeedsY.length)];
                }
                break;
            }
            case 39: {
                this.landedDebris = 0;
                for (int index = 0; index < this.debris.length; index++) {
                    this.debris[index][0] += this.debris[index][2];
                    // Debris uses half the game's gravity. For example, a piece launched at -900
                    // rises until enough half-gravity steps cancel that speed.
                    this.debris[index][3] += Game.gravity >> 1;
                    this.debris[index][1] += this.debris[index][3];
                    // A piece counts once it is at or below the boss's foot level. It keeps
                    // falling, so it stays counted.
                    if (this.debris[index][1] >= super.posY) {
                        ++this.landedDebris;
                    }
                }
                // When every piece is down, the boss is moved to a fixed point for the escape, and
                // the camera is limited to 9360 to EXIT_RIGHT. The boss fight flag is cleared and
                // the stage music restarts.
                if (this.landedDebris >= this.debris.length) {
                    super.posX = 609792;
                    super.posY = 69120;
                    this.escapeStartX = super.posX;
                    this.faceAnim.setAnimation(0);
                    this.faceAnim.loop = true;
                    this.escapePhase = 0;
                    this.state = 40;
                    MapView.setLeftLimit(9360);
                    MapView.setRightLimit(EXIT_RIGHT);
                    Game.bossFight = false;
                    Actor.onBossDefeated();
                    SoundManager.getInstance().startBgm(PlayerState.getStageBgm(), true);
                }
                break;
            }
            case 40: {
                // Phase 0: once the boat is more than 30 pixels inside the view's right edge, the
                // face plays animation 2 once and the camera is locked to the current view.
                if (super.posX <= ((MapView.getCamera().x + MapView.viewWidth - 30) << 6) && this.escapePhase == 0) {
                    this.faceAnim.setAnimation(2);
                    this.faceAnim.loop = false;
                    this.escapePhase = 1;
                    int left = MapView.getCamera().x;
                    int right = left + MapView.viewWidth;
                    MapView.setLeftLimit(left);
                    MapView.setRightLimit(right);
                }
                // Phase 1: after the face animation, the boat plays animation 1 once.
                if (this.faceAnim.finished && this.escapePhase == 1) {
                    this.faceAnim.setAnimation(0);
                    this.boatAnim.setAnimation(1);
                    this.boatAnim.loop = false;
                    this.escapePhase = 2;
                }
                // Phase 2: both sprites are flipped and the boat animation 1 plays again.
                if (this.escapePhase == 2 && this.boatAnim.finished) {
                    this.faceAnim.setAnimation(0);
                    this.faceAnim.setFlip(2);
                    this.faceAnim.loop = true;
                    this.boatAnim.setAnimation(1);
                    this.boatAnim.setFlip(2);
                    this.boatAnim.loop = false;
                    this.escapePhase = 3;
                }
                // Phase 3: the boat switches to its looping animation 0 before moving.
                if (this.escapePhase == 3 && this.boatAnim.finished) {
                    this.boatAnim.setAnimation(0);
                    this.boatAnim.setFlip(2);
                    this.boatAnim.loop = true;
                    this.escapePhase = 4;
                }
                // Phases 4 and 5 move the boat right by escapeSpeed each frame.
                if (this.escapePhase == 4 || this.escapePhase == 5) {
                    super.posX += this.escapeSpeed;
                }
                // Needs x to be more than 4096 past the start. After 8 steps of 512 the gap is
                // exactly 4096, so the 9th step (4608) changes the phase.
                if (super.posX - this.escapeStartX > this.escapeDistance && this.escapePhase == 4) {
                    this.escapePhase = 5;
                }
                // Phase 5 keeps moving while counting 60 frames. The 61st frame moves to phase 6.
                if (this.escapePhase == 5) {
                    if (this.escapeTimer < this.escapeWait) {
                        ++this.escapeTimer;
                    } else {
                        this.escapePhase = 6;
                    }
                }
                // Phase 6 adds the cage once, at the camera's horizontal centre and top edge, then
                // phase 7 stops all escape actions.
                if (this.escapePhase == 6) {
                    Game.addEntity(new CageGimmick((MapView.getCamera().x + (MapView.viewWidth >> 1) << 6), MapView.getCamera().y << 6), MapView.getCamera().x + (MapView.viewWidth >> 1), MapView.getCamera().y);
                    this.escapePhase = 7;
                }
                this.sweep(oldX, oldY, super.posX, super.posY);
                break;
            }
        }
        // The part follows every frame, including after the boss stops taking damage.
        this.bossPart.follow(super.posX, super.posY, this.moveDir);
        // The part can only be hit during swoops. A hit on it goes through takeHit, so justHit
        // still limits it to one point, and the flag is then cleared.
        if (this.state == 8 || this.state == 24) {
            BossPart.setEnabled(true);
            if (BossPart.isHit()) {
                this.takeHit();
                BossPart.setHit(false);
            }
        } else {
            BossPart.setEnabled(false);
        }
        // The hit box is rebuilt from the new position before the sweep.
        this.adjustHitBox(super.posX >> 6, super.posY >> 6);
        this.sweep(oldX, oldY, super.posX, super.posY);
    }

    /**
     * Close means within nearRange (32 pixels) horizontally, with the player standing on the
     * ground.
     */
    private boolean isPlayerClose() {
        if (Math.abs(super.posX - Game.player.posX) <= this.nearRange && Game.player.isOnGround()) {
            return true;
        }
        return false;
    }

    // Picks the next attack from the previous state and returns it as the new state.
    private int chooseAction() {
        int action = 0;
        // farState is read only by the phase-two cases.
        this.farState = GameObject.checkRange(super.posX >> 6, super.posY >> 6, this.farRange);
        // Phase-one cases (4, 6, 11, 12, 15, 18) return 4 for idle, 5 for dash, 7 for
        // rise-and-swoop or 12 for the close attack. Phase-two cases return 19, 21, 23 or 28.
        switch (this.lastState) {
            case 4: {
                if (this.isPlayerClose()) {
                    action = 12;
                    break;
                }
                // Roll bands: 0-44 rise, 45-54 stay idle, 55 and above dash.
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 45) {
                    action = 7;
                    break;
                }
                if (roll >= 45 && roll < 55) {
                    action = 4;
                    break;
                }
                if (roll < 55) break;
                action = 5;
                break;
            }
            case 6: {
                // After a dash, the boss either attacks at close range or idles.
                if (this.isPlayerClose()) {
                    action = 12;
                    break;
                }
                action = 4;
                break;
            }
            case 15: {
                if (this.isPlayerClose()) {
                    action = 12;
                    break;
                }
                // After a hurt sequence: 0-49 rise, 50 and above dash.
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 50) {
                    action = 7;
                    break;
                }
                if (roll < 50) break;
                action = 5;
                break;
            }
            case 18: {
                if (this.isPlayerClose()) {
                    action = 12;
                    break;
                }
                // After a grab: 0-24 rise, 25-29 idle, 30 and above dash.
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 25) {
                    action = 7;
                    break;
                }
                if (roll >= 25 && roll < 30) {
                    action = 4;
                    break;
                }
                if (roll < 30) break;
                action = 5;
                break;
            }
            case 12:
            case 11: {
                if (this.isPlayerClose()) {
                    action = 12;
                    break;
                }
                // Uses a 0-15 roll: 0-4 rise, 5-9 idle, 10 and above dash.
                int roll = RandomUtil.nextInt(0, 15);
                if (roll >= 0 && roll < 5) {
                    action = 7;
                    break;
                }
                if (roll >= 5 && roll < 10) {
                    action = 4;
                    break;
                }
                if (roll < 10) break;
                action = 5;
                break;
            }
            case 19: {
                // When checkRange over farRange returns 0: 0-44 rise, 45-54 idle, 55 and above
                // dash. Otherwise: 0-11 rise, 12-24 dash, 25 and above throw.
                if (this.farState == 0) {
                    int roll = RandomUtil.nextInt(0, 100);
                    if (roll >= 0 && roll < 45) {
                        action = 23;
                        break;
                    }
                    if (roll >= 45 && roll < 55) {
                        action = 19;
                        break;
                    }
                    if (roll < 55) break;
                    action = 21;
                    break;
                }
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 12) {
                    action = 23;
                    break;
                }
                if (roll >= 12 && roll < 25) {
                    action = 21;
                    break;
                }
                if (roll < 25) break;
                action = 28;
                break;
            }
            case 35: {
                // After a phase-two grab: 0-24 rise, 25-29 idle, 30 and above dash, or the throw
                // table when farState is not 0.
                if (this.farState == 0) {
                    int roll = RandomUtil.nextInt(0, 100);
                    if (roll >= 0 && roll < 25) {
                        action = 23;
                        break;
                    }
                    if (roll >= 25 && roll < 30) {
                        action = 19;
                        break;
                    }
                    if (roll < 30) break;
                    action = 21;
                    break;
                }
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 12) {
                    action = 23;
                    break;
                }
                if (roll >= 12 && roll < 25) {
                    action = 21;
                    break;
                }
                if (roll < 25) break;
                action = 28;
                break;
            }
            case 22: {
                // After a phase-two dash, the boss always idles.
                action = 19;
                break;
            }
            // Also used for the first phase-two choice, because state 15 stores lastState 32 at
            // health 4.
            case 32: {
                if (this.farState == 0) {
                    int roll = RandomUtil.nextInt(0, 100);
                    if (roll >= 0 && roll < 50) {
                        action = 23;
                        break;
                    }
                    if (roll < 50) break;
                    action = 21;
                    break;
                }
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 25) {
                    action = 23;
                    break;
                }
                if (roll >= 25 && roll < 50) {
                    action = 21;
                    break;
                }
                if (roll < 50) break;
                action = 28;
                break;
            }
            case 27: {
                if (this.farState == 0) {
                    // A 0-15 roll: 0-4 rise, 5-9 idle, 10 and above dash.
                    int roll = RandomUtil.nextInt(0, 15);
                    if (roll >= 0 && roll < 5) {
                        action = 23;
                        break;
                    }
                    if (roll >= 5 && roll < 10) {
                        action = 19;
                        break;
                    }
                    if (roll < 10) break;
                    action = 21;
                    break;
                }
                // Bands 0-14 rise, 15-16 idle, 17-24 dash, 25 and above throw.
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 15) {
                    action = 23;
                    break;
                }
                if (roll >= 15 && roll < 17) {
                    action = 19;
                    break;
                }
                if (roll >= 17 && roll < 25) {
                    action = 21;
                    break;
                }
                if (roll < 25) break;
                action = 28;
                break;
            }
            case 29: {
                // After a throw, the bands are the same as after idle, with a 0-9 rise and 10-19
                // dash split when farState is not 0.
                if (this.farState == 0) {
                    int roll = RandomUtil.nextInt(0, 100);
                    if (roll >= 0 && roll < 45) {
                        action = 23;
                        break;
                    }
                    if (roll >= 45 && roll < 55) {
                        action = 19;
                        break;
                    }
                    if (roll < 55) break;
                    action = 21;
                    break;
                }
                int roll = RandomUtil.nextInt(0, 100);
                if (roll >= 0 && roll < 10) {
                    action = 23;
                    break;
                }
                if (roll >= 10 && roll < 20) {
                    action = 21;
                    break;
                }
                if (roll < 20) break;
                action = 28;
                break;
            }
        }
        // the first few moves are fixed
        if (this.openingMoves < 3) {
            // The first three calls override the table: the close attack if the player is close,
            // otherwise the rise. The roll above is discarded.
            ++this.openingMoves;
            if (this.isPlayerClose()) {
                action = 12;
            } else {
                action = 7;
            }
        }
        // Sets the animation and hit box that the chosen state starts with, since states 7, 12, 23
        // and 28 do not set their own starting animation.
        switch (action) {
            case 4: {
                int anim = this.justHit ? 2 : 1;
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1024;
                this.hitHeight = 1664;
                break;
            }
            case 19: {
                int anim = this.justHit ? 20 : 19;
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1024;
                this.hitHeight = 1664;
                break;
            }
            case 12: {
                this.playFacingPlayer(this.bossAnim, 18, false);
                this.hitWidth = 1536;
                this.hitHeight = 1920;
                break;
            }
            case 28: {
                int anim = this.justHit ? 38 : 36;
                this.playFacingPlayer(this.bossAnim, anim, false);
                this.hitWidth = 1024;
                this.hitHeight = 1664;
                break;
            }
            case 7: {
                int anim = this.justHit ? 8 : 3;
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                // Stale part hits are cleared before the swoop enables BossPart.
                BossPart.setHit(false);
                break;
            }
            case 5: {
                // Dash direction is measured from the arena centre. For example, right of the
                // centre moveDir is positive and moveSpeed is made negative, so the dash runs left
                // to minX.
                this.moveDir = super.posX - ARENA_CENTER_X;
                if (ARENA_CENTER_X >= super.posX) {
                    if (this.moveSpeed < 0) {
                        this.moveSpeed = -this.moveSpeed;
                    }
                } else if (this.moveSpeed > 0) {
                    this.moveSpeed = -this.moveSpeed;
                }
                int anim = this.justHit ? 9 : 4;
                // Faces the dash direction rather than the player.
                this.playFacing(this.bossAnim, anim, true, this.moveDir);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                break;
            }
            case 21: {
                this.moveDir = super.posX - ARENA_CENTER_X;
                if (ARENA_CENTER_X >= super.posX) {
                    if (this.moveSpeed < 0) {
                        this.moveSpeed = -this.moveSpeed;
                    }
                } else if (this.moveSpeed > 0) {
                    this.moveSpeed = -this.moveSpeed;
                }
                int anim = this.justHit ? 27 : 22;
                this.playFacing(this.bossAnim, anim, true, this.moveDir);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                break;
            }
            case 23: {
                int anim = this.justHit ? 26 : 21;
                // The phase-two rise uses the same entry animation that state 21 plays after its
                // wind-up.
                this.playFacingPlayer(this.bossAnim, anim, true);
                this.hitWidth = 1536;
                this.hitHeight = 1536;
                BossPart.setHit(false);
            }
        }
        return action;
    }

    // Moves sideways unless that would leave the visible area.
    private void moveHorizontally() {
        // Skips the step if it would come within wallMargin of the view's right edge. For example,
        // with the camera at 9000 and a view width of 240, the edge is 591360; a boss at 590000
        // with velX 384 gives 591920, so it stays put.
        if (super.posX + this.velX + this.wallMargin >= ((MapView.getCamera().x + MapView.viewWidth) << 6)) {
            super.posX += 0;
            return;
        }
        // The same rule applies to the left edge: the step is skipped if it would come within
        // wallMargin of the camera's x.
        if (super.posX + this.velX - this.wallMargin <= MapView.getCamera().x << 6) {
            super.posX += 0;
            return;
        }
        super.posX += this.velX;
    }

    /**
     * One knockback frame: a horizontal step with the edge check, then gravity, then the vertical
     * move. It does not stop at the floor, so callers that must land check groundY first.
     */
    private void applyFall() {
        this.moveHorizontally();
        this.velY += Game.gravity;
        super.posY += this.velY;
    }

    /**
     * Draws the sprites and effects that belong to the current state, then the part and the
     * overlay.
     */
    public final void draw(Graphics canvas) {
        if (super.removed) {
            return;
        }
        // The body is hidden from state 39 on, which frees bossAnim for the debris below.
        if (this.state < 39) {
            Game.drawAnimation(canvas, this.bossAnim, super.posX, super.posY);
        }
        // The boom effect appears only on the hit that brings health to 4 (states 13-15) and
        // during death (states 36-37).
        if (this.health == 4 && this.state >= 13 && this.state <= 15 || this.health == 0 && this.state >= 36 && this.state <= 37) {
            Game.drawAnimation(canvas, this.boomAnim, this.effectX, this.effectY);
        }
        if (this.explosion != null) {
            this.explosion.draw(canvas);
        }
        // Each piece is drawn with animation 41 + index on the boss animator, so this overwrites
        // bossAnim's animation in state 39.
        if (this.state == 39) {
            for (int index = 0; index < this.debris.length; index++) {
                this.bossAnim.setAnimation(41 + index);
                Game.drawAnimation(canvas, this.bossAnim, this.debris[index][0], this.debris[index][1]);
            }
        }
        if (this.state == 40) {
            Game.drawAnimation(canvas, this.boatAnim, super.posX, super.posY);
            // The face is drawn 1664 units above the boat.
            Game.drawAnimation(canvas, this.faceAnim, super.posX, super.posY - 1664);
        }
        this.bossPart.draw(canvas);
        this.drawOverlay(canvas);
    }

    /**
     * Faces the player with flip 2 when the player is to the right, and flip 0 otherwise. It also
     * makes jumpSpeed and swoopSpeedX positive toward the right and negative toward the left,
     * which the swoop states rely on.
     */
    private void playFacingPlayer(AnimPlayer animator, int animation, boolean loop) {
        if (Game.player.posX > super.posX) {
            animator.setAnimation(animation);
            animator.setFlip(2);
            animator.loop = loop;
            if (this.jumpSpeed < 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX < 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        } else {
            animator.setAnimation(animation);
            animator.setFlip(0);
            animator.loop = loop;
            if (this.jumpSpeed > 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX > 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        }
    }

    /**
     * Like playFacingPlayer, but the side comes from direction: a negative value faces right with
     * positive speeds, and any other value faces left with negative speeds.
     */
    private void playFacing(AnimPlayer animator, int animation, boolean loop, int direction) {
        if (direction < 0) {
            animator.setAnimation(animation);
            animator.setFlip(2);
            animator.loop = loop;
            if (this.jumpSpeed < 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX < 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        } else {
            animator.setAnimation(animation);
            animator.setFlip(0);
            animator.loop = loop;
            if (this.jumpSpeed > 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX > 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        }
    }

    /**
     * Changes the animation but keeps the current flip, so the sprite keeps its facing. jumpSpeed
     * and swoopSpeedX are still re-signed toward the player.
     */
    private void playKeepFacing(AnimPlayer animator, int animation, boolean loop) {
        animator.setAnimation(animation);
        animator.loop = loop;
        if (Game.player.posX > super.posX) {
            if (this.jumpSpeed < 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX < 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        } else {
            if (this.jumpSpeed > 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            if (this.swoopSpeedX > 0) {
                this.swoopSpeedX = -this.swoopSpeedX;
            }
        }
    }

    /**
     * Outside the swoops, the box is centred on x with its bottom edge at y.
     */
    public final void adjustHitBox(int x, int y) {
        if (this.state != 8 && this.state != 24) {
            super.hitBox.setBounds(x - (this.hitWidth >> 1), y - this.hitHeight, this.hitWidth, this.hitHeight);
        } else {
            // During a swoop, the box is shifted to one side: it starts 1408 left of x when moving
            // left, and 448 right of x otherwise.
            if (this.moveDir > 0) {
                super.hitBox.setBounds(x - 1408, y - this.hitHeight, this.hitWidth, this.hitHeight);
                return;
            }
            super.hitBox.setBounds(x + 448, y - this.hitHeight, this.hitWidth, this.hitHeight);
        }
    }

    /**
     * Releases this instance's animators, explosion and part. The shared animation data stays
     * loaded until clearAssets.
     */
    public final void onDestroy() {
        this.bossAnim = null;
        this.boomAnim = null;
        this.boatAnim = null;
        this.faceAnim = null;
        this.explosion = null;
        this.bossPart = null;
    }
}
