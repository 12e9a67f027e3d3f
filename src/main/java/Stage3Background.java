/*
 * Draws a parallax background from one image cut into six horizontal bands. Band i scrolls at
 * camera x divided by scrollDivisors[i] and repeats every tileSize pixels across the view. All
 * bands share a vertical offset of camera y / 29. tileSize becomes the image width rounded up to a
 * power of two once the image loads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage3Background extends StageBackground {
   public static final int[][] sections = new int[][] {{0, 0, 256, 212}, {0, 212, 256, 8}, {0, 220, 256, 12}, {0, 232, 256, 16}, {0, 248, 256, 24}, {0, 272, 256, 144}};
   public static final int[] scrollDivisors = new int[] {480, 32, 16, 8, 4, 2};
   public static int[][] activeSections;
   public Image image;
   public static int tileSize;

   static {
      activeSections = sections;
      tileSize = 256;
   }

   public Stage3Background() {
      try {
         this.image = Image.createImage("/map/stage3_bg.png");
         tileSize = MathUtil.roundUpToPowerOfTwo(this.image.getWidth());
      } catch (Exception error) {
    	  error.printStackTrace();
      }

   }

   public final void release() {
      this.image = null;
   }

   public final void draw(Graphics c) {
      int cameraX = MapView.getCamera().x;
      int bandOffsetY = -(MapView.getCamera().y / 29);

      for(int i = 0; i < activeSections.length; ++i) {
         // Example: cameraX 1000 with band 3's divisor 8 gives 125 % 256, so the band starts at
         // -125.
         int startX = -(cameraX / scrollDivisors[i] % tileSize);

         // Bounding by viewWidth - startX lets the last copy reach the right edge; from -125,
         // copies go at -125, 131, 387 and so on.
         for(int j = 0; j < MapView.viewWidth - startX; j += tileSize) {
            MathUtil.drawImageRegion(c, this.image, activeSections[i][0], activeSections[i][1], activeSections[i][2], activeSections[i][3], 0, startX + j, bandOffsetY + activeSections[i][1], Graphics.TOP | Graphics.LEFT);
         }
      }

   }
}
