/*
 * A text label with a checked flag. draw paints a blue selected background when checked and a
 * light grey one when unchecked, then the label text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ToggleItem extends TextLabel {

    public boolean checked;

    public final void paintColored(Graphics g) {
        g.setColor(0x00D5D5D5);
        g.fillRect(x, y, width, height);
        drawText(g);
    }

    public final void paintSelected(Graphics g) {
        g.setColor(0x0059A9DE);
        g.fillRect(x, y, width, height);
        drawText(g);
    }

    public final void fillBackground(Graphics g, int color) {
        g.setColor(0x0059A9DE);
        g.fillRect(x, y, width, height);
    }

    public final void draw(Graphics g) {
        if (checked) {
            fillBackground(g, color);
            paintSelected(g);
            drawText(g);
        } else {
            paintColored(g);
            drawText(g);
        }
    }

}
