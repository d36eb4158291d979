/*
 * Draws a left-column label for a SoftKeyBar. The parent's selected item and active flag pick one
 * of three looks: blue fill with white text, white fill with black text, or black text alone.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * SoftKeyBar 左侧菜单条目。
 */
public final class LeftItem extends TextLabel {
    /**
     * Owning bar whose areaWidth sets where this label is drawn.
     */
    private SoftKeyBar menu;

    public LeftItem(SoftKeyBar menu, String content, Font font) {
        super(0, content, font);
        this.menu = menu;
    }

    /**
     * 绘制左侧菜单条目，选中时绘制高亮背景。
     */
    public final void drawText(Graphics g) {
        if (this.parent.getSelectedItem() == this) {
            if (this.parent.active) {
                g.setColor(0x3296D4);
                g.fillRect(menu.areaWidth / 50 + 2, y + 1, width, height - 1);
                g.setColor(0xFFFFFF);
                // The text is centred in the left half after a margin, anchor 17 being
                // HCENTER|TOP. For example, areaWidth 240 gives a margin of 240/50+2=6 and
                // x=6+(120-6)/2=63.
                g.drawString(text, menu.areaWidth / 50 + 2 + (menu.areaWidth / 2 - menu.areaWidth / 50 - 2) / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
                return;

            }
            // Selected while the bar is inactive: a white fill is drawn, then the code falls
            // through to black text.
            g.setColor(0xffffff);
            g.fillRect(menu.areaWidth / 50 + 2, y + 1, width, height - 1);
        }

        g.setColor(0);
        g.drawString(text, menu.areaWidth / 50 + 2 + (menu.areaWidth / 2 - menu.areaWidth / 50 - 2) / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);

    }

    /**
     * Left empty, so no background is painted.
     */
    public final void fillBackground(Graphics g, int alpha) {
    }

};
