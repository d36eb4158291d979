/*
 * A ListView whose rows can hold a nested horizontal selector (ImageItem.label or ItemRow.block).
 * For such a row, update deactivates the nested selector, lets the base list update, and then
 * reactivates the selector if the selected row is still one of these kinds. LEFT and RIGHT then
 * move the selector within clamped bounds. Plain rows move the list selection with UP and DOWN
 * instead, without the base update. Pointer events clear the nested selection first. paintItem
 * chooses the colours and draws separators.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollList extends ListView {

    public final void update() {
        TextLabel item;

        if ((item = getSelectedItem()) instanceof ImageItem) {
            ImageItem imgItem;
            if ((imgItem = (ImageItem) getSelectedItem()) != null) {
                // A row that the base update moves away from is left with its selector inactive.
                // Only the row selected afterwards is switched back on.
                imgItem.label.active = false;
                // A negative index means nothing is selected, so the selector gets a starting
                // entry before it can be activated.
                if (imgItem.label.selectedIndex < 0) {
                    imgItem.label.selectFirst();
                }
            }
            super.update();
            if ((item = getSelectedItem()) instanceof ImageItem) {
                imgItem = (ImageItem) item;
                if (imgItem != null) {
                    imgItem.label.active = true;
                    if (Constants.lastKey == Canvas.LEFT) {
                        imgItem.label.selectedIndex--;
                        // clampSelection keeps the decremented index in range. The return skips
                        // the other key check.
                        imgItem.label.clampSelection();
                        return;
                    }
                    if (Constants.lastKey == Canvas.RIGHT) {
                        imgItem.label.selectedIndex++;
                        imgItem.label.clampSelection();
                        return;
                    }
                }
            }
        } else if (item instanceof ItemRow) {
            ItemRow dualItem;
            if ((dualItem = (ItemRow) getSelectedItem()) != null) {
                dualItem.block.active = false;
                if (dualItem.block.selectedIndex < 0) {
                    dualItem.block.selectFirst();
                }
            }
            super.update();
            if ((item = getSelectedItem()) instanceof ItemRow) {
                dualItem = (ItemRow) item;
                if (dualItem != null) {
                    dualItem.block.active = true;
                    if (Constants.lastKey == Canvas.LEFT) {
                        dualItem.block.selectedIndex--;
                        dualItem.block.clampSelection();
                        return;
                    }
                    if (Constants.lastKey == Canvas.RIGHT) {
                        dualItem.block.selectedIndex++;
                        dualItem.block.clampSelection();
                        return;
                    }
                }
            }
        }

        else {
            // This branch handles plain rows; the base update is not called for them.
            if (Constants.lastKey == Canvas.DOWN) {
                setSelection(selectedIndex + 1);
                return;
            }
            if (Constants.lastKey == Canvas.UP) {
                setSelection(selectedIndex - 1);
                return;
            }
        }
    }

    public final void onPointerPressed() {
        syncSelection();
        super.onPointerPressed();
    }

    public final void onPointerReleased() {
        syncSelection();
        super.onPointerReleased();
    }

    private void syncSelection() {
        TextLabel item;

        if ((item = getSelectedItem()) == null) {
            return;
        }

        if (item instanceof ItemRow) {
            ItemRow dualItem = (ItemRow) item;
            // Setting -1 clears the nested selection before the base pointer handling runs.
            dualItem.block.setSelection(-1);
        } else if (item instanceof ImageItem) {
            ImageItem imgItem = (ImageItem) item;
            imgItem.label.setSelection(-1);
        }
    }

    public final void paintItem(TextLabel item, Graphics g) {
        g.setFont(itemFont);

        // In highlight mode, the hovered item gets white text and every item except the last gets
        // a separator underneath.
        if (highlightMode) {
            if (hoverItem == item) {
                item.drawWhiteText(g);
            } else {
                item.drawText(g);
            }
            // first position of the item in the list, compared by reference
            int size = items.size();
            int index = -1;
            for (int k = 0; k < size; k++) {
                if (items.elementAt(k) == item) {
                    index = k;
                    break;
                }
            }
            // With 5 items, the item at index 4 gets no line. An item that is not found (index -1)
            // still gets one.
            if (!(size != 0 && index == size - 1)) {
                // The current colour is saved and restored, so the separator colour does not leak
                // into later drawing.
                int oldColor = g.getColor();

                g.setColor(12703200);
                g.drawLine(paddingLeft, item.y + item.height, width, item.y + item.height);
                g.setColor(oldColor);
            }
        } else if (hoverItem == item) {
            // Outside highlight mode, the item paints its own selected or normal background.
            item.paintSelected(g);
        } else {
            item.paintColored(g);
        }
    }

}
