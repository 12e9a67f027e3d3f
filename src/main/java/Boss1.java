/*
 * Runs a boss fight as a phase machine, advanced once per update. Phase 0 waits for the player to
 * pass two x positions, locks the camera and starts boss music. Phases 1 to 4 patrol between minX
 * and maxX or let a BossArm entity place the body. Phase 5 is the fall apart under an Explosion,
 * and phase 6 is the escape pod rising and leaving before a CageGimmick appears. onPlayerHit
 * lowers hitsLeft, and update checks hitsLeft before its switch to move the phase on. Animation
 * data is shared through static fields, while each instance owns the players that draw picks by
 * phase.
 */
import javax.microedition.lcdui.Graphics;

public final class Boss1 extends BaseEnemy {

    /**
     * Shared by all instances and loaded only while still null; releaseAnimations resets these so
     * the next boss reloads them.
     */
    public static AnimationData carAnim;
    public static AnimationData eggAnim;
    public static AnimationData bodyAnim;
    public static AnimationData podBoatAnim;
    public static AnimationData podFaceAnim;
    public AnimPlayer carSprite;
    public AnimPlayer eggSprite;
    public AnimPlayer bodySprite;
    public AnimPlayer podBoatSprite;
    public AnimPlayer faceSprite;
    
    /**
     * Player hits needed: at 1 the phase follows the arm, and at 0 the defeat sequence starts.
     */
    public int hitsLeft = 8;
    /**
     * Horizontal step per update in position units; its sign also picks the sprite flip in
     * setSpriteFacing.
     */
    public int velocityX = -240;
    /**
     * maxX and minX bound the patrol; the 32000-unit gap is 500 at the 64-to-1 scale of the >> 6
     * conversions.
     */
    public int maxX;
    public int minX;
    /**
     * Vertical distance from posY up to the point passed to bossArm.updateArm in phases 1 to 4.
     */
    public int bodyOffsetY = 2112;
    public int phase;
    /**
     * Also the egg sprite's animation index: 1 after the boss touches the player, 2 after the
     * player lands a hit, back to 0 once hitFrameCounter passes 8.
     */
    public int hitFlash;
    /**
     * 1 during the short window after a hit when the boss cannot hurt the player; it doubles as
     * the car sprite's animation index and clears after hitTimer counts to 8.
     */
    public int hitState;
    public int hitFrameCounter;
    public int hitTimer;
    public BossArm bossArm;
    public int[] position = new int[2];
    public int targetY = 320;
    /**
     * Used to lift the body at defeat and to offset the debris from its ground check.
     */
    public int groundOffset = 1152;
    public Explosion explosion;
    public boolean exploding;
    public int knockX = 0;
    public int fallSpeed = 0;
    public int bouncePhase;
    public int leftX;
    public int rightX;
    public int debrisY;
    public int debrisSpeedX;
    public int debrisSpeedY;
    public int finalTimer;
    /**
     * Frames phase 6 waits before rising; riseHeight / riseSpeed = 5120 / 512 makes the rise last
     * 10 updates.
     */
    public int finalDelay = 10;
    public int riseSpeed = 512;
    public int restY;
    public int restX;
    public int riseHeight = 5120;
    public int finalStage;

    public Boss1(int type, int x, int y, int offX, int offY, int w, int h) {
        super(type, x, y, offX, offY, w, h);
        posX -= offsetX * 8;
        posY -= offsetY * 8;
        maxX = 702336;
        minX = 670336;
        adjustHitBox(posX >> 6, posY >> 6);
        if (carAnim == null) {
            carAnim = new AnimationData("/animation/boss1_car");
        }
        carSprite = carAnim.createAnimator(0, true, 0);
        if (eggAnim == null) {
            eggAnim = new AnimationData("/animation/boss1_egg");
        }
        eggSprite = eggAnim.createAnimator(0, true, 0);
        if (bodyAnim == null) {
            bodyAnim = new AnimationData("/animation/boss1_body");
        }
        bodySprite = bodyAnim.createAnimator(2, true, 0);
        if (podBoatAnim == null) {
            podBoatAnim = new AnimationData("/animation/pod_boat");
        }
        podBoatSprite = podBoatAnim.createAnimator(0, true, 0);
        if (podFaceAnim == null) {
            podFaceAnim = new AnimationData("/animation/pod_face");
        }
        faceSprite = podFaceAnim.createAnimator(4, true, 0);
        // The arm is a separate entity. update feeds it the body position every frame, and in
        // phase 3 it reads the body position back.
        bossArm = new BossArm(31, x, y, offX, offY, w, h);
        Game.addEntity(bossArm, x, y);
        exploding = false;
        finalStage = 0;
        introStarted = false;
    }

