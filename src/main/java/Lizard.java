/*
 * A patrolling enemy that walks 150 per update between minX and minX + 4096, snapping to the
 * ground after each step and reversing at the ends. Each time it crosses the patrol's midpoint on
 * a leg, it switches to mode 1 and stops walking while one-shot anim 1 plays. When that finishes,
 * it calls AnimatedEntity.spawn above itself and resumes walking. Variant 2 faces positive speed
 * and variant 0 negative.
 */
import javax.microedition.lcdui.Graphics;

public final class Lizard extends GameObject {
   public static AnimationData animationSet;
   public int speed;
   public int minX;
   public int maxX;
   public int mode;
   public boolean turning;
   public int health;
   public int fallSpeed = 1200;
   public AnimPlayer animation;

   public static void releaseAnimations() {
      animationSet = null;
   }

   public Lizard(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);
      // The width is forced to 4096 whatever w was, and the lizard starts at the patrol's
      // midpoint.
      this.width = 4096;
      this.speed = 150;
      this.minX = this.posX;
      this.maxX = this.posX + this.width;
      this.posX += this.width >> 1;
      if (animationSet == null) {
         animationSet = new AnimationData("/animation/lizard");
      }

      this.animation = animationSet.createAnimator(0, true, 0);
      this.turning = false;
      // health holds the constructor id and is used only as the first argument to
      // AnimatedEntity.spawn.
      this.health = id;
   }

   public final void update() {
      if (super.removed) {
         return;
      }
      
      int oldX = this.posX;
      int oldY = this.posY;
      switch(this.mode) {
      case 0:
         // Example with minX 0: the midpoint is 2048, so centerStep is 13, and the check below
         // matches while posX is 1950 to 2099. With steps of 150, one step on each leg lands in
         // that range.
         int centerStep = (this.minX + (this.width >> 1)) / 150;
         if (this.speed > 0) {
            this.posX += this.speed;
            this.animation.setAnim(0);
            this.animation.setVariant(2);
            this.animation.loop = true;
            if (this.posX >= this.maxX) {
               this.posX = this.maxX;
               this.speed = -this.speed;
               // Reaching an end clears turning, so the midpoint can fire again on the next leg.
               this.turning = false;
            }

            if (this.posX / 150 == centerStep && !this.turning) {
               this.mode = 1;
               this.animation.setAnim(1);
               this.animation.setVariant(2);
               this.animation.loop = false;
               // turning stops the same midpoint from firing again after mode 1 ends, until an end
               // is reached.
               this.turning = true;
            }
         } else {
            this.posX += this.speed;
            this.animation.setAnim(0);
            this.animation.setVariant(0);
            this.animation.loop = true;
            if (this.posX <= this.minX) {
               this.posX = this.minX;
               this.speed = -this.speed;
               this.turning = false;
            }

            if (this.posX / 150 == centerStep && !this.turning) {
               this.mode = 1;
               this.animation.setAnim(1);
               this.animation.setVariant(0);
               this.animation.loop = false;
               this.turning = true;
            }
         }

         this.posY = this.groundY(this.posX, this.posY);
         this.sweep(oldX, oldY, this.posX, this.posY);
         return;
      case 1:
         // In mode 1, posX stays put until the one-shot animation finishes.
         if (this.animation.finished) {
            // The spawn point is 1024 above posY, with vertical speed -fallSpeed (-1200 by
            // default).
            AnimatedEntity.spawn(this.health, this.posX, this.posY - 1024, 0, -this.fallSpeed);
            this.mode = 0;
            if (this.speed > 0) {
               this.animation.setAnim(0);
               this.animation.setVariant(2);
            } else {
               this.animation.setAnim(0);
               this.animation.setVariant(0);
            }
         }

         this.posY = this.groundY(this.posX, this.posY);
         this.sweep(oldX, oldY, this.posX, this.posY);
      // Any other mode value leaves the lizard unmoved and unswept.
      default:
      }
  }

   public final void draw(Graphics c) {
      if (super.removed) {
         return;
      }

      this.drawAnimation(c, this.animation);
      this.drawOverlay(c);
   }

   public final void adjustHitBox(int fx, int fy) {
      // A 1728-wide box centred on fx, 2048 tall, with its bottom at fy.
      super.hitBox.setBounds(fx - 864, fy - 2048, 1728, 2048);
   }
}
