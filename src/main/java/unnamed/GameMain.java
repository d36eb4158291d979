/*
 * Runs the community pages on a full-screen canvas of their own: enter swaps the game's
 * displayable for Board and starts a thread that calls tick and repaint, then sleeps 50 ms;
 * returnToGame ends that thread and restores the saved displayable. Board only records keys and
 * pointer events, and updateState moves them once per frame into Constants and hands them to the
 * popup in overlays[1], or else to the current page. Page data comes from loader threads that use
 * the load methods, which go through list, call and fetch to send signed POST requests. While
 * loading is set, all input is dropped.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * 社区页面的控制器：自己的画布与帧循环、页面状态 (0 游戏圈圈, 7 精品推荐)，以及对社区服务器的签名请求。
 * 请求: POST 到 Community-URL + 动作名, 正文为按名称排序的 "名称=值" 行, 最后一行 sign=SHA1(各行 + 应用密钥)。
 * 应答: HTTP 200 与 UTF-8 文本行, 每行以 \n 结束, 字段以 \t 分隔; 列表的第一行是 "总页数\t当前页"。
 */
public final class GameMain extends ProgressScreen implements CommandListener {
    /**
     * The single instance built by init; Board.paint and the frame thread both go through it.
     */
    public static GameMain stateMachine;
    /** [1] 为模态弹窗 */
    public static Widget[] overlays = new Widget[2];
    public static UserProfile userProfile;
    public static Object dataCache;
    public static Image headImage;
    public static Image headerIcon;
    public static Image defaultImage;
    /** 上一次列表应答的总页数与当前页 */
    public static int pageCount;
    public static int currentPage;
    /** 游戏有排行分类 */
    public static boolean hasCategories;
    /**
     * Read from the Community-URL application property; each action name is appended to it
     * directly, with nothing added between.
     */
    public static String urlBase;
    public static boolean showGames;
    public static MIDlet midlet;

    private static Board board;
    private static Displayable gameDisplay;
    /**
     * The running frame thread; a thread keeps looping only while it is the one stored here, so
     * clearing or replacing this field stops it.
     */
    private static Thread loop;
    /**
     * While true, updateState drops all input and paintContent draws the loading box.
     */
    private static boolean loading;
    private static int gameId;
    private static String appId;
    private static String appKey;
    /**
     * Raw key codes that Board turns into 99 and 98 instead of a game action.
     */
    private static int leftSoftKey;
    private static int rightSoftKey;

    public SoftKeyBar screen;
    private Thread loader;

    /** 社区页面的画布：记下按键与触点，由帧循环取走 */
    static final class Board extends Canvas {
        /**
         * key is the newest press and is cleared by updateState each frame; held stays set until
         * any key is released.
         */
        int key, held, pressX, pressY, releaseX, releaseY;
        boolean pressed, released;

        Board() {
            setFullScreenMode(true);
            Constants.screenWidth = getWidth();
            Constants.screenHeight = getHeight();
        }

        protected final void keyPressed(int keyCode) {
            // Soft keys become 99 and 98; other keys become MIDP game actions (UP 1, LEFT 2, RIGHT
            // 5, DOWN 6, FIRE 8), or 0 for a key without one.
            key = keyCode == leftSoftKey ? 99 : keyCode == rightSoftKey ? 98 : getGameAction(keyCode);
            held = key;
        }

        protected final void keyReleased(int keyCode) {
            // Releasing any key clears held, even when another key is still down.
            held = 0;
        }

        protected final void pointerPressed(int x, int y) {
            pressX = x;
            pressY = y;
            pressed = true;
        }

        protected final void pointerDragged(int x, int y) {
            // Drag state is written straight into Constants on the event thread, and only after
            // updateState has marked the press as touch-down.
            if (Constants.touchDown) {
                Constants.dragging = true;
                Constants.dragCurrentY = y;
            }
        }

        protected final void pointerReleased(int x, int y) {
            releaseX = x;
            releaseY = y;
            released = true;
        }

        protected final void paint(Graphics g) {
            stateMachine.paint(g);
        }
    }

    public static void openGameCircle(MIDlet m) {
        enter(m, true, 0);
    }

    public static void openRecommended(MIDlet m) {
        enter(m, false, 7);
    }

    /**
     * Each entry reuses the one GameMain and Board, forgets any popup and queues state 0 or 7 for
     * the frame loop; the displayable current at entry is the one returnToGame restores.
     */
    private static void enter(MIDlet m, boolean games, int state) {
        midlet = m;
        init();
        Display display = Display.getDisplay(m);
        gameDisplay = display.getCurrent();
        showGames = games;
        overlays[1] = null;
        stateMachine.pendingState = state;
        display.setCurrent(board);
        loop = new Thread() {
            public final void run() {
                // A thread left over from an earlier entry finds loop replaced and ends after its
                // current frame.
                while (loop == this) {
                    stateMachine.tick();
                    board.repaint();
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }
            }
        };
        loop.start();
    }

