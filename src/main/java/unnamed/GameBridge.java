package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameBridge {
    public static void launch(final MIDlet midlet) {
        GameMain.start(midlet);
    }

    public static void shutdown(final MIDlet midlet) {
        GameMain.stop(midlet);
    }

    public static String[] loadRecords(final int recordId) {
        return GameMain.loadRecords(recordId, "0");
    }

    public static void reset() {
        GameMain.loadUserProfile();
    }

    public static boolean isReady() {
        return GameMain.userProfile != null;
    }

    public static void saveRecord(final int recordId, final String key, final String value) {
        GameMain.saveRecord(recordId, key, value);
    }

    public static void storeInt(final int recordId, final int value) {
        GameMain.storeInt(recordId, value);
    }
}
