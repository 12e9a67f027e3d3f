import javax.microedition.lcdui.Graphics;

/**
 * Base of the stage backgrounds. stageId is the stage being played; the view fields are the
 * screen rectangle the background fills.
 */
public abstract class StageBackground {

	public static int stageId;
	public static int viewX;
	public static int viewY;
	public static int viewWidth;
	public static int viewHeight;

	public abstract void draw(Graphics c);

	public abstract void release();
}
