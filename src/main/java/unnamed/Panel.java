/*
 * Panel is a container. layout picks an outer area from a style code and the Constants screen
 * size, then derives an inner area inset by a 1-px border and padding. draw calls the paint hook,
 * clips to the outer area and draws each child Widget in insertion order. isInside tests the
 * pointer against the inner area only.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 容器组件：负责区域布局与子组件绘制。
 */
public class Panel extends Widget {
    /** 包含的子组件 */
    public Vector children = new Vector();
    /** 组件整体展示区域 */
    public int areaWidth;
    public int areaHeight;
    public int areaX;
    public int areaY;
    /** 子组件可用区域 */
    public int innerX;
    public int innerY;
    public int innerWidth;
    public int innerHeight;
    private String title;

    public Panel() {
        layout((byte) 0);
    }

    /**
     * Only styles 0, 1, 4, 5 and 6 set the outer area; any other code keeps the previous values,
     * and the constructor always starts from style 0.
     */
    public final void layout(byte style) {
        int screenW = Constants.screenWidth;

        int screenH = Constants.screenHeight;

        // Adjust panel dimensions and position according to parameter
        if (style == 0) {
            this.areaY = 0;
            this.areaX = 0;
            this.areaWidth = screenW;
            this.areaHeight = screenH;
        } else if (style == 1) {
            // Wide screens get two thirds of the width and narrow ones four fifths. For example,
            // 240 gives 160 and 176 gives 140.
            this.areaWidth = screenW > 220 ? (screenW << 1) / 3 : (screenW << 2) / 5;
            this.areaHeight = screenH > 300 ? screenH / 3 : screenH / 2;
            // The shift binds after the subtraction, so this centres the area horizontally.
            this.areaX = screenW - this.areaWidth >> 1;
            this.areaY = screenH - this.areaHeight >> 1;

        } else if (style == 4) {
            this.areaWidth = (screenW << 3) / 9;
            this.areaHeight = screenH * 3 / 5;
            this.areaX = screenW - this.areaWidth >> 1;
            // A third of the leftover height goes above the area and two thirds below it.
            this.areaY = (screenH - this.areaHeight) / 3;

        } else if (style == 5) {
            this.areaWidth = screenW;
            this.areaHeight = screenH - 50;
            this.areaX = 0;
            this.areaY = 25;
        } else if (style == 6) {
            this.areaWidth = screenW;
            this.areaHeight = 150;
            this.areaX = screenW - this.areaWidth >> 1;
            this.areaY = (screenH - this.areaHeight) / 3;
        }

        // title is always null here, so the branch that does not use a title below is the one that
        // runs.
        this.title = null;
        this.innerX = this.areaX + 1;

        this.innerWidth = this.areaWidth - 1 - 1;
        if (this.title != null) {
            this.innerY = this.areaY + UiTheme.rowHeight;
            this.innerHeight = this.areaHeight - UiTheme.rowHeight - 1 - UiTheme.spacing;
        } else {
            this.innerY = this.areaY + 1 + UiTheme.padding;
            // For example, areaHeight 320 with padding 4 gives 320 - 2 - 8 = 310, with innerY =
            // areaY + 5.
            this.innerHeight = this.areaHeight - 1 - 1 - (UiTheme.padding << 1);
        }
    }

    /** 交给子类绘制背景或附加效果 */
    public void paint(Graphics g) {
    }

    /**
     * 绘制背景后，在区域内裁剪并绘制全部子组件。
     */
    public void draw(Graphics g) {
        paint(g);
        // The clip stays set after the children draw.
        g.setClip(areaX, areaY, areaWidth, areaHeight);
        for (int i = 0; i < children.size(); i++) {
            ((Widget) children.elementAt(i)).draw(g);
        }
    }

    public final boolean isInside() {
        return Geometry.contains(Constants.pointerX, Constants.pointerY,
                this.innerX, this.innerY, this.innerWidth, this.innerHeight);
    }

};
