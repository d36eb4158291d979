package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ValueItem extends ListView {

    public final void tick() {
    }

    public final void handleKeys() {
        ValueItem b = this;
        if (b.hoverItem != null) {
            b.hoverItem.update();
        }
        int i = Constants.lastKey;
        if (!b.enabled) {
            i = 0;
        }
        if (i == 2 || i == 5) {
            if (i == 2) {
                b.selectedIndex--;
            } else {
                b.selectedIndex++;
            }
            b.keepSelectionVisible();
            b.listener.onEvent(b, b.selectedIndex);
        }
    }

    public final void applyFont(Graphics g) {
        g.setColor(5876190);
        g.fillRect(originX, originY, width, height);
        super.applyFont(g);
    }
}
