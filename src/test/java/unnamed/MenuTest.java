/*
 * Drives one shared game through the splash, every main-menu entry, the community hand-over and
 * quitting, and checks the menu's fields after each key. JUnit runs the tests in name order (a_ to
 * d_), and all of them share the static g created in a_. Each test therefore starts on the screen
 * the previous one left, so running one alone or renaming them breaks the chain. m(), music() and
 * choose() read state from g or turn the carousel, and waits for the animation sit between steps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The splash, the main menu with every entry, the hand-over to the community pages, pause and music. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Set in a_splashAsksForMusic and reused by every later test; it is null until that test has
     * run.
     */
    static GameScreen g;

    static GameMenu m() {
        return g.m_menuScreen;
    }

    /** The music player's state: what startPlayer/stopPlayer act on (this machine has no audio line). */
    static int music(GameUtil u) {
        try {
            Field f = GameUtil.class.getDeclaredField("player");
            f.setAccessible(true);
            return ((Player) f.get(u)).getState();
        } catch (Exception e) {
            // Any failure here fails the test instead of returning a state, and that includes a
            // missing field or a null player, whose getState call throws a NullPointerException.
            throw new AssertionError(e);
        }
    }

    /** Turns the carousel to the entry and chooses it with the given key. */
    static void choose(String item, int key) {
        // Presses -4 until the wanted label is selected. After each press it waits for animState
        // 0, so the next key is not lost mid-turn. The loop has no bound, so the label must be one
        // of menuItems.
        while (!m().menuItems[m().selectedIndex].equals(item)) {
            Host.key(-4);
            Host.waitFor(() -> m().animState == 0);
        }
        Host.key(key);
    }

    @Test
    public void a_splashAsksForMusic() {
        // Screen 100 must be the first screen, before any key is pressed.
        g = Host.start(null);
        assertEquals(100, GameScreen.m_nCurrentScreen);
        // musicOn is set as soon as -6 answers the splash. The move to screen 102 and the player
        // reaching STARTED happen later, so both are awaited.
        Host.key(-6);
        assertTrue(GameScreen.musicOn);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102 && g.m_bInputEnabled);
        Host.waitFor(() -> music(g.m_GameUtil) == Player.STARTED);
    }

    @Test
    public void b_mainMenuEntries() {
        // The menu builds its entries only on the first key, 56 here, so initialized changes from
        // false to true only after that key.
        assertFalse(m().initialized);
        Host.key(56);
        assertTrue(m().initialized);
        assertEquals("游戏开始", m().menuItems[0]);
        // From index 0, key 52 wraps to the last entry and key 54 wraps back to index 0. Each key
        // starts an animation that must end before the next key.
        Host.key(52);
        assertEquals("退出游戏", m().menuItems[m().selectedIndex]);
        Host.waitFor(() -> m().animState == 0);
        Host.key(54);
        assertEquals(0, m().selectedIndex);
        Host.waitFor(() -> m().animState == 0);

        choose("游戏开始", -5);
        assertTrue(m().newGameDialogVisible);
        Host.key(-7);
        assertFalse(m().newGameDialogVisible);

        // Key 53 also chooses an entry; here it opens the channel dialog, and -7 closes both kinds
        // of dialog.
        choose("更多游戏", 53);
        assertTrue(m().channelDialogVisible);
        Host.key(-7);
        assertFalse(m().channelDialogVisible);

        // 挑战模式 opens nothing: every dialog and panel flag stays false, and the screen stays 102.
        choose("挑战模式", -6);
        assertFalse(m().newGameDialogVisible || m().channelDialogVisible || m().settingsVisible || m().panelVisible || m().quitDialogVisible);
        assertEquals(102, GameScreen.m_nCurrentScreen);

        choose("游戏设置", -6);
        Host.waitFor(() -> m().panelState == 1);
        // In the settings panel, -4 turns music off (the player drops to PREFETCHED) and 52 turns
        // it on again (STARTED). musicOn changes at once, but the player state is awaited.
        Host.key(-4);
        assertFalse(GameScreen.musicOn);
        Host.waitFor(() -> music(g.m_GameUtil) == Player.PREFETCHED);
        Host.key(52);
        assertTrue(GameScreen.musicOn);
        Host.waitFor(() -> music(g.m_GameUtil) == Player.STARTED);
        Host.key(-7);
        Host.waitFor(() -> !m().settingsVisible);

        choose("游戏帮助", -6);
        assertTrue(m().textLines.length > 3);
        assertTrue(m().textLines[0].contains("游戏帮助"));
        Host.waitFor(() -> m().panelState == 1);
        // Once panelState is 1 the help text scrolls by itself, so the offset only has to fall
        // below the value read here.
        int at = m().scrollOffset;
        Host.waitFor(() -> m().scrollOffset < at);
        // Calling keyPressed without keyReleased holds 53, which raises scrollSpeed to 5; the
        // release sets it back to 1.
        Host.call(g, "keyPressed", 53);
        assertEquals(5, m().scrollSpeed);
        Host.call(g, "keyReleased", 53);
        assertEquals(1, m().scrollSpeed);
        Host.key(-7);
        Host.waitFor(() -> !m().panelVisible);

        choose("关于我们", -6);
        assertEquals("关于", m().textLines[0]);
        Host.waitFor(() -> m().panelState == 1);
        int at2 = m().scrollOffset;
        Host.waitFor(() -> m().scrollOffset < at2);
        // -6 closes the about panel in the same way -7 closed the help panel.
        Host.key(-6);
        Host.waitFor(() -> !m().panelVisible);
    }

    @Test
    public void c_communityHandOverPausesTheGame() {
        // Each community entry switches the display to a GameMain.Board, pauses the game and stops
        // the music.
        for (String item : new String[] {"游戏圈圈", "精品推荐"}) {
            choose(item, -6);
            Host.waitFor(() -> Host.current() instanceof GameMain.Board);
            Host.waitFor(() -> GameScreen.m_bIsPaused);
            Host.waitFor(() -> music(g.m_GameUtil) != Player.STARTED);
            // After the return the game is still paused. The first key, -4, must not turn the
            // carousel, and -5 resumes both play and music.
            GameMain.returnToGame();
            Host.waitFor(() -> Host.current() == g);
            int at = m().selectedIndex;
            Host.key(-4);
            assertTrue(GameScreen.m_bIsPaused);
            assertEquals(at, m().selectedIndex);
            Host.key(-5);
            assertFalse(GameScreen.m_bIsPaused);
            Host.waitFor(() -> music(g.m_GameUtil) == Player.STARTED);
        }
    }

    @Test
    public void d_quit() {
        choose("退出游戏", -6);
        assertTrue(m().quitDialogVisible);
        Host.key(-7);
        assertFalse(m().quitDialogVisible);
        // The quit entry is still selected, so the first -6 reopens the quit dialog and the second
        // confirms it. Confirming shows moreGamesDialogVisible instead of ending. The third -6
        // stops the loop and hands the display away.
        Host.key(-6);
        Host.key(-6);
        assertTrue(m().moreGamesDialogVisible);
        Host.key(-6);
        Host.waitFor(() -> !g.m_bRunning && Host.current() != g);
    }
}
