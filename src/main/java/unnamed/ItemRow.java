package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemRow extends TextLabel {

    public TextBlock scrollBar;
    public int gap = 9;
    private int padding = 4;
    public int spacing = 3;

    public final void attach(TextBlock block) {
        int scrollBarHeight = 0;
        this.scrollBar = block;
        ItemRow row = this;
        if (row.scrollBar != null) {
            scrollBarHeight = row.scrollBar.contentHeight;
        }
        row.height = scrollBarHeight + row.spacing + row.spacing;
        int gap = this.gap;
        block.setHeight(this.height);
        block.setBounds(gap, super.y + (this.height - block.height >> 1), super.width - gap - padding, this.height);
    }

    public final void drawText(Graphics g) {
        super.drawText(g);
        scrollBar.originY = super.y + (this.height - scrollBar.height >> 1);
        scrollBar.applyFont(g);
    }

    public final void tick() {
        if (scrollBar != null) {
            scrollBar.tick();
        }
    }

    public final void handleSoftKeys() {
        if (scrollBar != null) {
            scrollBar.handleSoftKeys();
        }
    }
}
