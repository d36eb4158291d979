/*
 * ImageItem lays out an icon on the left and a TextBlock on the right. Its height is the taller of
 * the two plus padding on both sides, and both are centred vertically in that height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图文混排标签：左侧放置图标，右侧显示多行文本。
 */
public final class ImageItem extends TextLabel {
    private Image icon;
    public TextBlock label;
    public int marginLeft = 9;
    public int gap = 9;
    public int marginRight = 4;
    public int padding = 3;

    public ImageItem() {
    }

    public ImageItem(int y, int width) {
        this.y = y;
        super.width = width;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
        layout();
    }

    public final void setLabel(TextBlock label) {
        this.label = label;
        layout();
        // The icon must be set before the label, because its width is read here. For example, a
        // 20-px icon gives textX = 9 + 20 + 9 = 38.
        int textX = marginLeft + this.icon.getWidth() + gap;
        label.setHeight(height);
        // The shift binds after the subtraction, so the text top is y plus half of the spare
        // height.
        label.setBounds(textX, y + (height - label.contentHeight >> 1), width - textX - marginRight, height);
    }

    private void layout() {
        int textHeight = 0;
        if (this.label != null) {
            textHeight = this.label.contentHeight;
        }

        int iconHeight = 0;
        if (this.icon != null) {
            iconHeight = this.icon.getHeight();
        }

        // Determine maximum height needed
        if (textHeight > iconHeight) {
            // For example, text 30 px high, an icon 24 px high and padding 3 give a height of 36.
            super.height = textHeight + this.padding + this.padding;
        } else {
            super.height = iconHeight + this.padding + this.padding;
        }
    }

    /**
     * 绘制图标并让子文本块渲染内容。
     */
    public final void drawText(Graphics g) {
        super.drawText(g);
        g.drawImage(icon, marginLeft, y + (height - icon.getHeight() >> 1), 0);
        // The text is re-centred on every draw from its current contentHeight.
        label.originY = y + (height - label.contentHeight >> 1);
        label.draw(g);
    }

    public final void onPointerPressed() {
        label.onPointerPressed();
    }

    public final void onPointerReleased() {
        if (this.label != null) {
            this.label.onPointerReleased();
        }
    }

};
