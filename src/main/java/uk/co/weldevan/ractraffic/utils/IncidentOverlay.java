package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list order is the draw order, so the last item is drawn on top. Every change to
 * mOverlayItems must be followed by populate(), or the map keeps using stale size() and
 * createItem() results.
 */
public class IncidentOverlay extends ItemizedOverlay<CustomOverlayItem> {
	static final String TAG = "IncidentOverlay";
	private ArrayList<CustomOverlayItem> mOverlayItems = new ArrayList<CustomOverlayItem>();
	private Drawable mDefaultMarker;
	private Context mContext;
	private CustomOverlayItem mLastTappedOverlayItem = null;
	
	public IncidentOverlay(Drawable defaultMarker, Context context) {
		/*
		 * Put the marker's tip at bottom center so that it points correctly to its location on the map, rather than
		 * the center of the drawing.
		 */
		super(boundCenterBottom(defaultMarker));
		this.mDefaultMarker = defaultMarker;
		this.mContext = context;
	}
	
	// Create the overlay item from the array located at i
	@Override
	protected CustomOverlayItem createItem(int i) {
		return mOverlayItems.get(i);
	}

	// how many points are located in the array
	@Override
	public int size() {
		return mOverlayItems != null ? mOverlayItems.size() : 0;
	}
	
	@Override
	public void draw(android.graphics.Canvas canvas,
			MapView mapView,
			boolean shadow) {
		super.draw(canvas, mapView, false);
	}
	
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		CustomOverlayItem hit = null;
		/*
		 * Rectangle used to detect whether a tap is within 20 pixels of the location on the map that the OverlayItem
		 * points to.
		 */
		RectF hitRect = new RectF();
		Point center = new Point();
		for (final CustomOverlayItem item : mOverlayItems) {
			// center is reused: it holds the item's pixel position here and is overwritten with
			// the tap position below.
			mapView.getProjection().toPixels(item.getPoint(), center);
			/*
			 * Construct a Rect centered on the location in canvas coordinates the map is pointing at, and extending
			 * 20 pixels in the four directions (left, top, right, bottom).
			 */
			hitRect.set(-mDefaultMarker.getIntrinsicWidth() / 2 - 20, -mDefaultMarker.getIntrinsicHeight() / 2 - 20,
			        mDefaultMarker.getIntrinsicWidth() / 2 + 20, mDefaultMarker.getIntrinsicHeight() / 2 + 20);
			// Translate the rect so its center is on the location the OverlayItem is pointing at
			hitRect.offset(center.x, center.y);
			// Set the point to tap coordinates
			mapView.getProjection().toPixels(p, center);
			// Check whether the tapped point is within the overlay item's Rectangle
			if (hitRect.contains(center.x, center.y)) {
				// The previous selection must get its normal marker back before
				// mLastTappedOverlayItem moves on.
				resetLastTappedItemMarker();
				mLastTappedOverlayItem = item;
				hit = item;
				break;
			}
		}
		// hit is null when the tap hit nothing, which restores the old marker.
		onTap(hit);
		mapView.invalidate();
		// Always consumes the tap, even when no item was hit.
		return true;
	}
	
	/**
	 * A non-null item only acts as a flag; the marker is applied to mLastTappedOverlayItem, which
	 * the caller must set first.
	 */
	public void onTap(CustomOverlayItem item) {
		if (item != null) {
			setSelectedItemMarker();
		} else {
			resetLastTappedItemMarker();
		}
	}
	
	public void addOverlayItem(CustomOverlayItem item) {
		mOverlayItems.add(item);
		this.populate();
	}
	
	public void addOverlayItems(List<CustomOverlayItem> overlayitems) {
		// Drops the selection without restoring its marker drawable.
		mLastTappedOverlayItem = null;
		mOverlayItems.addAll(overlayitems);
		this.populate();
	}
	
	public void clearOverlayItems() {
		mOverlayItems.clear();
		this.populate();
	}
	
	private void resetLastTappedItemMarker() {
		if (mLastTappedOverlayItem != null) {
			mLastTappedOverlayItem.setMarker(ResourceHelper.getDrawableForIncident(mContext, mLastTappedOverlayItem.getPriority()));
			CustomOverlayItem item = mLastTappedOverlayItem;
			// Moving the item to the end of the list puts it last in draw order.
			mOverlayItems.remove(item);
			mOverlayItems.add(item);
			// re-populate the overlay to have the item move to the top Z order
			this.populate();
		}
	}
	
	private void setSelectedItemMarker() {
		if (mLastTappedOverlayItem != null) {
			mLastTappedOverlayItem.setMarker(ResourceHelper.getDrawableForSelectedIncident(mContext, mLastTappedOverlayItem.getPriority()));
			CustomOverlayItem item = mLastTappedOverlayItem;
			mOverlayItems.remove(item);
			mOverlayItems.add(item);
			// re-populate the overlay to have the item move to the top Z order
			this.populate();
		}
	}

	/**
	 * Selects the first item whose id equals id and returns it, or returns null and leaves the
	 * current selection unchanged.
	 */
	public CustomOverlayItem selectIncidentById(String id) {
		for (CustomOverlayItem item : mOverlayItems) {
			if (item.getIncidentId().equals(id)) {
				resetLastTappedItemMarker();
				mLastTappedOverlayItem = item;
				onTap(item);
				return item;
			}
		}
		return null;
	}
}
