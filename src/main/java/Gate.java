/**
 * A gate that slides down while moving is set. Its constructor builds a Stage and a Background
 * helper on this gate and registers both with the game at posX >> 6, posY >> 6; update then
 * forwards to them every frame. The gate drops 320 per update and clamps at baseY + 30720. Once at
 * the bottom, LEFT or RIGHT releases the player sideways and ends the ride. position mirrors posX
 * and posY.
 */
public final class Gate extends Gimmick {
   public GridPoint position;
   public boolean moving;
   public boolean reachedBottom;
   public int baseY = 0;
   public Stage animation;
   public Background platform;

   public Gate(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);
      // baseY keeps the start height, so the clamp stays relative to where the gate spawned.
      this.baseY = this.posY;
      this.position = new GridPoint();
      this.position.x = this.posX;
      this.position.y = this.posY;
      this.moving = false;
      this.reachedBottom = false;
      this.animation = new Stage(this, this.posX, this.posY);
      this.platform = new Background(this, this.posX, this.posY);
      Game.addEntity(this.animation, this.posX >> 6, this.posY >> 6);
      Game.addEntity(this.platform, this.posX >> 6, this.posY >> 6);
   }

   public final void update() {
      if (this.moving) {
         // At 320 per update, the full 30720 drop takes 96 updates.
         this.posY += 320;
         if (this.posY >= 30720 + this.baseY) {
            this.posY = this.baseY + 30720;
            this.reachedBottom = true;
         }

         // Keeps position.y in step with posY.
         this.position.y = this.posY;
         this.adjustHitBox(this.posX, this.posY);
      }

      this.animation.update();
      this.platform.update();
      if (this.reachedBottom) {
         // LEFT is checked first. Either key ends the ride and sends the player off at -2000 or
         // +2000 on X.
         if (Keys.isPressed(Keys.LEFT)) {
            // The player regains ground and lets go before getting the sideways push.
            Game.player.setOnGround(true);
            Game.player.grabbing = false;
            Game.player.addSpeedX(-2000);
            // Clearing both flags stops movement and the key checks until moving is set again.
            this.moving = false;
            this.reachedBottom = false;
         } else if (Keys.isPressed(Keys.RIGHT)) {
            Game.player.setOnGround(true);
            Game.player.grabbing = false;
            Game.player.addSpeedX(2000);
            this.moving = false;
            this.reachedBottom = false;
         }
      }

   }

   public final void onDestroy() {
      this.animation = null;
      this.platform = null;
      this.position = null;
   }
}
