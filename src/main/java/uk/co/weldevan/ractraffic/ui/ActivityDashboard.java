/*
 * Shows the home screen. init sets up the action bar, logs the Firebase instance token and asks
 * for fine location permission, first showing an explanation when the platform says one is due.
 * Each dashboard button logs a FlurryAgent event and starts its feature screen. Route planner and
 * traffic news start only when Google Play services report success; otherwise the Play services
 * error dialog is shown. The options menu opens the terms screen, and the permission result is
 * checked but changes nothing.
 */
package uk.co.weldevan.ractraffic.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import racTravel.app.R;

/**
 * Display dashboard page to user.
 * <p/>
 * Each button on this screen opens the matching feature screen. Please see each activities info for more details.
 */
@EActivity(R.layout.activity_dashboard)
public class ActivityDashboard extends ActivityBase {
    /**
     * Links the permission requests in init and showPermissionsPopup to the check in
     * onRequestPermissionsResult.
     */
    private final int MY_LOCATION_REQUEST_CODE = 1234;

    static final String TAG = ActivityDashboard.class.getSimpleName();

    /* Request code to use when launching the resolution activity */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    @AfterViews
    void init() {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setLogo(R.drawable.ab_rac_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_centred);

        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "init: " + firebaseToken);

        // Nothing happens when the permission is already granted. Otherwise either the explanation
        // dialog or the system request appears, and the dialog's OK button makes the same request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionsPopup();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_LOCATION_REQUEST_CODE);
            }
        }
    }

    @Click({R.id.activity_dashboard_broken_down_button, R.id.activity_dashboard_had_an_accident, R.id.activity_dashboard_insurance_button, R.id.activity_dashboard_join_rac_button,
            R.id.activity_dashboard_member_benefits_button, R.id.activity_dashboard_my_details_button, R.id.activity_dashboard_route_planner_button, R.id.activity_dashboard_traffic_news_button})
    void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_dashboard_broken_down_button:
                FlurryAgent.logEvent("Broken_Down");
                ActivityBrokenDown_.intent(this).start();
                break;
            case R.id.activity_dashboard_had_an_accident:
                FlurryAgent.logEvent("Had_An_Accident");
                ActivityHadAnAccident_.intent(this).start();
                break;
            case R.id.activity_dashboard_insurance_button:
                FlurryAgent.logEvent("Insurance");
                ActivityInsurance_.intent(this).start();
                break;
            case R.id.activity_dashboard_join_rac_button:
                FlurryAgent.logEvent("Join_RAC");
                // On API levels 16 to 18 (Jelly Bean through Jelly Bean MR2) the join page opens
                // in an external browser instead of the in-app join screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.roadside.example/breakdown-cover/mobile/?utm_medium=umbr_app&utm_source=umbr_app_ukbd&utm_campaign=ukbd")));
                } else {
                    ActivityJoinRAC_.intent(this).start();
                }
                break;
            case R.id.activity_dashboard_member_benefits_button:
                FlurryAgent.logEvent("Member_Benefits");
                // Member benefits reuse the general web view screen, passing it a URL and a title.
                ActivityWebView_.intent(this).url("https://www.memberperks.example/").title(R.string.pt_member_benefits).start();
                break;
            case R.id.activity_dashboard_my_details_button:
                FlurryAgent.logEvent("My_Details");
                ActivityMyDetails_.intent(this).start();
                break;
            case R.id.activity_dashboard_route_planner_button:
                FlurryAgent.logEvent("Route_Planner");
                // Play services are checked on every tap, so a user who fixes them can retry
                // without restarting the app.
                int errorCodeRoute = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (errorCodeRoute == ConnectionResult.SUCCESS) {
                    ActivityRoutePlanner_.intent(this).start();
                } else {
                    displayPlayServicesDialog(errorCodeRoute);
                }
                break;
            case R.id.activity_dashboard_traffic_news_button:
                FlurryAgent.logEvent("Traffic_News");
                int errorCodeTraffic = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (errorCodeTraffic == ConnectionResult.SUCCESS) {
                    ActivityTrafficNews_.intent(this).start();
                } else {
                    displayPlayServicesDialog(errorCodeTraffic);
                }
                break;
            default:
                break;
        }
    }

    private void displayPlayServicesDialog(int errorCode) {
        // When no dialog comes back nothing is shown, and the tap has no visible effect.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        if (errorDialog != null) {
            // Wrapping the dialog in the fragment class from ActivityHadAnAccident lets the
            // FragmentManager show it. Both buttons use the same tag.
            ActivityHadAnAccident.ErrorDialogFragment errorFragment = new ActivityHadAnAccident.ErrorDialogFragment();
            errorFragment.setDialog(errorDialog);
            errorFragment.show(getSupportFragmentManager(), "Route Planner");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_info) {
            ActivityTerms_.intent(this).start();
        }
        // The item is always passed on to super, whether or not it was the info item.
        return super.onOptionsItemSelected(item);
    }

    private void showPermissionsPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has only a positive button. Closing it another way leaves the permission
        // unrequested until init runs again.
        builder.setTitle("Location permission required for certain features");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(ActivityDashboard.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_LOCATION_REQUEST_CODE);

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Both branches are empty, so the outcome changes nothing in this activity.
        if (requestCode == MY_LOCATION_REQUEST_CODE && permissions.length == 1
                && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granted: nothing further to do here.
            } else {
                // Denied: the app carries on without location.
            }
        }
    }
}
