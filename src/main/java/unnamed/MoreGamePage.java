package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 更多游戏页
 * Shows game recommendations list.
 */
public final class MoreGamePage extends SoftKeyBar {

    /** List of game entries */
    public ListView list;

    /** Loaded game entries */
    public Vector games;

    /**
     * Static, so the paging state outlives each page instance.
     */
    private static int currentPage = 1;         // current page number
    private static int pageSize = 10;           // items per page
    private static int pageCount = 0;          // number of pages
    private static int savedPage = 0;           // saved page for refresh

    private Image thumbnail = null;             // game thumbnail for first item

    /**
     * Constructor - initializes the more game page
     */
    public MoreGamePage() {
        Geometry.log(":::CM_More_Game_Page");
        pageStyle = 2;

        // Set title based on showGames flag
        pageTitle = "\u901b\u901b";
        labels = new String[] { "\u52a8\u6001", "\u8fd4\u56de\u6e38\u620f" };

        // When showGames is off, the title is replaced and the first soft key label is empty.
        if (!GameMain.showGames) {
            pageTitle = "\u7cbe\u54c1\u63a8\u8350";
            labels = new String[] { "", "\u8fd4\u56de\u6e38\u620f" };
        }

        // Load game data
        loadData();

        // Build list of games
        buildList();

        // Add list to SoftKeyBar
        addItem(list);
        list.active = true;
        // Selects the first entry and scrolls the list to the top.
        list.setSelection(0);
    }

    /**
     * Creates the list view from loaded game data
     */
    private void buildList() {
        // Create scroll list with width matching content area
        list = new ScrollList();
        list.setWidth(innerWidth);
        // Moving up past the first entry deactivates the list. update() turns it back on every
        // frame.
        list.exitAtTop = true;
        list.setBounds(innerX, innerY, innerWidth, innerHeight);

        int gameCount = games.size();

        for (int i = 0; i < gameCount; i++) {
            Labels game = (Labels) games.elementAt(i);

            if (i == 0) {
                // First item: entry with the thumbnail icon
                ImageItem imageItem = new ImageItem();
                imageItem.padding = 6;
                imageItem.marginLeft = 0;
                imageItem.marginRight = 0;
                imageItem.gap = 0;

                // Game thumbnail at 40x40
                Image gameIcon = GameUtil.scaleImage(thumbnail, 40, 40);
                imageItem.setIcon(gameIcon);

                // Set item width to match list width
                imageItem.width = list.contentWidth;

                // Text block for game info (title, player count and "下载")
                TextBlock fieldBlock = new TextBlock();
                fieldBlock.paddingLeft = 0;
                fieldBlock.paddingRight = 2;
                fieldBlock.paddingBottom = 2;
                fieldBlock.paddingTop = 2;
                fieldBlock.itemFont = UiTheme.smallFont;
                fieldBlock.clipEnabled = false;

                imageItem.setLabel(fieldBlock);

                // Lays out the wrapped name, then the player count, then the inline label on the
                // same row when it fits.
                Geometry.layoutText(fieldBlock, game.name, fieldBlock.contentWidth, 5876190);
                fieldBlock.addLabelWithFont("\u6709" + game.playerCount + "\u4eba\u5728\u73a9", UiTheme.smallFont);
                fieldBlock.addInlineItem("\u4e0b\u8f7d", 16729344);
                // Adds the last label to the selectable entries of the block.
                fieldBlock.itemList.addElement(fieldBlock.items.lastElement());
                // The block takes no input itself. The outer list drives it.
                fieldBlock.active = false;
                fieldBlock.setSelection(0);

                // Layout the field block
                imageItem.setLabel(fieldBlock);
                list.addItem(imageItem);
                imageItem.setLabel(fieldBlock);

            } else {
                // Other items: text-only entries
                ItemRow itemRow = new ItemRow();
                itemRow.spacing = 6;
                itemRow.gap = 0;
                itemRow.width = list.contentWidth;

                // Text block for game info (title, player count and "下载")
                TextBlock infoBlock = new TextBlock();
                infoBlock.paddingRight = 2;
                infoBlock.paddingBottom = 6;
                infoBlock.paddingTop = 6;
                infoBlock.itemFont = UiTheme.smallFont;
                infoBlock.clipEnabled = false;

                // Add info block to item row
                itemRow.attach(infoBlock);

                Geometry.layoutText(infoBlock, game.name, infoBlock.contentWidth, 5876190);
                infoBlock.addLabelWithFont("\u6709" + game.playerCount + "\u4eba\u5728\u73a9", UiTheme.smallFont);
                infoBlock.addInlineItem("\u4e0b\u8f7d", 16729344);
                infoBlock.itemList.addElement(infoBlock.items.lastElement());
                infoBlock.active = false;
                infoBlock.setSelection(0);

                // Layout the info block
                itemRow.attach(infoBlock);

                // Add item row to list
                list.addItem(itemRow);
                itemRow.x = innerX;
                itemRow.attach(infoBlock);
            }
        }

        // With no games, a placeholder item is shown and no pager is added.
        if (games.size() == 0) {
            list.addItem(Geometry.createEmptyItem(list.contentWidth, (byte)(areaWidth / 40)));
            return;
        }

        // Pagination controls
        Geometry.addPager(list, areaWidth, pageCount, savedPage);
    }