    public static void returnToGame() {
        // Clearing loop ends the frame thread after its current pass.
        loop = null;
        Display.getDisplay(midlet).setCurrent(gameDisplay);
    }

    // 画布须先于 UiTheme、Panel 和各页面建立, 它给出屏幕尺寸
    private static void init() {
        if (stateMachine == null) {
            board = new Board();
            initData();
            stateMachine = new GameMain();
        }
    }

    public static void initData() {
        urlBase = midlet.getAppProperty("Community-URL");
        headerIcon = GameUtil.loadImage("/community/logo.png");
        defaultImage = GameUtil.loadImage("/community/default.png");
        dataCache = urlBase;
    }

    public final void onEnterState(int state) {
        // State 0 shows the loading box and starts MainPageLoaderThread; updateState hides the box
        // once that thread is no longer alive.
        if (state == 0) {
            showLoading();
            loader = new MainPageLoaderThread(this);
            loader.start();
        } else if (state == 7) {
            loader = new PageLoader(this);
        }
    }

    public final void updateState() {
        // Polled every frame: a finished loader ends the loading box whether its requests
        // succeeded or not.
        if (loader != null && !loader.isAlive()) {
            loader = null;
            hideLoading();
        }
        int key = board.key;
        board.key = 0;
        // heldTicks counts frames a key stays held after its press frame: the press frame gives 0,
        // then 1, 2, ... while held, and 0 again once released.
        Constants.heldTicks = key != 0 || board.held == 0 ? 0 : Constants.heldTicks + 1;
        Constants.keyState = board.held;
        boolean press = board.pressed, release = board.released;
        // The flags and key are cleared before the loading check, so input during loading is
        // discarded rather than delivered later.
        board.pressed = board.released = false;
        Widget top = overlays[1] != null ? overlays[1] : screen;
        if (loading) {
            return;
        }
        // With no page and no popup the community is left, but only once pendingState is -1.
        if (top == null) {
            if (pendingState == -1) {
                returnToGame();
            }
            return;
        }
        Constants.lastKey = key;
        // A new key aimed at the page, not the popup, first makes the page refresh its selection.
        if (key != 0 && top == screen) {
            screen.refreshSelection();
        }
        if (press) {
            Constants.pointerX = Constants.touchX = board.pressX;
            // A press starts a possible drag: both drag Y values begin at the press point.
            Constants.pointerY = Constants.touchY = Constants.dragStartY = Constants.dragCurrentY = board.pressY;
            Constants.touchDown = true;
            top.onPointerPressed();
        }
        if (release) {
            Constants.pointerX = board.releaseX;
            Constants.pointerY = board.releaseY;
            // A release that ended a drag is not passed on as a tap.
            if (!Constants.dragging) {
                top.onPointerReleased();
            }
            Constants.touchDown = Constants.dragging = false;
        }
        top.update();
        // lastKey holds the key only during top.update; anything reading it outside this step sees
        // 0.
        Constants.lastKey = 0;
    }

    public final void paintContent(Graphics g) {
        int w = Constants.screenWidth, h = Constants.screenHeight;
        Constants.graphics = g;
        g.setClip(0, 0, w, h);
        // White background (16777215 is 0xFFFFFF); the loading box uses 5876190, the same colour
        // value as the pager links in Geometry.addPager.
        g.setColor(16777215);
        g.fillRect(0, 0, w, h);
        if (screen != null) {
            screen.draw(g);
        }
        if (loading) {
            String text = "正在加载...";
            // The box is 20 px wider and 12 px taller than the text and centred; anchor 17 (TOP |
            // HCENTER) puts the text 6 px below the box's top edge.
            int boxW = UiTheme.smallFont.stringWidth(text) + 20, boxH = UiTheme.smallFont.getHeight() + 12;
            g.setClip(0, 0, w, h);
            g.setFont(UiTheme.smallFont);
            g.setColor(5876190);
            g.fillRect((w - boxW) / 2, (h - boxH) / 2, boxW, boxH);
            g.setColor(16777215);
            g.drawString(text, w / 2, (h - boxH) / 2 + 6, 17);
        }
        // The popup is drawn last, so it covers both the page and the loading box.
        if (overlays[1] != null) {
            overlays[1].draw(g);
        }
    }

    public static void showLoading() {
        loading = true;
    }

    public static void hideLoading() {
        loading = false;
    }

    /**
     * Replaces any popup already shown; call also uses it from loader threads when a request
     * fails.
     */
    public static void showError(String msg) {
        TitlePage popup = new TitlePage();
        popup.showText(msg);
        overlays[1] = popup;
    }

