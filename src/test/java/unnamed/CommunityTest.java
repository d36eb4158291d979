package unnamed;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** What GameMain does for the game, from the game's main menu, against the stand-in server on a free port. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {
    /**
     * KEY must be the key boot gives the server, since g_signature hashes the request lines with
     * it. FAIL is the popup text expected whenever a page cannot be loaded.
     */
    static final String KEY = "YOUR_APP_KEY", FAIL = "页面加载失败,请重试";
    static Process server;
    static int port;
    static GameScreen game;

    /**
     * One server and one game serve every test. The tests run in name order and build on each
     * other: d leaves the score and e the nickname that later tests read, and z stops the server,
     * so it must sort last.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        boot(KEY);
    }

    /** Starts the stand-in with this app key, then the game with a JAD pointing at it, up to the main menu. */
    static void boot(String key) throws Exception {
        port = Host.freePort();
        server = Host.server(port, key);
        game = Host.start(port);
        // The left soft key takes the game from its start to the main menu, screen 102.
        Host.key(-6);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // waitFor makes sure the process has ended. z_serverDown calls this before @AfterClass
        // does, and destroying an ended process has no effect, so the second call returns at once.
        server.destroy();
        server.waitFor();
    }

    static boolean loading() {
        try {
            // A private static field, so it is read by reflection and getBoolean(null) works only
            // while it stays static; any failure becomes an AssertionError.
            Field f = GameMain.class.getDeclaredField("loading");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until GameMain has shown a page other than old, or a popup, and is done loading. */
    static SoftKeyBar settle(SoftKeyBar old) {
        // A popup also counts as settled, because a page that fails leaves the old screen in place
        // (see i_pageThatFailsToBuild); without it this wait would time out.
        Host.waitFor(() -> !loading() && (GameMain.stateMachine.screen != old || GameMain.overlays[1] != null));
        return GameMain.stateMachine.screen;
    }

    static SoftKeyBar press(int code) {
        // Read before the key, so a quick change is not missed.
        SoftKeyBar old = GameMain.stateMachine.screen;
        Host.key(code);
        return settle(old);
    }

    /** Picks main-menu entry i (3 游戏圈圈, 4 精品推荐) with LEFT/RIGHT and the left soft key. */
    static SoftKeyBar open(int i) {
        GameMenu menu = game.m_menuScreen;
        // At most 9 steps, so an index the menu never reaches cannot loop forever. Each step waits
        // for the slide to end before selectedIndex is read again.
        for (int n = 0; n < 9 && menu.selectedIndex != i; n++) {
            Host.key(menu.selectedIndex < i ? -4 : -3);
            Host.waitFor(() -> menu.animState == 0);
        }
        return press(-6);
    }

    /** 返回游戏 (after 上一级 when a ranking is open), then FIRE ends the pause the game shows. */
    static void back() {
        // From a page, one right soft key returns to the game; from an open ranking it takes two,
        // 上一级 first. The loop stops as soon as the game is shown.
        for (int i = 0; i < 2 && Host.current() != game; i++) {
            Host.key(-7);
            Host.waitFor(() -> !loading());
        }
        Host.waitFor(() -> Host.current() == game);
        Host.key(-5);
    }

    /** The 排行 tab, into its list, FIRE on 总排行: the ranking MainMenuScreen loaded. */
    static Vector ranking(MainMenuScreen s) {
        // A load is seen as a new Vector reference, so refilling the same Vector would time out
        // here.
        Vector old = MainMenuScreen.rankings;
        Host.key(-4);
        Host.waitFor(() -> !loading() && s.rankList != null);
        Host.key(-2);
        Host.key(-5);
        Host.waitFor(() -> !loading() && MainMenuScreen.rankings != old);
        return MainMenuScreen.rankings;
    }

    /** On the nickname TextBox: sets its string and fires the command so labelled through its CommandListener. */
    static void command(String text, String label) throws Exception {
        Host.waitFor(() -> Host.current() instanceof TextBox);
        TextBox box = (TextBox) Host.current();
        box.setString(text);
        // Both methods are reached by reflection with setAccessible on the emulator's Displayable.
        Method commands = Displayable.class.getDeclaredMethod("getCommands"), listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        // Every command with a matching label fires. If none matches, nothing fires and the
        // caller's next wait times out.
        for (Object c : (Vector) commands.invoke(box)) {
            if (((Command) c).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(box)).commandAction((Command) c, box);
            }
        }
    }

    static String header(MainMenuScreen s) {
        return ((TextLabel) s.header.label.items.elementAt(0)).text;
    }

    static String activity(MainMenuScreen s) {
        return ((ActivityEntry) s.activities.elementAt(0)).text;
    }

    static String popup() {
        // The popup must be a Panel in overlays[1] whose first child is a ListView holding the
        // message first; any other layout throws ClassCastException.
        return ((TextLabel) ((ListView) ((Panel) GameMain.overlays[1]).children.elementAt(0)).items.elementAt(0)).text;
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, negatives as unsigned (byte -1 gives "ff"),
        // so SHA-1's 20 bytes give 40 characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static int post(String action, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // getResponseCode returns 4xx codes instead of throwing, so 403 can be asserted.
        return c.getResponseCode();
    }

    /** 游戏圈圈 signs in (at the game's start) and opens the main page, the player's place in its header. */
    @Test
    public void a_mainPageSignedIn() {
        MainMenuScreen s = (MainMenuScreen) open(3);
        assertTrue(GameMain.showGames);
        assertEquals("p1", GameMain.userProfile.openId);
        assertEquals("游客1", header(s));
        assertEquals("广东深圳", ((TextLabel) s.header.label.items.elementAt(2)).text);
        assertTrue(GameMain.headImage != null && GameMain.headImage != GameMain.defaultImage);
        assertTrue(activity(s).endsWith("游客1 加入了游戏圈"));
        assertNull(GameMain.overlays[1]);
        back();
    }

    /** 精品推荐 opens the more-games page on its own. */
    @Test
    public void b_moreGames() {
        MoreGamePage p = (MoreGamePage) open(4);
        assertFalse(GameMain.showGames);
        assertEquals("精品推荐", p.pageTitle);
        assertEquals(10, p.games.size());
        assertEquals("海底大冒险", ((Labels) p.games.elementAt(0)).name);
        // Two pages of 10; h_pagingBounds shows the second holds 2.
        assertEquals(2, GameMain.pageCount);
        back();
    }

    /** 逛逛 / 动态 switch the pages; 返回游戏 shows the game where it was (paused, menu entry kept). */
    @Test
    public void c_softKeysAndBackToGame() {
        open(3);
        assertEquals("逛逛", ((MoreGamePage) press(-6)).pageTitle);
        assertTrue(press(-6) instanceof MainMenuScreen);
        Host.key(-7);
        Host.waitFor(() -> Host.current() == game);
        // The game is back on its main menu with 游戏圈圈 (entry 3) still selected, and paused until
        // FIRE.
        assertEquals(102, GameScreen.m_nCurrentScreen);
        assertEquals(3, game.m_menuScreen.selectedIndex);
        assertTrue(GameScreen.m_bIsPaused);
        Host.key(-5);
        assertFalse(GameScreen.m_bIsPaused);
    }

    /** a score submitted on the end-of-stage overlay (是 = left soft key). */
    @Test
    public void d_scoreInRankingAndActivity() {
        // The game carries the coins into SaveManager.score. The wait confirms that before the
        // end-of-stage overlay is forced open without playing a stage.
        game.m_coins = 4321;
        Host.waitFor(() -> SaveManager.score == 4321);
        SaveManager.showing = true;
        Host.key(-6);
        Host.key(-7);
        assertFalse(SaveManager.showing);
        MainMenuScreen s = (MainMenuScreen) open(3);
        assertTrue(activity(s).endsWith("游客1 提交了成绩 4321 分"));
        UserProfile top = (UserProfile) ranking(s).elementAt(0);
        assertEquals("游客1", top.nickname);
        assertEquals(4321, top.score);
        // The only player on the server, so rank 1.
        assertEquals(1, top.rank);
        back();
    }

    /** (修改), then 确定 on the TextBox. */
    @Test
    public void e_nicknameInHeaderAndRanking() throws Exception {
        MainMenuScreen s = (MainMenuScreen) open(3);
        // Up, then FIRE on (修改), opens the nickname TextBox.
        Host.key(-1);
        Host.key(-5);
        command("渔夫老王", "确定");
        s = (MainMenuScreen) settle(s);
        assertEquals("渔夫老王", GameMain.userProfile.nickname);
        assertEquals("渔夫老王", header(s));
        // The entry names the player by the old nickname 游客1.
        assertTrue(activity(s).endsWith("游客1 把昵称改为 渔夫老王"));
        assertEquals("渔夫老王", ((UserProfile) ranking(s).elementAt(0)).nickname);
        back();
    }

    /** 返回 leaves the nickname; an empty one is refused by the server (400): popup, nickname kept. */
    @Test
    public void f_nicknameBackAndRefused() throws Exception {
        MainMenuScreen s = (MainMenuScreen) open(3);
        Host.key(-1);
        Host.key(-5);
        command("", "返回");
        // 返回 returns to the Board with the same screen object, so nothing was reloaded.
        Host.waitFor(() -> Host.current() instanceof GameMain.Board);
        assertSame(s, GameMain.stateMachine.screen);
        // FIRE on the still-selected (修改) opens the TextBox again.
        Host.key(-5);
        command("", "确定");
        MainMenuScreen old = s;
        // Waits for the screen itself to change, not only for the popup that settle would accept.
        Host.waitFor(() -> !loading() && GameMain.stateMachine.screen != old);
        assertEquals(FAIL, popup());
        // The refused change keeps the nickname set by e_nicknameInHeaderAndRanking.
        assertEquals("渔夫老王", header((MainMenuScreen) GameMain.stateMachine.screen));
        Host.key(-5);
        Host.waitFor(() -> GameMain.overlays[1] == null);
        back();
    }

    /** GameMain's request: sorted lines and SHA-1 of them plus the app key; the stand-in takes it and refuses it altered. */
    @Test
    public void g_signature() throws Exception {
        String[] got = new String[2];
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            got[0] = ex.getRequestMethod() + " " + ex.getRequestURI();
            got[1] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // The length 4 must equal the bytes sent: "1", tab, "1", newline.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("1\t1\n".getBytes());
            ex.close();
        });
        capture.start();
        // urlBase is restored in finally, so a failing call does not leave later tests aimed at
        // the stopped capture server.
        String base = GameMain.urlBase;
        GameMain.urlBase = "http://127.0.0.1:" + capture.getAddress().getPort() + "/";
        try {
            GameMain.loadCategoryRanking("11", "1", 2, 5);
        } finally {
            GameMain.urlBase = base;
            capture.stop(0);
        }
        // One key=value per line in alphabetical key order. sign is the SHA-1 hex of those lines
        // followed directly by KEY, and it comes last.
        String lines = "appId=YOUR_APP_ID\ncategory=11\ngameId=10652\nkey=1\nopenId=p1\npage=2\nsize=5\n";
        assertEquals("POST /ranking", got[0]);
        assertEquals(lines + "sign=" + sha1(lines + KEY) + "\n", got[1]);
        assertEquals(200, post("ranking", got[1]));
        // Changing page=2 to page=3 without signing again is refused.
        assertEquals(403, post("ranking", got[1].replace("page=2", "page=3")));
    }

    /** A page below 1 or past the last is clamped by the server; GameMain takes the page it answers. */
    @Test
    public void h_pagingBounds() {
        // Page 0 is answered as page 1. Ten per page, two pages and a last page of 2 mean 12 games
        // in all.
        assertEquals(10, GameMain.loadGames(0, 10).size());
        assertEquals(2, GameMain.pageCount);
        assertEquals(1, GameMain.currentPage);
        // Page 9 is past the last, so page 2 is answered and currentPage follows it.
        Vector last = GameMain.loadGames(9, 10);
        assertEquals(2, GameMain.currentPage);
        assertEquals(2, last.size());
        assertEquals("贪吃蛇", ((Labels) last.elementAt(1)).name);
        assertNull(GameMain.overlays[1]);
    }

    /** A page that fails to build (the address answers, but not with the community's lines) shows the popup over the last page, which goes on working. */
    @Test
    public void i_pageThatFailsToBuild() {
        String base = GameMain.urlBase;
        SoftKeyBar old = GameMain.stateMachine.screen;
        // This path answers, but not with the community's lines. It is restored right after open,
        // so later requests reach the server.
        GameMain.urlBase = base + "image/";
        SoftKeyBar s = open(3);
        GameMain.urlBase = base;
        assertEquals(FAIL, popup());
        assertSame(old, s);
        Host.key(-5);
        Host.waitFor(() -> GameMain.overlays[1] == null);
        back();
        assertSame(game, Host.current());
    }

    /** with the server stopped the page opens empty under the popup, and the game goes on; an empty list keeps the asked page. */
    @Test
    public void z_serverDown() throws Exception {
        tearDown();
        MainMenuScreen s = (MainMenuScreen) open(3);
        assertEquals(FAIL, popup());
        assertEquals(0, s.activities.size());
        Host.key(-5);
        Host.waitFor(() -> GameMain.overlays[1] == null);
        back();
        assertSame(game, Host.current());
        assertFalse(GameScreen.m_bIsPaused);
        // With no answer, pageCount is 0 and currentPage keeps the asked 3 instead of being
        // clamped.
        assertEquals(0, GameMain.loadGames(3, 10).size());
        assertEquals(0, GameMain.pageCount);
        assertEquals(3, GameMain.currentPage);
    }
}
