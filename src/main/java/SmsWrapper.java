/**
 * Runs when the JAD property SMS-ConfigFromJad turns the JAD-driven SMS setup on. The JAD values
 * themselves are read by PurchaseCanvas when it starts, so nothing is set here beforehand.
 */
public class SmsWrapper {
    public static void init() {
    }
}
