/*
 * Shows five stored text values in editable boxes and writes all five back together on save;
 * reading happens in init after the views are bound and writing in onSaveClicked, with
 * PreferencesHelper as the only store.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.utils.PreferencesHelper;

/**
 * Lets the user edit the details kept in PreferencesHelper. Save stores them and closes the screen.
 */
@EActivity(R.layout.activity_my_details)
public class ActivityMyDetails extends ActivityBase {

    @ViewById(R.id.activity_my_details_membership_number)
    protected EditText mMembershipNumberView;

    @ViewById(R.id.activity_my_details_first_name)
    protected EditText mFirstNameView;

    @ViewById(R.id.activity_my_details_last_name)
    protected EditText mLastNameView;

    @ViewById(R.id.activity_my_details_email)
    protected EditText mEmailView;

    @ViewById(R.id.activity_my_details_mobile_no)
    protected EditText mMobileNoView;

    /**
     * The first visit also shows a notice about how the details are kept.
     */
    @AfterViews
    void init() {
        // Each box is refilled from its stored value every time init runs, so unsaved edits are
        // replaced.
        mMembershipNumberView.setText(PreferencesHelper.getMembershipNumber(this));
        mFirstNameView.setText(PreferencesHelper.getFirstName(this));
        mLastNameView.setText(PreferencesHelper.getLastName(this));
        mEmailView.setText(PreferencesHelper.getEmail(this));
        mMobileNoView.setText(PreferencesHelper.getMobileNo(this));

        // Whether the notice shows rests wholly on firstTimeMyDetails; its OK button has no
        // listener and only closes the dialog.
        if (PreferencesHelper.firstTimeMyDetails(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.my_details_notice_title)
                    .setMessage(R.string.my_details_notice_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Click(R.id.activity_my_details_save_button)
    protected void onSaveClicked() {
        // Each box's text is stored as typed; an empty box saves an empty string.
        PreferencesHelper.setMembershipNumber(this, mMembershipNumberView.getText().toString());
        PreferencesHelper.setFirstName(this, mFirstNameView.getText().toString());
        PreferencesHelper.setLastName(this, mLastNameView.getText().toString());
        PreferencesHelper.setEmail(this, mEmailView.getText().toString());
        PreferencesHelper.setMobileNo(this, mMobileNoView.getText().toString());
        // Closes the screen only after all five values are written.
        finish();
    }
}
