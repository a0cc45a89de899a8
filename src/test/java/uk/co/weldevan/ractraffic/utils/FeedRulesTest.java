/*
 * Checks the rules applied to the traffic feed: parsing feed XML into stored entries, splitting
 * route steps from incidents, sorting by distance from a position, building request headers and
 * choosing a marker drawable for each priority. Preferences are reset before each test. After the
 * second parse, the entry from the first parse can no longer be found by its id.
 */
package uk.co.weldevan.ractraffic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.AppTestSupport;
import uk.co.weldevan.ractraffic.models.EntryModel;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetPreferences();
    }

    /**
     * Only id, title and primary position are set; all other fields keep EntryModel's defaults.
     */
    private static EntryModel entry(String id, String title, String latLon) {
        EntryModel e = new EntryModel();
        e.incidentId = id;
        e.title = title;
        e.primaryLatLon = latLon;
        return e;
    }

    @Test
    public void feedEntriesAreStoredFieldByFieldAndSplitIntoRouteAndIncidents() {
        // A first feed whose entry must not be found once the next feed is parsed.
        ParseFeedHelper.parseFeedResponse("<feed><entry><id>1</id></entry></feed>");
        // One full incident with an escaped ampersand and a padded title, one step with priority
        // Route, and one incident with only an id and a position.
        ParseFeedHelper.parseFeedResponse("<feed><entry><title> A1 north </title><id>20001</id><priority>Urgent</priority>"
                + "<message>m</message><messageenh>M &amp; more</messageenh><reportedon>r</reportedon><updatedon>u</updatedon>"
                + "<primary>p</primary><primarylatlon>51.0,-1.0</primarylatlon><secondarylatlon>52.0,-2.0</secondarylatlon>"
                + "<point>51.0 -1.0</point><line>51.0,-1.0 52.0,-2.0</line><category>Accident</category></entry>"
                + "<entry><title>Step 1</title><id>R1</id><priority>Route</priority></entry>"
                + "<entry><id>20002</id><primarylatlon>53.0,-3.0</primarylatlon></entry></feed>");

        // Only the two incidents come back, in feed order; the Route entry is kept apart.
        List<EntryModel> all = AAUtils.getAllEntries();
        assertEquals(2, all.size());
        EntryModel a = all.get(0);
        // The title is trimmed and the entity is unescaped.
        assertEquals(Arrays.asList("20001", "A1 north", "Urgent", "m", "M & more", "r", "u", "51.0,-1.0", "52.0,-2.0",
                "51.0 -1.0", "51.0,-1.0 52.0,-2.0", "Accident"), Arrays.asList(a.incidentId, a.title, a.priority, a.message,
                a.messageEnhanced, a.reportedOn, a.updatedOn, a.primaryLatLon, a.secondaryLatLon, a.point, a.line, a.category));
        EntryModel b = all.get(1);
        // Tags missing from the XML come back as empty strings, not null.
        assertEquals(Arrays.asList("20002", "", "", "", "", "", "", "53.0,-3.0", "", "", "", ""), Arrays.asList(b.incidentId,
                b.title, b.priority, b.message, b.messageEnhanced, b.reportedOn, b.updatedOn, b.primaryLatLon,
                b.secondaryLatLon, b.point, b.line, b.category));
        assertFalse(a.isRouteModel());

        List<EntryModel> route = AAUtils.getRouteEntries();
        assertEquals(1, route.size());
        assertEquals("Step 1", route.get(0).title);
        assertTrue(route.get(0).isRouteModel());
        assertEquals("20002", AAUtils.getEntryModel("20002").incidentId);
        // The entry with id 1 from the first parse is no longer found.
        assertNull(AAUtils.getEntryModel("1"));
    }

    @Test
    public void sortNearestPutsIncidentsByDistanceWithMilesThenOtherIds() {
        List<EntryModel> entries = new ArrayList<>(Arrays.asList(entry("20001", "Far", "52.0,0.0"),
                entry("500", "Other", "51.0,0.0"), entry("20002", "Near", "51.1,0.0")));
        // With no position (the last two arguments null) the list comes back unchanged, titles
        // included.
        assertEquals(entries, SortHelper.sortNearest(app, new ArrayList<>(entries), null, null, null, null, null));

        // From 51.0,0.0, Near lies 0.1 degree north and Far 1.0 degree north, giving about 6 and
        // 68 miles. The entry with id 500 follows them, its title ending in a newline and a space.
        entries = SortHelper.sortNearest(app, entries, null, null, null, 51.0, 0.0);
        List<String> titles = new ArrayList<>();
        for (EntryModel e : entries) titles.add(e.title);
        assertEquals(Arrays.asList("About 6 miles away :\nNear", "About 68 miles away :\nFar", "Other\n "), titles);
        // Sorting the already labelled list again gives the same first title, so the distance
        // label is not added twice.
        assertEquals("About 6 miles away :\nNear", SortHelper.sortNearest(app, entries, null, null, null, 51.0, 0.0).get(0).title);
    }

    @Test
    public void headersCarryTrafficTypeAndRoutePoints() {
        // With traffic type at its reset default, the t header is road.
        assertEquals("road", value(HeaderHelper.getHeadersForTrafficFeed(app, true, true, true), "t"));
        // Traffic type 1 makes the t header planned.
        PreferencesHelper.setTrafficType(app, 1);
        List<Header> route = HeaderHelper.getHeadersForTrafficAndRouteFeed(app, true, false, true, "51.3", "-0.5", "51.4", "-0.4");
        assertEquals("planned", value(route, "t"));
        List<String> tail = new ArrayList<>();
        // The route points are the last four headers, in order from-lat, from-lon, to-lat, to-lon.
        for (Header h : route.subList(route.size() - 4, route.size())) tail.add(h.getName() + "=" + h.getValue());
        assertEquals(Arrays.asList("fromlat=51.3", "fromlon=-0.5", "tolat=51.4", "tolon=-0.4"), tail);
    }

    /**
     * Gives the value of the first header with this name, or null if none has it.
     */
    private static String value(List<Header> headers, String name) {
        for (Header h : headers) if (h.getName().equals(name)) return h.getValue();
        return null;
    }

    @Test
    public void iconPerPriority() {
        // Unknown falls back to the red icons, as Urgent and Essential do; Route alone is blue.
        String[] priorities = {"Urgent", "Essential", "Important", "Routine", "Information", "Route", "Unknown"};
        int[] plain = {R.drawable.icon_nosel_red, R.drawable.icon_nosel_red, R.drawable.icon_nosel_orange, R.drawable.icon_nosel_yellow,
                R.drawable.icon_nosel_yellow, R.drawable.icon_nosel_blue, R.drawable.icon_nosel_red};
        int[] selected = {R.drawable.icon_sel_red, R.drawable.icon_sel_red, R.drawable.icon_sel_orange, R.drawable.icon_sel_yellow,
                R.drawable.icon_sel_yellow, R.drawable.icon_sel_blue, R.drawable.icon_sel_red};
        for (int i = 0; i < priorities.length; i++) {
            // The priority is the failure message, so a wrong mapping names its priority.
            assertEquals(priorities[i], plain[i], ResourceHelper.getDrawableForIncident(priorities[i], false));
            assertEquals(priorities[i], selected[i], ResourceHelper.getDrawableForIncident(priorities[i], true));
        }
    }
}
