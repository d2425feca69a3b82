package in.renroto.eventapps;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests against the stand-in server of stubs/server, started before the app (so the app's own start reaches it)
 */
public abstract class WithStandInServer {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // This frees the fixed port for the next test class.
        server.stop();
    }

    // Lets the app's callbacks (Retrofit posts them to the main looper) run until the condition holds
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The condition is checked before this, so one that already holds never times out.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // This gives the network threads time to answer between checks.
            Thread.sleep(20);
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
