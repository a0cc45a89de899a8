/*
 * Shows one incident or route entry as a list row. The view fields are filled by the subclass
 * IncidentViewHolder_ after it inflates the row layout, and bind then copies an EntryModel's text
 * into them. Route entries hide the two timestamp lines, while other entries show them and tint
 * the title by priority.
 */
package uk.co.weldevan.ractraffic.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.models.EntryModel;

@EViewGroup(R.layout.row_incident)
public class IncidentViewHolder extends RelativeLayout  {

	@ViewById(R.id.row_incident_title)
	protected TextView mTitleView;
	@ViewById(R.id.row_incident_reported_on)
	protected TextView mReportedOnView;
	@ViewById(R.id.row_incident_message)
	protected TextView mMessageView;
	@ViewById(R.id.row_incident_updated_on)
	protected TextView mUpdatedOnView;

	@ViewById(R.id.row_incident_arrow)
	protected ImageView rowArrow;

	public IncidentViewHolder(Context context) {
		super(context);
	}

	/**
	 * Needs the views already looked up, so call it on an instance from IncidentViewHolder_.build;
	 * on a bare instance the fields are still null.
	 */
	public void bind(EntryModel incidentModel) {
		mTitleView.setText(incidentModel.title);
		mMessageView.setText(incidentModel.messageEnhanced);

        // Both branches set visibility explicitly, so the result never depends on what an earlier
        // bind on the same view left behind.
        if (!incidentModel.isRouteModel()) {
            mReportedOnView.setVisibility(View.VISIBLE);
            mUpdatedOnView.setVisibility(View.VISIBLE);

            mReportedOnView.setText("Reported On " + incidentModel.reportedOn);
            mUpdatedOnView.setText("Updated On " + incidentModel.updatedOn);

            // Priority strings are matched exactly and case-sensitively, and calling equals on the
            // literal also copes with a null priority; null or any unmatched value leaves the
            // title color as it was.
            if ("Urgent".equals(incidentModel.priority) || "Essential".equals(incidentModel.priority)) {
                mTitleView.setTextColor(Color.parseColor("#e71717"));
            } else if ("Important".equals(incidentModel.priority)) {
                mTitleView.setTextColor(Color.parseColor("#fb7b10"));
            } else if ("Information".equals(incidentModel.priority) || "Routine".equals(incidentModel.priority)) {
                mTitleView.setTextColor(Color.parseColor("#f6f838"));
            } else if ("Route".equals(incidentModel.priority)) {
                mTitleView.setTextColor(Color.parseColor("#284add"));
            }
        } else {
            mReportedOnView.setVisibility(View.GONE);
            mUpdatedOnView.setVisibility(View.GONE);
        }

	}
}
