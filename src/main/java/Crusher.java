/**
 * Fires at most once. When a player who is grabbing a held Turret with charge above 90 touches it,
 * the turret moves to this position and is reset, and triggered then blocks every later touch.
 */
public final class Crusher extends Gimmick {
   public Crusher(int id, int x, int y, int ox, int oy, int size, int dir) {
      super(id, x, y, ox, oy, size, dir);
   }

   public final void onPlayerTouch(Actor player, int type) {
	   if (triggered) {
		   return;
	   }

	   if (player.grabbing) {
		   if (player.held instanceof Turret) {
			   Turret turret = (Turret) player.held;
			   if (turret.charge > 90) {
				   turret.posX = posX;
				   turret.posY = posY;
				   turret.resetState();
				   triggered = true;
			   }
		   }
	   }
   }

   public final void adjustHitBox(int fx, int fy) {
      this.hitBox.setBounds(fx - 512, fy, 1024, 2560);
   }
}
