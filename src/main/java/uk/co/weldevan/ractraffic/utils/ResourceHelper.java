/*
 * Maps incident severity or category strings to drawable resource IDs, each with a selected and an
 * unselected variant. It also loads severity icons as Drawables whose bounds are centred on the
 * origin. The two Context methods share the severity lookup and differ only in the selected flag
 * they pass to it.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import racTravel.app.R;

public class ResourceHelper {

	public static Drawable getDrawableForIncident(Context ctx, String incidentString){

		Drawable d = ctx.getResources().getDrawable(ResourceHelper.getDrawableForIncident(incidentString, false));
		// Bounds run from minus half to plus half of the intrinsic size, so a 40x60 icon spans
		// -20,-30 to 20,30 and is drawn centred on the drawing origin.
		d.setBounds( -d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight() / 2, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);

		return d;
	}

	public static Drawable getDrawableForSelectedIncident(Context ctx, String incidentString){

		Drawable d = ctx.getResources().getDrawable(ResourceHelper.getDrawableForIncident(incidentString, true));

		d.setBounds( -d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight() / 2, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);

		return d;
	}

	public static int getDrawableForIncident(String incidentString, boolean isSelected){
		// Red is the default, so any string not matched below gives a red icon. A null string
		// throws on the first equals call.
		int drawableID = (isSelected)? R.drawable.icon_sel_red : R.drawable.icon_nosel_red;

		if(incidentString.equals("Important")){
			drawableID = (isSelected)? R.drawable.icon_sel_orange : R.drawable.icon_nosel_orange;
		}else if(incidentString.equals("Urgent")){
			drawableID = (isSelected)? R.drawable.icon_sel_red : R.drawable.icon_nosel_red;
		}else if(incidentString.equals("Routine")){
			drawableID = (isSelected)? R.drawable.icon_sel_yellow : R.drawable.icon_nosel_yellow;
		}else if(incidentString.equals("Essential")){
			drawableID = (isSelected)? R.drawable.icon_sel_red : R.drawable.icon_nosel_red;
		}else if(incidentString.equals("Information")){
			drawableID = (isSelected)? R.drawable.icon_sel_yellow : R.drawable.icon_nosel_yellow;
		}else if(incidentString.equals("Route")){
			drawableID = (isSelected)? R.drawable.icon_sel_blue: R.drawable.icon_nosel_blue;
		}

		return drawableID;
	}

	public static int getDrawableForIncidentCategory(String incidentString, boolean isSelected){
		int drawableID;

		// Any string other than Route or Roadworks, including unknown ones, falls through to the
		// hazard icons.
		if(incidentString.equals("Route")){
			drawableID = (isSelected)? R.drawable.icon_sel_blue: R.drawable.icon_nosel_blue;
		}else if(incidentString.equals("Roadworks")){
			drawableID = (isSelected)? R.drawable.ic_incident_sel: R.drawable.ic_incident;
		}else{
			drawableID = (isSelected)? R.drawable.ic_hazard_sel: R.drawable.ic_hazard;
		}

		return drawableID;
	}
}
