/**
 * Moves each piece around a circle of radius max(width, height) about its spawn point. All pieces
 * share a static angle that stepAngle turns by 4 degrees, and each adds a phase of 45 degrees
 * times variant. update sweeps from the old position to the new one.
 */
public final class Lava extends Ladder {
   public static int angle = 0;
   public int radius;
   public int phase;
   public int centerX;
   public int centerY;

   public Lava(int x, int y, int ox, int oy, int w, int h, int v) {
      super(x, y, ox, oy, w, h, v);
      this.radius = this.width > this.height ? this.width : this.height;
      this.centerX = this.posX;
      this.centerY = this.posY;
      // This runs before phase is set, so the first position uses phase 0 until the next update.
      this.updatePosition();
      this.phase = (360 * this.variant) / 8;
   }

   private void updatePosition() {
    // The cos and sin results are divided by 100, so they are treated as scaled by 100.
    this.posX = this.centerX + ((this.radius * MathUtil.cos(angle + this.phase)) / 100);
    this.posY = this.centerY + ((this.radius * MathUtil.sin(angle + this.phase)) / 100);
   }

   public final void update() {
      int ox = this.posX;
      int oy = this.posY;
      this.updatePosition();
      this.sweep(ox, oy, this.posX, this.posY);
   }

   public final void onDestroy() {
   }

   public static void stepAngle() {
      angle -= 4;
      // Adding 360 before the modulo keeps the angle non-negative, for example 2 becomes -2, then
      // 358.
      angle += 360;
      angle %= 360;
   }

   public static void reset() {
   }
}
