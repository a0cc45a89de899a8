/*
 * Exercises the traffic news screen against the feed server behind Ion's proxy, with fine location
 * granted and preferences reset for each test. open builds the activity and captures its
 * GoogleMap. The tests wait for feed loads with idleUntil and then check the markers, the info
 * panel, the list fragment that swaps into the map holder, the traffic type dialog, route stepping
 * and the call button. Markers are identified by their snippet, and list rows by
 * EntryModel.incidentId.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import racTravel.app.R;
import trafficfeed.FeedServer;
import uk.co.weldevan.ractraffic.AppTestSupport;
import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.models.EntryModel;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrafficNewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private FeedServer server;
    private ActivityTrafficNews_ activity;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetPreferences();
        server = AppTestSupport.startFeedServer(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ActivityTrafficNews_.class, intent).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag(Constants.MAP_FRAGMENT_TAG)).getMapAsync(m -> map = m);
    }

    /**
     * Returns the snippets in the map's marker order. The assertions compare these with incident
     * ids.
     */
    private static List<String> ids(List<Marker> markers) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers) ids.add(marker.getSnippet());
        return ids;
    }

    private ListView list() {
        // The holder shows either the map or the list fragment. The cast only holds after
        // switching to the list.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.activity_traffic_news_map_holder).getView();
    }

    private List<String> listIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) ids.add(((EntryModel) list().getAdapter().getItem(i)).incidentId);
        return ids;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Advances the main looper's clock by 600 ms, so posts delayed by up to that long after
        // the click also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private View panel() {
        return activity.findViewById(R.id.activity_traffic_news_incident_info_panel);
    }

    private String panelText(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LatLng camera() {
        return map.getCameraPosition().target;
    }

    @Test
    public void trafficNewsShowsMarkersPanelListTypeAndCall() {
        open(ActivityTrafficNews_.intent(app).get());
        // Waits for the first feed load. Ion delivers its callbacks on the main looper, which
        // idleUntil keeps running.
        AppTestSupport.idleUntil(() -> !map.getMarkers().isEmpty());
        List<Marker> markers = map.getMarkers();
        // Six incidents in feed order. The icons array gives the expected icon for each marker in
        // that same order.
        assertEquals(Arrays.asList("20001", "20002", "20003", "20004", "20005", "20006"), ids(markers));
        int[] icons = {R.drawable.icon_nosel_red, R.drawable.icon_nosel_red, R.drawable.icon_nosel_orange,
                R.drawable.icon_nosel_yellow, R.drawable.icon_nosel_yellow, R.drawable.icon_nosel_orange};
        for (int i = 0; i < icons.length; i++) assertEquals(icons[i], markers.get(i).getIcon().getResourceId());

        map.clickMarker(markers.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("M25 clockwise J10 Wisley", panelText(R.id.activity_traffic_news_incident_info_panel_title));
        assertTrue(panelText(R.id.activity_traffic_news_incident_info_panel_message).startsWith("M25 clockwise J10 to J11: two of four"));
        // Selecting the first marker draws its three-point polyline. Clicking an empty spot must
        // hide the panel and remove every polyline.
        assertEquals(Arrays.asList(new LatLng(51.329, -0.439), new LatLng(51.3215, -0.447), new LatLng(51.314, -0.456)),
                map.getPolylines().get(0).getPoints());
        map.clickMap(new LatLng(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, panel().getVisibility());
        assertTrue(map.getPolylines().isEmpty());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(-1.9);
        // With a fix at 52.5, -1.9, the list opens nearest first, so its order differs from the
        // marker order.
        shadowOf(lm).simulateLocation(here);
        click(R.id.split_ab_traffic_news_incident_list_button);
        assertEquals(Arrays.asList("20002", "20003", "20006", "20004", "20001", "20005"), listIds());
        // Tapping row 0 (incident 20002) must swap the map back in, open its panel and centre the
        // camera on it.
        list().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_traffic_news_map_holder) instanceof SupportMapFragment);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertTrue(panelText(R.id.activity_traffic_news_incident_info_panel_title).endsWith(":\nM6 northbound J6 Gravelly Hill"));
        assertEquals(new LatLng(52.5105, -1.863), camera());

        click(R.id.split_ab_traffic_news_options_button);
        // Choosing roadworks reloads the feed with four different markers and stores the choice in
        // preferences.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Constants.TRAFFIC_TYPE_ROADWORKS);
        AppTestSupport.idleUntil(() -> ids(map.getMarkers()).contains("30001"));
        assertEquals(Arrays.asList("30001", "30002", "30003", "30004"), ids(map.getMarkers()));
        assertEquals(Constants.TRAFFIC_TYPE_ROADWORKS, PreferencesHelper.getTrafficType(app));

        // Switching the type while the list is showing reloads the list. Going back to the map
        // must then show the six incidents again.
        click(R.id.split_ab_traffic_news_incident_list_button);
        click(R.id.split_ab_traffic_news_options_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Constants.TRAFFIC_TYPE_INCIDENTS);
        AppTestSupport.idleUntil(() -> listIds().contains("20001"));
        click(R.id.split_ab_traffic_news_map_button);
        AppTestSupport.idleUntil(() -> ids(map.getMarkers()).contains("20001"));
        assertEquals(6, map.getMarkers().size());

        // The call confirmation here leads to ACTION_DIAL with tel:55555, not to ACTION_CALL.
        click(R.id.activity_traffic_news_call_traffic_news);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:55555", dial.getDataString());
    }

    @Test
    public void routeModeStepsThroughTheRouteAndListsDirections() {
        // Start and end points plus a route type put the screen into route mode.
        open(ActivityTrafficNews_.intent(app).mStartLat(51.30).mStartLon(-0.50).mEndLat(51.40).mEndLon(-0.40)
                .mRouteType(Constants.ROUTE_TYPE_SHORTEST).get());
        AppTestSupport.idleUntil(() -> !map.getMarkers().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // One incident plus the three route steps R1 to R3 are expected. Route steps use the blue
        // icon, the first polyline joins step 1 to step 2, and the panel is already open on step
        // 1.
        assertEquals(Arrays.asList("20001", "R1", "R2", "R3"), ids(map.getMarkers()));
        assertEquals(R.drawable.icon_nosel_blue, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(Arrays.asList(new LatLng(51.3, -0.5), new LatLng(51.33333, -0.46667)), map.getPolylines().get(0).getPoints());
        assertEquals(View.VISIBLE, panel().getVisibility());

        // Seven checks: from step 1, three nexts give 2, 3, 3, then three previous give 2, 1, 1.
        // This shows both ends stay put, and the camera latitude follows each step.
        String[] steps = {"Step 1 of 3", "Step 2 of 3", "Step 3 of 3", "Step 3 of 3", "Step 2 of 3", "Step 1 of 3", "Step 1 of 3"};
        double[] lats = {51.3, 51.33333, 51.36667, 51.36667, 51.33333, 51.3, 51.3};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) click(i < 4 ? R.id.activity_traffic_news_incident_info_panel_route_next_button
                    : R.id.activity_traffic_news_incident_info_panel_route_previous_button);
            assertEquals(steps[i], panelText(R.id.activity_traffic_news_incident_info_panel_title));
            assertEquals(lats[i], camera().latitude, 1e-9);
        }

        click(R.id.split_ab_traffic_news_incident_list_button);
        // In route mode the list holds only the route steps, in order, without the incident.
        assertEquals(Arrays.asList("R1", "R2", "R3"), listIds());
    }

    @Test
    public void emptyRouteShowsNoRouteToast() {
        // With start equal to end, the test expects the no-route toast and a map with no markers.
        open(ActivityTrafficNews_.intent(app).mStartLat(51.3).mStartLon(-0.5).mEndLat(51.3).mEndLon(-0.5)
                .mRouteType(Constants.ROUTE_TYPE_QUICKEST).get());
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_route), ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
    }
}
