/*
 * A GameCanvas that forwards platform callbacks to the game. Hiding suspends the game and then
 * pauses through LifecycleManager, and showing resumes in the same order. Key events go to
 * LifecycleManager and pointer events to PointerHandler.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas
{
    public GameView()
    {
        // Passing false leaves normal key events on, so keyPressed and keyReleased receive them.
        super(false);
    }

    public final Graphics getGraphics()
    {
        return super.getGraphics();
    }

    public final void hideNotify()
    {
        GloftSOAD.suspendGame();
        LifecycleManager.pauseAll();
    }

    public final void showNotify()
    {
        GloftSOAD.resumeGame();
        LifecycleManager.resumeAll();
    }

    public final void keyPressed(int keyCode)
    {
        LifecycleManager.handleKeyDown(keyCode);
    }

    public final void keyReleased(int keyCode)
    {
        LifecycleManager.handleKeyUp(keyCode);
    }

    public final void pointerPressed(int x, int y)
    {
        PointerHandler.onPress(x, y);
    }

    public final void pointerReleased(int x, int y)
    {
        PointerHandler.onRelease(x, y);
    }

    public final void pointerDragged(int x, int y)
    {
        PointerHandler.onDrag(x, y);
    }
}
