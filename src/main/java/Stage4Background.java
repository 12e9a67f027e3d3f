/*
 * Draws one background image at the top left. A second copy is drawn tileSize pixels to the right
 * when tileSize is narrower than the screen. tileSize is the image width rounded up to a power of
 * two; if the load fails, it keeps its previous value, which starts at 256.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage4Background extends StageBackground {
   public Image image;
   public static int tileSize;

   static {
      tileSize = 256;
   }

   public Stage4Background() {
      try {
         this.image = Image.createImage("/map/stage4_bg_0.png");
         tileSize = MathUtil.roundUpToPowerOfTwo(this.image.getWidth());
      } catch (Exception error) {
    	  error.printStackTrace();
      }
   }

   public final void release() {
      this.image = null;
   }

   public final void draw(Graphics c) {
      MathUtil.drawImage(c, this.image, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (tileSize < ScreenConfig.screenWidth) {
         MathUtil.drawImage(c, this.image, tileSize, 0, Graphics.TOP | Graphics.LEFT);
      }
   }
}
