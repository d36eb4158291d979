/*
 * Widget is the base control. draw applies an optional font, update maps the global
 * Constants.lastKey to this widget's own key codes, and pointer release maps two screen regions to
 * the left and right codes. Each event reaches the listener through notifyListener, which filters
 * repeats and the code -1.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 所有控件的基类：定义交互字段、字体控制以及对软键的统一处理。
 */
public class Widget {
    public Font font;
    public boolean visible = true;
    /** 为 true 时丢弃连发事件 */
    private boolean dropRepeats = true;
    /**
     * Per-widget codes that are sent to the listener instead of raw key values.
     */
    public int upKey = 1;
    public int downKey = 2;
    public int leftKey = -2;
    public int rightKey = -3;
    private int selectKey = -2;
    public boolean enabled = true;
    public EventListener listener;

    /**
     * 根据当前字体配置切换 Graphics，默认依赖 Widget.font。
     */
    public void draw(Graphics g) {
        // Subclasses call this first so their text uses the widget's font.
        if (this.font != null) {
            g.setFont(this.font);
        }
    }

    /**
     * 处理当前按键并通知监听器。
     */
    public void update() {
        dispatchKey();
    }

    public void onPointerPressed() {
    }

    public void onPointerReleased() {
        if (UiTheme.isSelectPressed()) {
            notifyListener(false, leftKey);
        } else if (UiTheme.isCancelPressed()) {
            notifyListener(false, rightKey);
        }
    }

    public void notifyListener(boolean repeat, int keyCode) {
        // While dropRepeats is true, repeat events are dropped, and a code of -1 is never
        // delivered.
        if (!dropRepeats || !repeat) {
            if (listener != null && keyCode != -1) {
                listener.onEvent(this, keyCode);
            }
        }
    }

    public final void dispatchKey() {

        int key = Constants.lastKey;
        if (!enabled) {
            // A disabled widget turns the key into 0, which matches no case.
            key = 0;
        }
        // FIRE sends selectKey, 98 sends rightKey and 99 sends leftKey.
        switch (key) {
            case Canvas.FIRE:

                notifyListener(false, selectKey);
                break;
            case 98:

                notifyListener(false, rightKey);
                break;
            case 99:
                notifyListener(false, leftKey);
                break;
        }
    }

    public final void resetKeys() {
        // After this, right and left key events are dropped because -1 is filtered; selectKey is
        // not reset.
        rightKey = downKey = upKey = leftKey = -1;
    }

    /** 判断点击是否落在组件区域内（默认 false） */
    public boolean isInside() {
        return false;
    }
}
