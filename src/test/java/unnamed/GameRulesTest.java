/*
 * Checks three game rules: the coin goal set for each of the eight stages, which fish kinds each
 * boat type may catch, and how a sprite loads, steps through frames and paints. Tests run in name
 * order because a_stageGoals starts the emulator and keeps the GameScreen in g, and b_boatCatch
 * reuses it, so b run alone would find g null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules under the stages: the goal of each stage, what each boat may catch, and the sprites. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest {
    static GameScreen g;

    /**
     * Reads one packed ARGB pixel at (x, y) by asking getRGB for a 1×1 region with scan length 1.
     */
    static int px(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }

    @Test
    public void a_stageGoals() {
        g = Host.start(null);
        GameScreen.setSubState(GameScreen.SUBSTATE_MAIN_MENU);
        Host.waitFor(() -> GameScreen.m_nCurrentScreen == 102);
        // Index i is the stage number: each pass sets m_nCurrentStage, enters the stage, waits for
        // screen 103 and then reads the goal the stage set.
        int[] goals = {300, 350, 430, 900, 1200, 1500, 1800, 2300};
        for (int i = 0; i < 8; i++) {
            g.m_nCurrentStage = i;
            GameScreen.setSubState(GameScreen.SUBSTATE_STAGE);
            Host.waitFor(() -> GameScreen.m_nCurrentScreen == 103);
            assertEquals(goals[i], g.m_goals);
        }
    }

    @Test
    public void b_boatCatch() throws Exception {
        Method rule = GameScreen.class.getDeclaredMethod("boatCatch", int.class);
        rule.setAccessible(true);
        // kinds[boat] holds the digits of the kinds that boat may catch; kinds 10 to 12 are never
        // caught. For example, boat 1 catches kind 5 because "0123459" holds '5', but not kind 6.
        String[] kinds = {"0123", "0123459", "0123456789"};
        for (int boat = 0; boat < 3; boat++) {
            g.m_hero.boatType = boat;
            for (int kind = 0; kind <= 12; kind++) {
                assertEquals(boat + "/" + kind, kind < 10 && kinds[boat].indexOf('0' + kind) >= 0, rule.invoke(g, kind));
            }
        }
    }

    @Test
    public void c_spriteDataAndStepping() {
        Image sheet = GameUtil.loadImage("/role/hero.png");
        Sprite s = GameUtil.createSprite("/role/hero.sprite", sheet);
        assertTrue(s.frameCounts.length >= 9);
        for (int n : s.frameCounts) {
            assertTrue(n >= 2 && n * s.frameWidth <= sheet.getWidth());
        }
        assertTrue(s.frameCounts.length * s.frameHeight <= sheet.getHeight());
        assertTrue(GameUtil.createSprite("/role/xiaoLongNv.sprite", null).frameCounts.length >= 3);

        // A new action starts at frame 0, and calling update again with the same action after
        // advance keeps frame 1 instead of restarting.
        s.update(Player2.STATE_THROW);
        assertEquals(0, s.frameIndex);
        s.advance();
        s.update(Player2.STATE_THROW);
        assertEquals(1, s.frameIndex);
        // isSpriteFinished is true only on the last frame, and one more advance wraps frameIndex
        // back to 0.
        for (int i = 2; i < s.getFrameCount(); i++) {
            assertFalse(GameUtil.isSpriteFinished(s));
            s.advance();
        }
        assertTrue(GameUtil.isSpriteFinished(s));
        s.advance();
        assertEquals(0, s.frameIndex);
        s.update(Player2.STATE_REEL);
        assertEquals(Player2.STATE_REEL, GameUtil.getSpriteAction(s));
        s.advance();

        // paint draws the current frame only, inside its rectangle at the anchor
        Image screen = Image.createImage(240, 320);
        GameUtil.moveSprite(s, 120, 200);
        assertEquals(120 - s.anchorX, s.getClipX());
        assertEquals(200 - s.anchorY, s.getClipY());
        new GameUtil().drawSprite(screen.getGraphics(), s);
        int x = s.getClipX(), y = s.getClipY(), w = s.frameWidth, h = s.frameHeight;
        // Two pixels, each one in from opposite inner corners, show that the frame drawn is the
        // sheet's second column and third row.
        assertEquals(px(sheet, w + 1, 2 * h + 1), px(screen, x + 1, y + 1));
        assertEquals(px(sheet, 2 * w - 2, 3 * h - 2), px(screen, x + w - 2, y + h - 2));
        // A fresh image gives the blank colour, so pixels just left of, right of and below the
        // frame rectangle must still be blank.
        int white = px(Image.createImage(1, 1), 0, 0);
        assertEquals(white, px(screen, x - 1, y + 1));
        assertEquals(white, px(screen, x + w, y + h - 2));
        assertEquals(white, px(screen, x + 1, y + h));
    }
}
