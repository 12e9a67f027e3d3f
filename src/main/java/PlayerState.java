/**
 * The player's game state: the stage being played and what follows from it (world, skin,
 * character, music).
 */
public final class PlayerState {
    /**
     * Stages 1 to 4 are played in worlds 1, 2, 3 and 5.
     */
    public static final int[] WORLDS = {1, 2, 3, 5};
    public static int stage = 1;

    public static void setStage(int s) {
        stage = s;
    }

    public static int getWorld() {
        return WORLDS[stage - 1];
    }

    public static int getSkinId() {
        return stage - 1;
    }

    public static String getCharacterName() {
        return "hero";
    }

    /**
     * The stage's track in SoundManager.bgmNames (0 to 3).
     */
    public static int getStageBgm() {
        return stage - 1;
    }

    /**
     * The faster version of the stage's track (11 to 14).
     */
    public static int getSpeedUpTrack() {
        return stage + 10;
    }
}
