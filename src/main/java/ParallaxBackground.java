/*
 * Draws the scrolling background from two images loaded by the constructor. In stage 2, while
 * camera x is at most 1456, it fills the view with one colour and tiles bgImage0 across the map at
 * 1/91 of the camera speed. Otherwise, and in every other stage, it draws three bands cut from
 * bgImage1, scrolled by 1/4, 1/2 and 2/3 of the camera offset and repeated across tileCount
 * columns. A failed load prints a stack trace and leaves that image null. release drops both
 * images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParallaxBackground extends StageBackground
{
    public Image bgImage0;
    public Image bgImage1;
    public static int tileWidth0 = 256;
    public static int tileWidth1 = 256;
    public static final int[][] layerSource = {{0, 0, 256, 64}, {0, 64, 256, 16}, {0, 80, 256, 24}};
    public static final int[] gapPattern = {64, 64, 128};
    /**
     * This is computed once at class initialization, while tileWidth1 still holds 256. For a
     * 240-pixel screen it gives (240 + 510) / 256 = 2.
     */
    public static final int tileCount = (ScreenConfig.screenWidth + (tileWidth1 - 1) * 2) / tileWidth1;

    public ParallaxBackground()
    {
        try
        {
            if (StageBackground.stageId == 2)
            {
                bgImage0 = Image.createImage("/map/stage2_bg_0.png");
                // Widths are rounded up to a power of two and used as the tiling period.
                tileWidth0 = MathUtil.roundUpToPowerOfTwo(bgImage0.getWidth());
            }

            bgImage1 = Image.createImage("/map/stage2_bg_1.png");
            tileWidth1 = MathUtil.roundUpToPowerOfTwo(bgImage1.getWidth());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void release()
    {
        bgImage0 = null;
        bgImage1 = null;
    }

    public final void draw(Graphics g)
    {
        if (StageBackground.stageId == 2) {
            paintStageTwo(g);
        } else {
            paintStageOne(g);
        }
    }

    private void paintStageTwo(Graphics g)
    {
        int cameraX = MapView.getCamera().x;

        if (cameraX <= 1456)
        {
            g.setColor(0x101820);
            MathUtil.fillRect(g, StageBackground.viewX, StageBackground.viewY, StageBackground.viewWidth, StageBackground.viewHeight);

            // The image is tiled across the whole map width at a fixed y of 65. Anchor 20 is
            // Graphics.TOP | Graphics.LEFT.
            for (int i = 0; i < MapView.mapWidth; i += tileWidth0) {
                MathUtil.drawImage(g, bgImage0, 0 - (cameraX / 91) + i, 65, 20);
            }
        }
        else
        {
            paintParallax(g);
        }
    }

    private void paintStageOne(Graphics g)
    {
        paintParallax(g);
    }

    private void paintParallax(Graphics g)
    {
        int cameraX = MapView.getCamera().x;
        int cameraY = MapView.getCamera().y;

        // The offset is taken modulo the tile width so that it stays within one tile. For camera x
        // 1200, 300 % 256 = 44, so the offset is -44.
        int offsetX = -(cameraX / 4 % tileWidth1);
        int offsetY = -(cameraY / 4 % 64);

        for (int col = 0; col < tileCount; col++) {
            for (int row = 0; row < 6; row++) {
                MathUtil.drawImageRegion(g, bgImage1, layerSource[0][0], layerSource[0][1], layerSource[0][2], layerSource[0][3], 0, offsetX + col * tileWidth1, offsetY + row * 64, 20);
            }
        }

        offsetX = -(cameraX / 2 % tileWidth1);
        offsetY = -(cameraY / 2 % 256) + 112;

        for (int col = 0; col < tileCount; col++) {
            int gapIndex = 0;
            int y = offsetY;
            // Strips are spaced 64, 64 and 128 in turn, a 256-pixel cycle that matches the % 256
            // wrap above. Strips wholly above the view are skipped.
            while (y < StageBackground.viewHeight + 16) {
                if (y > -16) {
                    MathUtil.drawImageRegion(g, bgImage1, layerSource[1][0], layerSource[1][1], layerSource[1][2], layerSource[1][3], 0, offsetX + col * tileWidth1, y, 20);
                }
                y += gapPattern[gapIndex];
                gapIndex++;
                gapIndex %= gapPattern.length;
            }
        }

        offsetX = -(cameraX * 2 / 3 % tileWidth1);
        offsetY = -(cameraY * 2 / 3 % 256) + 200;

        for (int col = 0; col < tileCount; col++) {
            // The nearest band repeats every 256 pixels, starting 200 pixels lower.
            for (int y = offsetY; y < StageBackground.viewHeight + 24; y += 256) {
                if (y > -24) {
                    MathUtil.drawImageRegion(g, bgImage1, layerSource[2][0], layerSource[2][1], layerSource[2][2], layerSource[2][3], 0, offsetX + col * tileWidth1, y, 20);
                }
            }
        }
    }
}
