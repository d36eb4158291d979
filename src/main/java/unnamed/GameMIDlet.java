/*
 * Creates the game canvas on first start and shows it; pausing sets a shared static pause flag,
 * and destroying clears the canvas's running flag.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 梦幻捕鱼的 MIDlet：创建画布并交给 Display。
 */
public final class GameMIDlet extends MIDlet {
    public static GameScreen canvas;

    protected final void startApp() {
        // The canvas lives in a static field, so later startApp calls, such as after a pause,
        // reuse it.
        if (canvas == null) {
            canvas = new GameScreen(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
        GameScreen.m_bIsPaused = true;
    }

    protected final void destroyApp(boolean unconditional) {
        canvas.m_bRunning = false;
    }
}
