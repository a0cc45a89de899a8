/*
 * Draws an entry's route as coloured line segments on a map overlay. The constructor sets up the
 * paint and then parses the entry's route string once into two-point segments held in
 * mIncidentRoutesGeo. Each draw projects those geo points to screen pixels and draws every segment
 * in a colour chosen from the entry's priority. The geometry is fixed at construction, so later
 * changes to the entry's route string are not picked up.
 */
package uk.co.weldevan.ractraffic.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.StringTokenizer;

import uk.co.weldevan.ractraffic.models.EntryModel;

public class LineOverlay extends Overlay{
	static final String TAG = "LineOverlay";
	private Paint mLinePaint;
	private EntryModel mEntryModel;
	private ArrayList<ArrayList<GeoPoint>> mIncidentRoutesGeo = new ArrayList<ArrayList<GeoPoint>>();
	
	public LineOverlay(EntryModel entryModel) {
		mEntryModel = entryModel;
		mLinePaint = new Paint();
        mLinePaint.setARGB(255, 255, 0, 0);
        mLinePaint.setStrokeWidth(8);
        mLinePaint.setStrokeMiter(150);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        // This must run after mEntryModel is assigned, because parsing reads its route string.
        createGeometry();
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		drawLines(canvas,mapView);
	}
	
	private void drawLines(Canvas canvas, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point p = new Point();
		for(ArrayList<GeoPoint> list : mIncidentRoutesGeo) {
			int i = 0;
			// Every list from createGeometry holds exactly two points, so pts is {x1, y1, x2, y2}.
			// Canvas.drawLines reads that as one segment.
			float[] pts = new float[list.size() * 2];
			// set color for the paint if route from incident
			setPaintColor();
			for (GeoPoint point: list) {
				projection.toPixels(point, p);
				pts[i] = p.x;
				pts[i + 1] = p.y;
				i = i + 2;
			}
			canvas.drawLines(pts, mLinePaint);
		}
	}
	
	private void createGeometry() {
		// Tokens are split on whitespace and each loop pass consumes one token. For "51 -1 52 -2
		// 53 -3", the fourth pass builds the segment (51,-1)-(52,-2). Its end then becomes the
		// next start, so the sixth pass builds (52,-2)-(53,-3). An unpaired trailing token is
		// ignored.
		StringTokenizer st = new StringTokenizer(mEntryModel.getRouteString());
		String lat1 = null, lon1 = null, lat2 = null, lon2 = null;
		while (st.hasMoreTokens()) {
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			if (TextUtils.isEmpty(lat1)) {
				lat1 = st.nextElement().toString();	
			} else if (TextUtils.isEmpty(lon1)) {
				lon1 = st.nextElement().toString();
			} else if (TextUtils.isEmpty(lat2)) {
				lat2 = st.nextElement()	.toString();
			} else if (TextUtils.isEmpty(lon2)) {
				lon2 = st.nextElement().toString();
			}
			
			if (!TextUtils.isEmpty(lat1) && !TextUtils.isEmpty(lon1) && !TextUtils.isEmpty(lat2) && !TextUtils.isEmpty(lon2)) {		
				// Degrees are scaled to the integer microdegrees GeoPoint takes, with the fraction
				// truncated; 51.5 becomes 51500000. A token that is not a number throws
				// NumberFormatException out of the constructor.
				GeoPoint p1 = new GeoPoint((int)(Double.parseDouble(lat1) * 1e6), (int)(Double.parseDouble(lon1) * 1e6));
				GeoPoint p2 = new GeoPoint((int)(Double.parseDouble(lat2) * 1e6), (int)(Double.parseDouble(lon2) * 1e6));
				
				points.add(p1);
				points.add(p2);
				mIncidentRoutesGeo.add(points);
				// Carrying the end point over as the next start makes neighbouring segments share
				// endpoints, so the drawn line is continuous.
				lat1 = lat2;
				lon1 = lon2;
				lat2 = null;	
				lon2 = null;	
			}			
		}
	}
	
	private void setPaintColor() {
		String priority = mEntryModel.priority;
		// The first keyword found wins. Essential and Urgent share a red-orange, Routine and
		// Information share yellow, and Route is blue.
		if (priority.trim().contains("Essential")) {
			mLinePaint.setARGB(255, 255, 36, 0);
		} else if (priority.trim().contains("Urgent")) {
			mLinePaint.setARGB(255, 255, 36, 0);
		} else if (priority.trim().contains("Important")) {
			mLinePaint.setARGB(255, 255, 125, 0);
		} else if (priority.trim().contains("Routine")) {
			mLinePaint.setARGB(255, 255, 246, 0);
		} else if (priority.trim().contains("Information")) {
			mLinePaint.setARGB(255, 255, 246, 0);
		}  else if (priority.trim().contains("Route")) {
			mLinePaint.setARGB(255, 0, 0, 255);
		}
	}
}
