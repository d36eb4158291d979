/*
 * Builds and drives the profile screen: a header with GameMain.headImage, nickname and location, a
 * two-tab bar, and below it either a paged activity feed or a ranking area that walks a category
 * tree down to a paged leaderboard. Loads that can take time run on a ScreenTransition thread
 * started by startTask, behind the loading indicator. Paging counters, categories and rankings are
 * static, so they outlive one screen instance. update moves focus between header, tabs, activity
 * list and rank list by toggling their active flags, and onEvent acts on whatever the focused part
 * reports. The static helpers near the end give outside code access to the private loaders and
 * list builders.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends SoftKeyBar {
    /**
     * Next activity page to request. It is overwritten after each load with the page GameMain
     * reports, so previous/next steps always start from the page actually shown.
     */
    private static int activityPage = 1;
    private static int activityPageSize = 10;
    /**
     * Page count and current page from the last activity load; both are passed to
     * Geometry.addPager.
     */
    private static int activityPageCount;
    private static int activityCurrentPage;
    /**
     * Leaderboard page to request; reset to 1 whenever a leaf category is opened and overwritten
     * after each load with GameMain.currentPage.
     */
    public static int rankPage = 1;
    private static int rankPageSize = 10;
    public static int rankPageCount;
    public static int rankCurrentPage;
    /**
     * 0 while rankList shows categories, 1 while it shows a leaderboard; onEvent reads it to
     * decide what a selected rank row means, and onBack sets it back to 0.
     */
    public byte mode;
    public ImageItem header;
    public ListView activityList;
    public ListView rankList;
    private ListView tabs;
    public Vector activities;
    /**
     * UserProfile entries from the last loadRankings, turned into rows by buildRankSubList.
     */
    public static Vector rankings;
    /**
     * Running y where the next widget goes; after the constructor it is the top of the list area
     * under the tab bar, and every list builder sizes its list from it.
     */
    private int contentY;
    /**
     * Whole category tree as a flat list of Category; children are found by parentId, and "-1"
     * marks top-level entries.
     */
    public static Vector categories;
    /**
     * Category level now shown in rankList, with row i of the list being element i. While it is
     * null, opening the ranking tab reloads categories through startTask(2) instead of reusing the
     * cache.
     */
    private Vector currentCategories;
    /**
     * Id and key of the chosen leaf category, passed to loadCategoryRanking; id "0" falls back to
     * the overall ranking.
     */
    private static String selectedCategoryId;
    private static String selectedCategoryKey;

    /**
     * Lays out top to bottom: header, a 1px gap, the 25px tab bar, then the activity list, with
     * the activities fetched first. buildHeader reads GameMain.userProfile, so a profile must
     * exist. Any failure is printed and rethrown as RuntimeException, which MainPageLoaderThread
     * catches.
     */
    public MainMenuScreen() {
        this.mode = 0;
        this.pageStyle = 1;
        try {
            this.contentY = this.innerY;
            this.buildHeader();
            this.addItem(this.header);
            this.contentY = this.header.y + this.header.height;
            // The extra pixel leaves the row under the header free for the separator that draw
            // paints there.
            ++this.contentY;
            final int contentY = this.contentY;
            this.contentY = 0;
            // Soft-key captions; labels[1] is switched to "上一级" while a leaderboard is open and
            // restored by onBack.
            this.labels = new String[]{"\u901b\u901b", "\u8fd4\u56de\u6e38\u620f"};
            this.loadActivities();
            this.contentY = contentY;
            this.font = UiTheme.mediumFont;
            // 标签栏: 玩家动态 / 排行
            final ListView tabBar;
            (tabBar = new ValueItem()).focusMode = 1;
            tabBar.itemFont = UiTheme.mediumFont;
            tabBar.setBounds(this.innerX, this.contentY, this.innerWidth, 25);
            tabBar.highlightMode = false;
            final TextLabel activityTab;
            (activityTab = new LeftItem(this, "\u73a9\u5bb6\u52a8\u6001", this.font)).width = this.areaWidth / 2 - this.areaWidth / 50 - 2;
            activityTab.height = 25;
            activityTab.y = this.contentY;
            tabBar.addItem(activityTab);
            activityTab.x = 6;
            final TextLabel rankTab;
            (rankTab = new RightItem(this, "\u6392\u884c", this.font)).width = this.areaWidth / 2 - this.areaWidth / 50 - 2;
            rankTab.height = 25;
            rankTab.y = this.contentY;
            tabBar.appendInline(rankTab);
            // Moved 4px after being placed, leaving a gap between the two tabs.
            rankTab.x += 4;
            tabBar.active = true;
            tabBar.setSelection(0);
            this.addItem(tabBar);
            this.tabs = tabBar;
            this.contentY += 25;
            this.buildActivityList();
            this.addItem(this.activityList);
            // Initial focus is the tab bar; header label and feed start inactive.
            this.header.label.active = false;
            this.activityList.active = false;
            this.tabs.active = true;
            this.tabs.selectFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * Recreated from GameMain.userProfile each time, so calling it again picks up a changed
     * nickname or location. The head image is scaled to 35x35 when areaWidth exceeds 200, else
     * 20x20: at 240 it is 35 and the province/city line is shown; at 176 it is 20 and that line is
     * omitted.
     */
    public final void buildHeader() {
        this.header = new ImageItem(this.innerY, this.innerWidth);
        Image image;
        if (this.areaWidth > 200) {
            image = GameUtil.scaleImage(GameMain.headImage, 35, 35);
        } else {
            image = GameUtil.scaleImage(GameMain.headImage, 20, 20);
        }
        this.header.setIcon(image);
        final TextBlock textBlock;
        (textBlock = new TextBlock()).itemFont = UiTheme.mediumFont;
        textBlock.paddingTop = 5;
        textBlock.addLabelWithColor(GameMain.userProfile.nickname, 0);
        textBlock.addHighlightedLabel("(修改)");
        // Puts the "(修改)" label into itemList, the list that selectedIndex refers to, so it is the
        // focusable part of the header; activating it reaches onEvent with the header label as
        // source, which opens nickname editing.
        textBlock.itemList.addElement(textBlock.items.lastElement());
        if (this.areaWidth > 200) {
            textBlock.addLabelWithColor(new StringBuffer(String.valueOf(GameMain.userProfile.province)).append(GameMain.userProfile.city).toString(), 0);
        }
        this.header.setLabel(textBlock);
        this.header.label.listener = this;
    }

    /**
     * Replaces activityList with a new ScrollList holding one row per ActivityEntry, its text
     * wrapped to the block width in the small font, followed by a pager or, when there are no
     * entries, a single placeholder row. The list runs from contentY to innerHeight + 25: with
     * innerHeight 280 and contentY 70 it is 235 pixels tall.
     */
    private void buildActivityList() {
        this.activityList = new ScrollList();
        this.activityList.setWidth(this.innerWidth);
        this.activityList.exitAtTop = true;
        this.activityList.active = false;
        this.activityList.listener = this;
        this.activityList.setBounds(this.innerX, this.contentY, this.innerWidth, this.innerHeight + 25 - this.contentY);
        for (int i = 0; i < this.activities.size(); ++i) {
            final ActivityEntry entry = (ActivityEntry) this.activities.elementAt(i);
            final ItemRow item;
            (item = new ItemRow()).width = this.activityList.contentWidth;
            final TextBlock textBlock;
            (textBlock = new TextBlock()).itemFont = UiTheme.smallFont;
            item.attach(textBlock);
            textBlock.showFocus = false;
            textBlock.paddingBottom = 2;
            textBlock.paddingTop = 2;
            Geometry.layoutText(textBlock, entry.text, textBlock.contentWidth, 0);
            item.attach(textBlock);
            this.activityList.addItem(item);
            item.attach(textBlock);
        }
        if (this.activities.size() == 0) {
            // Placeholder padding scales with width (areaWidth 240 gives 6), and no pager is added
            // in this case.
            this.activityList.addItem(Geometry.createEmptyItem(this.activityList.contentWidth, (byte) (this.areaWidth / 40)));
            return;
        }
        Geometry.addPager(this.activityList, this.areaWidth, activityPageCount, activityCurrentPage);
    }

    /**
     * Fetches page activityPage with activityPageSize entries, then adopts GameMain's page count
     * and current page.
     */
    private void loadActivities() {
        this.activities = GameMain.loadActivities(activityPage, activityPageSize);
        activityPageCount = GameMain.pageCount;
        activityPage = (activityCurrentPage = GameMain.currentPage);
    }

    /**
     * Shows the loading indicator, then runs the task on a ScreenTransition thread. onEvent passes
     * 1 after an activity page change, 2 to load categories and 3 to load a leaderboard page;
     * onBack also uses 2.
     */
    private void startTask(final int task) {
        GameMain.showLoading();
        new ScreenTransition(this, task).start();
    }

    /**
     * Routes the last key to whichever part is active, checked in the order header, tabs, activity
     * list, rank list.
     */
    public final void update() {
        super.update();
        if (this.header.label.active) {
            // Leaving the header rebuilds it from GameMain.userProfile, so an edited nickname
            // shows; the old header is removed from children before the new one is added.
            if (Constants.lastKey == Canvas.DOWN) {
                this.tabs.active = true;
                this.children.removeElement(this.header);
                this.header = null;
                this.buildHeader();
                this.addItem(this.header);
                this.header.label.active = false;
                return;
            }
            // FIRE is passed to the header label, which raises the nickname-edit event.
            if (Constants.lastKey == Canvas.FIRE) {
                this.header.label.update();
                return;
            }
        } else if (this.tabs.active) {
            this.tabs.update();
            switch (Constants.lastKey) {
                default: {
                    return;
                }
                // DOWN hands focus to the list under the selected tab, starting at row 0.
                case Canvas.DOWN: {
                    this.tabs.active = false;
                    if (this.tabs.selectedIndex == 0) {
                        this.activityList.active = true;
                        this.activityList.setSelection(0);
                        return;
                    }
                    if (this.tabs.selectedIndex == 1) {
                        this.rankList.active = true;
                        this.rankList.setSelection(0);
                        return;
                    }
                    break;
                }
                // UP moves focus to the header and selects its first focusable label.
                case Canvas.UP: {
                    this.tabs.active = false;
                    this.header.label.active = true;
                    this.header.label.setSelection(0);
                    return;
                }
            }
        } else if (this.activityList.active) {
            // UP on the first row returns focus to the tabs and clears the list selection with -1;
            // other keys scroll the list.
            if (Constants.lastKey == Canvas.UP && this.activityList.selectedIndex == 0) {
                this.activityList.active = false;
                this.tabs.active = true;
                this.activityList.setSelection(-1);
                return;
            }
            this.activityList.update();
        } else if (this.rankList != null && this.rankList.active) {
            if (Constants.lastKey == Canvas.UP && this.rankList.selectedIndex == 0) {
                this.rankList.active = false;
                this.tabs.active = true;
                // A leaderboard row's inner block is deactivated too, so it does not keep focus
                // once the tabs take over.
                if (this.rankList.getSelectedItem() instanceof ItemRow) {
                    ((ItemRow) this.rankList.getSelectedItem()).block.active = false;
                }
                this.rankList.setSelection(-1);
                return;
            }
            this.rankList.update();
        }
    }

    /**
     * Header label opens nickname editing; the tab bar swaps the list below it; rows of the
     * activity or rank list drive paging and category navigation.
     */
    public final void onEvent(final Object source, final int eventType) {
        super.onEvent(source, eventType);
        if (source == this.header.label) {
            GameMain.stateMachine.editNickname((byte) 1);
        } else if (source == this.tabs) {
            // Tab 0 rebuilds the activity list from the entries already loaded, without fetching
            // again.
            if (this.tabs.selectedIndex == 0) {
                this.children.removeElement(this.rankList);
                this.children.removeElement(this.activityList);
                this.buildActivityList();
                this.children.addElement(this.activityList);
                if (this.rankList != null) {
                    this.rankList.active = false;
                }
                this.activityList.active = false;
                this.activityList.setSelection(-1);
            } else if (this.tabs.selectedIndex == 1) {
                this.mode = 0;
                // With categories cached, tab 1 redraws the top level ("-1") at once; otherwise
                // startTask(2) loads them in the background.
                if (this.currentCategories != null && MainMenuScreen.categories != null) {
                    this.currentCategories = filterCategories("-1");
                    this.children.removeElement(this.rankList);
                    this.children.removeElement(this.activityList);
                    this.buildCategoryList();
                    this.children.addElement(this.rankList);
                    this.rankList.active = false;
                    if (this.activityList != null) {
                        this.activityList.active = false;
                    }
                    this.rankList.setSelection(-1);
                    return;
                }
                this.startTask(2);
            }
        }
        if (source == this.activityList) {
            final TextLabel selectedItem;
            // Only rows with flags 1 act here. When the selected label reads "上一页" the page steps
            // back, any other selected label steps forward, and task 1 reloads; with no label
            // selected (-1) nothing happens.
            switch ((selectedItem = this.activityList.getSelectedItem()).flags) {
                case 1: {
                    if ((selectedItem instanceof ItemRow)) {
                        final ItemRow item;
                        if ((item = (ItemRow) selectedItem).block.selectedIndex != -1) {
                            if (((TextLabel) item.block.itemList.elementAt(item.block.selectedIndex)).text.equals("上一页")) {
                                MainMenuScreen.activityPage--;
                                this.startTask(1);
                                return;
                            }
                            ++MainMenuScreen.activityPage;
                            this.startTask(1);
                            return;
                        }
                        return;
                    }
                    break;
                }
            }
            return;
        }
        if (source == this.rankList) {
            final TextLabel selectedItem2 = this.rankList.getSelectedItem();
            switch (this.mode) {
                default: {
                    break;
                }
                case 0: {
                    switch (selectedItem2.flags) {
                        case 0: {
                            if ((selectedItem2 instanceof ItemRow) && ((ItemRow) selectedItem2).block.selectedIndex == 0) {
                                final Category category;
                                final Vector subCategories;
                                // rankList rows match currentCategories index for index, because
                                // buildCategoryList adds no extra rows. A category with no
                                // children is a leaf: its id and key are kept, mode becomes 1,
                                // paging restarts at 1, labels[1] becomes "上一级" and task 3 loads
                                // its leaderboard. Otherwise the list descends one level and takes
                                // focus at its first row.
                                if ((subCategories = filterCategories((category = (Category) this.currentCategories.elementAt(this.rankList.selectedIndex)).id)).size() == 0) {
                                    MainMenuScreen.selectedCategoryId = category.id;
                                    MainMenuScreen.selectedCategoryKey = category.key;
                                    this.mode = 1;
                                    MainMenuScreen.rankPage = 1;
                                    this.labels[1] = "上一级";
                                    this.startTask(3);
                                    return;
                                }
                                this.currentCategories = subCategories;
                                this.children.removeElement(this.rankList);
                                this.buildCategoryList();
                                this.rankList.active = true;
                                this.rankList.selectFirst();
                                this.addItem(this.rankList);
                                return;
                            }
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    break;
                }
                case 1: {
                    // In leaderboard mode only flags-1 rows act, using the same previous/next rule
                    // as the feed, and task 3 reloads.
                    switch (selectedItem2.flags) {
                        case 1: {
                            if ((selectedItem2 instanceof ItemRow)) {
                                final ItemRow item;
                                if ((item = (ItemRow) selectedItem2).block.selectedIndex != -1) {
                                    if (((TextLabel) item.block.itemList.elementAt(item.block.selectedIndex)).text.equals("上一页")) {
                                        --MainMenuScreen.rankPage;
                                        this.startTask(3);
                                        return;
                                    }
                                    ++MainMenuScreen.rankPage;
                                    this.startTask(3);
                                    return;
                                }
                            }
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints the one-pixel separator in the row kept free under the header, across the full
     * areaWidth.
     */
    public final void draw(final Graphics graphics) {
        super.draw(graphics);
        graphics.setFont(UiTheme.smallFont);
        graphics.setColor(11908533);
        graphics.fillRect(0, this.header.y + this.header.height, this.areaWidth, 1);
    }

    public final void onBack() {
        // The caption serves as state: "上一级" means a leaderboard is open, so back reloads
        // categories, returns to mode 0 and restores "返回游戏"; otherwise back leaves the screen
        // through GameMain.returnToGame.
        if (this.labels[1].equals("上一级")) {
            this.startTask(2);
            this.mode = 0;
            this.labels[1] = "返回游戏";
            return;
        }
        GameMain.returnToGame();
    }

    /**
     * Rebuilds rankList with one row per entry of currentCategories, each showing its title in the
     * medium font. It adds neither pager nor placeholder, so an empty level gives an empty list
     * and row indexes stay equal to category indexes.
     */
    private void buildCategoryList() {
        this.rankList = new ScrollList();
        this.rankList.setWidth(this.innerWidth);
        this.rankList.exitAtTop = true;
        this.rankList.active = false;
        this.rankList.listener = this;
        this.rankList.setBounds(this.innerX, this.contentY, this.innerWidth, this.innerHeight + 25 - this.contentY);
        final int size = this.currentCategories.size();
        for (int i = 0; i < size; ++i) {
            final Category category = (Category) this.currentCategories.elementAt(i);
            final ItemRow item;
            (item = new ItemRow()).width = this.rankList.contentWidth;
            final TextBlock textBlock;
            (textBlock = new TextBlock()).lineGap = 10;
            textBlock.paddingLeft = (byte) (this.areaWidth / 40);
            textBlock.paddingBottom = 3;
            textBlock.paddingTop = 3;
            textBlock.itemFont = UiTheme.mediumFont;
            textBlock.showFocus = false;
            item.attach(textBlock);
            textBlock.addLabelWithColor(category.title, 5876190).font = UiTheme.mediumFont;
            // Registering the title in itemList makes it selectable, so block.selectedIndex 0 in
            // onEvent means this title.
            textBlock.itemList.addElement(textBlock.items.lastElement());
            item.attach(textBlock);
            this.rankList.addItem(item);
            item.attach(textBlock);
        }
    }

    /**
     * Linear scan returning, in their original order, the categories whose parentId equals
     * parentId; categories must be loaded. "-1" yields the top level, and an empty result marks a
     * leaf.
     */
    private static Vector filterCategories(final String parentId) {
        final Vector vector = new Vector();
        final int size = MainMenuScreen.categories.size();
        for (int i = 0; i < size; ++i) {
            final Category category;
            if ((category = (Category) MainMenuScreen.categories.elementAt(i)).parentId.equals(parentId)) {
                vector.addElement(category);
            }
        }
        return vector;
    }

    /**
     * Static access to the private loaders and builders for code outside this class.
     */
    public static void reloadData(final MainMenuScreen screen) {
        screen.loadActivities();
    }

    public static void rebuildPlayerList(final MainMenuScreen screen) {
        screen.buildActivityList();
    }

    /**
     * Forces the next ranking-tab activation through startTask(2) instead of the cached
     * categories.
     */
    public static void clearFilter(final MainMenuScreen screen) {
        screen.currentCategories = null;
    }

    /**
     * Tries GameMain.loadCategories twice, printing only the second failure. When categories ends
     * up non-null the view resets to the top level; otherwise currentCategories is left unchanged.
     */
    public static void resetFilterAndLoad(final MainMenuScreen screen) {
        try {
            GameMain.loadCategories();
        } catch (Exception ex) {
            try {
                GameMain.loadCategories();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        if (MainMenuScreen.categories != null) {
            screen.currentCategories = filterCategories("-1");
        }
    }

    public static void rebuildSubList(final MainMenuScreen screen) {
        screen.buildCategoryList();
    }

    /**
     * Builds the leaderboard list with the same bounds as the other lists: per UserProfile, a row
     * with "rank. nickname", the profile picture prepared and fetched through Geometry, and
     * "分数:score". A pager follows, or a placeholder when rankings is empty.
     */
    public static void buildRankSubList(final MainMenuScreen screen) {
        screen.rankList = new ScrollList();
        screen.rankList.setWidth(screen.innerWidth);
        screen.rankList.exitAtTop = true;
        screen.rankList.active = false;
        screen.rankList.listener = screen;
        screen.rankList.setBounds(screen.innerX, screen.contentY, screen.innerWidth, screen.innerHeight + 25 - screen.contentY);
        final int size = MainMenuScreen.rankings.size();
        for (int i = 0; i < size; ++i) {
            final UserProfile profile = (UserProfile) MainMenuScreen.rankings.elementAt(i);
            final ItemRow item;
            (item = new ItemRow()).width = screen.rankList.contentWidth;
            final TextBlock textBlock;
            (textBlock = new TextBlock()).paddingLeft = 5;
            textBlock.paddingBottom = 2;
            textBlock.paddingTop = 2;
            textBlock.itemFont = UiTheme.smallFont;
            textBlock.showFocus = false;
            item.attach(textBlock);
            // A null or blank nickname is replaced with "游客" in the shared profile object, so the
            // change stays in rankings.
            if (profile.nickname == null || profile.nickname.length() == 0) {
                profile.nickname = "游客";
            }
            textBlock.addLabelWithColor(new StringBuffer(String.valueOf(profile.rank)).append(". ").append(profile.nickname).toString(), 0);
            Geometry.prepareIcon(profile.profilePictureUrl);
            textBlock.addIcon(Geometry.getIcon(profile.profilePictureUrl), 0);
            textBlock.addLabelWithColor(new StringBuffer("分数:").append(profile.score).toString(), 0);
            textBlock.active = false;
            textBlock.setSelection(0);
            item.attach(textBlock);
            screen.rankList.addItem(item);
            item.attach(textBlock);
        }
        if (MainMenuScreen.rankings.size() == 0) {
            screen.rankList.addItem(Geometry.createEmptyItem(screen.rankList.contentWidth, (byte) (screen.areaWidth / 40)));
            return;
        }
        Geometry.addPager(screen.rankList, screen.areaWidth, MainMenuScreen.rankPageCount, MainMenuScreen.rankCurrentPage);
    }

    /**
     * Without categories the overall ranking is loaded; with categories, id "0" still means
     * overall and any other id loads that category by id and key. Every path then copies
     * GameMain's page count and current page.
     */
    public static void loadRankings() {
        if (!GameMain.hasCategories) {
            MainMenuScreen.rankings = GameMain.loadRanking(MainMenuScreen.rankPage, MainMenuScreen.rankPageSize);
            MainMenuScreen.rankPageCount = GameMain.pageCount;
            MainMenuScreen.rankPage = (MainMenuScreen.rankCurrentPage = GameMain.currentPage);
            return;
        }
        if ("0".equals(MainMenuScreen.selectedCategoryId)) {
            MainMenuScreen.rankings = GameMain.loadRanking(MainMenuScreen.rankPage, MainMenuScreen.rankPageSize);
        } else {
            MainMenuScreen.rankings = GameMain.loadCategoryRanking(MainMenuScreen.selectedCategoryId, MainMenuScreen.selectedCategoryKey, MainMenuScreen.rankPage, MainMenuScreen.rankPageSize);
        }
        MainMenuScreen.rankPageCount = GameMain.pageCount;
        MainMenuScreen.rankPage = (MainMenuScreen.rankCurrentPage = GameMain.currentPage);
    }
}
