/**
 * Mutable column and row pair. equals compares only these two fields, so equality follows later
 * changes to them.
 */
public final class GridPoint {

    public int col;

    public int row;

    public GridPoint() {
        setPosition(0, 0);
    }

    private void setPosition(int col, int row) {
        this.col = col;
        this.row = row;
    }

    /**
     * Two points are equal if they have the same column and row.
     */
    public final boolean equals(Object obj) {
        return obj instanceof GridPoint
                && col == ((GridPoint) obj).col
                && row == ((GridPoint) obj).row;
    }

}
