/**
 * Gives each instance an offset from baseX that follows one shared sway. Each advanceSway call
 * moves swayStep by one between 0 and 34, turning at either end, so swayValue = swayStep - 17 runs
 * from -17 to 17 and back. computeOffset scales it by amplitude/17 and subtracts it unless
 * mirrored: with amplitude 34 and swayValue 17 the offset is baseX - 34.
 */
public final class SwayOscillator {
    public int baseX;
    public int amplitude;
    public boolean mirrored;

    // Global sway state
    public static int swayValue = 0;
    public static int swayStep = 0;
    public static boolean swayReversing = false;

    // Steps the shared sway value back and forth between -17 and 17
    public static void advanceSway() {
        if (swayReversing) {
            swayStep++;
            if (swayStep > 34) {
                swayStep = 34;
                swayReversing = false;
            }
        } else {
            swayStep--;
            if (swayStep < 0) {
                swayStep = 0;
                swayReversing = true;
            }
        }
        swayValue = swayStep - 17;
    }

    public SwayOscillator(final int baseX, final int amplitude, final boolean mirrored) {
        this.baseX = baseX;
        this.amplitude = amplitude;
        this.mirrored = mirrored;
    }

    public final int computeOffset() {
        return baseX + (mirrored ? 1 : -1) * (amplitude * swayValue / 17);
    }
}
