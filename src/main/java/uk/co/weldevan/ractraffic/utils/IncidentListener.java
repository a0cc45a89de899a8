/*
 * Callback that receives an entry's data when an incident is clicked.
 */
package uk.co.weldevan.ractraffic.utils;

import uk.co.weldevan.ractraffic.models.EntryModel;

public interface IncidentListener {
	public void incidentClicked(EntryModel incidentData);
}
