package uk.co.weldevan.ractraffic.ui;

import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Base of every screen. The support library's AppCompatActivity gives each of them
 * getSupportActionBar() and getSupportFragmentManager().
 */
@EActivity
public class ActivityBase extends AppCompatActivity {
}
