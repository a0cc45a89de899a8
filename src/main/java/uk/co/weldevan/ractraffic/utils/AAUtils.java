/*
 * Wraps ActiveAndroid queries over stored traffic entries and saved searches. Entries are split by
 * the first character of IncidentID: ids starting with R are route entries, and getAllEntries
 * returns every other entry. Only clearEntries and getAllSearchEntries catch exceptions; the other
 * methods let database errors reach the caller.
 */
package uk.co.weldevan.ractraffic.utils;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import uk.co.weldevan.ractraffic.models.EntryModel;
import uk.co.weldevan.ractraffic.models.SearchEntryModel;

public class AAUtils {
	private static final String TAG = "AAUtils";
		
	/**
	 * Any exception from the delete is logged and swallowed, so a caller cannot tell whether rows
	 * were left behind.
	 */
	public static void clearEntries() {
		try {
			new Delete().from(EntryModel.class).execute();	
		} catch (Exception e) {
			Log.e(TAG, "clearEntries: ", e);
		}
	}
	public static void clearSearchHistory() {
		new Delete().from(SearchEntryModel.class).execute();
	}
	public static List<EntryModel> getAllEntries() {
		// The pattern is a prefix match: "R12" is left out here and returned by getRouteEntries,
		// while "12R" is kept.
		return new Select().from(EntryModel.class).where("IncidentID NOT LIKE 'R%'").execute();
	}
	
	public static List<EntryModel> getRouteEntries() {
		return new Select().from(EntryModel.class).where("IncidentID LIKE 'R%'").execute();
	}
		
	public static EntryModel getEntryModel(String incidentId) {
		// The id is bound as a query argument rather than joined into the SQL text, and only a
		// single row is fetched even if several share the id.
		return new Select().from(EntryModel.class).where("IncidentID = ?", incidentId).executeSingle();
	}
	
	public static List<SearchEntryModel> getAllSearchEntries() {
		List<SearchEntryModel> items = new ArrayList<SearchEntryModel>();
		try {
			items = new Select().from(SearchEntryModel.class).execute();
		} catch (Exception e) {
			items = new ArrayList<SearchEntryModel>();
		}
		return items;
	}
	
	public static SearchEntryModel getSearchEntryModel(String id) {
		return new Select().from(SearchEntryModel.class).where("Id = ?", id).executeSingle();
	}
}
