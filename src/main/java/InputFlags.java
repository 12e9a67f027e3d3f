/**
 * Holds one global flag for whether select is pressed; it starts false.
 */
public final class InputFlags {
   public static boolean selectPressed = false;
}
