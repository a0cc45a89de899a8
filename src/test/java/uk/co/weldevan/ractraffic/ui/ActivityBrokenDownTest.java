/*
 * Checks the broken-down screen: where its map centres, whether the membership number row shows,
 * and that the call buttons ask before starting an ACTION_CALL intent. Preferences are reset
 * before each test because PreferencesHelper keeps them in a static field. launch builds and sets
 * up the activity, then idles the main looper so that posted work, such as camera moves, has run
 * before the assertions.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.AppTestSupport;
import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivityBrokenDownTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetPreferences();
    }

    private ActivityBrokenDown launch() {
        ActivityBrokenDown a = Robolectric.buildActivity(ActivityBrokenDown_.class,
                ActivityBrokenDown_.intent(app).get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * The map callback must run before getMapAsync returns, since cp[0] is read straight after the
     * call. The zoom must match exactly, while the coordinates allow a 1e-9 tolerance.
     */
    private void assertCamera(ActivityBrokenDown a, double lat, double lon, float zoom) {
        CameraPosition[] cp = new CameraPosition[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentByTag(Constants.MAP_FRAGMENT_TAG))
                .getMapAsync(map -> cp[0] = map.getCameraPosition());
        assertEquals(lat, cp[0].target.latitude, 1e-9);
        assertEquals(lon, cp[0].target.longitude, 1e-9);
        assertEquals(zoom, cp[0].zoom, 0f);
    }

    /**
     * Clicks a call button, accepts the confirmation and returns the tel: URI of the started
     * intent. The idle lets the dialog's click handler run before the started activity is read.
     */
    private String call(ActivityBrokenDown a, int button) {
        a.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        return started.getData().toString();
    }

    @Test
    public void centresOnLocationShowsMembershipAndCallsAfterAsking() {
        PreferencesHelper.setMembershipNumber(app, "RAC123");
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(51.5);
        loc.setLongitude(-0.12);
        // A last known GPS fix at 51.5, -0.12 should become the map centre at zoom 14.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        ActivityBrokenDown a = launch();

        assertCamera(a, 51.5, -0.12, 14);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_broken_down_membership_number_container).getVisibility());
        assertEquals(a.getString(R.string.your_membership_number) + " RAC123",
                ((TextView) a.findViewById(R.id.activity_broken_down_membership_number)).getText().toString());

        a.findViewById(R.id.activity_broken_down_call_uk_button).performClick();
        // Pressing the negative button must start nothing, which the null check below confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Each button dials its own number. The URIs are compared as whole strings, spaces
        // included.
        assertEquals("tel:01632 960000", call(a, R.id.activity_broken_down_call_uk_button));
        assertEquals("tel:00 33 100 000000", call(a, R.id.activity_broken_down_call_europe_button));
    }

    @Test
    public void noLocationNoNumberAndGpsOffWarn() {
        // With GPS disabled and no last known fix, the test expects the camera at 53.1142, -2.0
        // and zoom 5. It also expects the membership row hidden, since no number was set, and the
        // GPS-disabled dialog left showing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityBrokenDown a = launch();

        assertCamera(a, 53.1142, -2.0, 5);
        assertEquals(View.GONE, a.findViewById(R.id.activity_broken_down_membership_number_container).getVisibility());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(a.getString(R.string.dialog_gps_disabled_title), shadowOf(warning).getTitle().toString());
    }
}
