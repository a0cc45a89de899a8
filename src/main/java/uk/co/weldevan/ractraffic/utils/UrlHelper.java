/*
 * Builds HttpGet requests for the traffic feed and the route feed, sending the parameters as
 * request headers. Both public methods go through the private builder. The builder adds a
 * timestamp query parameter, device and token headers, and fixed region bounds. The route method
 * then adds the start and end coordinates on top.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.provider.Settings;

import org.apache.http.client.methods.HttpGet;

public class UrlHelper {

	public static HttpGet getTrafficAndRouteFeed(Context ctx,
			boolean isRoute, boolean isFastRoute, boolean isDetail, String fromlat,
			String fromlon, String tolat, String tolon, String accessToken) {

		HttpGet trafficFeed = getTrafficFeedHTTPGet(ctx, "https://feeds.example/mobileroute2.aspx", isRoute, isFastRoute, isDetail, accessToken);

		// setHeader replaces any header of the same name, so each coordinate key carries exactly
		// one value.
		trafficFeed.setHeader("fromlat",	fromlat);
		trafficFeed.setHeader("fromlon",	fromlon);
		trafficFeed.setHeader("tolat", 		tolat);
		trafficFeed.setHeader("tolon", 		tolon );

		return trafficFeed;

	}

	public static HttpGet getTrafficFeedHTTPGet(Context ctx, boolean isRoute, boolean isFastRoute, boolean isDetail, String accessToken) {
		return getTrafficFeedHTTPGet(ctx, "https://feeds.example/mobilegeorss2.aspx",isRoute, isFastRoute, isDetail, accessToken);
	}

	private static HttpGet getTrafficFeedHTTPGet(Context ctx, String url, boolean isRoute, boolean isFastRoute, boolean isDetail, String accessToken) {
		long currentTime = System.currentTimeMillis();

		// The current time in milliseconds gives each request its own URL, unless two are built
		// within the same millisecond.
		String urlFull = url + "?cacheBuster=" + currentTime;

		HttpGet trafficFeed = new HttpGet(urlFull);
		trafficFeed.addHeader("Referer", "Android_RACR");

		trafficFeed.setHeader("m", 			"Android");
		// The device identifier is read from secure settings each time a request is built.
		trafficFeed.setHeader("uid", 		Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		trafficFeed.setHeader("t", 			accessToken ); //token
		trafficFeed.setHeader("v", 			"1.0.0"); //version
		
		if (isRoute) {
			trafficFeed.setHeader("z", 			"20"); //zoom
		} else {
			trafficFeed.setHeader("z", 			"0"); //zoom
		}
		trafficFeed.setHeader("tllat", 		"60");   //top left lat
		trafficFeed.setHeader("tllon", 		"-10");  // top left lon
		trafficFeed.setHeader("brlat", 		"40");  // bottom right lat
		trafficFeed.setHeader("brlon", 		"10");   //bottom right lon
		
		if (isFastRoute) {
			trafficFeed.setHeader("o",			"f"); //route opt
		} else {
			trafficFeed.setHeader("o",			"s"); //route opt
		}
		
		// The detail header runs opposite to the flag: true sends 0 and false sends 1.
		if (isDetail) {
			trafficFeed.setHeader("d",			"0"); //show detail or not
		} else {
			trafficFeed.setHeader("d",			"1"); //show detail or not
		}

		return trafficFeed;
	} 
}
