/*
 * Thread body that signs the user in when no profile exists, then either installs a new
 * MoreGamePage as the game's screen or shows a load error.
 */
package unnamed;

public final class LoaderThread extends Thread {

    private GameMain game;

    public LoaderThread(GameMain game) {
        this.game = game;
    }

    public final void run() {
        if (GameMain.userProfile == null) {
            GameMain.signIn();
        }

        if (GameMain.userProfile != null) {
            Geometry.log("before new CM_Base_Main_Page");
            game.screen = new MoreGamePage();
            Geometry.log("after new CM_Base_Main_Page");
        } else {
            GameMain.showLoadError();
        }
    }
}
