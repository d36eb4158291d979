/*
 * A ListView holding lines of text: create wraps a string to a pixel width and adds each line in
 * colour 0, and addIcon appends an item that draws an image at its top-left.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 多行文本块: items 是全部行, itemList 只放可选的链接。
 */
public final class TextBlock extends ListView {
    public int lineGap;

    public TextBlock() {
        // Starts with its own link list, with highlighting and clipping turned off.
        this.itemList = new Vector();
        this.highlightMode = false;
        this.clipEnabled = false;
    }

    public static ListView create(String text, int width, Font font) {
        TextBlock block = new TextBlock();
        block.itemFont = font;
        String[] lines = Geometry.wrapText(text, font, width);
        for (int i = 0; i < lines.length; i++) {
            block.addLabelWithColor(lines[i], 0);
        }
        return block;
    }

    public final void addIcon(final Image image, int color) {
        TextLabel icon = new TextLabel() {
            public void drawText(Graphics g) {
                if (image != null) {
                    g.drawImage(image, x, y, 0);
                }
            }
        };
        // A null image leaves the item at its default size and draws nothing.
        if (image != null) {
            icon.width = image.getWidth();
            icon.height = image.getHeight();
        }
        this.addItem(icon);
    }
}