    public static void showLoadError() {
        hideLoading();
        showError("页面加载失败,请重试");
    }

    /** 修改昵称 */
    public final void editNickname(byte page) {
        // Needs a signed-in userProfile; opens the platform text editor with the current nickname,
        // at most 16 characters, and commandAction receives the result.
        TextBox box = new TextBox("修改昵称", userProfile.nickname, 16, TextField.ANY);
        box.addCommand(new Command("确定", Command.OK, 1));
        box.addCommand(new Command("返回", Command.BACK, 1));
        box.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(box);
    }

    public final void commandAction(Command c, Displayable d) {
        // Both commands first return to the canvas; only OK sends the new name.
        Display.getDisplay(midlet).setCurrent(board);
        if (c.getCommandType() == Command.OK) {
            final String nickname = ((TextBox) d).getString();
            showLoading();
            // Stored as loader so updateState hides the loading box when the request ends; a
            // failed request keeps the old profile and shows the popup from call.
            loader = new Thread() {
                public final void run() {
                    String[] answer = call("nickname", new String[]{"nickname", nickname});
                    if (answer.length > 0) {
                        userProfile = readProfile(answer[0]);
                    }
                    // Queues state 0 again so the main page is rebuilt with the new name.
                    stateMachine.pendingState = 0;
                }
            };
            loader.start();
        }
    }

    public static void configure(int gameId, String appId, String appKey) {
        // Sets the ids and key that fetch puts into, and signs, every request; the MIDlet is taken
        // from GameScreen and the canvas is built.
        GameMain.gameId = gameId;
        GameMain.appId = appId;
        GameMain.appKey = appKey;
        midlet = GameScreen.m_MIDlet;
        init();
    }

    public static void setSoftKeys(int leftSoftKey, int rightSoftKey) {
        GameMain.leftSoftKey = leftSoftKey;
        GameMain.rightSoftKey = rightSoftKey;
    }

    /** 登录 (已登录则刷新资料) 并取头像 */
    public static void signIn() {
        // Without a profile, the request carries no openId and asks for signin; with one, it
        // refreshes that player's profile. A failed request leaves userProfile and headImage
        // unchanged.
        String[] answer = call(userProfile == null ? "signin" : "profile", new String[0]);
        if (answer.length > 0) {
            userProfile = readProfile(answer[0]);
            try {
                headImage = loadImage(userProfile.profilePictureUrl);
            } catch (Exception e) {
                headImage = defaultImage;
            }
        }
    }

    /** 提交成绩, 返回服务器的应答行 */
    public static String[] submitScore(int score, String category) {
        if (userProfile == null) {
            signIn();
        }
        // If sign-in still failed, return no lines without sending the score.
        return userProfile == null ? new String[0] : call("score", new String[]{"score", String.valueOf(score), "category", category});
    }

    public static Vector loadActivities(int page, int size) {
        String[] lines = list("activities", page, size, new String[0]);
        Vector entries = new Vector();
        for (int i = 1; i < lines.length; i++) {
            ActivityEntry entry = new ActivityEntry();
            entry.text = lines[i];
            entries.addElement(entry);
        }
        return entries;
    }

