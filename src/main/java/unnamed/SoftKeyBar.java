/*
 * Base page with a two-caption soft-key bar. It paints banded header and footer strips around a
 * white content area, maps key presses and taps in the bottom 25 pixels to state changes or
 * onBack, and decides which child widget holds focus. Children added through addItem report to
 * this page as their listener. The key and tap handlers compare the current captions against fixed
 * strings, so changing labels changes what the soft keys do. onBack and onEvent are empty here and
 * can be overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SoftKeyBar extends Panel implements EventListener {

    public String[] labels;
    /**
     * 2 draws pageTitle in the header; 1 or any other value draws the header icon instead.
     */
    public byte pageStyle;
    public String pageTitle;
    public int leftIndex, rightIndex;

    public SoftKeyBar() {
        labels = new String[]{"\u901b\u901b", "\u4e0a\u4e00\u7ea7"};
        pageTitle = "";
        innerX = 4;
        innerY = 28;
        // The Panel constructor runs first, so areaWidth and areaHeight hold its values here; the
        // inner area is inset 4 pixels at each side and 28 (25 plus 3) at top and bottom, e.g.
        // areaHeight 320 gives innerHeight 264.
        innerWidth = areaWidth - 4 - 4;
        innerHeight = areaHeight - 25 - 25 - 3 - 3;
        leftIndex = 0;
        rightIndex = 1;
    }

    public void paint(Graphics g) {
        paintPage(g);
        {
            // Centres the caption in the 25-pixel bar: with a 15-pixel font, (25 - 15) >> 1 = 5,
            // so the text top sits 5 pixels below barY. Anchors 20 and 24 are TOP|LEFT and
            // TOP|RIGHT, so the right caption ends 9 pixels from the right edge.
            int barY = areaHeight - 25;
            g.setColor(16777215);
            g.drawString(labels[leftIndex], 9, barY + (25 - g.getFont().getHeight() >> 1), 20);
            g.drawString(labels[rightIndex], areaWidth - 9, barY + (25 - g.getFont().getHeight() >> 1), 24);
        }
        {
            int barY = areaHeight - 25;
            g.setColor(16777215);
            g.drawString(labels[leftIndex], 9, barY + (25 - g.getFont().getHeight() >> 1), 20);
        }
        paintRightKey(g);
    }

    public final void paintRightKey(Graphics g) {
        int barY = areaHeight - 25;
        g.setColor(16777215);
        g.drawString(labels[rightIndex], areaWidth - 9, barY + (25 - g.getFont().getHeight() >> 1), 24);
    }

    public final void paintPage(Graphics g) {
        switch (pageStyle) {
            case 1:
                paintDefault(g);
                return;
            case 2: {
                // Title variant: same bands as paintDefault, with a centred pageTitle in place of
                // the header icon.
                g.setClip(areaX, areaY, areaWidth, areaHeight);
                g.setColor(16777215);
                g.fillRect(areaX, areaY, areaWidth, areaHeight);
                int headerY = areaY;
                g.setColor(5876190);
                g.fillRect(areaX, headerY, areaWidth, 12);
                headerY += 12;
                g.setColor(3315412);
                g.fillRect(areaX, headerY, areaWidth, 11);
                g.setFont(UiTheme.smallFont);
                g.setColor(16777215);
                if (pageTitle == null) {
                    pageTitle = "";
                }
                // The shift applies to the whole expression, so y is (25 - fontHeight) / 2 from
                // the top of the screen; anchor 17 is TOP|HCENTER.
                g.drawString(pageTitle, areaWidth / 2, 25 - g.getFont().getHeight() >> 1, 17);
                int footerY = areaY + areaHeight - 11;
                g.setColor(3315412);
                g.fillRect(areaX, footerY, areaWidth, 11);
                footerY -= 12;
                g.setColor(5876190);
                g.fillRect(areaX, footerY, areaWidth, 12);
                g.setColor(12703200);
                g.fillRect(areaX, 23, areaWidth, areaHeight - 46);
                g.setColor(16777215);
                g.fillRect(innerX, innerY, innerWidth, innerHeight);
                return;
            }
        }
        paintDefault(g);
    }

    private void paintDefault(Graphics g) {
        g.setClip(areaX, areaY, areaWidth, areaHeight);
        g.setColor(16777215);
        g.fillRect(areaX, areaY, areaWidth, areaHeight);
        int headerY = areaY;
        g.setColor(5876190);
        g.fillRect(areaX, headerY, areaWidth, 12);
        headerY += 12;
        g.setColor(3315412);
        g.fillRect(areaX, headerY, areaWidth, 11);
        // Icon sits 2 pixels from the left, vertically centred in the top 25 pixels; anchor 20 is
        // TOP|LEFT.
        g.drawImage(GameMain.headerIcon, 2, 25 - GameMain.headerIcon.getHeight() >> 1, 20);
        // Footer bands are drawn bottom-up: an 11-pixel band at the very bottom, then a 12-pixel
        // band just above it.
        int footerY = areaY + areaHeight - 11;
        g.setColor(3315412);
        g.fillRect(areaX, footerY, areaWidth, 11);
        footerY -= 12;
        g.setColor(5876190);
        g.fillRect(areaX, footerY, areaWidth, 12);
        // Middle band starts at y 23, under the 12 + 11 pixel header, and is 46 pixels shorter
        // than the area so both 23-pixel bars stay visible.
        g.setColor(12703200);
        g.fillRect(areaX, 23, areaWidth, areaHeight - 46);
        g.setColor(16777215);
        g.fillRect(innerX, innerY, innerWidth, innerHeight);
    }

    public void onEvent(Object source, int type) {
    }

    public void update() {
        super.update();
        // Key 99 acts as the left soft key and 98 as the right, mirroring the taps in
        // onPointerReleased; the left key requests state 7 while labels[0] holds its constructor
        // default and state 0 for one other fixed caption.
        if (Constants.lastKey == 99) {
            if ("\u901b\u901b".equals(labels[0])) {
                GameMain.stateMachine.pendingState = 7;
            } else if ("\u52a8\u6001".equals(labels[0])) {
                GameMain.stateMachine.pendingState = 0;
            }
        } else if (Constants.lastKey == 98) {
            // Only this fixed right caption returns to the game; any other caption, including the
            // default one, calls onBack.
            if ("\u8fd4\u56de\u6e38\u620f".equals(labels[1])) {
                GameMain.returnToGame();
            } else {
                onBack();
            }
        }
    }

    public final void addItem(Widget item) {
        // Making this page the listener routes the child's events to onEvent.
        item.listener = this;
        children.addElement(item);
    }

    /**
     * The first pass clears every focus flag, including the inner block or label of a list's
     * selected row. The second pass focuses only the first child under the pointer and forwards
     * the press. Clearing first leaves at most one child focused, and a press outside all children
     * leaves none focused.
     */
    public final void onPointerPressed() {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Widget child;
            if ((child = (Widget) children.elementAt(i)) instanceof ToggleItem) {
                ((ToggleItem) child).checked = false;
            } else if (child instanceof ListView) {
                ListView view = (ListView) child;
                view.active = false;
                TextLabel selected;
                if ((selected = view.getSelectedItem()) != null) {
                    if (selected instanceof ItemRow) {
                        ((ItemRow) selected).block.active = false;
                    } else if (selected instanceof ImageItem) {
                        ((ImageItem) selected).label.active = false;
                    }
                }
            } else if (child instanceof ImageItem) {
                ((ImageItem) child).label.active = false;
            }
        }
        for (int i = 0; i < size; i++) {
            Widget child;
            if ((child = (Widget) children.elementAt(i)).isInside()) {
                if (child instanceof ToggleItem) {
                    ((ToggleItem) child).checked = true;
                }
                if (child instanceof ListView) {
                    ListView view2 = (ListView) child;
                    view2.active = true;
                }
                if (child instanceof ImageItem) {
                    ImageItem item = (ImageItem) child;
                    item.label.active = true;
                }
                child.onPointerPressed();
                return;
            }
        }
    }

    public void onPointerReleased() {
        Widget child;
        int i;
        int size;
        // Taps below screenHeight - 25 count as soft-key taps and never reach the children.
        if (Constants.pointerY > Constants.screenHeight - 25) {
            // The left hit test passes x 0, y screenHeight - 25, a fixed caption's width plus 20,
            // and 30 to Geometry.contains.
            if (Geometry.contains(Constants.pointerX, Constants.pointerY, 0, Constants.screenHeight - 25, UiTheme.smallFont.stringWidth("\u83dc\u5355") + 20, 30)) {
                if ("\u901b\u901b".equals(labels[0])) {
                    GameMain.stateMachine.pendingState = 7;
                } else if ("\u52a8\u6001".equals(labels[0])) {
                    GameMain.stateMachine.pendingState = 0;
                }
            } else if (Geometry.contains(Constants.pointerX, Constants.pointerY, Constants.screenWidth - UiTheme.smallFont.stringWidth("\u8fd4\u56de\u6e38\u620f") - 9, Constants.screenHeight - 25, UiTheme.smallFont.stringWidth("\u8fd4\u56de\u6e38\u620f") + 10, 30)) {
                if ("\u8fd4\u56de\u6e38\u620f".equals(labels[1])) {
                    GameMain.returnToGame();
                } else {
                    onBack();
                }
            }
        } else {
            // Toggles are unchecked as the loop passes them, so toggles after the hit child keep
            // their state; list and image focus flags are not cleared here, unlike in
            // onPointerPressed.
            size = children.size();
            for (i = 0; i < size; i++) {
                if ((child = (Widget) children.elementAt(i)) instanceof ToggleItem) {
                    ((ToggleItem) child).checked = false;
                }
                if (child.isInside()) {
                    if (child instanceof ToggleItem) {
                        ((ToggleItem) child).checked = true;
                    }
                    if (child instanceof ListView) {
                        ListView view = (ListView) child;
                        view.active = true;
                    }
                    child.onPointerReleased();
                    return;
                }
            }
        }
    }

    public void onBack() {
    }

    /**
     * Gives focus to a default child when none has it: the first pass looks for a checked toggle,
     * an image item with an active label or an active list; if none is found, the first toggle or
     * list in child order gets focus and image items are skipped.
     */
    public final void refreshSelection() {
        boolean hasSelected = false;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Widget child;
            if ((child = (Widget) children.elementAt(i)) instanceof ToggleItem) {
                if (((ToggleItem) child).checked) {
                    hasSelected = true;
                    break;
                }
                continue;
            }
            if (child instanceof ImageItem) {
                ImageItem item;
                if ((item = (ImageItem) child).label != null && item.label.active) {
                    hasSelected = true;
                    break;
                }
                continue;
            }
            if (child instanceof ListView && ((ListView) child).active) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected) {
            for (int i = 0; i < size; i++) {
                Widget child2;
                if ((child2 = (Widget) children.elementAt(i)) instanceof ToggleItem) {
                    ((ToggleItem) child2).checked = true;
                    return;
                }
                if (child2 instanceof ListView) {
                    ListView lv = (ListView) child2;
                    // focusMode 0 activates the list and selects its first row, 1 only activates
                    // it, and any other mode leaves it unfocused; every case stops at this first
                    // list.
                    switch (lv.focusMode) {
                        case 0:
                            lv.active = true;
                            lv.selectFirst();
                            return;
                        case 1:
                            lv.active = true;
                            break;
                    }
                    return;
                }
            }
        }
    }
}
