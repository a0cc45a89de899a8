/*
 * Drives the address search screen under Robolectric, with Geocoder shadowed by FakeGeocoder,
 * whose answers come from the static ADDRESSES list. Each test first launches the activity through
 * launch, which empties that list. It then adds addresses and triggers a search, a history tap or
 * a location fix. Finally it waits for the resulting dialog with awaitDialog and uses returned to
 * check that the activity finished with RESULT_OK, echoed IsStart and sent back an ID that
 * resolves to the saved SearchEntryModel.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.AppTestSupport;
import uk.co.weldevan.ractraffic.models.SearchEntryModel;
import uk.co.weldevan.ractraffic.utils.AAUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityAddressSearchTest.FakeGeocoder.class)
public class ActivityAddressSearchTest {

    /** The host's geocoding: answers from ADDRESSES, by name (line contains it) or by exact position. */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * Static, so the shadow instances and the tests share one list. launch clears it, so
         * addresses must be added after launching.
         */
        static final List<Address> ADDRESSES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : ADDRESSES) {
                // An empty name matches nothing, which is how the first test gets the no-addresses
                // dialog. Matches stop being added once max is reached.
                if (!name.isEmpty() && a.getAddressLine(0).contains(name) && found.size() < max) found.add(a);
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : ADDRESSES) {
                // The comparison is exact on doubles, so a simulated fix must carry the very same
                // coordinates as the stored address.
                if (a.getLatitude() == lat && a.getLongitude() == lon && found.size() < max) found.add(a);
            }
            return found;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Besides building the address, this adds it to FakeGeocoder.ADDRESSES, making it findable at
     * once.
     */
    private static Address address(String line, double lat, double lon) {
        Address a = new Address(Locale.UK);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lon);
        FakeGeocoder.ADDRESSES.add(a);
        return a;
    }

    private Activity launch(boolean isStart) {
        FakeGeocoder.ADDRESSES.clear();
        return Robolectric.buildActivity(ActivityAddressSearch_.class,
                ActivityAddressSearch_.intent(app).mIsStart(isStart).get()).setup().get();
    }

    private AlertDialog awaitDialog(AlertDialog previous) {
        // The condition requires a dialog other than previous and rejects a ProgressDialog, so a
        // progress dialog shown during the lookup is not taken as the result.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private SearchEntryModel returned(Activity a, boolean isStart) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // The default is the opposite of the expected flag, so a missing IsStart extra fails the
        // check instead of passing by chance.
        assertEquals(isStart, data.getBooleanExtra("IsStart", !isStart));
        assertTrue(a.isFinishing());
        // The id travels as a long extra, but the model lookup takes a string, hence the
        // conversion; -1 marks a missing extra.
        return AAUtils.getSearchEntryModel(String.valueOf(data.getLongExtra("ID", -1)));
    }

    private AlertDialog find(Activity a, String term) {
        // Captured before the click so that awaitDialog can tell the new dialog from one left over
        // from earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) a.findViewById(R.id.activity_address_search_box)).setText(term);
        a.findViewById(R.id.activity_address_search_find_button).performClick();
        return awaitDialog(before);
    }

    @Test
    public void findShowsUpToTenAndReturnsTheSavedChoice() {
        Activity a = launch(false);
        for (int i = 0; i < 12; i++) address(i + " High Street", 51 + i, -1);

        // Searching for an empty term finds nothing in FakeGeocoder, so the no-addresses dialog is
        // expected.
        assertEquals(a.getString(R.string.dialog_no_addresses_title), shadowOf(find(a, "")).getTitle().toString());

        AlertDialog results = find(a, "High Street");
        // All 12 addresses contain the term, but only 10 items are listed. Item 3 is "3 High
        // Street", which was added with latitude 51 + 3 = 54 and longitude -1.
        assertEquals(10, shadowOf(results).getItems().length);
        assertEquals("3 High Street", shadowOf(results).getItems()[3].toString());
        shadowOf(results).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        SearchEntryModel saved = returned(a, false);
        assertEquals("3 High Street", saved.location);
        assertEquals(54, saved.latitude, 0);
        assertEquals(-1, saved.longitude, 0);
    }

    @Test
    public void geocoderPlusResultsShowLineAndLocality() {
        ActivityAddressSearch_ a = (ActivityAddressSearch_) launch(true);
        Address found = address("10 High Street", 53.8, -1.55);
        found.setLocality("Leeds");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Feeds the result list straight into the display method, without going through the search
        // box.
        a.showGeocoderPlusSearchResults(FakeGeocoder.ADDRESSES);

        AlertDialog results = awaitDialog(before);
        assertEquals("10 High Street, Leeds", shadowOf(results).getItems()[0].toString());
        shadowOf(results).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10 High Street, Leeds", returned(a, true).location);
    }

    @Test
    public void currentLocationFixIsReverseGeocoded() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity a = launch(true);
        address("Town Hall", 52.5, -1.9);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.activity_address_search_current_location_button).performClick();
        // Idling lets the click's location request be registered before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(-1.9);
        // The fix matches Town Hall's stored coordinates exactly, so reverse geocoding returns it
        // as the first item.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);

        shadowOf(awaitDialog(before)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Town Hall", returned(a, true).location);
    }

    @Test
    public void historyRowReturnsItsIdAndClearEmptiesIt() {
        SearchEntryModel first = new SearchEntryModel();
        first.location = "Home";
        first.save();
        SearchEntryModel second = new SearchEntryModel();
        second.location = "Work";
        second.save();
        Activity a = launch(false);
        ListView list = a.findViewById(android.R.id.list);
        // Both saved entries are listed. Row 1 is the one saved second, so the click must return
        // the second entry's id.
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        assertEquals(second.getId(), returned(a, false).getId());

        a.findViewById(R.id.split_ab_address_search_clear_history_button).performClick();
        // Clearing the history hides the list and deletes every stored search entry.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(AAUtils.getAllSearchEntries().isEmpty());
    }
}
