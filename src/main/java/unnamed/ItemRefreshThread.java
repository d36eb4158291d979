/*
 * Refreshes a MoreGamePage on its own thread: drops its games, reloads data, replaces its list
 * with a rebuilt and focused one, then hides the loading indicator.
 */
package unnamed;

public final class ItemRefreshThread extends Thread {
    private MoreGamePage owner;

    public ItemRefreshThread(final MoreGamePage owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.games = null;
        MoreGamePage.reloadData(owner);
        owner.children.removeElement(owner.list);
        MoreGamePage.rebuildList(owner);
        owner.addItem(owner.list);
        owner.list.active = true;
        owner.list.selectFirst();
        GameMain.hideLoading();
    }
}
