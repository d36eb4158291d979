/*
 * List view that steps its selection with the left and right keys and reports each new index to
 * its listener. It ignores pointer presses and paints a solid background under the list.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ValueItem extends ListView {

    public final void onPointerPressed() {
    }

    public final void handleKeys() {
        if (hoverItem != null) {
            hoverItem.update();
        }
        int key = Constants.lastKey;
        // A disabled item still updates its hover item but treats the key as no key.
        if (!enabled) {
            key = 0;
        }
        if (key == Canvas.LEFT || key == Canvas.RIGHT) {
            if (key == Canvas.LEFT) {
                selectedIndex--;
            } else {
                selectedIndex++;
            }
            keepSelectionVisible();
            listener.onEvent(this, selectedIndex);
        }
    }

    public final void draw(Graphics g) {
        g.setColor(5876190);
        g.fillRect(originX, originY, width, height);
        super.draw(g);
    }
}
