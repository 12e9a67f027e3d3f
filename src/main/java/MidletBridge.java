/**
 * The MIDlet as BaseMidlet.createBridge hands it out.
 */
public final class MidletBridge {
    public final BaseMidlet midlet;

    public MidletBridge(BaseMidlet midlet) {
        this.midlet = midlet;
    }
}
