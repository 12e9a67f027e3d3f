/*
 * Spinning teacup ride. Touching it in state 0 captures the player, who is swung from side to side
 * while the cup sinks, spun faster for a short pause at the bottom, and then released with an
 * effect. The state moves 0, 1, 2, 3 and nothing returns it to 0. One image, loaded for the
 * current world when the first cup is built, holds two 96 by 40 frames stacked vertically;
 * animFrame switches between them at a rate set by frameToggleTicks.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TeacupGimmick extends Gimmick {
    public static Image teacupImage;
    public byte state;
    public byte animFrame;
    public int frameToggleTicks;
    public int frameTimer;
    public int offsetX;
    public int angle;
    public int spinSpeed;
    public int baseY;
    public int delayTimer;

    public TeacupGimmick(int x0, int y0, int x1, int y1, int gimmickType, int option, int drawFlags) {
        super(x0, y0, x1, y1, gimmickType, option, drawFlags);
        if (teacupImage == null) {
            try {
                // If loading fails, the error is printed and teacupImage stays null, so the next
                // cup tries again.
                teacupImage = Image.createImage(new StringBuffer().append("/gimmick/teacup_").append(PlayerState.getWorld()).append(".png").toString());
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }
        }

        // frameToggleTicks 0 stops frame toggling. A positive value is the number of ticks per toggle.
        this.frameToggleTicks = 0;
        this.state = 0;
        this.spinSpeed = 30;
    }

    public final void update() {
        // For example, with frameToggleTicks 2 the frame flips every second update and frameTimer
        // returns to 0.
        if (this.frameToggleTicks > 0) {
            ++this.frameTimer;
            if (this.frameTimer >= this.frameToggleTicks) {
                this.animFrame = (byte) ((this.animFrame + 1) % 2);
                this.frameTimer = 0;
            }
        }
        if (this.delayTimer > 0) {
            --this.delayTimer;
        }

        switch (this.state) {
            case 0:
                break;
            case 1:
                Game.player.freezePlayer();
                Game.player.state = 4;
                this.angle += this.spinSpeed;
                this.angle %= 360;
                // The swing radius shrinks in a straight line from 2240 at baseY to 320 at baseY
                // plus 7168, scaled by a sine in hundredths; halfway down it is 1280, so a sine of
                // 100 puts the player 1280 right of the cup.
                Game.player.posX = this.posX + (2240 - 1920 * (this.posY - this.baseY) / 7168) * MathUtil.sin(this.angle) / 100;
                // The cup sinks 192 per update, so it reaches the bottom on the 38th update, where
                // it is clamped.
                this.sweep(this.posX, this.posY, this.posX, this.posY + 192);
                this.posY += 192;
                if (this.posY >= this.baseY + 7168) {
                    this.posY = this.baseY + 7168;
                    Game.player.posX = this.posX;
                    // At the bottom the frames flip every update for 16 updates of faster
                    // spinning.
                    this.state = 2;
                    this.delayTimer = 16;
                    this.frameToggleTicks = 1;
                }
                break;
            case 2:
                Game.player.freezePlayer();
                Game.player.state = 4;
                // Twice the spin step at a fixed radius of 320, the radius state 1 ends with.
                this.angle += this.spinSpeed << 1;
                this.angle %= 360;
                Game.player.posX = this.posX + 320 * MathUtil.sin(this.angle) / 100;
                this.sweep(this.posX, this.posY, this.posX, this.posY);
                // delayTimer is counted down before this switch, so state 2 lasts 16 updates.
                if (this.delayTimer == 0) {
                    Game.player.posX = this.posX;
                    this.state = 3;
                    this.frameToggleTicks = 2;
                    Game.player.applyEffect(600, 0);
                    Game.player.airState = 1;
                    Game.player.state = 4;
                }
                break;
            case 3:
                // Each frame toggle raises frameToggleTicks, slowing the toggling until it passes 6 and
                // stops.
                if (this.frameToggleTicks > 0 && this.frameTimer == 0) {
                    ++this.frameToggleTicks;
                    if (this.frameToggleTicks > 6) {
                        this.frameToggleTicks = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void onPlayerHit(Actor actor, int eventType) {
        if (actor == Game.player) {
            switch (this.state) {
                case 0:
                    // The player's offset from the cup is clamped to ±2240, the same as the
                    // largest swing radius.
                    this.offsetX = Game.player.posX - this.posX;
                    if (this.offsetX > 2240) {
                        this.offsetX = 2240;
                    } else if (this.offsetX < -2240) {
                        this.offsetX = -2240;
                    }

                    // 5017600 is 2240 squared, so reach comes from the square root of 2240 squared
                    // minus the offset squared, shifted right by 3; together with the offset it
                    // sets the starting swing angle.
                    int reach = MathHelper.fixedSqrt(5017600 - this.offsetX * this.offsetX) >> 3;
                    this.angle = MathHelper.atan2(this.offsetX, reach);
                    actor.notify(1, this);
                    actor.freezePlayer();
                    // baseY stores the starting height that the descent and the swing radius are
                    // measured from.
                    this.baseY = this.posY;
                    this.state = 1;
                    this.frameToggleTicks = 2;
                    break;
                default:
                    break;
            }
        }
    }

    public final void draw(Graphics gr) {
        // Takes the 40-pixel-high row picked by animFrame and draws it top-centred, 1536 units
        // above posY.
        Game.drawImage(gr, teacupImage, 0, this.animFrame * 40, 96, 40, Sprite.TRANS_NONE, this.posX, this.posY - 1536, Graphics.TOP | Graphics.HCENTER);
        this.drawOverlay(gr);
    }

    public final void adjustHitBox(int x0, int y0) {
        // The hit box is 6144 wide, centred on x, and runs from 768 above y to 256 below it.
        this.hitBox.setBounds(x0 - 3072, y0 - 768, 6144, 1024);
    }

    public final void onDestroy() {
    }

    /**
     * Clears the image so the next cup loads the image for the current world.
     */
    public static void releaseImage() {
        teacupImage = null;
    }
}
