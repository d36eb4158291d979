/*
 * Static entry points for the game that forward to GameMain: opening the game-circle and
 * recommended pages with the MIDlet, sign-in, configuration, soft-key codes and score submission,
 * which always passes "0" as the second argument. isReady is true once GameMain.userProfile has
 * been set.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameBridge {
    public static void openGameCircle(final MIDlet midlet) {
        GameMain.openGameCircle(midlet);
    }

    public static void openRecommended(final MIDlet midlet) {
        GameMain.openRecommended(midlet);
    }

    public static String[] submitScore(final int score) {
        return GameMain.submitScore(score, "0");
    }

    public static void signIn() {
        GameMain.signIn();
    }

    public static boolean isReady() {
        return GameMain.userProfile != null;
    }

    public static void configure(final int gameId, final String appId, final String appKey) {
        GameMain.configure(gameId, appId, appKey);
    }

    public static void setSoftKeys(final int leftSoftKey, final int rightSoftKey) {
        GameMain.setSoftKeys(leftSoftKey, rightSoftKey);
    }
}
