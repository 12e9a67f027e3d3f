/**
 * Mutable column and row pair. equals compares only these two fields, so equality follows later
 * changes to them.
 */
public final class GridPoint {

    public int x;

    public int y;

    public GridPoint() {
        setPosition(0, 0);
    }

    private void setPosition(int col, int row) {
        this.x = col;
        this.y = row;
    }

    /**
     * Two points are equal if they have the same column and row.
     */
    public final boolean equals(Object obj) {
        return obj instanceof GridPoint
                && x == ((GridPoint) obj).x
                && y == ((GridPoint) obj).y;
    }

}
