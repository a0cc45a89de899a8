/*
 * Stores one traffic entry as a row of the "Entries" table through ActiveAndroid's Model.
 * Coordinates and route geometry are kept as comma and space separated text, and the getters parse
 * that text each time they are called. The two distance fields carry no column annotation, so they
 * are not mapped to the table.
 */
package uk.co.weldevan.ractraffic.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Model to hold a single Entry
 */
@SuppressWarnings("unused")
@Table(name = "Entries")
public class EntryModel extends Model {

	/**
	 * Every text field except incidentId starts as an empty string, so the parsing getters never
	 * start from a null string. incidentId stays null until it is set.
	 */
	public EntryModel() {
		title = "";
		priority = "";
		category = "";
		message = "";
		messageEnhanced = "";
		reportedOn = "";
		updatedOn = "";
		primaryLatLon = "";
		secondaryLatLon = "";
		line = "";
		point = "";
		distance = 0.0d;
		regionDistance = 0.0d;
	}

	@Column(name = "IncidentID")
	public String incidentId;

	@Column(name = "Title")
	public String title;

	@Column(name = "Priority")
	public String priority;

	@Column(name = "Category")
	public String category;

	@Column(name = "Message")
	public String message;

	@Column(name = "MessageEnhanced")
	public String messageEnhanced;

	@Column(name = "ReportedOn")
	public String reportedOn;

	@Column(name = "UpdatedOn")
	public String updatedOn;

	@Column(name = "PrimaryLatLon")
	public String primaryLatLon;

	@Column(name = "SecondaryLatLon")
	public String secondaryLatLon;

	@Column(name = "Line")
	public String line;

	@Column(name = "Point")
	public String point;

	/**
	 * Starts at 0.0 in the constructor; it is held only on the object and has no column.
	 */
	public Double distance;

	public Double regionDistance;

	public double getPrimaryLat() {
		return Double.valueOf(primaryLatLon.split(",")[0]);
	}

	public double getPrimaryLon() {
		return Double.valueOf(primaryLatLon.split(",")[1]);
	}

	/**
	 * Splits "lat,lon" and multiplies each degree value by one million to get GeoPoint's integer
	 * microdegrees, dropping the fraction toward zero; for example "51.5,-0.12" gives 51500000 and
	 * -120000.
	 */
	public GeoPoint getPrimaryLatLon() {
		String[] pieces = primaryLatLon.split(",");
		return new GeoPoint((int)(Double.valueOf(pieces[0]) * 1000000), (int)(Double.valueOf(pieces[1]) * 1000000));
	}

	/**
	 * Turns every comma into a space, so "1,2 3,4" becomes "1 2 3 4".
	 */
	public String getRouteString() {
		return line.replaceAll(",", " ");
	}

	/**
	 * Splits the line on spaces into points and each point on commas, so "1,2 3,4" yields
	 * [["1","2"],["3","4"]].
	 */
	public List<String[]> getLineLatLons() {
		List<String[]> lineList = new ArrayList<>();
		String[] lines = line.split(" ");
		for (String aLine : lines)
			lineList.add(aLine.split(","));

		return lineList;
	}

	/**
	 * True when incidentId contains an uppercase R anywhere in it.
	 */
	public boolean isRouteModel() {
		return incidentId.contains("R");
	}

}
