/**
 * A rectangle on the purchase screen; matches() tells whether two of them are the same area.
 */
public class HitRect {
    private final int x;
    private final int y;
    private final int w;
    private final int h;

    public HitRect(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public boolean matches(HitRect r) {
        return x == r.x && y == r.y && w == r.w && h == r.h;
    }
}
