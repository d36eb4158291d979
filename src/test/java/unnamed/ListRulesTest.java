/*
 * Checks layout rules with no network: list selection and scrolling, the page-link row, text
 * wrapping and which TextBlock items can be selected. Input reaches ListView through static
 * Constants fields, which is why press sets lastKey, calls update and then clears it. The emulator
 * is started only so that the fonts exist.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The list and layout rules the community pages rest on (the emulator only gives the fonts). */
public class ListRulesTest {
    @BeforeClass
    public static void fonts() {
        // The screen size is set before the emulator starts, so code that reads Constants sees
        // 240×320.
        Constants.screenWidth = 240;
        Constants.screenHeight = 320;
        Host.start(null);
    }

    @Test
    public void listSelectionWrapsAroundAndScrolls() {
        ListView l = new ListView();
        l.setBounds(0, 0, 105, 50);
        for (int i = 0; i < 5; i++) {
            TextLabel t = new TextLabel();
            t.height = 20;
            l.addItem(t);
        }
        // contentHeight is the sum of the item heights: 5 × 20 = 100.
        assertEquals(100, l.contentHeight);
        l.setSelection(0);
        // The view is 50 tall, and the list scrolls just far enough to show the bottom of the
        // selected row. Row 2 ends at 60, which gives offset 10, row 3 gives 30 and row 4 gives
        // 50. Moving down from row 4 wraps to row 0 and offset 0.
        int[] scroll = {0, 0, 10, 30, 50, 0};
        for (int i = 1; i <= 5; i++) {
            press(l, 6);
            assertEquals(i % 5, l.selectedIndex);
            assertEquals(scroll[i], l.scrollOffset);
        }
        press(l, 1); // up from the first row wraps to the last
        assertEquals(4, l.selectedIndex);
        assertEquals(50, l.scrollOffset);
        Constants.keyState = 1; // held: repeats after 6 ticks
        Constants.heldTicks = 6;
        // At exactly 6 held ticks key 0 does not move the selection yet; at 7 it moves up from 4
        // to 3.
        press(l, 0);
        assertEquals(4, l.selectedIndex);
        Constants.heldTicks = 7;
        press(l, 0);
        assertEquals(3, l.selectedIndex);
        Constants.keyState = Constants.heldTicks = 0;
        l.exitAtTop = true; // page lists: up from the first row leaves the list instead
        l.setSelection(0);
        press(l, 1);
        // With exitAtTop set, the list clears its selection to -1 and turns itself inactive.
        assertEquals(-1, l.selectedIndex);
        assertFalse(l.active);
    }

    static void press(ListView l, int key) {
        Constants.lastKey = key;
        l.update();
        // The key is cleared so that a later update does not act on it again.
        Constants.lastKey = 0;
    }

    @Test
    public void pagerRowLinksByPage() {
        // A count of 0 or 1 adds no row. The first page gets only 下一页, the last page only 上一页, and
        // a middle page gets both.
        assertNull(pager(1, 1));
        assertNull(pager(0, 1));
        assertEquals(Arrays.asList("下一页"), Arrays.asList(pager(3, 1)));
        assertEquals(Arrays.asList("上一页", "下一页"), Arrays.asList(pager(3, 2)));
        assertEquals(Arrays.asList("上一页"), Arrays.asList(pager(3, 3)));
    }

    /**
     * Returns null when addPager added nothing. Otherwise it checks that a single row was added
     * and returns the texts of its links.
     */
    static String[] pager(int count, int page) {
        ListView l = new ListView();
        l.setWidth(200);
        Geometry.addPager(l, 240, count, page);
        if (l.items.isEmpty()) {
            return null;
        }
        assertEquals(1, l.items.size());
        ItemRow row = (ItemRow) l.items.elementAt(0);
        assertEquals(1, row.flags);
        assertEquals(row.block.items, row.block.itemList); // nothing else to pick in the row
        String[] t = new String[row.block.itemList.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = ((TextLabel) row.block.itemList.elementAt(i)).text;
        }
        return t;
    }

    @Test
    public void wrapTextBreaksByWidthAndNewline() {
        Font f = UiTheme.smallFont;
        String s = "玩家动态排行榜上一页下一页分数修改逛逛返回游戏";
        // Each line must be non-empty and at most 50 px wide, and joining the lines must give back
        // s, so no character is dropped or added.
        String[] lines = Geometry.wrapText(s, f, 50);
        assertTrue(lines.length > 2);
        assertEquals(s, String.join("", lines));
        for (String line : lines) {
            assertTrue(f.stringWidth(line) <= 50 && line.length() > 0);
        }
        // A newline forces a break even at width 1000 and does not appear in either line. An empty
        // string gives a single empty line.
        assertEquals(Arrays.asList("ab", "cd"), Arrays.asList(Geometry.wrapText("ab\ncd", f, 1000)));
        assertEquals(Arrays.asList(""), Arrays.asList(Geometry.wrapText("", f, 10)));
        assertEquals(Arrays.asList("滕", "滕"), Arrays.asList(Geometry.wrapText("滕滕", f, 1))); // a too-wide char still gets a line
    }

    @Test
    public void textBlockKeepsItsLinksApartFromItsLines() {
        TextBlock b = new TextBlock();
        b.setWidth(200);
        TextLabel name = b.addLabelWithColor("游客1", 0);
        TextLabel link = b.addHighlightedLabel("(修改)");
        // itemList holds only items added to it explicitly, so appending the link by hand makes it
        // the only selectable item. It also sits just after the name on the same line.
        b.itemList.addElement(b.items.lastElement());
        assertEquals(Arrays.asList(name, link), b.items);
        assertEquals(Arrays.asList(link), b.itemList);
        assertEquals(name.x + name.width, link.x);
        assertEquals(name.y, link.y);
        b.setSelection(0);
        assertSame(link, b.itemList.elementAt(b.selectedIndex));
        // At 40 px the popup text wraps into several items, none of them selectable.
        ListView popupText = TextBlock.create("页面加载失败,请重试", 40, UiTheme.smallFont);
        assertTrue(popupText.items.size() > 1);
        assertTrue(popupText.itemList.isEmpty());
        ListView outer = new ListView();
        assertSame(outer.items, outer.itemList); // outer lists pick among all their rows
    }
}
