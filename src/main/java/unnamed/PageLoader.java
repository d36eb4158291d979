/*
 * Builds a page on a worker thread: the constructor shows loading and starts the thread, and run
 * assigns the screen chosen by state to the host, then hides loading.
 */
package unnamed;

public final class PageLoader extends Thread {

    private byte state;
    private GameMain host;

    public PageLoader(GameMain pageFlowController) {

        host = pageFlowController;

        // The only value ever set, so run always takes the case 7 branch.
        state = 7;

        GameMain.showLoading();
        start();
    }

    public final void run() {
        try {
            switch (state) {
                case 0:
                    Geometry.log("....yunxingle：STATE_MAIN");
                    host.screen = new MainMenuScreen();
                    break;

                case 7:
                    Geometry.log("....yunxingle：STATE_MOREGAME");
                    host.screen = new MoreGamePage();
                    break;
            }
        } catch (Exception e) {
            GameMain.showError("页面加载失败,请重试");
            e.printStackTrace();
        }

        // Reached after success or a caught exception, so loading is hidden either way.
        GameMain.hideLoading();
    }

}
