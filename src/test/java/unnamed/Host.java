package unnamed;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs GameMIDlet in a headless MicroEmulator inside the test's JVM (one per test class: surefire forks each). */
final class Host {
    static MIDlet midlet;

    /** Starts the MIDlet with the given JAD (or none) and waits for the game's canvas. */
    static GameScreen start(String jad) {
        final String[] args = jad == null
                ? new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "unnamed.GameMIDlet"}
                : new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "--propertiesjad", jad, "unnamed.GameMIDlet"};
        Thread t = new Thread(() -> Headless.main(args));
        t.setDaemon(true);
        t.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && current() instanceof GameScreen);
        midlet = MIDletBridge.getCurrentMIDlet();
        return (GameScreen) current();
    }

    static Displayable current() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** Presses and releases a key on the Canvas that is shown now. */
    static void key(int code) {
        Canvas c = (Canvas) current();
        call(c, "keyPressed", code);
        sleep(120);
        call(c, "keyReleased", code);
        sleep(120);
    }

    static void call(Canvas c, String name, int code) {
        try {
            Method m = Canvas.class.getDeclaredMethod(name, int.class);
            m.setAccessible(true);
            m.invoke(c, code);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
