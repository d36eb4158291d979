package unnamed;

public final class ScreenTransition extends Thread {
    private MainMenuScreen screen;
    private final int mode;

    public ScreenTransition(MainMenuScreen screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    public final void run() {
        switch (mode) {
            case 1:
                screen.items = null;
                MainMenuScreen.reloadData(screen);
                screen.components.removeElement(screen.mainList);
                screen.components.removeElement(screen.subList);
                MainMenuScreen.rebuildPlayerList(screen);
                screen.showList(screen.mainList);
                screen.mainList.enabled2 = true;
                if (screen.subList != null)
                    screen.subList.enabled2 = false;
                screen.mainList.selectFirst();
                break;

            case 2:
                MainMenuScreen.allEntries = null;
                MainMenuScreen.clearFilter(screen);
                MainMenuScreen.resetFilterAndLoad(screen);
                if (GameMain.loadedFromCache) {
                    screen.components.removeElement(screen.mainList);
                    screen.components.removeElement(screen.subList);
                    MainMenuScreen.rebuildSubList(screen);
                    screen.showList(screen.subList);
                    if (screen.mainList != null)
                        screen.mainList.enabled2 = false;
                    screen.subList.enabled2 = true;
                    screen.subList.selectFirst();
                } else {
                    screen.mode = 1;
                    screen.components.removeElement(screen.mainList);
                    screen.components.removeElement(screen.subList);
                    MainMenuScreen.buildRankSubList(screen);
                    screen.showList(screen.subList);
                    screen.subList.enabled2 = true;
                    screen.subList.selectFirst();
                    if (screen.mainList != null)
                        screen.mainList.enabled2 = false;
                }
                break;

            case 3:
                screen.components.removeElement(screen.mainList);
                MainMenuScreen.loadRankings();
                screen.components.removeElement(screen.subList);
                MainMenuScreen.buildRankSubList(screen);
                screen.showList(screen.subList);
                screen.subList.enabled2 = true;
                screen.subList.selectFirst();
                if (screen.mainList != null)
                    screen.mainList.enabled2 = false;
                break;
        }
        GameMain.finishLoading();
    }
}
