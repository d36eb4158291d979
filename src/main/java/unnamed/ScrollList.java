package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollList extends ListView {

    public final void update() {
        TextLabel item;

        if ((item = getSelectedItem()) instanceof ImageItem) {
            ImageItem imgItem;
            if ((imgItem = (ImageItem) getSelectedItem()) != null) {
                imgItem.label.active = false;
                if (imgItem.label.selectedIndex < 0) {
                    imgItem.label.selectFirst();
                }
            }
            super.update();
            if ((item = getSelectedItem()) instanceof ImageItem) {
                imgItem = (ImageItem) item;
                if (imgItem != null) {
                    imgItem.label.active = true;
                    if (Constants.lastKey == 2) {
                        imgItem.label.selectedIndex--;
                        imgItem.label.clampSelection();
                        return;
                    }
                    if (Constants.lastKey == 5) {
                        imgItem.label.selectedIndex++;
                        imgItem.label.clampSelection();
                        return;
                    }
                }
            }
        } else if (item instanceof ItemRow) {
            ItemRow dualItem;
            if ((dualItem = (ItemRow) getSelectedItem()) != null) {
                dualItem.scrollBar.active = false;
                if (dualItem.scrollBar.selectedIndex < 0) {
                    dualItem.scrollBar.selectFirst();
                }
            }
            super.update();
            if ((item = getSelectedItem()) instanceof ItemRow) {
                dualItem = (ItemRow) item;
                if (dualItem != null) {
                    dualItem.scrollBar.active = true;
                    if (Constants.lastKey == 2) {
                        dualItem.scrollBar.selectedIndex--;
                        dualItem.scrollBar.clampSelection();
                        return;
                    }
                    if (Constants.lastKey == 5) {
                        dualItem.scrollBar.selectedIndex++;
                        dualItem.scrollBar.clampSelection();
                        return;
                    }
                }
            }
        }

        else {
            if (Constants.lastKey == 6) {
                setSelection(selectedIndex + 1);
                return;
            }
            if (Constants.lastKey == 1) {
                setSelection(selectedIndex - 1);
                return;
            }
        }
    }

    public final void tick() {
        syncSelection();
        super.tick();
    }

    public final void handleSoftKeys() {
        syncSelection();
        super.handleSoftKeys();
    }

    private void syncSelection() {
        TextLabel item;

        if ((item = getSelectedItem()) == null) {
            return;
        }

        if (item instanceof ItemRow) {
            ItemRow dualItem = (ItemRow) item;
            dualItem.scrollBar.setSelection(-1);
        } else if (item instanceof ImageItem) {
            ImageItem imgItem = (ImageItem) item;
            imgItem.label.setSelection(-1);
        }
    }

    public final void paintItem(TextLabel item, Graphics g) {
        g.setFont(font2);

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
            if (!(size != 0 && index == size - 1)) {
                int oldColor = g.getColor();

                g.setColor(12703200);
                g.drawLine(paddingLeft, item.y + item.height, width, item.y + item.height);
                g.setColor(oldColor);
            }
        } else if (hoverItem == (TextLabel) item) {
            item.paintSelected(g);
        } else {
            item.paintColored(g);
        }
    }

}
