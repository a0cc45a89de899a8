/*
 * Builds the HTTP headers sent with traffic feed requests, in a fixed order. The base method adds
 * client identification, the device's Android ID, a traffic type read from PreferencesHelper, a
 * version string, a zoom value, a fixed bounding box, and flags for the route option and the
 * detail level. The route variant takes that list and appends start and end coordinates, so those
 * headers always come last. Each call returns a new ArrayList that the caller owns and may extend.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import uk.co.weldevan.ractraffic.common.Constants;

public class HeaderHelper {
	public static List<Header> getHeadersForTrafficFeed(Context ctx, boolean isZoomed, boolean isFastRoute, boolean isDetail){
		List<Header> trafficOnlyFeedParams = new ArrayList<Header>();
		trafficOnlyFeedParams.add(new BasicHeader("Referer","Android_RACR"));
		trafficOnlyFeedParams.add(new BasicHeader("m","Android"));
		// The uid value is the device's Settings.Secure.ANDROID_ID, looked up again on each call.
		trafficOnlyFeedParams.add(new BasicHeader("uid",Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
		// The stored incidents type sends "road"; any other value, including an unreadable one,
		// sends "planned".
		trafficOnlyFeedParams.add(new BasicHeader("t", PreferencesHelper.getTrafficType(ctx) == Constants.TRAFFIC_TYPE_INCIDENTS ? "road" : "planned"));
		trafficOnlyFeedParams.add(new BasicHeader("v", "4.0.0"));
		if (isZoomed) {
			// Zoomed requests send level 20; all others send 0.
			trafficOnlyFeedParams.add(new BasicHeader("z", "20"));
		} else {
			trafficOnlyFeedParams.add(new BasicHeader("z", "0"));
		}
		// The box is fixed with its top-left corner at latitude 60, longitude -10 and its
		// bottom-right corner at latitude 40, longitude 10, whatever the zoom.
		trafficOnlyFeedParams.add(new BasicHeader("tllat", "60"));
		trafficOnlyFeedParams.add(new BasicHeader("tllon", "-10"));
		trafficOnlyFeedParams.add(new BasicHeader("brlat", "40"));
		trafficOnlyFeedParams.add(new BasicHeader("brlon", "10"));
		
		// A fast route sends "f", otherwise "s".
		if (isFastRoute) {
			trafficOnlyFeedParams.add(new BasicHeader("o", "f"));
		} else {
			trafficOnlyFeedParams.add(new BasicHeader("o", "s"));
		}
		
		// The value is the inverse of the flag: isDetail true sends "0" and false sends "1".
		if (isDetail) {
			trafficOnlyFeedParams.add(new BasicHeader("d", "0"));
		}else {
			trafficOnlyFeedParams.add(new BasicHeader("d", "1"));
		}
		return trafficOnlyFeedParams;
		
	}
	
	public static List<Header> getHeadersForTrafficAndRouteFeed(Context ctx, boolean isZoomed, boolean isFastRoute, boolean isDetail, String fromLat, String fromLon, String toLat, String toLon){
		List<Header> feedParams = getHeadersForTrafficFeed(ctx, isZoomed, isFastRoute, isDetail);
		// The coordinate strings are sent exactly as given, with no parsing or formatting.
		feedParams.add(new BasicHeader("fromlat", fromLat));
		feedParams.add(new BasicHeader("fromlon", fromLon));
		feedParams.add(new BasicHeader("tolat", toLat));
		feedParams.add(new BasicHeader("tolon", toLon));
		return feedParams;
	}
}
