package unnamed;

import static org.junit.Assert.*;
import static unnamed.CommunityTest.*;

import org.junit.AfterClass;
import org.junit.Test;

/** The stand-in runs with another app key, so it refuses every request of the game (403). */
public class CommunityKeyTest {
    @AfterClass
    public static void stopServer() throws Exception {
        tearDown();
    }

    @Test
    public void wrongAppKey() throws Exception {
        // The server checks signatures with a key other than the game's, so every request fails
        // and returns empty.
        boot("OTHER_APP_KEY");
        assertNull(GameMain.userProfile);
        assertNull(open(3));
        assertEquals(FAIL, popup());
        // The first centre key closes the failure popup. With no page left, the loop returns to
        // the game.
        Host.key(-5);
        Host.waitFor(() -> Host.current() == game);
        Host.key(-5);
        assertFalse(GameScreen.m_bIsPaused);
        assertEquals(102, GameScreen.m_nCurrentScreen);
    }
}
