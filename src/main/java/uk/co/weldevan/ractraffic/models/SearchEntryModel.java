package uk.co.weldevan.ractraffic.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Model to hold one saved address search. AAUtils reads it back by its "Id" column.
 */
@Table(name = "SearchEntries")
public class SearchEntryModel extends Model {

	@Column(name = "Location")
	public String location;

	@Column(name = "Latitude")
	public double latitude;

	@Column(name = "Longitude")
	public double longitude;
}
