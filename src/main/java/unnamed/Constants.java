package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 社区页面共用的输入与屏幕状态，由 GameMain 每帧写入。
 */
public final class Constants {
    /** 本帧按下的键: 1 上, 2 左, 5 右, 6 下, 8 确定, 99 左软键, 98 右软键, 0 无 */
    public static int lastKey;
    /** 一直按住的键 (同上编码), 用于连发 */
    public static int keyState;
    /** 按住的帧数 */
    public static int heldTicks;

    /** 当前指针事件的位置 */
    public static int pointerX;
    public static int pointerY;

    /** 拖动状态 */
    public static int touchX;
    public static int touchY;
    /**
     * touchDown is true from a press taken by the frame loop until its release; dragging turns
     * true only on a move during that time, and a release after a drag is not passed on as a tap.
     */
    public static boolean touchDown;
    public static boolean dragging;
    public static int dragStartY;
    public static int dragCurrentY;

    /** 正在绘制的 Graphics */
    public static Graphics graphics;

    /** 画布尺寸 */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
}
