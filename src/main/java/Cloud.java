/*
 * Draws a cloud gimmick from an animation set that every instance shares. The set is loaded by the
 * first constructor call and dropped by releaseResources. The player can only interact with it
 * while anim 0 plays. A type 2 or 3 hit from the player at the ±3000 limit switches it to a
 * one-shot anim 1. The next draw after that animation finishes puts it back to looping anim 0.
 */
import javax.microedition.lcdui.Graphics;

public final class Cloud extends Gimmick {
   public AnimPlayer animation;
   /**
    * Static so that every cloud draws from one loaded set.
    */
   public static AnimationData animationSet;

   public Cloud(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);
      if (animationSet == null) {
         animationSet = new AnimationData("/animation/flip");
      }

      this.animation = animationSet.createAnimator(0, true, 0);
   }

   public final void draw(Graphics c) {
      this.drawAnimation(c, this.animation);
      // A finished one-shot goes back to looping anim 0, direction 0. This happens only when drawn.
      if (this.animation.finished) {
         this.animation.setAnim(0);
         this.animation.loop = true;
         this.animation.setVariant(0);
      }

   }

   public final void adjustHitBox(int fx, int fy) {
      // The box is 1088 wide, starting 512 left of fx, and 3072 tall, starting 512 above fy.
      this.hitBox.setBounds(fx - 512, fy - 512, 1088, 3072);
   }

   public final void onPlayerHit(Actor player, int type) {
      // Only the global player counts, and only while idle anim 0 plays, so hits during the
      // one-shot animation do nothing.
      if (player == Game.player && this.animation.animIndex == 0) {
    	  switch(type) {
    	  case 1:
    		  Game.player.notify(type, this);
    		  break;
    	  case 2:
    		  Game.player.notify(type, this);
    		  if (Game.player.reachedLimit(3000)) {
    			  this.animation.setAnim(1);
    			  this.animation.loop = false;
    		  }
    		  break;
    	  case 3:
    		  Game.player.notify(type, this);
    		  if (Game.player.reachedLimit(-3000)) {
    			  this.animation.setAnim(1);
    			  this.animation.loop = false;
    			  // Unlike type 2, type 3 also selects variant 2.
    			  this.animation.setVariant(2);
    		  }
    	  }

      }
   }

   public final void onDestroy() {
      this.animation = null;
   }

   public static void releaseResources() {
      animationSet = null;
   }
}