    public final void adjustHitBox(int x, int y) {
        // The box is centred on x, 4608 wide, with its bottom edge at y.
        super.hitBox.setBounds(x - 2304, y - 3072, 4608, 3072);
    }

    /**
     * Only the player counts. A player who is not attacking gets hurt, unless the boss is in phase
     * 5 or 6 or inside its post-hit window. An attacking player takes one hit off, and hitFlash 2
     * blocks further hits until the flash counter clears it.
     */
    public final void onPlayerHit(Actor actor, int side) {
        if (super.removed) {
            return;
        }
        if (actor == Game.player) {
            if (!Game.player.isAttacking()) {
                if (phase != 5 && phase != 6 && hitState != 1) {
                    Game.player.onHit();
                    hitFlash = 1;
                }
            } else if (hitsLeft > 0 && hitFlash != 2) {
                hitsLeft--;
                Game.player.rebound(side);
                hitFlash = 2;
                hitState = 1;
                SoundManager.getInstance().playSe(2);
            }
        }
    }

    /**
     * Moving right selects flip 2 and otherwise 0; the animation always loops.
     */
    private void setSpriteFacing(AnimPlayer sprite, int frame) {
        if (velocityX > 0) {
            sprite.setAnimation(frame);
            sprite.setFlip(2);
            sprite.loop = true;
            return;
        }
        sprite.setAnimation(frame);
        sprite.setFlip(0);
        sprite.loop = true;
    }

    public static void releaseAnimations() {
        carAnim = null;
        eggAnim = null;
        bodyAnim = null;
        podBoatAnim = null;
        podFaceAnim = null;
    }

    public boolean introStarted = false;
    public int introTimer = 0;

