/*
 * Base text widget: it holds text, font, colour, a box and flags, paints the text at the box's
 * top-left corner, and reports pointer releases inside the box to its listener. draw goes through
 * paintColored and paintSelected through drawWhiteText, so subclasses can override either painting
 * hook.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Widget {
    // 130817 表示不设置颜色, 沿用当前画笔颜色
    public int color;
    public String text;
    public int x;
    public int y;
    public int width;
    public int height;
    public ListView parent;
    public byte flags;

    public TextLabel() {
        this.flags = 0;
        this.color = 130817;
        // Default x is 5; the three-argument constructor leaves x at 0.
        this.x = 5;
    }

    /**
     * The size is measured from font and text, so both must be non-null here.
     */
    public TextLabel(final int color, final String text, final Font font) {
        this.flags = 0;
        this.color = color;
        this.font = font;
        this.text = text;
        width = font.stringWidth(this.text);
        height = font.getHeight();
    }

    public void paintSelected(final Graphics graphics) {
        drawWhiteText(graphics);
    }

    public void paintColored(final Graphics graphics) {
        // With the sentinel colour, the text takes whatever colour the Graphics already has.
        if (color != 130817) {
            graphics.setColor(color);
        }
        drawText(graphics);
    }

    public void drawText(final Graphics graphics) {
        if (font != null) {
            graphics.setFont(font);
        }
        if (text != null) {
            // MIDP treats anchor 0 as TOP|LEFT, so (x, y) is the text's top-left corner.
            graphics.drawString(text, x, y, 0);
        }
    }

    public final void drawWhiteText(final Graphics graphics) {
        // 16777215 is 0xFFFFFF, plain white.
        graphics.setColor(16777215);
        drawText(graphics);
    }

    public void draw(final Graphics graphics) {
        paintColored(graphics);
    }

    public void fillBackground(final Graphics graphics, final int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public final boolean containsPoint(final int sx, final int sy) {
        return Geometry.contains(sx, sy, x, y, width, height);
    }

    public void onPointerReleased() {
        // Sends event type 1 to listener only when the release point lies inside this label's box.
        if (Geometry.contains(Constants.pointerX, Constants.pointerY, x, y, width, height) && listener != null) {
            listener.onEvent(this, 1);
        }
    }

    public void updateTweens() {
    }

    public final boolean isInside() {
        return Geometry.contains(Constants.pointerX, Constants.pointerY, x, y, width, height);
    }
}
