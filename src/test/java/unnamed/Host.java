package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // The system class loader makes the MIDlet's classes the tests' own, so their statics can
        // be read and set directly. Memory RMS keeps nothing between runs, and 240x320 matches
        // ListRulesTest's Constants.
        final String[] args = jad == null
                ? new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "unnamed.GameMIDlet"}
                : new String[]{"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "--propertiesjad", jad, "unnamed.GameMIDlet"};
        // Runs in a daemon thread so the test goes on and the JVM can still exit.
        Thread t = new Thread(() -> Headless.main(args));
        t.setDaemon(true);
        t.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && current() instanceof GameScreen);
        midlet = MIDletBridge.getCurrentMIDlet();
        return (GameScreen) current();
    }

    /** Writes a JAD whose Community-URL points at the port on this machine, and starts the MIDlet with it. */
    static GameScreen start(int port) throws IOException {
        Path jad = Files.createTempFile("community", ".jad");
        jad.toFile().deleteOnExit();
        Files.write(jad, ("MIDlet-1: 梦幻捕鱼,,unnamed.GameMIDlet\nMIDlet-Name: 梦幻捕鱼\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0\n"
                + "Community-URL: http://127.0.0.1:" + port + "/\n").getBytes("UTF-8"));
        return start(jad.toString());
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the stand-in community server of stubs/ (with an optional data file) and waits until it listens. */
    static Process server(int port, String key, String... data) throws IOException {
        // Runs the server's single source file with this JVM's java (source launch needs Java 11
        // or later), passing port, key, then any data files.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/CommunityServer.java", "" + port, key));
        cmd.addAll(Arrays.asList(data));
        File log = File.createTempFile("community", ".log");
        log.deleteOnExit();
        Process server = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // Kills the server if the JVM exits without tearDown.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Ready once a TCP connection succeeds.
        waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        return server;
    }

    static Displayable current() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** Presses and releases a key on the Canvas that is shown now. */
    static void key(int code) {
        // Works only while a Canvas is shown; on a TextBox this cast fails.
        Canvas c = (Canvas) current();
        call(c, "keyPressed", code);
        // Pauses after press and release give the game time to handle each event before the next.
        sleep(120);
        call(c, "keyReleased", code);
        sleep(120);
    }

    /** Calls a Canvas event method that takes a key code, or a pointer's x and y. */
    static void call(Canvas c, String name, int... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = int.class;
                values[i] = args[i];
            }
            // Canvas key methods are protected, so reflection is needed; invoke unboxes the
            // Integer values to int.
            Method m = Canvas.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(c, values);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Checks before sleeping, so a condition already true returns at once. Polls every 50 ms
        // and fails after 20 s.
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
