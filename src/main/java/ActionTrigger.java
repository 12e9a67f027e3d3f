public abstract class ActionTrigger extends Gimmick {
   public ActionTrigger(int x, int y) {
      // Built with id and all sizes set to 0.
      super(0, x, y, 0, 0, 0, 0);
   }

   public final void onPlayerHit(Actor player, int type) {
	switch(type) {
	case 1:
		player.notify(1, this);
		break;
	case 4:
		// Type 4 counts as type 1 only with a positive fallCounter.count and the player's hitbox bottom
		// below this one's in value.
		if (player.fallCounter.count > 0 && player.hitBox.bottom < this.hitBox.bottom) {
			player.notify(1, this);
		}
		break;
	}
   }
}
