public abstract class Creature extends Game
{
    public void setWidthTiles(int value)
    {
        this.widthTiles = value;
    }

    public void setHeightTiles(int value)
    {
        this.heightTiles = value;
    }

    /**
     * AnimatedEntity's constructor assigns these directly, bypassing the setters.
     */
    public int widthTiles;
    public int heightTiles;
    public int depthTiles;
}
