package unnamed;

import javax.microedition.lcdui.Graphics;

public class SoftKeyBar extends Panel implements EventListener {

    public String[] labels;
    public byte state;
    public String title2;
    public int leftIndex, rightIndex;

    public SoftKeyBar() {
        labels = new String[]{"\u901b\u901b", "\u4e0a\u4e00\u7ea7"};
        title2 = "";
        innerX = 4;
        innerY = 28;
        innerWidth = areaWidth - 4 - 4;
        innerHeight = areaHeight - 25 - 25 - 3 - 3;
        leftIndex = 0;
        rightIndex = 1;
    }

    public void paint(Graphics g) {
        paintByState(g);
        {
            Graphics g1 = g;
            SoftKeyBar bar = this;
            int barY = bar.areaHeight - 25;
            g1.setColor(16777215);
            g1.drawString(bar.labels[bar.leftIndex], 9, barY + (25 - g1.getFont().getHeight() >> 1), 20);
            g1.drawString(bar.labels[bar.rightIndex], bar.areaWidth - 9, barY + (25 - g1.getFont().getHeight() >> 1), 24);
        }
        {
            Graphics g2 = g;
            SoftKeyBar bar2 = this;
            int barY = bar2.areaHeight - 25;
            g2.setColor(16777215);
            g2.drawString(bar2.labels[bar2.leftIndex], 9, barY + (25 - g2.getFont().getHeight() >> 1), 20);
        }
        paintRightKey(g);
    }

    public final void paintRightKey(Graphics g) {
        int barY = areaHeight - 25;
        g.setColor(16777215);
        g.drawString(labels[rightIndex], areaWidth - 9, barY + (25 - g.getFont().getHeight() >> 1), 24);
    }

    public final void paintByState(Graphics g) {
        switch (state) {
            case 1:
                paintDefault(g);
                return;
            case 2: {
                g.setClip(areaX, areaY, areaWidth, areaHeight);
                g.setColor(16777215);
                g.fillRect(areaX, areaY, areaWidth, areaHeight);
                int headerY = areaY;
                g.setColor(5876190);
                g.fillRect(areaX, headerY, areaWidth, 12);
                headerY += 12;
                g.setColor(3315412);
                g.fillRect(areaX, headerY, areaWidth, 11);
                g.setFont(UiTheme.mediumFont);
                g.setColor(16777215);
                if (title2 == null) {
                    title2 = "";
                }
                g.drawString(title2, areaWidth / 2, 25 - g.getFont().getHeight() >> 1, 17);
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
        g.drawImage(GameMain.headerIcon, 2, 25 - GameMain.headerIcon.getHeight() >> 1, 20);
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
    }

    public void onEvent(Object source, int type) {
    }

    public void update() {
        SoftKeyBar bar;
        super.update();
        bar = this;
        if (Constants.lastKey == 99) {
            if ("\u901b\u901b".equals(bar.labels[0])) {
                GameMain.stateMachine.pendingState = 7;
            } else if ("\u52a8\u6001".equals(bar.labels[0])) {
                GameMain.stateMachine.pendingState = 0;
            }
        } else if (Constants.lastKey == 98) {
            if ("\u8fd4\u56de\u6e38\u620f".equals(bar.labels[1])) {
                GameMain.returnToGame();
            } else {
                bar.onBack();
            }
        }
    }

    public final void addItem(Widget item) {
        item.listener = this;
        children.addElement(item);
    }

    public final void tick() {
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
                        ((ItemRow) selected).scrollBar.active = false;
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
                child.tick();
                return;
            }
        }
    }

    public void handleSoftKeys() {
        Widget child;
        SoftKeyBar bar;
        int i;
        int size;
        if (Constants.pointerY > Constants.screenHeight - 25) {
            bar = this;
            if (Geometry.contains(Constants.pointerX, Constants.pointerY, 0, Constants.screenHeight - 25, UiTheme.mediumFont.stringWidth("\u83dc\u5355") + 20, 30)) {
                if ("\u901b\u901b".equals(bar.labels[0])) {
                    GameMain.stateMachine.pendingState = 7;
                } else if ("\u52a8\u6001".equals(bar.labels[0])) {
                    GameMain.stateMachine.pendingState = 0;
                }
            } else if (Geometry.contains(Constants.pointerX, Constants.pointerY, Constants.screenWidth - UiTheme.mediumFont.stringWidth("\u8fd4\u56de\u6e38\u620f") - 9, Constants.screenHeight - 25, UiTheme.mediumFont.stringWidth("\u8fd4\u56de\u6e38\u620f") + 10, 30)) {
                if ("\u8fd4\u56de\u6e38\u620f".equals(bar.labels[1])) {
                    GameMain.returnToGame();
                } else {
                    bar.onBack();
                }
            }
        } else {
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
                    child.handleSoftKeys();
                    return;
                }
            }
        }
    }

    public void onBack() {
    }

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
                    switch (lv.alignment) {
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
