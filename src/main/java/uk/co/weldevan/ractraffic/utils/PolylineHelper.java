/*
 * Turns an entry's route string into Google Maps polyline options. createGeometry reads
 * whitespace-separated tokens in pairs as latitude and longitude points, in order. parseDouble
 * removes a leading "MULTI(" and turns any unreadable token into 0. getLineColor picks a colour
 * from keywords in the priority and falls back to black.
 */
package uk.co.weldevan.ractraffic.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.StringTokenizer;

import uk.co.weldevan.ractraffic.models.EntryModel;

public class PolylineHelper {
	public static PolylineOptions createPolylineOptions(EntryModel entryModel) {
		PolylineOptions options = new PolylineOptions();
		ArrayList<LatLng> geometry = createGeometry(entryModel);	
		for (LatLng latLng: geometry) {
			options.add(latLng);	
		}
		options.color(getLineColor(entryModel));
		return options;
	}
	
	private static ArrayList<LatLng> createGeometry(EntryModel entryModel) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		// For "MULTI(51.5 -0.1 51.6 -0.2" the points are (51.5,-0.1) and (51.6,-0.2), because
		// parseDouble removes the prefix from the first token. A final unpaired token is dropped.
		StringTokenizer st = new StringTokenizer(entryModel.getRouteString());
		String lat = null, lon = null;
		while (st.hasMoreTokens()) {				
			if (TextUtils.isEmpty(lat)) {
				lat = st.nextElement().toString();	
			} else if (TextUtils.isEmpty(lon)) {
				lon = st.nextElement().toString();
			}

			// Add a point once both latitude and longitude have been read
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {		
				LatLng point = new LatLng(parseDouble(lat), parseDouble(lon));
				points.add(point);
				lat = null;
				lon = null;
			}
		}
		
		return points;
	}
	
	/**
	 * An exception, including one from a null coordinate, yields 0. A bad token therefore becomes
	 * a point at latitude or longitude 0 rather than being skipped.
	 */
	private static double parseDouble(String coordinate) {
		double d = 0;
		try {
			// Only this exact six-character prefix is removed; any other text in the token makes
			// the parse fail.
			if (coordinate.startsWith("MULTI(")) {
				coordinate = coordinate.substring(6);
			}
			d = Double.parseDouble(coordinate);
		} catch (Exception e) {}
		
		return d;
	}
	
	private static int getLineColor(EntryModel entryModel) {
		// Black is kept when the priority contains none of the keywords. The first keyword matched
		// wins, in the same order and with the same colours as LineOverlay.
		int color = Color.BLACK;
		String priority = entryModel.priority;
		if (priority.trim().contains("Essential")) {
			color = Color.argb(255, 255, 36, 0);
		} else if (priority.trim().contains("Urgent")) {
			color = Color.argb(255, 255, 36, 0);
		} else if (priority.trim().contains("Important")) {
			color = Color.argb(255, 255, 125, 0);
		} else if (priority.trim().contains("Routine")) {
			color = Color.argb(255, 255, 246, 0);
		} else if (priority.trim().contains("Information")) {
			color = Color.argb(255, 255, 246, 0);
		}  else if (priority.trim().contains("Route")) {
			color = Color.argb(255, 0, 0, 255);
		}
		
		return color;
	}
}
