/*
 * Checks the dashboard reached through the manifest's launcher intent. It asks for fine location
 * on launch, and each button and the info menu item open their own screen. When the rationale flag
 * is set, the permission request waits until the user accepts a popup.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import racTravel.app.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityDashboardTest {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest launches the dashboard, then builds it with that same intent.
        assertEquals(ActivityDashboard_.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityDashboard_.class, launch).setup().get();
    }

    @Test
    public void buttonsAndInfoMenuOpenTheirScreensAndLocationIsRequested() throws Exception {
        Activity dashboard = launch();
        assertTrue(Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // buttons and screens are parallel arrays: button i must open screens[i], so both must
        // change together. The member benefits button opens ActivityWebView_.
        int[] buttons = {R.id.activity_dashboard_broken_down_button, R.id.activity_dashboard_had_an_accident,
                R.id.activity_dashboard_insurance_button, R.id.activity_dashboard_join_rac_button,
                R.id.activity_dashboard_member_benefits_button, R.id.activity_dashboard_my_details_button,
                R.id.activity_dashboard_route_planner_button, R.id.activity_dashboard_traffic_news_button};
        Class<?>[] screens = {ActivityBrokenDown_.class, ActivityHadAnAccident_.class, ActivityInsurance_.class,
                ActivityJoinRAC_.class, ActivityWebView_.class, ActivityMyDetails_.class,
                ActivityRoutePlanner_.class, ActivityTrafficNews_.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the queued intent, so each loop step sees only the
            // launch caused by its own click.
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        shadowOf(dashboard).clickMenuItem(R.id.action_info);
        assertEquals(ActivityTerms_.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationalePopupAsksBeforeRequesting() throws Exception {
        // With the rationale flag set, no permission is requested at launch. The request only
        // appears after the popup's positive button is pressed and the looper idles.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Activity dashboard = launch();
        assertNull(shadowOf(dashboard).getLastRequestedPermission());

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