    public final void update() {
        if (super.removed) {
            return;
        }
        // beforeX and beforeY go to sweep at the end; positionX and positionY let phase 4 move
        // from the position held at the start of the call.
        int beforeX = posX;
        int beforeY = posY;
        int positionX = posX;
        int positionY = posY;
        // With one hit left, phase 1 goes straight to 4. After that the phase is 3 when the arm is
        // in state 3 and not yet attacking, which also starts its attack, and 4 when the arm
        // reports state 4.
        if (hitsLeft == 1) {
            if (phase == 1) {
                phase = 4;
            } else if (bossArm.state == 3 && !bossArm.attacking) {
                phase = 3;
                targetY = 914;
                bossArm.attacking = true;
                bossArm.swingSpeed = targetY;
            } else if (bossArm.state == 4 && !bossArm.attacking) {
                phase = 4;
            }
        } else if (hitsLeft == 0 && !exploding) {
            // Runs once, guarded by exploding. It lifts the body by groundOffset, gives it an
            // upward fallSpeed, knocks it toward the sign of the player's horizontal velocity and
            // places two debris pieces 147456 units to either side.
            phase = 5;
            setSpriteFacing(eggSprite, 2);
            setSpriteFacing(bodySprite, 2);
            posY -= groundOffset;
            fallSpeed = -600;
            if (Game.player.getVelocityX() < 0) {
                knockX = -150;
            } else {
                knockX = 150;
            }
            // leftX and rightX are swapped when facing left, and phase 5 moves them with the same
            // swapped signs, so the pieces always move apart.
            if (velocityX > 0) {
                leftX = posX - 147456;
                rightX = posX + 147456;
            } else {
                leftX = posX + 147456;
                rightX = posX - 147456;
            }
            debrisY = posY - groundOffset;
            debrisSpeedX = 300;
            debrisSpeedY = -300;
            explosion = new Explosion(22, posX >> 6, posY >> 6, 0, 0, 0, 0);
            Game.addEntity(explosion, posX >> 6, posY >> 6);
            exploding = true;
            SoundManager.getInstance().playSe(2);
            // Lock scrolling to the current view
            int viewX = MapView.getCamera().x;
            int endX = viewX + MapView.viewWidth;
            MapView.setLeftLimit(viewX);
            MapView.setRightLimit(endX);
        }
        switch (phase) {
            case 0:
                // Past 678912 the camera is held between 10544 and 10904. Past 686080 the fight
                // starts once, with BGM 15 when bgmVariant is positive and 9 otherwise.
                if (Game.player.posX >= 678912) {
                    MapView.setLeftLimit(10544);
                    MapView.setRightLimit(10904);
                }
                if (Game.player.posX >= 686080 && !introStarted) {
                    introStarted = true;
                    Game.bossFight = true;
                    SoundManager.getInstance().startBgm(Actor.bgmVariant > 0 ? 15 : 9, true);
                }
                if (introStarted) {
                    if (introTimer < 32) {
                        ++introTimer;
                        break;
                    }
                    phase = 1;
                }
                break;
            case 1:
            case 2:
                // The flash and invulnerability counters each count 8 updates and clear on the
                // next; their values feed the car and egg animation indices below.
                if (hitFlash != 0) {
                    if (hitFrameCounter < 8) {
                        ++hitFrameCounter;
                    } else {
                        hitFlash = 0;
                        hitFrameCounter = 0;
                    }
                }
                if (hitState == 1) {
                    if (hitTimer < 8) {
                        ++hitTimer;
                    } else {
                        hitState = 0;
                        hitTimer = 0;
                    }
                }
                setSpriteFacing(carSprite, hitState);
                setSpriteFacing(eggSprite, hitFlash);
                if (phase != 4) {
                    // Reflection at the bounds: from posX 670400 moving -240, the step reaches
                    // 670160, which is clamped to minX 670336, and the velocity becomes +240.
                    if (velocityX > 0) {
                        posX += velocityX;
                        if (posX >= maxX) {
                            posX = maxX;
                            velocityX = -velocityX;
                        }
                    } else {
                        posX += velocityX;
                        if (posX <= minX) {
                            posX = minX;
                            velocityX = -velocityX;
                        }
                    }
                } else if (velocityX > 0) {
                    if (posX >= maxX) {
                        posX = maxX;
                        velocityX = -velocityX;
                    }
                } else if (posX <= minX) {
                    posX = minX;
                    velocityX = -velocityX;
                }
                bossArm.updateArm(posX, posY - bodyOffsetY, phase, velocityX);
                break;
            case 3:
                if (hitFlash != 0) {
                    if (hitFrameCounter < 8) {
                        ++hitFrameCounter;
                    } else {
                        hitFlash = 0;
                        hitFrameCounter = 0;
                    }
                }
                if (hitState == 1) {
                    if (hitTimer < 8) {
                        ++hitTimer;
                    } else {
                        hitState = 0;
                        hitTimer = 0;
                    }
                }
                setSpriteFacing(carSprite, hitState);
                setSpriteFacing(eggSprite, hitFlash);
                // In phase 3 the arm sets the boss position; its returned y is converted back by
                // adding bodyOffsetY.
                position = bossArm.updateArm(posX, posY - bodyOffsetY, phase, velocityX);
                posX = position[0];
                posY = position[1] + bodyOffsetY;
                break;
            case 4:
                if (hitFlash != 0) {
                    if (hitFrameCounter < 8) {
                        ++hitFrameCounter;
                    } else {
                        hitFlash = 0;
                        hitFrameCounter = 0;
                    }
                }
                if (hitState == 1) {
                    if (hitTimer < 8) {
                        ++hitTimer;
                    } else {
                        hitState = 0;
                        hitTimer = 0;
                    }
                }
                setSpriteFacing(carSprite, hitState);
                setSpriteFacing(eggSprite, hitFlash);
                // Patrol restarts from the position held at the start of update, then reflects at
                // the bounds as in phases 1 and 2.
                posX = positionX;
                posY = positionY;
                if (velocityX > 0) {
                    posX += velocityX;
                    if (posX >= maxX) {
                        posX = maxX;
                        velocityX = -velocityX;
                    }
                } else {
                    posX += velocityX;
                    if (posX <= minX) {
                        posX = minX;
                        velocityX = -velocityX;
                    }
                }
                bossArm.updateArm(posX, posY - bodyOffsetY, phase, velocityX);
                break;
            case 5:
                if (hitFlash != 0) {
                    if (hitFrameCounter < 8) {
                        ++hitFrameCounter;
                    } else {
                        hitFlash = 0;
                        hitFrameCounter = 0;
                    }
                }
                setSpriteFacing(eggSprite, hitFlash);
                // Landing is tested before moving. When the next step would reach the ground, the
                // body snaps to it and bounces with -450, then -300. On later landings fallSpeed
                // is left unchanged and the body is snapped again each update. knockX applies only
                // in the air.
                if (posY + fallSpeed >= groundY(posX, posY)) {
                    posY = groundY(posX, posY);
                    switch (bouncePhase) {
                        case 0:
                            fallSpeed = -450;
                            bouncePhase = 1;
                            break;
                        case 1:
                            fallSpeed = -300;
                            bouncePhase = 2;
                            break;
                    }
                } else {
                    posX += knockX;
                    fallSpeed += Game.gravity;
                    posY += fallSpeed;
                }
                // Both debris pieces share one height, tested against the ground at leftX with
                // groundOffset removed, and they fall with half the body's gravity.
                if (debrisY - groundOffset >= groundY(leftX, debrisY)) {
                    debrisY = groundY(leftX, debrisY) + groundOffset;
                } else {
                    if (velocityX > 0) {
                        leftX -= debrisSpeedX;
                        rightX += debrisSpeedX;
                    } else {
                        leftX += debrisSpeedX;
                        rightX -= debrisSpeedX;
                    }
                    debrisSpeedY += Game.gravity >> 1;
                    debrisY += debrisSpeedY;
                }
                bossArm.updateArm(posX, posY, phase, velocityX);
                explosion.setPosition(posX, posY);
                // The fall lasts as long as the explosion. When it finishes, the fight ends, the
                // resting position is stored for phase 6 and the stage BGM returns.
                if (explosion.finished) {
                    phase = 6;
                    restY = posY;
                    restX = posX;
                    Game.bossFight = false;
                    Actor.onBossDefeated();
                    SoundManager.getInstance().startBgm(PlayerState.getStageBgm(), true);
                }
                break;
            case 6:
                ++finalTimer;
                // The rise stops exactly riseHeight above restY, then the pod runs in stages.
                // Stage 1 plays pod animation 1 once, stage 2 replays it flipped, and stage 3
                // loops animation 0 flipped while moving right by riseSpeed.
                if (finalTimer >= finalDelay && posY > restY - riseHeight) {
                    posY -= riseSpeed;
                }
                if (posY <= restY - riseHeight && finalStage == 0) {
                    posY = restY - riseHeight;
                    faceSprite.setAnimation(0);
                    podBoatSprite.setAnimation(1);
                    podBoatSprite.loop = false;
                    finalStage = 1;
                }
                if (finalStage == 1 && podBoatSprite.finished) {
                    faceSprite.setAnimation(0);
                    faceSprite.setFlip(2);
                    faceSprite.loop = true;
                    podBoatSprite.setAnimation(1);
                    podBoatSprite.setFlip(2);
                    podBoatSprite.loop = false;
                    finalStage = 2;
                }
                if (finalStage == 2 && podBoatSprite.finished) {
                    podBoatSprite.setAnimation(0);
                    podBoatSprite.setFlip(2);
                    podBoatSprite.loop = true;
                    finalStage = 3;
                }
                if (finalStage == 3 || finalStage == 4) {
                    posX += riseSpeed;
                }
                // The test is strict, so the cage appears on the eleventh rightward step (5632 >
                // 5120). It goes at the camera's horizontal centre and top edge, shifted by 6 for
                // its own position and unshifted for addEntity, and free scrolling is restored.
                if (posX - restX > riseHeight && finalStage == 3) {
                    Game.addEntity(new CageGimmick(MapView.getCamera().x + (MapView.viewWidth >> 1) << 6, MapView.getCamera().y << 6), MapView.getCamera().x + (MapView.viewWidth >> 1), MapView.getCamera().y);
                    MapView.setFreeScroll(true);
                    finalStage = 4;
                }
                break;
        }
        sweep(beforeX, beforeY, posX, posY);
    }

