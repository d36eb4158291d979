/*
 * Plays one shared game from a new game through the map, a stage, its end, the shop and loading.
 * It checks the game's fields and the "menghuanbuyu" record. JUnit runs the tests in name order on
 * the static g from a_, and each relies on the screen, stage, coins and purchases the previous
 * test left. Helpers set GameScreen.m_bOverlayActive while they change the fish list from the test
 * thread. saved() and fields() give the same six values from the store and from the live game, so
 * the two can be compared.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game from the main menu: the map, the 菜单 overlay, a stage, its end, the shop, save and load. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {
    /**
     * Set in a_newGameOnTheMap and used by every later test.
     */
    static GameScreen g;

    /** Record 1 of "menghuanbuyu": stage, coins, score, bombs, boat, monster. */
    static int[] saved() throws Exception {
        // Passing false means the store must already exist, so this works only after the game has
        // saved once. The record is read as five ints and then a boolean, which becomes 1 or 0 so
        // the row fits an int array.
        RecordStore rs = RecordStore.openRecordStore("menghuanbuyu", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        rs.closeRecordStore();
        return new int[] {in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean() ? 1 : 0};
    }

    static int[] fields() {
        // Uses the same order as saved(), so assertArrayEquals(saved(), fields()) shows that the
        // record matches the live game.
        return new int[] {g.m_nCurrentStage, g.m_coins, g.m_score, g.m_bombs, g.m_heroBoatType, GameScreen.m_bHasMonster ? 1 : 0};
    }

    /** Puts a still fish at a world point (x < 0: on the hook) while the stage is held (the overlay flag freezes it). */
    static Fish put(int kind, int x, int y) {
        GameScreen.m_bOverlayActive = true;
        // The 100 ms sleep gives the loop time to see the flag before m_objects is touched.
        Host.sleep(100);
        Fish f = new Fish(kind, g.m_background, g.m_hero);
        // moveStep 0 and direction 0 keep the fish where it is placed.
        f.moveStep = 0;
        f.direction = 0;
        // For x < 0 the fish's x becomes hookPos.x minus the background's offsetX, and its y is
        // hookPos.y unchanged.
        f.position.x = x < 0 ? g.m_hero.hookPos.x - g.m_background.offsetX : x;
        f.position.y = x < 0 ? g.m_hero.hookPos.y : y;
        g.m_objects.addElement(f);
        GameScreen.m_bOverlayActive = false;
        return f;
    }

    /** Casts, and puts a fish of the kind where the hook is. */
    static Fish hook(int kind) {
        Player2 h = g.m_hero;
        // Waits until the line is in, the hook is idle and the hero accepts input, so 53 starts a
        // new cast. The fish is then placed once more than 60 of line is out.
        Host.waitFor(() -> h.lineLength == 0 && !h.hookActive && h.inputEnabled && !h.busy);
        Host.key(53);
        Host.waitFor(() -> h.lineLength > 60);
        return put(kind, -1, 0);
    }

    /** A key whose effect is immediate (map, shop, overlay): no need to wait for the game loop. */
    static void press(int code) {
        Host.call(g, "keyPressed", code);
        Host.call(g, "keyReleased", code);
    }

    /** Waits for the stage, then stops the random fish and clears those already there. */
    static void startStage() {
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 103 && g.m_bInputEnabled);
        // 1 << 30 (1073741824) sets the random-fish interval so high that no new fish come during
        // a test.
        g.m_objectAddFreq = 1 << 30;
        GameScreen.m_bOverlayActive = true;
        Host.sleep(100);
        g.m_objects.removeAllElements();
        GameScreen.m_bOverlayActive = false;
    }

    static void buy(int key, String toast) {
        // Clearing m_message first means an empty string afterwards proves the key showed no
        // message.
        g.m_message = "";
        press(key);
        assertEquals(toast, g.m_message);
    }

    static void endStage(int score) {
        g.m_score = score;
        // A zero time limit ends the stage. The score set just before decides the outcome: 300
        // against goal 300 advances the stage in e_, and 0 in g_ does not.
        g.m_limitTime = 0;
        Host.waitFor(() -> g.m_bIsFinished && SaveManager.showing);
    }

    @Test
    public void a_newGameOnTheMap() throws Exception {
        g = Host.start(null);
        // -7 declines music on the splash, so the player must not be STARTED, which is 400 in
        // MMAPI.
        Host.key(-7);
        assertFalse(GameScreen.musicOn);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102 && g.m_bInputEnabled);
        assertNotEquals(400, MenuTest.music(g.m_GameUtil));
        Host.key(-5);
        Host.key(-5);
        // Stage 5 and 999 coins are set just before -6 starts the game, so the all-zero save
        // proves the new game overwrote them.
        g.m_nCurrentStage = 5;
        g.m_coins = 999;
        Host.key(-6);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 109 && g.m_bInputEnabled);
        // A new game saves stage 0, no coins or score, 3 bombs, boat 0 and no monster.
        assertArrayEquals(new int[] {0, 0, 0, 3, 0, 0}, saved());
        assertArrayEquals(saved(), fields());
        // The map cursor sits at 136, 250 for stage 0; e_ expects 147, 207 once stage 1 is
        // reached.
        assertEquals(136, g.m_cursorPosition.x);
        assertEquals(250, g.m_cursorPosition.y);
    }

    @Test
    public void b_mapMenuOverlay() {
        // -6 opens the map overlay. -2 moves its selection to 1, 50 moves it back to 0, and -7
        // closes it. Reopening and choosing entry 0 with -5 also closes it and keeps map screen
        // 109.
        press(-6);
        assertTrue(GameScreen.m_bOverlayActive);
        press(-2);
        assertEquals(1, g.m_Overlay.selected);
        press(50);
        assertEquals(0, g.m_Overlay.selected);
        press(-7);
        assertFalse(GameScreen.m_bOverlayActive);
        press(-6);
        press(-5);
        assertFalse(GameScreen.m_bOverlayActive);
        assertEquals(109, GameScreen.m_nCurrentScreen);
    }

    @Test
    public void c_stage() {
        Host.key(53);
        startStage();
        Player2 h = g.m_hero;
        // timer and goal
        assertEquals(300, g.m_goals);
        // The limit starts a little under 55 and must tick down. It is then set to 1000 so it
        // cannot run out during the rest of the test.
        int t = g.m_limitTime;
        assertTrue(t <= 55 && t > 50);
        Host.waitFor(() -> g.m_limitTime < t);
        g.m_limitTime = 1000;

        // move; boat full: no cast; unloading at the shore
        Host.call(g, "keyPressed", -4);
        Host.waitFor(() -> h.boatX > h.homeX + 40);
        Host.call(g, "keyReleased", -4);
        int x = h.boatX;
        Host.sleep(200);
        assertEquals(x, h.boatX);
        // A chargeLevel of 7 fills the boat and shows the 船满了 message, and then a 53 cast is
        // refused.
        h.chargeLevel = 7;
        Host.waitFor(() -> h.chargeFull && "船满了,请靠岸卸载渔船".equals(g.m_message));
        Host.key(53);
        assertFalse(h.lineOut || h.hookActive);
        // Holding 52 sails back, and reaching homeX empties the load to chargeLevel 0.
        Host.call(g, "keyPressed", 52);
        Host.waitFor(() -> h.boatX == h.homeX && h.chargeLevel == 0 && !h.chargeFull);
        Host.call(g, "keyReleased", 52);

        // cast and reel
        Host.key(53);
        assertTrue(h.lineOut);
        Host.waitFor(() -> h.lineLength > 100);
        // -5 during a cast reels in. lineOut drops at once, while the line only shortens to 0 over
        // the next frames.
        Host.key(-5);
        assertFalse(h.lineOut);
        Host.waitFor(() -> h.lineLength == 0 && !h.hookActive);

        // a fish on the hook is landed and scored
        Fish f = hook(0);
        Host.waitFor(() -> f.direction == 2 && h.fishHooked);
        Host.waitFor(() -> f.finished && !h.fishHooked);
        assertEquals(20, g.m_coins);
        assertEquals(20, g.m_score);
        assertEquals(1, h.chargeLevel);

        // too big for the raft
        Fish big = hook(4);
        // Kind 4 is refused on boat 0: the 渔船级别不够 message shows, and the fish is neither reeled in
        // nor hooked.
        Host.waitFor(() -> "渔船级别不够,请升级渔船".equals(g.m_message));
        assertNotEquals(2, big.direction);
        assertFalse(h.fishHooked);
        big.finished = true;
        Host.key(53);

        // the special fish: ink (9 on the raft), eel shock (10), at the boat (11), dragging the boat (12)
        for (int kind = 9; kind <= 12; kind++) {
            // Each of kinds 9 to 12 sets the fish's state to kind - 8, that is 1 to 4, and blocks
            // the hero's input until the effect ends. None of them pays, so the coins stay at 20.
            Fish s = hook(kind);
            Host.waitFor(() -> s.state == s.kind - 8 && !h.inputEnabled);
            if (kind == 10) {
                Host.waitFor(() -> g.m_background.shaking);
            }
            if (kind == 12) {
                Host.waitFor(() -> h.boatX > h.homeX + 100);
            }
            Host.waitFor(() -> h.inputEnabled && !h.busy);
            assertEquals(20, g.m_coins);
        }

        // the bomb catches every fish on the screen
        Fish a = put(0, 150 - g.m_background.offsetX, 250);
        Fish b = put(6, 60 - g.m_background.offsetX, 200);
        Host.key(42);
        assertEquals(2, g.m_bombs);
        Host.waitFor(() -> a.finished && b.finished);
        assertEquals(130, g.m_coins);
    }

    @Test
    public void d_stageMenuOverlay() {
        // In the stage overlay -4 does not move the boat, and -7 returns to stage screen 103.
        Host.key(-6);
        assertTrue(GameScreen.m_bOverlayActive);
        int x = g.m_hero.boatX;
        Host.key(-4);
        assertEquals(x, g.m_hero.boatX);
        Host.key(-7);
        assertFalse(GameScreen.m_bOverlayActive);
        assertEquals(103, GameScreen.m_nCurrentScreen);
    }

    @Test
    public void e_stageWonAndScoreSubmit() throws Exception {
        endStage(300);
        // SaveManager.score holds the coins, not m_score.
        assertEquals(g.m_coins, SaveManager.score);
        // -6 submits the score and g's thread keeps running. -7 then closes the SaveManager
        // dialog, and -5 returns to the map.
        Host.key(-6);
        assertTrue(g.m_scoreSubmit.submitted);
        assertTrue(g.m_thread.isAlive());
        Host.key(-7);
        assertFalse(SaveManager.showing);
        Host.key(-5);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 109 && g.m_bInputEnabled);
        // Winning moves to stage 1 and saves 130 coins, score 300 and 2 bombs.
        assertEquals(1, g.m_nCurrentStage);
        assertArrayEquals(new int[] {1, 130, 300, 2, 0, 0}, saved());
        assertEquals(147, g.m_cursorPosition.x);
        assertEquals(207, g.m_cursorPosition.y);
    }

    @Test
    public void f_shop() throws Exception { // every branch of buyShopItem
        // -7 on the map opens the shop. Five -4 presses stop at item 4 and five 52 presses stop at
        // 0, so the selection clamps instead of wrapping.
        press(-7);
        assertTrue(g.m_bShopOpen);
        for (int i = 0; i < 5; i++) {
            press(-4);
        }
        assertEquals(4, g.m_shopItemNumber);
        for (int i = 0; i < 5; i++) {
            press(52);
        }
        assertEquals(0, g.m_shopItemNumber);
        // After boat 1, boat 2, the monster and one bomb are bought, 3400 coins are left, so those
        // four cost 4400 of the 7800.
        g.m_coins = 7800;
        buy(-5, "已经拥有");
        // Two 54 presses reach item 2, which needs item 1 first. -3 steps back to item 1, and 53
        // buys it, which also saves boat type 1 at once.
        press(54);
        press(54);
        buy(-5, "请先购买皮艇");
        press(-3);
        buy(53, "购买成功");
        assertEquals(1, g.m_heroBoatType);
        assertEquals(1, saved()[4]);
        buy(-5, "已经拥有");
        press(-4);
        // Item 2 can be bought now that item 1 is owned; -6 buys as well.
        buy(-6, "购买成功");
        buy(-5, "已经拥有");
        press(-4);
        buy(-5, "购买成功");
        assertTrue(GameScreen.m_bHasMonster);
        buy(-5, "已经拥有");
        press(-4);
        // At 98 bombs one purchase reaches 99, and the next is refused with the limit message.
        g.m_bombs = 98;
        buy(-5, "购买成功");
        buy(-5, "炸弹数量到上限");
        assertArrayEquals(new int[] {1, 3400, 300, 99, 2, 1}, saved());
        // With only 100 coins the purchase shows no message and changes none of the six values.
        g.m_coins = 100;
        buy(-5, "");
        assertArrayEquals(new int[] {1, 100, 300, 99, 2, 1}, fields());
        press(-7);
        assertFalse(g.m_bShopOpen);
    }

    @Test
    public void g_monsterAndStageLost() throws Exception {
        Host.key(53);
        startStage();
        // Stage 1 uses boat type 2 and has a goal of 350.
        assertEquals(2, g.m_hero.boatType);
        assertEquals(350, g.m_goals);
        int c = g.m_coins;
        // A kind-6 fish placed at the driver's position is taken without any cast and pays 90
        // coins.
        Fish f = put(6, g.m_hero.driverPos.x, g.m_hero.driverPos.y);
        Host.waitFor(() -> f.finished);
        assertEquals(c + 90, g.m_coins);
        // The stage is then lost with 990 coins. The save keeps the 990 coins and stage 1, and the
        // live score is back at 300, not 0.
        g.m_coins = 990;
        endStage(0);
        Host.key(-7);
        Host.key(-6);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 109 && g.m_bInputEnabled);
        assertArrayEquals(new int[] {1, 990, 300, 99, 2, 1}, saved());
        assertArrayEquals(saved(), fields());
    }

    @Test
    public void h_lastStageBackToMainMenu() throws Exception {
        // Stage 7 is set directly, and -5 on the map enters it with a goal of 2300. Winning with
        // 3000, then -7 and 53, returns to the main menu, yet the saved stage stays 1.
        g.m_nCurrentStage = 7;
        Host.key(-5);
        startStage();
        assertEquals(2300, g.m_goals);
        endStage(3000);
        Host.key(-7);
        Host.key(53);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102 && g.m_bInputEnabled);
        assertEquals(1, saved()[0]);
    }

    @Test
    public void i_loadProgress() throws Exception {
        Host.key(-5);
        Host.key(-4);
        Host.waitFor(() -> g.m_menuScreen.animState == 0);
        // Coins, boat and monster are changed before the last -5, so the asserted row proves the
        // load restored them from the record.
        g.m_coins = 1;
        g.m_heroBoatType = 0;
        GameScreen.m_bHasMonster = false;
        Host.key(-5);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 109 && g.m_bInputEnabled);
        assertArrayEquals(new int[] {1, 990, 300, 99, 2, 1}, fields());
    }

    @Test
    public void j_backToMainMenuAndChannelExit() {
        // -6, 56 and 53 leave the map for the main menu. Two -4 turns reach the entry whose -6
        // opens the channel dialog, and a second -6 stops the game loop.
        Host.key(-6);
        Host.key(56);
        Host.key(53);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102 && g.m_bInputEnabled);
        Host.key(-5);
        Host.key(-4);
        Host.waitFor(() -> g.m_menuScreen.animState == 0);
        Host.key(-4);
        Host.waitFor(() -> g.m_menuScreen.animState == 0);
        Host.key(-6);
        assertTrue(g.m_menuScreen.channelDialogVisible);
        Host.key(-6);
        Host.waitFor(() -> !g.m_bRunning && Host.current() != g);
    }
}
