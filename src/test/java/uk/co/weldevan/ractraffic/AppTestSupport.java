package uk.co.weldevan.ractraffic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.koushikdutta.ion.Ion;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import trafficfeed.FeedServer;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;

/**
 * Shared test helpers: waiting on the main looper, the feed server behind Ion's proxy, and fresh
 * preferences for each test.
 */
public class AppTestSupport {

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. Ion's callbacks and
     * the @UiThread posts land on the main looper, @Background work on BackgroundExecutor's pool.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the feed server stand-in and points Ion's default instance, which outlives each test,
     * at it.
     */
    public static FeedServer startFeedServer(Context context) throws Exception {
        FeedServer server = FeedServer.start();
        Ion.getDefault(context).configure().proxy("127.0.0.1", server.getPort());
        return server;
    }

    /**
     * PreferencesHelper keeps its SecurePreferences in a static, which would outlive the test's
     * application; this drops it.
     */
    public static void resetPreferences() throws Exception {
        Field prefs = PreferencesHelper.class.getDeclaredField("sPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }
}
