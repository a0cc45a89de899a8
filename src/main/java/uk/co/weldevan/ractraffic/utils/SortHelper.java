/*
 * Works out each traffic entry's great-circle distance from the current position, rewrites its
 * title, and sorts the list in place by a computed regionDistance key. When a map centre is given,
 * entries inside the box between the two corner points are keyed by distance, and entries outside
 * it get growing offsets. Without a centre, an ID-dependent penalty is added to the distance. The
 * same list comes back, untouched when it is null or empty or when either current coordinate is
 * null.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.models.EntryModel;

public class SortHelper {
	
	static final String TAG = "SortHelper";

	public static List<EntryModel> sortNearest(Context ctx, List<EntryModel> entryModels, GeoPoint centrePoint, GeoPoint topLeft, GeoPoint bottomRight, Double currentLat, Double currentLong){

		if(entryModels == null || entryModels.size() <= 0)
			return entryModels;

		if(currentLat == null || currentLong == null)
			return entryModels;

		String tempDesc;
		// Each title is saved before it is rewritten, so index i always refers to entry i's
		// incoming title.
		List<String> origDesc = new ArrayList<String>();

		Double distance = 0.0;
		Double offset = 0.0;

		Double neigOffset = 20000.0;

		String inRegion 		= ctx.getString(R.string.in_your_region_about);
		String outsideRegion 	= ctx.getString(R.string.outside_your_region_about);
		String about 			= ctx.getString(R.string.about);

		for(int i = 0; i < entryModels.size(); i++){
			
			EntryModel currModel = entryModels.get(i);
			
			origDesc.add(currModel.title);

			distance = calcDistance(currentLat, currentLong, currModel.getPrimaryLat(), currModel.getPrimaryLon());

			currModel.distance = distance;

			if(centrePoint != null){
				
				// Coordinates are scaled by a million to compare with the corners' E6 integers;
				// inside means strictly south of topLeft, north of bottomRight, east of topLeft
				// and west of bottomRight. Both corners must be non-null whenever centrePoint is.
				if(currModel.getPrimaryLat() * 1000000 < topLeft.getLatitudeE6() && currModel.getPrimaryLat() * 1000000 > bottomRight.getLatitudeE6() && currModel.getPrimaryLon() * 1000000  > topLeft.getLongitudeE6() && currModel.getPrimaryLon() * 1000000 < bottomRight.getLongitudeE6()){ 
					tempDesc = inRegion;
					currModel.regionDistance = distance;
				}else{
					tempDesc = outsideRegion;
					// The offset builds up across the loop, so the first outside entry gets 20000,
					// the second 40000, and so on, whatever its real distance.
					offset+=neigOffset;
					// entries outside the region keep their original order after the ones inside
					currModel.regionDistance = offset;
				}
			}else{
				
				// The ID is parsed after removing every R and throws NumberFormatException on any
				// other non-digit. IDs above 10000 are keyed by plain distance; the others by
				// distance plus 20000.
				if(Integer.valueOf(currModel.incidentId.replace("R", "")) > 10000){
					currModel.regionDistance = distance;
				}else{
					currModel.regionDistance = distance + neigOffset;
				}
				tempDesc = about;
			}

			if(Integer.valueOf(currModel.incidentId.replace("R", "")) > 10000){

				// If a distance prefix from an earlier call is already present, only the text
				// after the 14-character marker is kept, so sorting again replaces the prefix
				// instead of stacking it.
				if(origDesc.get(i).indexOf(" miles away :\n") > 0){
					currModel.title =  tempDesc + (int)(distance * 0.62) + " miles away :\n" + origDesc.get(i).substring(origDesc.get(i).indexOf(" miles away :\n") + 14);
				}else{
					currModel.title =  tempDesc + (int)(distance * 0.62) + " miles away :\n" + origDesc.get(i);
				}
			}else{
				currModel.title = origDesc.get(i) + "\n ";
			}

			Log.d(TAG, "Title: " + currModel.title);
		}

		
		Collections.sort(entryModels, new Comparator<EntryModel>() {
			
			@Override
			public int compare(EntryModel lhs, EntryModel rhs) {
				return lhs.regionDistance.compareTo(rhs.regionDistance);
			}
		});

		return entryModels;
	}

	private static Double calcDistance(Double curLa, Double curLo,
			Double resLa, Double resLo){

		Double R = 6371.0; //Radius of the earth in km
		Double dLat = (resLa-curLa) * Math.PI / 180;
		Double dLon = (resLo-curLo) * Math.PI / 180;
		Double curLa2 = curLa * Math.PI / 180;
		Double resLa2 = resLa * Math.PI / 180;
		Double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				Math.cos(curLa2) * Math.cos(resLa2) * Math.sin(dLon/2) * Math.sin(dLon/2); 
		Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
		Double d = R * c; // Distance in km

		return d;
	}

}
