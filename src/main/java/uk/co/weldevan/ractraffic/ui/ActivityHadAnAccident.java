package uk.co.weldevan.ractraffic.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.utils.DialogUtils;

/**
 * Lets the user call or email accident management.
 */
@EActivity(R.layout.activity_had_an_accident)
public class ActivityHadAnAccident extends ActivityBase {

    /**
     * The number is dialled only after the user confirms in the dialog.
     */
    @Click(R.id.activity_had_an_accident_call_button)
    protected void onCallClicked() {
        final String number = Constants.TELEPHONE_ACCIDENT_MANAGEMENT;
        DialogUtils.showCallNumberDialog(this, number, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int button) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        });
    }

    /**
     * Opens an email app with accident management as the recipient.
     */
    @Click(R.id.activity_had_an_accident_email_button)
    protected void onEmailClicked() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.EMAIL_ACCIDENT_MANAGEMENT});
        startActivity(intent);
    }

    /**
     * Shows a dialog made elsewhere, such as a Play services error dialog.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog mDialog;

        public ErrorDialogFragment() {
        }

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }
}
