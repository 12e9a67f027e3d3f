import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-part composite sprite assembled from several animation frames.
 * <p>
 * Parts are loaded from a binary asset stream and can be mirrored
 * horizontally / vertically or drawn with their axes swapped. The total
 * width and height are computed on demand and cached.
 * </p>
 */
public final class MultiPartSprite {

    /** First four header bytes, read before the part count. */
    public byte[] leadBytes;

    /** Second four header bytes, read before the part count. */
    public byte[] trailBytes;

    /** Number of parts contained in this sprite. */
    public byte partCount;

    /** Per-part data: {@code [x, y, frameIndex, flipFlags, textureIndex]}. */
    public short[][] parts;

    /** Cached total render width, or {@code -1} if not yet computed. */
    public short cachedWidth;

    /** Cached total render height, or {@code -1} if not yet computed. */
    public short cachedHeight;

    /** Animation data used to resolve frame bounds and textures. */
    private final AnimationData animationSet;

    public MultiPartSprite(AnimationData animations, AnimationData unused) {
        animationSet = animations;
        leadBytes = new byte[4];
        trailBytes = new byte[4];
        // A value of -1 means the size is not computed yet. computeWidth and computeHeight
        // overwrite it.
        cachedWidth = -1;
        cachedHeight = -1;
    }

    /**
     * Reads part definitions from {@code stream}. When {@code stream} is
     * {@code null}, installs a single zero-offset default part.
     * <p>
     * Each part entry stores the following fields:
     * </p>
     * <ul>
     *   <li>{@code [0]} x offset (signed byte)</li>
     *   <li>{@code [1]} y offset (signed byte)</li>
     *   <li>{@code [2]} animation frame index</li>
     *   <li>{@code [3]} flip flags (shifted into the high byte when used)</li>
     *   <li>{@code [4]} texture index, always 0</li>
     * </ul>
     *
     * @param stream binary asset stream, or {@code null} for the default part
     */
    public final void load(InputStream stream) {
        if (stream != null) {
            try {
                // The layout is fixed: four lead bytes, four trail bytes, one count byte, then
                // four bytes per part.
                stream.read(leadBytes, 0, 4);
                stream.read(trailBytes, 0, 4);
                partCount = (byte) stream.read();
                parts = new short[partCount][5];
                int i = 0;
                while (i < partCount) {
                    int j = 0;
                    while (j < 4) {
                        // The offsets [0] and [1] keep the byte's sign, so 0xF0 reads as -16. The
                        // frame index and flags ([2], [3]) are lifted back to 0..255, so 0xF0
                        // reads as 240.
                        parts[i][j] = (short) (byte) stream.read();
                        if (j > 1 && parts[i][j] < 0) {
                            parts[i][j] += 256;
                        }
                        j++;
                    }
                    // The texture index is forced to 0, so every part draws from textures[0].
                    parts[i][4] = 0;
                    i++;
                }
            } catch (Exception e) {
                // Failures are printed, not rethrown. Rows not yet filled keep their zero values.
                e.printStackTrace();
            }
        } else {
            // With no stream there is one part at offset 0,0 using frame 0, so the size and draw
            // loops still have a part to work on.
            partCount = 1;
            parts = new short[1][5];
            parts[0][0] = 0;
            parts[0][1] = 0;
            parts[0][2] = 0;
            parts[0][3] = 0;
            parts[0][4] = 0;
        }
    }

