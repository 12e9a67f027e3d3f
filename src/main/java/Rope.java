/*
 * A gimmick that slides along one axis over its span. Each update, a SwayOscillator supplies the
 * position, and the move is swept for contact. On a hit, it notifies the player and pushes them by
 * 800 on axes chosen by side and by which half the player's centre is in. It also starts a
 * Rotator, so the drawn image shakes briefly in a matching direction. The shared image loads with
 * the first instance and is dropped by releaseResources.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Rope extends Gimmick {
   public static Image image = null;
   public Rotator physics;
   public SwayOscillator path;
   public boolean horizontal;

   public Rope(int id, int x, int y, int ox, int oy, int w, int h) {
      super(id, x, y, ox, oy, w, h);

      if(image == null) {
		try {
		   image = Image.createImage("/gimmick/hex_hobin.png");
		} catch (Exception error) {
			error.printStackTrace();
		}
      }

      boolean flip = false;
      // A square counts as horizontal. Horizontal ropes flip by variant, vertical ones by
      // direction.
      if (this.width >= this.height) {
    	  this.horizontal = true;
    	  flip = this.variant != 0;
      } else {
    	  this.horizontal = false;
    	  flip = this.direction != 0;
      }
      // The oscillator gets the start coordinate and the length along the chosen axis.
      this.path = new SwayOscillator(this.horizontal ? this.posX : this.posY, this.horizontal ? this.width : this.height, flip);
      this.physics = new Rotator();
   }

   public void update() {
		int ox = this.posX;
		int oy = this.posY;
		if (this.horizontal) {
			this.posX = this.path.computeOffset();
		} else {
			this.posY = this.path.computeOffset();
		}
		this.sweep(ox, oy, this.posX, this.posY);
   }

   public void draw(Graphics c) {
      // The rotator ticks only when drawn, so the shake advances one step per draw.
      drawImage(c, image, this.posX + this.physics.getOffsetX(), this.posY + this.physics.getOffsetY(), Graphics.HCENTER | Graphics.VCENTER);
      this.physics.tick();
   }

   public void onPlayerHit(Actor player, int side) {
	  player.notify(side, this);
	  // Any non-zero player mode becomes 1; mode 0 stays as it is.
	  if (Game.player.mode != 0) {
		  Game.player.mode = 1;
	  }

      switch(side) {
	  case 0:
		  Game.player.addSpeedY(800);
		  // Compares hit-box centres, since + binds tighter than >>. If the centres are equal,
		  // there is no horizontal push and no shake.
		  if (Game.player.hitBox.left + Game.player.hitBox.right >> 1 < this.hitBox.left + this.hitBox.right >> 1) {
			  Game.player.addSpeedX(-800);
			  this.physics.setAngle(135);
		  } else if (Game.player.hitBox.left + Game.player.hitBox.right >> 1 > this.hitBox.left + this.hitBox.right >> 1) {
			  Game.player.addSpeedX(800);
			  this.physics.setAngle(45);
		  }
		  break;
	  case 1:
		  Game.player.addSpeedY(-800);
		  if (Game.player.hitBox.left + Game.player.hitBox.right >> 1 < this.hitBox.left + this.hitBox.right >> 1) {
			  Game.player.addSpeedX(-800);
			  // A hit on side 1 shakes at 225 or -45; Rotator stores -45 as 315.
			  this.physics.setAngle(225);
		  } else if (Game.player.hitBox.left + Game.player.hitBox.right >> 1 > this.hitBox.left + this.hitBox.right >> 1) {
			  Game.player.addSpeedX(800);
			  this.physics.setAngle(-45);
		  }
		  break;
	  case 2:
		  Game.player.addSpeedX(800);
		  this.physics.setAngle(180);
		  break;
	  case 3:
		  Game.player.addSpeedX(-800);
		  this.physics.setAngle(0);
      }

      Game.player.applyForces();
   }

   public void adjustHitBox(int fx, int fy) {
      // A 3072 by 2176 box centred on the point.
      this.hitBox.setBounds(fx - 1536, fy - 1088, 3072, 2176);
   }

   public void onDestroy() {
   }

   public static void releaseResources() {
      image = null;
   }

   public int getLayer() {
      return 0;
   }
}
