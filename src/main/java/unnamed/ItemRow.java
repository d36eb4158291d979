/*
 * Table row that embeds a TextBlock, sizing itself around the block's content height and keeping
 * the block vertically centred within the row on each draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemRow extends TextLabel {

    public TextBlock block;
    public int gap = 9;
    private int padding = 4;
    public int spacing = 3;

    public final void attach(TextBlock block) {
        int blockHeight = 0;
        this.block = block;
        if (this.block != null) {
            blockHeight = this.block.contentHeight;
        }
        // Row height is the block's content height plus spacing above and below, e.g. 20 + 3 + 3 =
        // 26.
        this.height = blockHeight + this.spacing + this.spacing;
        block.setHeight(this.height);
        block.setBounds(gap, super.y + (this.height - block.height >> 1), super.width - gap - padding, this.height);
    }

    public final void drawText(Graphics g) {
        super.drawText(g);
        // Recomputed on every draw from the current y, so the block follows the row if the row
        // moves after attach.
        block.originY = super.y + (this.height - block.height >> 1);
        block.draw(g);
    }

    public final void onPointerPressed() {
        if (block != null) {
            block.onPointerPressed();
        }
    }

    public final void onPointerReleased() {
        if (block != null) {
            block.onPointerReleased();
        }
    }
}