    /**
     * Computes the total render width and caches the result.
     * <p>
     * A part whose flags have bit {@code 0x1000} set contributes its
     * frame height instead of its width.
     * </p>
     *
     * @return computed width in world units, or {@code 0} when no parts are defined
     */
    public final int computeWidth() {
        // A zero or negative count returns 0 and leaves the cache untouched.
        if (partCount <= 0) {
            return 0;
        }
        // The width runs from the smallest x offset to the furthest right edge (offset plus frame
        // width). Example: a part at x -8 with width 16 and a part at x 4 with width 20 give minX
        // -8, maxX 24 and a width of 32.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        for (int i = 0; i < partCount; i++) {
            if (parts[i][0] < minX) {
                minX = parts[i][0];
            }
            short[][] data = animationSet.textures[parts[i][4]].frames;
            // The stored flags sit in the low byte of [3]. Shifting by 8 moves them to the bit
            // positions tested here, so 0x10 in the data becomes 0x1000.
            short packed = (short) (parts[i][3] << 8);
            int index = 2;
            // A part stored with swapped axes lies sideways, so its frame height (column 3) counts
            // toward the width instead of column 2.
            if ((packed & 0x1000) != 0) {
                index = 3;
            }
            if (data[parts[i][2]][index] + parts[i][0] > maxX) {
                maxX = data[parts[i][2]][index] + parts[i][0];
            }
        }
        cachedWidth = (short) Math.abs(maxX - minX);
        return cachedWidth;
    }

    /**
     * Computes the total render height and caches the result.
     * <p>
     * A part whose flags have bit {@code 0x1000} set contributes its
     * frame width instead of its height.
     * </p>
     *
     * @return computed height in world units, or {@code 0} when no parts are defined
     */
    public final int computeHeight() {
        if (partCount <= 0) {
            return 0;
        }
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < partCount; i++) {
            if (parts[i][1] < minY) {
                minY = parts[i][1];
            }
            short[][] data = animationSet.textures[parts[i][4]].frames;
            short packed = (short) (parts[i][3] << 8);
            // This mirrors computeWidth on the y axis: column 3 normally, column 2 when the part
            // is stored swapped.
            int index = 3;
            if ((packed & 0x1000) != 0) {
                index = 2;
            }
            if (data[parts[i][2]][index] + parts[i][1] > maxY) {
                maxY = data[parts[i][2]][index] + parts[i][1];
            }
        }
        cachedHeight = (short) Math.abs(maxY - minY);
        return cachedHeight;
    }

    /**
     * Renders all parts of the sprite into {@code canvas} at the given anchor.
     *
     * @param canvas rendering canvas
     * @param x anchor x coordinate in world units
     * @param y anchor y coordinate in world units
     * @param flipFlags transform flags: {@code 0x2000} mirrors x,
     *        {@code 0x4000} mirrors y, {@code 0x1000} swaps the axes
     */
    public final void draw(Graphics canvas, int x, int y, short flipFlags) {
        // A negative partCount passes this check, but the loop body then never runs.
        if (partCount == 0) {
            return;
        }
        int i = 0;
        while (i < partCount) {
            short[][] data = animationSet.textures[parts[i][4]].frames;
            // flags starts as the caller's flags and may have 0x1000 toggled below. The final
            // transform is partFlags XOR flags, so a bit set in both cancels out.
            int flags = (short) flipFlags;
            short partFlags = (short) (parts[i][3] << 8);
            short px = parts[i][0];
            short py = parts[i][1];
            // Mirroring x negates the offset and subtracts the part's on-screen width. Example:
            // offset 4 with width 20 becomes -24.
            if ((flipFlags & 0x2000) != 0) {
                if ((partFlags & 0x1000) != 0) {
                    px = (short) (-(px + data[parts[i][2]][3]));
                } else {
                    px = (short) (-(px + data[parts[i][2]][2]));
                }
            }
            if ((flipFlags & 0x4000) != 0) {
                if ((partFlags & 0x1000) != 0) {
                    py = (short) (-(py + data[parts[i][2]][2]));
                } else {
                    py = (short) (-(py + data[parts[i][2]][3]));
                }
            }
            // A caller axis swap rebuilds both offsets from the stored values, replacing the
            // mirror results above. The new x is the old y, and the new y is minus the old x minus
            // the frame width.
            if ((flipFlags & 0x1000) != 0) {
                px = (short) parts[i][1];
                py = (short) (-parts[i][0] - data[parts[i][2]][2]);
                if ((flipFlags & 0x2000) != 0 && (flipFlags & 0x4000) != 0) {
                    if ((partFlags & 0x1000) == 0) {
                        px = (short) (-parts[i][1] - data[parts[i][2]][3]);
                    } else {
                        px = (short) (-parts[i][1] - data[parts[i][2]][2]);
                    }
                    py = (short) parts[i][0];
                } else if ((flipFlags & 0x2000) != 0) {
                    px = (short) (-parts[i][1] - data[parts[i][2]][3]);
                } else if ((flipFlags & 0x4000) != 0) {
                    py = (short) (parts[i][0]);
                }
                if ((partFlags & 0x1000) != 0
                        && (partFlags & 0x4000) != 0
                        && (flipFlags & 0x4000) == 0) {
                    py = (short) (py - data[parts[i][2]][2]);
                    if ((flipFlags & 0x2000) != 0) {
                        px = (short) (px + data[parts[i][2]][2]);
                    }
                }
            }
            // A part stored swapped with no mirror bits of its own is shifted by TRANSFORM_PIXEL_SHIFT
            // along one axis. The axis and direction follow the caller's flags.
            if ((partFlags & 0x1000) != 0 && (partFlags & 0x6000) == 0) {
                if ((flipFlags & 0x1000) != 0) {
                    if ((flipFlags & 0x2000) != 0) {
                        px = (short) (px + AnimationData.TRANSFORM_PIXEL_SHIFT);
                    } else {
                        px = (short) (px - AnimationData.TRANSFORM_PIXEL_SHIFT);
                    }
                } else if ((flipFlags & 0x4000) != 0) {
                    py = (short) (py + AnimationData.TRANSFORM_PIXEL_SHIFT);
                } else {
                    py = (short) (py - AnimationData.TRANSFORM_PIXEL_SHIFT);
                }
            }
            if ((partFlags & 0x1000) != 0 && (flipFlags & 0x1000) != 0) {
                if ((partFlags & 0x6000) != 0) {
                    if ((flipFlags & 0x4000) == 0) {
                        py = (short) (py - AnimationData.TRANSFORM_PIXEL_SHIFT);
                        if ((flipFlags & 0x2000) != 0) {
                            px = (short) (px + AnimationData.TRANSFORM_PIXEL_SHIFT);
                        }
                    }
                } else {
                    // When the part and the caller both swap axes, both swap bits are cleared, and
                    // the part's two mirror bits are flipped instead.
                    partFlags = (short) (partFlags ^ 0x1000);
                    flags = (short) (flags ^ (short) 0x1000);
                    partFlags = (short) (partFlags ^ 0x6000);
                }
            }
            // adjust is +TRANSFORM_PIXEL_SHIFT when the part mirrors x and negative otherwise. It is
            // applied only when exactly one of the part's mirror bits is set.
            int adjust = (partFlags & 0x2000) != 0
                    ? AnimationData.TRANSFORM_PIXEL_SHIFT
                    : (-AnimationData.TRANSFORM_PIXEL_SHIFT);
            if (((partFlags & 0x2000) != 0) ^ ((partFlags & 0x4000) != 0)) {
                if ((flipFlags & 0x1000) != 0) {
                    // Under a caller swap, both of the part's mirror bits are toggled before the
                    // shift is applied.
                    partFlags = (short) (partFlags ^ 0x6000);
                    if ((flipFlags & 0x4000) != 0) {
                        py = (short) (py - adjust);
                    } else {
                        py = (short) (py + adjust);
                    }
                } else if ((flipFlags & 0x2000) != 0) {
                    px = (short) (px + adjust);
                } else {
                    px = (short) (px - adjust);
                }
            }
            // The position is the anchor plus the adjusted offset. Frame columns 0 to 3 are passed
            // in order, and columns 2 and 3 are the width and height used above.
            SpriteRenderer.draw(
                    canvas,
                    px + x,
                    py + y,
                    animationSet.textures[parts[i][4]].image,
                    data[parts[i][2]][0],
                    data[parts[i][2]][1],
                    data[parts[i][2]][2],
                    data[parts[i][2]][3],
                    (short) (partFlags ^ flags));
            i++;
        }
    }
}
