package uk.co.weldevan.ractraffic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.models.SearchEntryModel;
import uk.co.weldevan.ractraffic.utils.AAUtils;

/**
 * Lets the user pick a departure, a destination and a route type, then shows the route in
 * ActivityTrafficNews.
 */
@EActivity(R.layout.activity_route_planner)
public class ActivityRoutePlanner extends ActivityBase {

    /**
     * Request code for both address searches. The result's "IsStart" says which point was chosen.
     */
    private static final int REQUEST_ADDRESS = 1;

    @ViewById(R.id.activity_route_planner_departure)
    protected TextView mDepartureView;

    @ViewById(R.id.activity_route_planner_destination)
    protected TextView mDestinationView;

    @ViewById(R.id.activity_route_planner_route_type)
    protected RadioGroup mRouteTypeView;

    /**
     * Null until the matching point is chosen.
     */
    private Double mStartLat, mStartLon, mEndLat, mEndLon;

    @Click({R.id.activity_route_planner_departure_button, R.id.activity_route_planner_destination_button})
    protected void onAddressClicked(View v) {
        boolean isStart = v.getId() == R.id.activity_route_planner_departure_button;
        ActivityAddressSearch_.intent(this).mIsStart(isStart).startForResult(REQUEST_ADDRESS);
    }

    /**
     * Shows the chosen search entry and keeps its position as the start or the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            SearchEntryModel entry = AAUtils.getSearchEntryModel(String.valueOf(data.getLongExtra("ID", -1)));
            if (data.getBooleanExtra("IsStart", true)) {
                mDepartureView.setText(entry.location);
                mStartLat = entry.latitude;
                mStartLon = entry.longitude;
            } else {
                mDestinationView.setText(entry.location);
                mEndLat = entry.latitude;
                mEndLon = entry.longitude;
            }
        }
    }

    @Click(R.id.activity_route_planner_route_button)
    protected void onRouteClicked() {
        int routeType = mRouteTypeView.getCheckedRadioButtonId() == R.id.activity_route_planner_quickest
                ? Constants.ROUTE_TYPE_QUICKEST : Constants.ROUTE_TYPE_SHORTEST;
        ActivityTrafficNews_.intent(this).mStartLat(mStartLat).mStartLon(mStartLon)
                .mEndLat(mEndLat).mEndLon(mEndLon).mRouteType(routeType).start();
    }
}
