public final class Gate extends Gimmick {
   public GridPoint position;
   public boolean moving;
   public boolean reachedTop;
   public int baseY = 0;
   public Stage animation;
   public Background platform;

   public Gate(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);
      this.baseY = this.y;
      this.position = new GridPoint();
      this.position.col = this.x;
      this.position.row = this.y;
      this.moving = false;
      this.reachedTop = false;
      // Both helpers are registered with Game and are also updated directly by update.
      this.animation = new Stage(this, this.x, this.y);
      this.platform = new Background(this, this.x, this.y);
      Game.addObject(this.animation, this.x, this.y);
      Game.addObject(this.platform, this.x, this.y);
   }

   public final void update() {
      if (this.moving) {
         // 320 per tick while moving, clamped at baseY + 30720, which is 96 ticks.
         this.y += 320;
         if (this.y >= 30720 + this.baseY) {
            this.y = this.baseY + 30720;
            this.reachedTop = true;
         }

         // Keeps position.row in step with y.
         this.position.row = this.y;
         this.adjustHitBox(this.x, this.y);
      }

      this.animation.update();
      this.platform.update();
      if (this.reachedTop) {
         // LEFT is checked first. Either key ends the ride and sends the player off at -2000 or
         // +2000 on Y.
         if (Keys.isPressed(Keys.LEFT)) {
            Game.player.setOnGround(true);
            Game.player.grabbing = false;
            Game.player.applyImpulseY(-2000);
            this.moving = false;
            this.reachedTop = false;
         } else if (Keys.isPressed(Keys.RIGHT)) {
            Game.player.setOnGround(true);
            Game.player.grabbing = false;
            Game.player.applyImpulseY(2000);
            this.moving = false;
            this.reachedTop = false;
         }
      }

   }

   public final void onRemove() {
      // Only drops these references; the helpers added to Game are not removed here.
      this.animation = null;
      this.platform = null;
      this.position = null;
   }
}
