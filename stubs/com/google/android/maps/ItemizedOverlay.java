/*
 * Stand-in for the Maps v1 add-on's ItemizedOverlay (stubs/): populate() copies the subclass's
 * items into the draw order; draw() paints each item's marker (or the default) at its projected
 * point, last item on top. The shadow pass draws nothing.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable mDefaultMarker;
    private final List<Item> mItems = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    /** Sets the bounds so the drawable's bottom centre sits at 0,0, and returns it. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        mItems.clear();
        int size = size();
        for (int i = 0; i < size; i++) {
            mItems.add(createItem(i));
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        Point point = new Point();
        for (Item item : mItems) {
            Drawable marker = item.getMarker(0);
            if (marker == null) {
                marker = mDefaultMarker;
            }
            mapView.getProjection().toPixels(item.getPoint(), point);
            canvas.translate(point.x, point.y);
            marker.draw(canvas);
            canvas.translate(-point.x, -point.y);
        }
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
