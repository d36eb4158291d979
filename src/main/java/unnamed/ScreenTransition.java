/*
 * A worker thread that rebuilds a MainMenuScreen's list area for one of three modes, then hides
 * the loading indicator. Mode 1 reloads data and shows the activity list. Mode 2 clears categories
 * and the filter, then shows the rank list, built either as a category sub list or straight from
 * rankings. Mode 3 reloads rankings into the rank list. Each branch removes both lists from
 * children, adds one back, makes it the only active list and selects its first entry.
 */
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
                screen.activities = null;
                MainMenuScreen.reloadData(screen);
                // Both lists are removed before one is added, so children holds only the chosen
                // list, whichever list was shown before.
                screen.children.removeElement(screen.activityList);
                screen.children.removeElement(screen.rankList);
                MainMenuScreen.rebuildPlayerList(screen);
                screen.addItem(screen.activityList);
                screen.activityList.active = true;
                // rankList may be null here, and activityList may be null in the other modes, so
                // each is checked before it is deactivated.
                if (screen.rankList != null)
                    screen.rankList.active = false;
                screen.activityList.selectFirst();
                break;

            case 2:
                MainMenuScreen.categories = null;
                MainMenuScreen.clearFilter(screen);
                MainMenuScreen.resetFilterAndLoad(screen);
                // Without categories, the screen switches to mode 1 and fills the rank list
                // directly from rankings.
                if (GameMain.hasCategories) {
                    screen.children.removeElement(screen.activityList);
                    screen.children.removeElement(screen.rankList);
                    MainMenuScreen.rebuildSubList(screen);
                    screen.addItem(screen.rankList);
                    if (screen.activityList != null)
                        screen.activityList.active = false;
                    screen.rankList.active = true;
                    screen.rankList.selectFirst();
                } else {
                    screen.mode = 1;
                    screen.children.removeElement(screen.activityList);
                    screen.children.removeElement(screen.rankList);
                    MainMenuScreen.loadRankings();
                    MainMenuScreen.buildRankSubList(screen);
                    screen.addItem(screen.rankList);
                    screen.rankList.active = true;
                    screen.rankList.selectFirst();
                    if (screen.activityList != null)
                        screen.activityList.active = false;
                }
                break;

            case 3:
                screen.children.removeElement(screen.activityList);
                MainMenuScreen.loadRankings();
                screen.children.removeElement(screen.rankList);
                MainMenuScreen.buildRankSubList(screen);
                screen.addItem(screen.rankList);
                screen.rankList.active = true;
                screen.rankList.selectFirst();
                if (screen.activityList != null)
                    screen.activityList.active = false;
                break;
        }
        // This runs after the switch for every mode value, including values outside 1–3.
        GameMain.hideLoading();
    }
}
