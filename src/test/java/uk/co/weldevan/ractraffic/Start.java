/*
 * Boots the launcher activity under Robolectric and prints its title and its buttons to standard
 * output. It asserts nothing beyond the launch succeeding and these casts holding. The feed server
 * is started first and stopped in finally, so its port is released even when the launch throws.
 */
package uk.co.weldevan.ractraffic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trafficfeed.FeedServer;

/**
 * The app's start: launches the dashboard from the manifest's launcher intent in the host
 * (Robolectric), with the traffic feed stand-in on 127.0.0.1 behind Ion's proxy setting, and prints
 * what the dashboard shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedServer server = AppTestSupport.startFeedServer(app);
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class is resolved from the manifest's launch intent rather than named
            // in the code, so the run follows whichever activity the manifest declares.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            AppCompatActivity dashboard = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

            System.out.println("Started " + launcher.getSimpleName() + " (feed server on 127.0.0.1:" + server.getPort() + ")");
            // The cast requires the action bar's custom view to be a TextView; any other view
            // makes it throw.
            TextView title = (TextView) dashboard.getSupportActionBar().getCustomView();
            System.out.println("Title: " + title.getText());
            print((ViewGroup) dashboard.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each Button's text in layout order. It descends into
     * nested groups and skips every other kind of view.
     */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                System.out.println("[ " + ((Button) child).getText() + " ]");
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            }
        }
    }
}
