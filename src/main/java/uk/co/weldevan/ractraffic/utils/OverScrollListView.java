/*
 * ListView that limits how far the list can be dragged past its vertical ends and reports each
 * overscrolled position to an optional listener. All constructors pass through the three-argument
 * one, which turns the 75 dp limit into pixels for the screen density. overScrollBy applies that
 * limit, and onOverScrolled hands the resulting position to the listener before the normal
 * handling runs.
 */
package uk.co.weldevan.ractraffic.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class OverScrollListView extends ListView {

	private int mMaxYOverscrollDistance;
	private OverScrollListener listener;
	
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 75;

    public OverScrollListView(Context context) {
        this(context, null);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The limit in pixels is density times 75, truncated: a density of 2.0 gives 150 and 1.5 gives
     * 112.
     */
    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Take the density into account
        final float density = context.getResources().getDisplayMetrics().density;

        // Set the max overscroll distance in dips
        mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
    }

    @TargetApi(9)
	@Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the vertical maximum is replaced; the horizontal maximum passed in is kept as it
        // is.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }
    
    @TargetApi(9)
	@Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        Log.d("OverScroll", "scrollY= " + scrollY);
        // The listener receives scrollY, the current scroll position, even though the interface
        // names the parameter deltaY.
        if (listener != null) {
        	listener.overScrollBy(scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Only one listener is held at a time; passing null stops the notifications.
     */
    public void setOverScrollListener(OverScrollListener listener) {
        this.listener = listener;
    }

    public interface OverScrollListener {
        public void overScrollBy(int deltaY);
    }
}
