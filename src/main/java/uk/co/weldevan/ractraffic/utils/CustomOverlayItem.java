/*
 * Map overlay item that carries an incident priority and id along with the point, title and
 * snippet. IncidentOverlay uses the priority to pick this item's marker drawable.
 */
package uk.co.weldevan.ractraffic.utils;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class CustomOverlayItem extends OverlayItem  {
	private String mPriority = "";
	private String mIncidentId = "";
	
	public CustomOverlayItem(GeoPoint point, String title, String snippet, String priority, String id) {
		super(point, title, snippet);
		this.mPriority = priority;
		this.mIncidentId  = id;
	}
	
	public String getPriority() {
        return mPriority;
    }

	public String getIncidentId() {
		return mIncidentId;
	}
	
	public boolean isRouteEntry() {
		// Matches an R anywhere in the id, so "12R" counts here even though the prefix query in
		// AAUtils treats it as a normal entry.
		return mIncidentId.contains("R");
	}
}