    public static void loadCategories() throws Exception {
        // This uses call, not list, so there is no page header: every line is a category of id,
        // parent id, key and title, and a line with fewer than four tab fields throws.
        String[] lines = call("categories", new String[0]);
        MainMenuScreen.categories = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String[] f = split(lines[i], '\t');
            Category category = new Category();
            category.id = f[0];
            category.parentId = f[1];
            category.key = f[2];
            category.title = f[3];
            MainMenuScreen.categories.addElement(category);
        }
        // An empty or failed answer leaves hasCategories false.
        hasCategories = lines.length > 0;
    }

    public static Vector loadRanking(int page, int size) {
        return readRanking(list("ranking", page, size, new String[0]));
    }

    public static Vector loadCategoryRanking(String id, String key, int page, int size) {
        // The same ranking action, with the category id and key sent as extra parameters.
        return readRanking(list("ranking", page, size, new String[]{"category", id, "key", key}));
    }

    public static Vector loadGames(int page, int size) {
        String[] lines = list("games", page, size, new String[0]);
        Vector games = new Vector();
        for (int i = 1; i < lines.length; i++) {
            // Fields in order: name, icon URL, download URL and player count kept as text.
            String[] f = split(lines[i], '\t');
            Labels game = new Labels();
            game.name = f[0];
            game.iconUrl = f[1];
            game.downloadUrl = f[2];
            game.playerCount = f[3];
            games.addElement(game);
        }
        return games;
    }

    public static Image loadImage(String url) throws Exception {
        // Images go through the same signed POST as the text actions.
        byte[] data = fetch(url, new String[0]);
        return Image.createImage(data, 0, data.length);
    }

    private static Vector readRanking(String[] lines) {
        Vector ranking = new Vector();
        for (int i = 1; i < lines.length; i++) {
            ranking.addElement(readProfile(lines[i]));
        }
        return ranking;
    }

    // openId, 昵称, 分数, 名次, 头像地址, 省份, 城市
    private static UserProfile readProfile(String line) {
        String[] f = split(line, '\t');
        UserProfile profile = new UserProfile();
        profile.openId = f[0];
        profile.nickname = f[1];
        // score and rank must be decimal integers, or NumberFormatException is thrown.
        profile.score = Integer.parseInt(f[2]);
        profile.rank = Integer.parseInt(f[3]);
        profile.profilePictureUrl = f[4];
        profile.province = f[5];
        profile.city = f[6];
        return profile;
    }

    // 分页列表: 应答第一行 "总页数\t当前页", 其后每行一项
    private static String[] list(String action, int page, int size, String[] params) {
        // page and size come first, then the extra pairs; fetch sorts them all before signing.
        String[] all = new String[params.length + 4];
        all[0] = "page";
        all[1] = String.valueOf(page);
        all[2] = "size";
        all[3] = String.valueOf(size);
        System.arraycopy(params, 0, all, 4, params.length);
        String[] lines = call(action, all);
        // Reset before parsing, so a failed request leaves pageCount 0 and currentPage at the
        // requested page; a reply starting "3\t2" sets them to 3 and 2.
        pageCount = 0;
        currentPage = page;
        if (lines.length > 0) {
            String[] f = split(lines[0], '\t');
            pageCount = Integer.parseInt(f[0]);
            currentPage = Integer.parseInt(f[1]);
        }
        return lines;
    }

    // 网络失败或请求被拒时弹出提示, 返回空
    private static String[] call(String action, String[] params) {
        try {
            // Each reply line ends with \n, so split yields one empty piece after the last line,
            // and that piece is dropped: "a\nb\n" gives [a, b], and an empty body gives no lines.
            String[] lines = split(new String(fetch(urlBase + action, params), "UTF-8"), '\n');
            String[] answer = new String[lines.length - 1];
            System.arraycopy(lines, 0, answer, 0, answer.length);
            return answer;
        } catch (Exception e) {
            showError("页面加载失败,请重试");
            return new String[0];
        }
    }

    private static byte[] fetch(String url, String[] params) throws Exception {
        Vector pairs = new Vector();
        // appId and gameId go into every request, openId only once signed in.
        addPair(pairs, "appId", appId);
        addPair(pairs, "gameId", String.valueOf(gameId));
        if (userProfile != null) {
            addPair(pairs, "openId", userProfile.openId);
        }
        for (int i = 0; i < params.length; i += 2) {
            addPair(pairs, params[i], params[i + 1]);
        }
        Object[] sorted = new Object[pairs.size()];
        pairs.copyInto(sorted);
        // Sorting with NameKeyComparator makes the signed text independent of the order in which
        // pairs were added.
        MergeSort.sort(sorted, new NameKeyComparator());
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < sorted.length; i++) {
            NameKeyComparator pair = (NameKeyComparator) sorted[i];
            text.append(pair.primaryKey).append('=').append(pair.secondaryKey).append('\n');
        }
        // The digest covers all name=value lines, each with its \n, followed directly by the app
        // key; the key itself is never written into the body.
        byte[] digest = new Sha1().digest((text.toString() + appKey).getBytes("UTF-8"));
        text.append("sign=");
        for (int i = 0; i < digest.length; i++) {
            // OR-ing in 256 forces three hex digits, and dropping the first leaves two with any
            // leading zero: byte 0x0A gives 266, "10a", then "0a", so the 20-byte digest becomes
            // 40 characters.
            text.append(Integer.toHexString(digest[i] & 255 | 256).substring(1));
        }
        byte[] body = text.append('\n').toString().getBytes("UTF-8");
        HttpConnection c = (HttpConnection) Connector.open(url);
        try {
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = c.openOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // A non-200 reply becomes an IOException carrying the status message.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(c.getResponseMessage());
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return data.toByteArray();
        } finally {
            // The connection is closed on every path, including thrown errors.
            c.close();
        }
    }

    private static void addPair(Vector pairs, String name, String value) {
        NameKeyComparator pair = new NameKeyComparator();
        pair.primaryKey = name;
        pair.secondaryKey = value;
        pairs.addElement(pair);
    }

    private static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int from = 0;
        // Empty pieces are kept: "a\t\tb" gives [a, "", b], and text without the separator gives a
        // single piece.
        for (int at; (at = text.indexOf(separator, from)) >= 0; from = at + 1) {
            parts.addElement(text.substring(from, at));
        }
        parts.addElement(text.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