    /**
     * Reloads the current page in a background thread
     */
    private void loadNextPage() {
        // currentPage must already be changed by the caller. The reload runs on a separate thread.
        GameMain.showLoading();

        // Create refresh thread to load new data
        ItemRefreshThread refreshThread = new ItemRefreshThread(this);
        refreshThread.start();
    }

    /**
     * Loads game data
     */
    private void loadData() {
        // Initialize global data if needed
        if (GameMain.dataCache == null) {
            GameMain.initData();
        }

        // Load games list
        if (games == null) {
            Geometry.log("*******initData");

            // Fetch games for current page
            games = GameMain.loadGames(currentPage, pageSize);
            pageCount = GameMain.pageCount;
            // Adopts the page number reported after loading, which can differ from the one
            // requested.
            currentPage = savedPage = GameMain.currentPage;

            // Load thumbnail for first game
            if (games.size() > 0) {
                Labels firstGame = (Labels) games.elementAt(0);
                String imageUrl = firstGame.iconUrl;
                Geometry.log(imageUrl);

                Image loadedImage = null;
                // Any failure to load the image falls back to the default image.
                try {
                    loadedImage = GameMain.loadImage(imageUrl);
                } catch (Exception e) {
                    // Use default if load fails
                }

                if (loadedImage != null) {
                    thumbnail = loadedImage;
                } else {
                    thumbnail = GameMain.defaultImage;
                }
            }
        }
    }

    /**
     * Called every frame to update page state
     */
    public final void update() {
        super.update();
        list.active = true;
        list.update();
    }

    /**
     * Handles events from UI components
     * @param component The component that triggered event
     * @param eventType Type of event
     */
    public final void onEvent(Object component, int eventType) {
        super.onEvent(component, eventType);

        if (component == list) {
            // Get selected item in list
            TextLabel selectedItem = list.getSelectedItem();

            // Flag 0 marks game entries and flag 1 marks the pager row.
            switch (selectedItem.flags) {
                case 0:
                    // First item
                    if (list.selectedIndex == 0) {
                        ImageItem imageItem = (ImageItem) list.getSelectedItem();
                        if (imageItem.label.selectedIndex == 0) {
                            // User selected game - open download URL
                            Labels game = (Labels) games.elementAt(list.selectedIndex);
                            String downloadUrl = game.downloadUrl;
                            Geometry.openUrl(GameMain.urlBase, downloadUrl);
                        }
                        break;
                    }

                    // Other items
                    ItemRow itemRow = (ItemRow) list.getSelectedItem();
                    if (itemRow.block.selectedIndex == 0)
                    {
                        // User selected game - open download URL
                        Labels game = (Labels) games.elementAt(list.selectedIndex);
                        String downloadUrl = game.downloadUrl;
                        Geometry.openUrl(GameMain.urlBase, downloadUrl);
                    }
                    break;

                case 1:
                    // Pagination control
                    ItemRow paginationRow = (ItemRow) selectedItem;
                    TextLabel paginationLabel = (TextLabel) paginationRow.block.itemList
                            .elementAt(paginationRow.block.selectedIndex);

                    // A label with this text steps back one page. Any other pager label steps
                    // forward.
                    if (paginationLabel.text.equals("\u4e0a\u4e00\u9875")) {
                        currentPage--;
                        loadNextPage();
                    } else {
                        currentPage++;
                        loadNextPage();
                    }
                    break;
            }
        }
    }

    /**
     * Called when back button is pressed
     */
    public final void onBack() {
        if (GameMain.showGames) {
            // With showGames on, going back requests state 0. Otherwise control returns to the
            // game.
            GameMain.stateMachine.pendingState = 0;
        } else {
            GameMain.returnToGame();
        }
    }

    /**
     * Static entry points into the private load and build steps.
     */
    public static void reloadData(MoreGamePage page) {
        page.loadData();
    }

    public static void rebuildList(MoreGamePage page) {
        page.buildList();
    }
}