    public final void draw(Graphics canvas) {
        if (super.removed) {
            return;
        }
        // Phase 5 reuses bodySprite for the body and both debris pieces by switching its animation
        // before each draw. The debris is no longer drawn once bouncePhase reaches 2.
        if (phase < 5) {
            drawAnimation(canvas, carSprite);
            Game.drawAnimation(canvas, eggSprite, posX, posY - 3008);
        } else if (phase == 5) {
            setSpriteFacing(bodySprite, 2);
            drawAnimation(canvas, bodySprite);
            if (bouncePhase < 2) {
                setSpriteFacing(bodySprite, 0);
                Game.drawAnimation(canvas, bodySprite, leftX, debrisY);
                setSpriteFacing(bodySprite, 1);
                Game.drawAnimation(canvas, bodySprite, rightX, debrisY);
            }
            Game.drawAnimation(canvas, eggSprite, posX, posY - 2496);
        } else if (phase == 6) {
            Game.drawAnimation(canvas, podBoatSprite, posX, posY - 960);
            Game.drawAnimation(canvas, faceSprite, posX, posY - 2624);
        }
        bossArm.renderSegments(canvas);
        if (explosion != null) {
            explosion.draw(canvas);
        }
        drawOverlay(canvas);
    }

    public final void onDestroy() {
        carSprite = null;
        eggSprite = null;
        bodySprite = null;
        podBoatSprite = null;
        faceSprite = null;
        super.onDestroy();
    }
}
