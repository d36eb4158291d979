package unnamed;

public final class LoaderThread extends Thread {

    private GameMain game;

    public LoaderThread(GameMain game) {
        this.game = game;
    }

    public final void run() {
        if (GameMain.loadedGame == null) {
            GameMain.loadMainPage();
        }

        if (GameMain.loadedGame != null) {
            Geometry.logTrace("before new CM_Base_Main_Page");
            game.currentPage = new MoreGamePage();
            Geometry.logTrace("after new CM_Base_Main_Page");
        } else {
            GameMain.showLoadError();
        }
    }
}
