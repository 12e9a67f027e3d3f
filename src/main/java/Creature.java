/**
 * Adds velocity components with setters, and a depthTiles field, to Game.
 */
public abstract class Creature extends Game
{
    public void setVelocityX(int value)
    {
        this.velocityX = value;
    }

    public void setVelocityY(int value)
    {
        this.velocityY = value;
    }

    public int velocityX;
    public int velocityY;
    public int depthTiles;
}
