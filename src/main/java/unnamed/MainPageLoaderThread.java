/*
 * Starts the main screen on a background thread. It signs in when no profile exists, builds
 * MainMenuScreen into app.screen once a profile is present, shows a load error if that constructor
 * throws, and only hides the loading indicator when sign-in leaves no profile.
 */
package unnamed;

public final class MainPageLoaderThread extends Thread {
    private GameMain app;

    public MainPageLoaderThread(final GameMain app) {
        this.app = app;
    }

    public final void run() {
        if (GameMain.userProfile == null) {
            GameMain.signIn();
        }
        if (GameMain.userProfile != null) {
            Geometry.log("before new CM_Base_Main_Page");
            try {
                this.app.screen = new MainMenuScreen();
            } catch (RuntimeException e) {
                GameMain.showLoadError();
            }
            Geometry.log("after new CM_Base_Main_Page");
        } else {
            GameMain.hideLoading();
        }
    }
}
