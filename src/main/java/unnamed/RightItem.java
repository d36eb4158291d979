/*
 * Draws a right-column label for a SoftKeyBar, choosing a blue highlight, a white fill or plain
 * black text from the parent's selection and active state.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * SoftKeyBar 右侧菜单条目。
 */
public final class RightItem extends TextLabel {
    /**
     * Owning bar whose areaWidth places this label in the right half.
     */
    private SoftKeyBar menu;

    public RightItem(SoftKeyBar owner, String text, Font font) {
        super(0, text, font);
        this.menu = owner;
    }

    public final void drawText(Graphics g) {
        if (this.parent.getSelectedItem() == this) {
            if (parent.active) {
                g.setColor(0x3296D4);
                // The fill starts at the bar's midpoint. For example, areaWidth 240 and width 100
                // fill x 120–220, and the text centres at 170.
                g.fillRect(menu.areaWidth / 2, y + 1, width, height - 1);
                g.setColor(0xFFFFFF);
                g.drawString(text, menu.areaWidth / 2 + width / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
                return;

            }
            // Selected but inactive: a white fill, then black text below.
            g.setColor(0xffffff);
            g.fillRect(menu.areaWidth / 2, y + 1, width, height - 1);
        }

        g.setColor(0);
        g.drawString(text, menu.areaWidth / 2 + width / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);

    }

    /**
     * Intentionally paints nothing.
     */
    public final void fillBackground(Graphics g, int alpha) {
    }

};
