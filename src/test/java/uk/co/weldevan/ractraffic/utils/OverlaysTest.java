/*
 * Checks the map overlays: how the incident overlay selects items by tap or by id, swapping marker
 * drawables and moving the selected item to the end, and how the line overlay draws an incident's
 * line as coloured segments. A MapView built on the app context is passed to every tap and draw
 * call. A recording canvas captures drawLines calls instead of drawing them.
 */
package uk.co.weldevan.ractraffic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.models.EntryModel;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MapView map = new MapView(app);

    /**
     * The resource id that the item's state-0 marker was created from, read through the drawable's
     * shadow.
     */
    private static int markerRes(CustomOverlayItem item) {
        return shadowOf(item.getMarker(0)).getCreatedFromResId();
    }

    @Test
    public void incidentTapAndIdSelectMarkerAndMoveItOnTop() {
        IncidentOverlay overlay = new IncidentOverlay(ResourceHelper.getDrawableForIncident(app, "Routine"), app);
        // GeoPoint takes microdegrees, so A sits at 51.5, -0.1.
        CustomOverlayItem a = new CustomOverlayItem(new GeoPoint(51500000, -100000), "A", "", "Important", "10001");
        CustomOverlayItem b = new CustomOverlayItem(new GeoPoint(52000000, 1000000), "B", "", "Urgent", "10002");
        overlay.addOverlayItem(a);
        overlay.addOverlayItem(b);

        // The tap is 0.01 degree from A on each axis, so it hits A and gives A the selected orange
        // marker for Important.
        assertTrue(overlay.onTap(new GeoPoint(51510000, -90000), map));
        assertEquals(R.drawable.icon_sel_orange, markerRes(a));
        assertEquals(2, overlay.size());
        // The selected item moves to the last index while the count stays 2.
        assertSame(a, overlay.createItem(overlay.size() - 1));

        // A tap far from both items returns A to its plain marker.
        overlay.onTap(new GeoPoint(0, 0), map);
        assertEquals(R.drawable.icon_nosel_orange, markerRes(a));

        assertSame(b, overlay.selectIncidentById("10002"));
        assertEquals(R.drawable.icon_sel_red, markerRes(b));
        assertSame(b, overlay.createItem(overlay.size() - 1));
        // An unknown id returns null and leaves B selected.
        assertNull(overlay.selectIncidentById("99999"));
        assertEquals(R.drawable.icon_sel_red, markerRes(b));
    }

    /**
     * Keeps a copy of each point array and the paint colour given to drawLines, so later changes
     * to the array cannot alter the record.
     */
    private static class RecordingCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        @Override
        public void drawLines(float[] pts, Paint paint) {
            lines.add(pts.clone());
            colors.add(paint.getColor());
        }
    }

    /**
     * Draws an entry with only priority and line set, as a normal (non-shadow) pass.
     */
    private RecordingCanvas draw(String priority, String line) {
        EntryModel entry = new EntryModel();
        entry.priority = priority;
        entry.line = line;
        RecordingCanvas canvas = new RecordingCanvas();
        new LineOverlay(entry).draw(canvas, map, false);
        return canvas;
    }

    @Test
    public void lineOverlayDrawsSegmentsInThePriorityColour() {
        // Three points give two segments, and each segment starts where the previous one ended.
        RecordingCanvas important = draw("Important", "51.5,-0.5 51.25,-0.25 51.75,0.125");
        assertEquals(2, important.lines.size());
        // Each lat,lon is expected at x = lon×1000, y = −lat×1000: for example 51.5,-0.5 gives
        // (-500, -51500).
        assertArrayEquals(new float[]{-500, -51500, -250, -51250}, important.lines.get(0), 0);
        assertArrayEquals(new float[]{-250, -51250, 125, -51750}, important.lines.get(1), 0);
        // Important lines are drawn in orange.
        assertEquals(Color.rgb(255, 125, 0), (int) important.colors.get(1));

        RecordingCanvas route = draw("Route", "51.5,-0.5 51.25,-0.25");
        assertEquals(1, route.lines.size());
        // Route lines are drawn in blue.
        assertEquals(Color.BLUE, (int) route.colors.get(0));
    }
}
