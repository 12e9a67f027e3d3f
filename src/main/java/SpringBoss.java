/*
 * A spring piece whose position is set from outside through moveTo. moveTo refreshes the sprite
 * height from the current animation frame and, in state 2, sets launched once the spring animation
 * finishes. launch restarts the animation and clears launched, with the variant following the sign
 * of bounce. A player hit other than type 1 clears the player's stance, but only while active is
 * set and hit and landed are clear. update does nothing.
 */
import javax.microedition.lcdui.Graphics;

public final class SpringBoss extends GameObject {
   public boolean hit;
   public boolean active;
   public boolean launched;
   public boolean landed;
   public int bounce;
   public static AnimationData animationSet;
   public AnimPlayer springAnimation;
   public int spriteWidth = 2048;
   public int spriteHeight = 2240;

   public static void releaseAnimationSet() {
      animationSet = null;
   }

   public SpringBoss(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);
      this.active = false;
      // The offsets are multiplied by 8 before being subtracted from the position.
      this.posX -= this.offsetX << 3;
      this.posY -= this.offsetY << 3;
      this.adjustHitBox(this.posX >> 6, this.posY >> 6);
      if (animationSet == null) {
         animationSet = new AnimationData("/animation/boss2_spring");
      }

      this.springAnimation = animationSet.createAnimator(0, true, 0);
      this.launched = false;
      this.landed = false;
      this.active = false;
   }

   public final void onPlayerHit(Actor actor, int type) {
	   if (removed) {
		   return;
	   }
      // All four conditions must hold; type 1 contacts never clear the stance.
      if (actor == Game.player && type != 1 && !this.hit && this.active && !this.landed) {
         Game.player.clearStance();
      }

   }

   public final void update() {
   }

   public final void launch(int anim, boolean loop) {
      this.setAnimation(this.springAnimation, anim, loop);
      this.launched = false;
   }

   private void setAnimation(AnimPlayer player, int anim, boolean loop) {
      // Positive bounce picks variant 2; zero or negative picks variant 0.
      if (this.bounce > 0) {
         player.setAnim(anim);
         player.setVariant(2);
         player.loop = loop;
      } else {
         player.setAnim(anim);
         player.setVariant(0);
         player.loop = loop;
      }

   }

   public final void moveTo(int newX, int newY, int state) {
      // The position is assigned before the removed check, so it changes even for a removed piece.
      this.posX = newX;
      this.posY = newY;
      if (removed) {
    	  return;
      }
      
      this.spriteHeight = this.computeHeight();
      int oldX = this.posX;
      int oldY = this.posY;
      switch(state) {
      case 0:
      default:
         break;
      case 2:
         if (this.springAnimation.finished) {
            // launched stays true until the next launch call clears it.
            this.launched = true;
         }
      }

      this.sweep(oldX, oldY, this.posX, this.posY);
   }

   public final void draw(Graphics c) {
	  if (removed) {
		  return;
	  }
	  
      this.drawAnimation(c, this.springAnimation);
      this.drawOverlay(c);
   }

   public final int computeHeight() {
      // The frame height is multiplied by 64 into position units; it is 0 once the shared set is
      // released.
      return animationSet != null ? this.springAnimation.getFrameHeight() << 6 : 0;
   }

   public final void adjustHitBox(int fx, int fy) {
      // Centred on fx, spriteHeight tall, with its bottom at fy.
      super.hitBox.setBounds(fx - (this.spriteWidth >> 1), fy - this.spriteHeight, this.spriteWidth, this.spriteHeight);
   }

   public final void onDestroy() {
      this.springAnimation = null;
   }
}
