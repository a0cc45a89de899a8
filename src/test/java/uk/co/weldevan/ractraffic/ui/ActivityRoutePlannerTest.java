/*
 * Walks the route planner through choosing a departure and a destination and pressing route.
 * choose checks that each button starts the address search for a result with the right IsStart
 * flag. It then saves a SearchEntryModel itself and builds the reply that the search would send.
 * The replies are delivered in reverse order, to show that IsStart, not arrival order, decides
 * which field is filled. route checks that the route button opens traffic news with the expected
 * RouteType.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.models.SearchEntryModel;

@RunWith(RobolectricTestRunner.class)
public class ActivityRoutePlannerTest {

    private Intent choose(Activity a, int button, boolean isStart, String location, double lat, double lon) {
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActivityAddressSearch_.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(isStart, request.intent.getBooleanExtra("IsStart", !isStart));

        SearchEntryModel entry = new SearchEntryModel();
        entry.location = location;
        entry.latitude = lat;
        entry.longitude = lon;
        entry.save();
        // The ID goes in as a long, the same type ActivityAddressSearchTest reads from the search
        // screen's own result.
        return new Intent().putExtra("ID", (long) entry.getId()).putExtra("IsStart", isStart);
    }

    private Intent route(Activity a, int expectedType) {
        a.findViewById(R.id.activity_route_planner_route_button).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTrafficNews_.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing RouteType extra fail the comparison.
        assertEquals(expectedType, started.getIntExtra("RouteType", -1));
        return started;
    }

    @Test
    public void chosenPointsShowAndRouteOpensTrafficNews() {
        Application app = RuntimeEnvironment.getApplication();
        Activity a = Robolectric.buildActivity(ActivityRoutePlanner_.class,
                ActivityRoutePlanner_.intent(app).get()).setup().get();

        Intent from = choose(a, R.id.activity_route_planner_departure_button, true, "Leeds", 53.8, -1.55);
        Intent to = choose(a, R.id.activity_route_planner_destination_button, false, "York", 53.96, -1.08);
        // receiveResult needs a request intent, so a fresh intent for the address search activity
        // is passed as the request.
        Intent search = ActivityAddressSearch_.intent(a).get();
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, to);
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, from);
        assertEquals("Leeds", ((TextView) a.findViewById(R.id.activity_route_planner_departure)).getText().toString());
        assertEquals("York", ((TextView) a.findViewById(R.id.activity_route_planner_destination)).getText().toString());

        // Shortest is expected before any choice is made. Clicking the quickest option switches
        // the next route to quickest.
        route(a, Constants.ROUTE_TYPE_SHORTEST);
        a.findViewById(R.id.activity_route_planner_quickest).performClick();
        Intent news = route(a, Constants.ROUTE_TYPE_QUICKEST);
        // The two saved entries' coordinates must arrive as the StartLat/StartLon and
        // EndLat/EndLon extras.
        assertEquals(53.8, news.getDoubleExtra("StartLat", 0), 0);
        assertEquals(-1.55, news.getDoubleExtra("StartLon", 0), 0);
        assertEquals(53.96, news.getDoubleExtra("EndLat", 0), 0);
        assertEquals(-1.08, news.getDoubleExtra("EndLon", 0), 0);
    }
}
