/**
 * Produces a short decaying shake along an angle. setAngle normalizes the angle to 0 to 359 and
 * arms a 10-tick timer. getOffsetX and getOffsetY project the offset with cos and sin scaled by
 * 100.
 */
public final class Rotator implements Updatable {
   public int velocity;
   public int offset;
   public int timer;
   public int angle;

   public final void setAngle(int startAngle) {
      this.velocity = 1200;
      
      while(startAngle < 0) {
         startAngle += 360;
      }
      
      this.angle = startAngle % 360;
      this.timer = 10;
   }

   public final void tick() {
      if (this.timer > 0) {
         --this.timer;
      }
      
      if (this.timer <= 0) {
         return;
      }
      if (this.timer == 9) {
    	  offset = velocity;
      } else {
    	  // After setAngle, the offsets run 1200, -600, 300, -150, 75, -38, 19, -10, 5, then 0 at
    	  // timer 1.
    	  offset = -offset >> 1;
      }

      if (this.timer == 1) {
         this.offset = 0;
         this.velocity = 0;
      }
   }

   public final int getOffsetX() {
      return offset * MathUtil.cos(this.angle) / 100;
   }

   public final int getOffsetY() {
      return offset * MathUtil.sin(this.angle) / 100;
   }

   public final boolean isFinished() {
      if (this.timer == 0) {
         return true;
      }
      return false;
   }
}
