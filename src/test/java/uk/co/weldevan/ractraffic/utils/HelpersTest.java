/*
 * Checks the request builder, the tag template formatter and preference storage. The device id is
 * fixed through secure settings so the uid header is known in advance, and preferences are reset
 * before each test so the traffic type and the first-time flag start at their defaults.
 */
package uk.co.weldevan.ractraffic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import uk.co.weldevan.ractraffic.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetPreferences();
    }

    /**
     * Joins all headers as name=value in request order, separated by single spaces, so a whole
     * header list compares as one string.
     */
    private static String headers(HttpGet get) {
        StringBuilder all = new StringBuilder();
        for (Header h : get.getAllHeaders()) {
            all.append(h.getName()).append('=').append(h.getValue()).append(' ');
        }
        return all.toString().trim();
    }

    @Test
    public void urlHelperBuildsFeedRequestsWithTheirHeaders() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // fixed ends with a space and box has one at each end, so concatenating them with the flag
        // headers gives the joined form.
        String fixed = "Referer=Android_RACR m=Android uid=a1b2c3 t=token v=1.0.0 ";
        String box = " tllat=60 tllon=-10 brlat=40 brlon=10 ";

        HttpGet traffic = UrlHelper.getTrafficFeedHTTPGet(app, false, false, false, "token");
        // The cacheBuster query value may be any run of digits.
        assertTrue(traffic.getURI().toString().matches("https://feeds\\.example/mobilegeorss2\\.aspx\\?cacheBuster=\\d+"));
        assertEquals(fixed + "z=0" + box + "o=s d=1", headers(traffic));
        // Comparing all-false with all-true flags: the first flag turns z from 0 to 20, the second
        // o from s to f, the third d from 1 to 0.
        assertEquals(fixed + "z=20" + box + "o=f d=0",
                headers(UrlHelper.getTrafficFeedHTTPGet(app, true, true, true, "token")));

        HttpGet route = UrlHelper.getTrafficAndRouteFeed(app, true, false, true, "51.5", "-0.1", "52.2", "0.12", "token");
        assertTrue(route.getURI().toString().matches("https://feeds\\.example/mobileroute2\\.aspx\\?cacheBuster=\\d+"));
        // The same flag headers come first, and the four route coordinates are appended after
        // them.
        assertEquals(fixed + "z=20" + box + "o=s d=0 fromlat=51.5 fromlon=-0.1 tolat=52.2 tolon=0.12", headers(route));
    }

    @Test
    public void tagFormatFillsEveryTag() {
        // Every instance of a repeated tag is filled, and a tag with no value stays as written.
        assertEquals("Road A1 near A1 at 10:00 {none}", TagFormat.from("Road {road} near {road} at {time} {none}")
                .with("road", "A1").with("time", "10:00").format());
        // Values holding a dollar sign and a backslash appear in the output unchanged.
        assertEquals("Fare $5 to C:\\M6", TagFormat.from("Fare {price} to {path}")
                .with("price", "$5").with("path", "C:\\M6").format());
    }

    @Test
    public void preferencesAreStoredEncryptedAndReadBack() {
        PreferencesHelper.setMembershipNumber(app, "12345678");
        assertEquals("12345678", PreferencesHelper.getMembershipNumber(app));
        // The raw store holds one entry, and neither its key nor its value shows the key name or
        // the number in plain text.
        Map<String, ?> all = app.getSharedPreferences("InstallerToolbox", 0).getAll();
        assertEquals(1, all.size());
        for (Map.Entry<String, ?> stored : all.entrySet()) {
            assertFalse(stored.getKey().contains("MEMBERSHIP"));
            assertFalse(String.valueOf(stored.getValue()).contains("12345678"));
        }

        assertEquals(0, PreferencesHelper.getTrafficType(app));
        PreferencesHelper.setTrafficType(app, 1);
        assertEquals(1, PreferencesHelper.getTrafficType(app));

        // The first call reports true and records the visit, so the next call reports false.
        assertTrue(PreferencesHelper.firstTime(app));
        assertFalse(PreferencesHelper.firstTime(app));
    }
}
