/*
 * Runs the community pages end to end against a server process started through Host with the app
 * key YOUR_APP_KEY and seeded with twelve players and their scores. open starts the game, waits
 * for sign-in and opens the game circle. The tests then share that state, so each relies on where
 * the previous one left the pages. key, tap and next feed input on GameMain's canvas and wait,
 * through idle, until loading has ended and pendingState is -1. e stops the server to check the
 * failure popup, and f starts a new one whose data file holds only a comment line.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/** The community pages driven with raw keys on GameMain's canvas; the methods follow each other in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityPagesTest {
    /**
     * Raw key codes sent to the emulator; the last two stand for the left and right soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
    static int port;
    static File dir;
    static Process server;
    /**
     * Texts the emulator reports through its Message listener; the tests look for requested
     * download addresses among them.
     */
    static final Vector<String> opened = new Vector<>();

    @BeforeClass
    public static void open() throws Exception {
        port = Host.freePort();
        dir = Files.createTempDirectory("community").toFile();
        serve(null);
        for (int i = 1; i <= 12; i++) {
            seed(i * 100); // 游客1..游客12, 24 activities
        }
        Host.start(port);
        Message.addListener((level, title, text, e) -> opened.add(text));
        // Left soft key on the game, then wait until GameScreen shows screen 102 and sign-in has
        // set a profile.
        Host.key(-6);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102 && GameMain.userProfile != null);
        SaveManager.openGameCircle();
        // There is no earlier page to differ from, so next waits for the first page to appear.
        next(null);
    }

    @AfterClass
    public static void close() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @Test
    public void a_mainPageHeaderAndTabs() {
        MainMenuScreen m = (MainMenuScreen) screen();
        TextBlock h = m.header.label;
        assertEquals(Arrays.asList(GameMain.userProfile.nickname, "(修改)", GameMain.userProfile.province + GameMain.userProfile.city), texts(h.items));
        assertEquals(Arrays.asList("(修改)"), texts(h.itemList));
        assertEquals(9 + 35 + 9, h.originX); // the 35-px avatar sits left of the text
        ListView tabs = (ListView) m.children.elementAt(1);
        assertEquals(Arrays.asList("玩家动态", "排行"), texts(tabs.items));
        assertEquals(0, tabs.selectedIndex);
        int[] keys = {RIGHT, LEFT, LEFT, RIGHT}; // the last two wrap around
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            boolean rank = i % 2 == 0;
            assertEquals(rank ? 1 : 0, tabs.selectedIndex);
            assertTrue(m.children.contains(rank ? m.rankList : m.activityList));
            assertFalse(m.children.contains(rank ? m.activityList : m.rankList));
        }
        assertEquals(Arrays.asList("总排行", "时段排行"), rows(m.rankList));
    }

    @Test
    public void b_activityListScrollsAndPages() {
        MainMenuScreen m = (MainMenuScreen) screen();
        // DOWN moves focus from the tabs into the activity list.
        key(DOWN);
        ListView list = m.activityList;
        assertTrue(list.active);
        assertEquals(11, list.items.size()); // 10 entries and the pager row
        assertTrue(rows(list).get(0).endsWith(GameMain.userProfile.nickname + " 加入了游戏圈"));
        assertEquals("下一页", pager(list));
        // Ten DOWNs step from the first entry to the pager row, scrolling the list.
        for (int i = 1; i <= 10; i++) {
            key(DOWN);
            assertEquals(i, list.selectedIndex);
        }
        assertTrue(list.scrollOffset > 0);
        // FIRE on the pager's single link loads page 2, which has both links and starts at the
        // top.
        key(FIRE);
        list = m.activityList;
        assertTrue(rows(list).get(0).endsWith("游客8 加入了游戏圈"));
        assertEquals("上一页下一页", pager(list));
        assertEquals(0, list.selectedIndex);
    }

    @Test
    public void c_rankingCategoriesSubCategoriesRankingAndBack() {
        MainMenuScreen m = (MainMenuScreen) screen();
        // UP returns to the tabs, RIGHT picks the ranking tab, and two DOWNs reach the second
        // category.
        key(UP);
        key(RIGHT);
        key(DOWN);
        key(DOWN);
        assertEquals(1, m.rankList.selectedIndex);
        // FIRE on a category with children lists them; FIRE on the first child loads its ranking
        // and changes the right label to 上一级.
        key(FIRE);
        assertEquals(Arrays.asList("今日排行", "本周排行", "本月排行"), rows(m.rankList));
        key(FIRE);
        assertEquals("上一级", m.labels[1]);
        ItemRow first = (ItemRow) m.rankList.items.elementAt(0);
        assertEquals("1. 游客12分数:1200", text(first));
        assertEquals(40, ((TextLabel) first.block.items.elementAt(1)).width); // the avatar
        assertEquals("10. 游客3分数:300", rows(m.rankList).get(9));
        assertEquals("下一页", pager(m.rankList));
        // RSK goes back up to the top-level categories rather than leaving the community.
        key(RSK);
        assertEquals("返回游戏", m.labels[1]);
        assertEquals(Arrays.asList("总排行", "时段排行"), rows(m.rankList));
    }

    @Test
    public void d_moreGamesPageAndSoftKeys() throws Exception {
        // LSK on the main page opens the games page, whose left label leads back to 动态.
        key(LSK);
        MoreGamePage p = (MoreGamePage) screen();
        assertEquals("逛逛", p.pageTitle);
        assertEquals("动态", p.labels[0]);
        ImageItem first = (ImageItem) p.list.items.elementAt(0);
        assertEquals("海底大冒险有3120人在玩下载", text(first));
        assertEquals(Arrays.asList("下载"), texts(first.label.itemList));
        assertEquals(40, first.label.originX); // right of the 40-px thumbnail
        assertEquals("疯狂赛车有2875人在玩下载", rows(p.list).get(1));
        assertEquals("下一页", pager(p.list));
        // FIRE on the first row's 下载 link hands its download URL to the platform.
        key(FIRE);
        Host.waitFor(() -> !opened.isEmpty());
        assertTrue(opened.get(0).endsWith("http://127.0.0.1:" + port + "/download/haidi.jad"));
        // Ten DOWNs reach this page's pager row, and FIRE loads the last page, which has two
        // games.
        for (int i = 0; i < 10; i++) {
            key(DOWN);
        }
        key(FIRE);
        assertEquals(Arrays.asList("五子棋有702人在玩下载", "贪吃蛇有530人在玩下载", "上一页"), rows(p.list));
        TextBlock links = ((ItemRow) p.list.items.elementAt(1)).block;
        TextLabel link = (TextLabel) links.itemList.elementAt(0);
        // The screen point is the list's origin and padding, minus its scroll, plus the block's
        // origin and padding and the link's own position, moved 2 px inside.
        tap(p.list.originX + p.list.paddingLeft + links.originX + links.paddingLeft + link.x + 2,
                p.list.originY + p.list.paddingTop - p.list.scrollOffset + links.originY + links.paddingTop + link.y + 2); // on the drawn word
        assertEquals(2, opened.size()); // a tap on 下载 opens the game once
        assertTrue(opened.get(1).endsWith("/download/tanchishe.jad"));
        key(LSK); // 动态
        assertTrue(screen() instanceof MainMenuScreen);
        key(RSK); // 返回游戏
        assertTrue(Host.current() instanceof GameScreen);
        // In recommended mode there is no 动态 label, so LSK stays on the same page and RSK returns
        // to the game.
        SaveManager.openRecommended();
        p = (MoreGamePage) next(screen());
        assertEquals("精品推荐", p.pageTitle);
        assertEquals("", p.labels[0]);
        key(LSK);
        assertSame(p, screen());
        key(RSK);
        assertTrue(Host.current() instanceof GameScreen);
    }

    /** The stand-in is stopped, so loading fails and the message popup appears. */
    @Test
    public void e_popupClosedByCentreOrSoftKey() throws Exception {
        // Stops the server started for this class, so the following load fails and call shows the
        // popup.
        close();
        SaveManager.openGameCircle();
        next(screen());
        TitlePage popup = (TitlePage) GameMain.overlays[1];
        assertEquals("页面加载失败,请重试", String.join("", texts(((ListView) popup.children.elementAt(0)).items)));
        // FIRE closes the popup; LSK loads again and fails again; RSK then closes the popup but
        // keeps the page and the canvas.
        key(FIRE);
        assertNull(GameMain.overlays[1]);
        key(LSK);
        assertNotNull(GameMain.overlays[1]);
        Object page = screen();
        key(RSK);
        assertNull(GameMain.overlays[1]);
        assertSame(page, screen());
        assertTrue(Host.current() instanceof GameMain.Board);
    }

    /** The activity and ranking tabs on a fresh stand-in without categories: the activity list's message row, the ranking shown directly. */
    @Test
    public void f_emptyActivitiesAndRankingWithoutCategories() throws Exception {
        // Starts a new server whose data file holds only a comment, so there are no games and no
        // categories.
        serve("# no games, no categories\n");
        key(LSK); // 动态
        MainMenuScreen m = (MainMenuScreen) screen();
        assertEquals(Arrays.asList("暂无数据"), rows(m.activityList));
        assertTrue(((TextLabel) m.activityList.items.elementAt(0)).flags > 1);
        // Two players score after the page has loaded, and the ranking tab then lists them best
        // first.
        seed(100);
        seed(200);
        key(RIGHT);
        assertEquals(Arrays.asList("1. 游客2分数:200", "2. 游客1分数:100"), rows(m.rankList));
        assertEquals("返回游戏", m.labels[1]);
    }

    static void serve(String data) throws Exception {
        // Without data the server starts with only port and key; with data the text is written to
        // data.txt and that path is passed as well.
        server = data == null ? Host.server(port, "YOUR_APP_KEY") : Host.server(port, "YOUR_APP_KEY", write("data.txt", data).getPath());
    }

    static File write(String name, String text) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** A player signs in at the stand-in and submits a score (a signed request, as the server expects it). */
    static void seed(int score) throws Exception {
        // The first tab field of the signin reply is the new player's openId, under which the
        // score is then submitted.
        String id = post("signin", "appId", "a", "gameId", "1").split("\t")[0];
        post("score", "appId", "a", "category", "0", "gameId", "1", "openId", id, "score", "" + score);
    }

    /**
     * Builds the body the way GameMain.fetch does: the pairs must already be in name order, then
     * comes a SHA-1 sign over those lines and the key, where %040x gives the same 40 lowercase hex
     * digits with leading zeros.
     */
    static String post(String action, String... pairs) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(pairs[i]).append('=').append(pairs[i + 1]).append('\n');
        }
        byte[] d = MessageDigest.getInstance("SHA-1").digest((b + "YOUR_APP_KEY").getBytes("UTF-8"));
        b.append("sign=").append(String.format("%040x", new BigInteger(1, d))).append('\n');
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole reply as a single token.
            return s.useDelimiter("\\A").next();
        }
    }

    static SoftKeyBar screen() {
        return GameMain.stateMachine.screen;
    }

    /** Waits for a page other than old, then for the loading to end. */
    static SoftKeyBar next(Object old) {
        Host.waitFor(() -> screen() != null && screen() != old);
        idle();
        return screen();
    }

    /** A raw key on GameMain's canvas; waits until the loop has taken it and the page has settled. */
    static void key(int code) {
        GameMain.Board board = (GameMain.Board) Host.current();
        Host.key(code);
        // updateState clears board.key when it takes the key; the 60 ms pause exceeds the loop's
        // 50 ms sleep, giving it another pass before idle checks.
        Host.waitFor(() -> board.key == 0);
        Host.sleep(60);
        idle();
    }

    /** A pointer press and release on GameMain's canvas, each taken by the loop. */
    static void tap(int x, int y) {
        GameMain.Board board = (GameMain.Board) Host.current();
        for (String name : new String[]{"pointerPressed", "pointerReleased"}) {
            Host.call(board, name, x, y);
            // The loop clears both flags when it takes the event.
            Host.waitFor(() -> !board.pressed && !board.released);
        }
        Host.sleep(300);
        idle();
    }

    static void idle() {
        Host.waitFor(() -> {
            try {
                // loading is private, so it is read by reflection; a page counts as settled only
                // when nothing is loading and no state change is queued.
                Field f = GameMain.class.getDeclaredField("loading");
                f.setAccessible(true);
                return !f.getBoolean(null) && GameMain.stateMachine.pendingState == -1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    static List<String> texts(Vector<?> labels) {
        List<String> t = new ArrayList<>();
        for (Object o : labels) {
            // Labels whose text is null are left out.
            if (((TextLabel) o).text != null) {
                t.add(((TextLabel) o).text);
            }
        }
        return t;
    }

    static String text(TextLabel row) {
        // An ItemRow keeps its text in its block; any other row is taken to be an ImageItem, and
        // its label is read.
        return String.join("", texts(row instanceof ItemRow ? ((ItemRow) row).block.items : ((ImageItem) row).label.items));
    }

    static List<String> rows(ListView list) {
        List<String> t = new ArrayList<>();
        for (Object o : list.items) {
            t.add(text((TextLabel) o));
        }
        return t;
    }

    /** The links of the list's pager row, or null when it has none. */
    static String pager(ListView list) {
        ItemRow row = (ItemRow) list.items.lastElement();
        // flags 1 marks the pager row built by Geometry.addPager; its links are joined, as in
        // "上一页下一页".
        return row.flags == 1 ? String.join("", texts(row.block.itemList)) : null;
    }
}
