/*
 * Small helpers for the community pages: hit tests, a stack of saved clip rectangles, wrapping
 * text to a pixel width, the no-data row and the pager row, an image cache keyed by URL, and
 * passing URLs to the platform.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 社区页面的几何与排版工具: 点选判断, 裁剪栈, 文本折行, 空列表与翻页行, 头像缓存。
 */
public final class Geometry {
    private static Vector clips = new Vector();
    private static Hashtable icons = new Hashtable();

    /**
     * The bounds are half-open: x + w and y + h lie outside, so a 10-px box at 0 covers px 0 to 9.
     */
    public static boolean contains(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    /**
     * True when the item overlaps the scrolled view at all, even by a single pixel.
     */
    public static boolean isVisible(int scroll, int viewHeight, int itemY, int itemHeight) {
        return itemY < scroll + viewHeight && itemY + itemHeight > scroll;
    }

    public static boolean isWithin(int value, int size) {
        return value >= 0 && value <= size;
    }

    /**
     * Saves and restores must pair up last-in first-out; restoreClip with nothing saved throws
     * NoSuchElementException.
     */
    public static void saveClip(Graphics g) {
        clips.addElement(new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }

    public static void restoreClip(Graphics g) {
        int[] clip = (int[]) clips.lastElement();
        clips.removeElementAt(clips.size() - 1);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Breaks before the character that would pass width, but each line keeps at least one
     * character, so a glyph wider than width sits alone. With 8-px characters and width 20, "abcd"
     * gives "ab" and "cd". A \n forces a break and is dropped; the last piece is always added, so
     * "" gives one empty line.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            if (lineWidth + w > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static void layoutText(ListView block, String text, int width, int color) {
        String[] lines = wrapText(text, block.itemFont, width);
        for (int i = 0; i < lines.length; i++) {
            block.addLabelWithColor(lines[i], color);
        }
    }

    public static TextLabel createEmptyItem(int width, byte margin) {
        ItemRow row = new ItemRow();
        row.width = width;
        // flags 2 marks the no-data row; addPager gives its row flags 1.
        row.flags = 2;
        TextBlock block = new TextBlock();
        block.paddingLeft = margin;
        block.itemFont = UiTheme.smallFont;
        block.addLabelWithColor("暂无数据", 0);
        row.attach(block);
        return row;
    }

    public static void addPager(ListView list, int width, int pageCount, int currentPage) {
        if (pageCount > 1) {
            ItemRow row = new ItemRow();
            row.width = list.contentWidth;
            row.flags = 1;
            TextBlock block = new TextBlock();
            block.paddingLeft = (byte) (width / 40);
            block.itemFont = UiTheme.smallFont;
            row.attach(block);
            // Links appear only for pages that exist: page 2 of 3 gets both, page 1 of 3 only the
            // next link, and a single page gets no row at all.
            if (currentPage > 1) {
                block.itemList.addElement(block.addLabelWithColor("上一页", 5876190));
            }
            if (currentPage < pageCount) {
                block.itemList.addElement(block.addColoredItem("下一页", 5876190));
            }
            row.attach(block);
            list.addItem(row);
            row.attach(block);
        }
    }

    public static void prepareIcon(String url) {
        if (url != null && icons.get(url) == null) {
            try {
                // A failed load stores nothing, so the next call for the same URL tries again.
                icons.put(url, GameMain.loadImage(url));
            } catch (Exception e) {
            }
        }
    }

    public static Image getIcon(String url) {
        return url == null ? null : (Image) icons.get(url);
    }

    public static void openUrl(String base, String url) {
        try {
            // base and url are joined directly; a refusal by the platform is ignored.
            GameMain.midlet.platformRequest(base + url);
        } catch (ConnectionNotFoundException e) {
        }
    }

    public static void log(String msg) {
        System.out.println(msg);
    }
}
