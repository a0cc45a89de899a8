package uk.co.weldevan.ractraffic.ui;

import org.androidannotations.annotations.EActivity;

import racTravel.app.R;

/**
 * Shows the terms of use. The text is set in the layout.
 */
@EActivity(R.layout.activity_terms)
public class ActivityTerms extends ActivityBase {
}
